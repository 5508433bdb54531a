/*
 * Generates screenshots by walking through the app as a user would. It installs a chat app, posts
 * two notifications through the listener, launches from the launcher intent and accepts the terms.
 * Then it opens the drawer, the muted-apps screen, the privacy screen and a message's details.
 * Each new screen is started from the intent its predecessor recorded, and shot draws the decor
 * view into a PNG under target/screens.
 */
package com.SyraNex.notification.history;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: starts the app from its launcher activity as Android would, walks
 * through its screens and writes a PNG of each to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
  @Test
  public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    TestSupport.installApp(app.getPackageName(), null);
    TestSupport.installApp("com.example.chat", "Chat");
    TestSupport.post("com.example.chat", "Alice", "See you at eight");
    TestSupport.post("com.example.chat", "Bob", "The files are ready");

    // Resolves the launcher activity declared for the app, which on a first launch shows the terms
    // screen.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Activity terms = TestSupport.start(launch);
    shot(terms, "1-terms");
    terms.findViewById(R.id.btn_accept).performClick();
    Activity main = TestSupport.start(shadowOf(terms).getNextStartedActivity());
    shot(main, "2-main");
    ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
    shot(main, "3-drawer");
    // The drawer item's intent is popped and started while main stays open, so the privacy item
    // can then be clicked on main.
    main.findViewById(ViewIds.drawerBannedList).performClick();
    shot(TestSupport.start(shadowOf(main).getNextStartedActivity()), "4-muted-apps");
    main.findViewById(ViewIds.drawerPrivacy).performClick();
    shot(TestSupport.start(shadowOf(main).getNextStartedActivity()), "5-privacy");
    ((DrawerLayout) main.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START, false);
    // Row 0 comes from the notifications posted above.
    TestSupport.rows(main, R.id.recycler_view).get(0).findViewById(R.id.rel_all_msgs).performClick();
    shot(TestSupport.start(shadowOf(main).getNextStartedActivity()), "6-details");
  }

  private static void shot(Activity activity, String name) throws Exception {
    // Runs pending layout and posted work so that the drawn frame is current.
    ShadowLooper.idleMainLooper();
    View root = activity.getWindow().getDecorView();
    // ARGB_8888 at the decor view's own size; native graphics mode makes draw produce real pixels.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File dir = new File("target/screens");
    dir.mkdirs();
    try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screen: target/screens/" + name + ".png");
  }
}
