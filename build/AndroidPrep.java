import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build-time helper run by exec-maven-plugin (java single-file source launch, JDK 11+).
 *
 *  1. Unzips every AAR copied by maven-dependency-plugin into target/android/aar/NAME/
 *     (maven-dependency-plugin's unpack cannot: plexus-archiver has no 'aar' unarchiver).
 *  2. Extracts classes.jar and libs/*.jar of main-scope AARs into target/classes and of
 *     test-scope AARs (androidx.test:monitor, ...) into target/test-classes.
 *  3. Rewrites AAPT2-only syntax in library res/ so that aapt v1 accepts it.
 *  4. Runs aapt v1 (Debian package 'aapt') against the API 29 framework-res.apk: app res first,
 *     then each library's res, --auto-add-overlay, --extra-packages for every library with symbols;
 *     writes R.java files and the resource apk that Robolectric loads.
 *
 * Usage: java AndroidPrep.java KEY=VALUE...  (keys: out, classes, testClasses, manifest, res,
 *        gen, aarMain, aarTest, aapt, frameworkRes, assets)
 */
public class AndroidPrep {
  static Map<String, String> opt = new HashMap<>();

  public static void main(String[] args) throws Exception {
    for (String a : args) { int i = a.indexOf('='); opt.put(a.substring(0, i), a.substring(i + 1)); }
    Path out = Paths.get(opt.get("out"));                      // target/android
    Path classes = Paths.get(opt.get("classes"));              // target/classes
    Path testClasses = Paths.get(opt.get("testClasses"));      // target/test-classes
    Path aarDir = out.resolve("aar");
    deleteTree(aarDir);
    Files.createDirectories(aarDir);

    List<Path> libs = new ArrayList<>();
    for (Path aar : list(Paths.get(opt.get("aarMain")))) libs.add(explode(aar, aarDir, classes));
    for (Path aar : list(Paths.get(opt.get("aarTest")))) explode(aar, aarDir, testClasses);

    // aapt command line
    String aapt = opt.getOrDefault("aapt", "aapt");
    String fw = opt.getOrDefault("frameworkRes", "/usr/share/android-framework-res/framework-res.apk");
    if (!Files.isRegularFile(Paths.get(fw)))
      fail("framework-res.apk not found at " + fw + " (apt-get install aapt android-framework-res)");
    Path gen = Paths.get(opt.get("gen"));                      // target/generated-sources/aapt
    deleteTree(gen);
    Files.createDirectories(gen);
    Path apk = out.resolve("resources.ap_");
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", opt.get("manifest"), "-I", fw, "-J", gen.toString(), "-F", apk.toString(),
        "--output-text-symbols", out.toString()));
    Path appRes = Paths.get(opt.get("res"));
    if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
    if (opt.containsKey("assets") && Files.isDirectory(Paths.get(opt.get("assets")))) { cmd.add("-A"); cmd.add(opt.get("assets")); }
    Set<String> pkgs = new TreeSet<>();
    for (Path lib : libs) {
      if (Files.isDirectory(lib.resolve("res"))) { cmd.add("-S"); cmd.add(lib.resolve("res").toString()); }
      Path rtxt = lib.resolve("R.txt");
      if (Files.isRegularFile(rtxt) && Files.size(rtxt) > 0) pkgs.add(manifestPackage(lib));
    }
    pkgs.remove(manifestPackage(Paths.get(opt.get("manifest")).getParent(), Paths.get(opt.get("manifest"))));
    // rMode=rtxt (default): aapt writes the app's R.java + R.txt; each library gets an R.java holding only
    //   the symbols of its own R.txt (as AGP does), ~25x less source for javac.
    // rMode=extra-packages: aapt writes a full R.java for every library package (simple, slower javac).
    boolean extra = "extra-packages".equals(opt.getOrDefault("rMode", "rtxt"));
    if (extra && !pkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", pkgs)); }
    System.out.println("[android-prep] " + libs.size() + " AARs, R for " + (pkgs.size() + 1) + " packages"
        + (extra ? " (aapt --extra-packages)" : " (from R.txt)"));
    Files.writeString(out.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
    Process p;
    try {
      p = new ProcessBuilder(cmd).inheritIO().start();
    } catch (IOException e) {
      fail("cannot run '" + aapt + "' (" + e.getMessage() + "): apt-get install aapt android-framework-res");
      return;
    }
    if (p.waitFor() != 0) fail("aapt failed, command in " + out.resolve("aapt-command.txt"));
    if (!extra) writeLibraryRs(libs, out.resolve("R.txt"), gen);
  }

  /** Library R classes from each AAR's R.txt, with the ids aapt gave the app (R.txt from --output-text-symbols). */
  static void writeLibraryRs(List<Path> libs, Path appRtxt, Path gen) throws IOException {
    Map<String, String[]> ids = new HashMap<>();                 // "type name" -> {javaType, value}
    for (String[] r : readRtxt(appRtxt)) ids.put(r[1] + " " + r[2], new String[] {r[0], r[3]});
    Set<String> done = new HashSet<>();
    int missing = 0;
    for (Path lib : libs) {
      Path rtxt = lib.resolve("R.txt");
      if (!Files.isRegularFile(rtxt) || Files.size(rtxt) == 0) continue;
      String pkg = manifestPackage(lib);
      if (!done.add(pkg)) continue;
      Map<String, StringBuilder> classes = new TreeMap<>();
      for (String[] r : readRtxt(rtxt)) {
        String[] v = ids.get(r[1] + " " + r[2]);
        if (v == null) { missing++; continue; }  // dropped by a newer version of the library that defined it
        classes.computeIfAbsent(r[1], k -> new StringBuilder())
            .append("    public static final ").append(v[0]).append(' ').append(r[2]).append(" = ")
            .append(v[1]).append(";\n");
      }
      StringBuilder s = new StringBuilder("/* generated by build/AndroidPrep.java from R.txt */\npackage ")
          .append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
      for (Map.Entry<String, StringBuilder> e : classes.entrySet())
        s.append("  public static final class ").append(e.getKey()).append(" {\n    private ").append(e.getKey())
            .append("() {}\n").append(e.getValue()).append("  }\n");
      s.append("}\n");
      Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, s.toString());
    }
    if (missing > 0) System.out.println("[android-prep] " + missing + " library R.txt symbols are not in the linked resources (left out)");
  }

  /** R.txt lines: "int attr name 0x7f010000" or "int[] styleable Name { 0x.., 0x.. }" -> {javaType, type, name, value}. */
  static List<String[]> readRtxt(Path f) throws IOException {
    List<String[]> rows = new ArrayList<>();
    for (String line : Files.readAllLines(f)) {
      String[] t = line.trim().split(" ", 4);
      if (t.length == 4) rows.add(t);
    }
    return rows;
  }

  /** Unzips one AAR; returns its directory. Classes go to classesDir. */
  static Path explode(Path aar, Path aarDir, Path classesDir) throws IOException {
    String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
    Path dir = aarDir.resolve(name);
    unzip(Files.newInputStream(aar), dir, n -> true);
    Files.createDirectories(classesDir);
    List<Path> jars = new ArrayList<>();
    if (Files.isRegularFile(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
    if (Files.isDirectory(dir.resolve("libs"))) jars.addAll(list(dir.resolve("libs")));
    for (Path jar : jars)
      if (jar.toString().endsWith(".jar"))
        unzip(Files.newInputStream(jar), classesDir, n -> !n.startsWith("META-INF/") || n.startsWith("META-INF/services/"));
    if (Files.isDirectory(dir.resolve("res"))) patchRes(dir.resolve("res"));
    return dir;
  }

  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]*)\"\\s*/>");
  static final Pattern ANDROID_ATTR_FMT1 = Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]*)\"");
  static final Pattern ANDROID_ATTR_FMT2 = Pattern.compile("<attr\\s+name=\"(android:[^\"]*)\"\\s+format=\"[^\"]*\"");

  /** AAPT2 output that aapt v1 rejects: {@code <id name=..>} tags, re-declared formats of android: attrs,
   *  and {@code @id/x} references to ids first declared later in the same file. */
  static void patchRes(Path res) throws IOException {
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
        String dir = f.getParent().getFileName().toString();
        String t = Files.readString(f, StandardCharsets.UTF_8), u;
        if (dir.startsWith("values")) {
          u = ID_TAG.matcher(t).replaceAll("<item type=\"id\" name=\"$1\"/>");
          u = ANDROID_ATTR_FMT1.matcher(u).replaceAll("<attr name=\"$1\"");
          u = ANDROID_ATTR_FMT2.matcher(u).replaceAll("<attr name=\"$1\"");
        } else {
          u = t.replace("\"@id/", "\"@+id/");
        }
        if (!u.equals(t)) Files.writeString(f, u, StandardCharsets.UTF_8);
      }
    }
  }

  static String manifestPackage(Path lib) throws IOException { return manifestPackage(lib, lib.resolve("AndroidManifest.xml")); }

  static String manifestPackage(Path lib, Path manifest) throws IOException {
    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
    if (!m.find()) fail("no package in " + manifest);
    return m.group(1);
  }

  static void unzip(InputStream in, Path dest, java.util.function.Predicate<String> filter) throws IOException {
    try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(in))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        String n = e.getName();
        if (n.contains("..") || !filter.test(n)) continue;
        Path t = dest.resolve(n);
        if (e.isDirectory()) { Files.createDirectories(t); continue; }
        Files.createDirectories(t.getParent());
        Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static List<Path> list(Path dir) throws IOException {
    if (!Files.isDirectory(dir)) return List.of();
    try (Stream<Path> s = Files.list(dir)) { return s.sorted().collect(Collectors.toList()); }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }

  static void fail(String msg) { System.err.println("[android-prep] ERROR: " + msg); System.exit(1); }
}
