/*
 * Checks the screen that lists launcher apps with a tick for each muted one. Rows come out sorted
 * by label, and a tick both shows and edits the muted-package list kept by AppSettings. The row
 * checkbox takes its button tint from the theme unless it is given one. Each test starts from a
 * reset process with three installed apps. The tall screen qualifier lets every row be laid out,
 * since the rows helper reads only the list's attached child views.
 */
package com.SyraNex.notification.history;

import static com.SyraNex.notification.history.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.widget.CompoundButtonCompat;

import com.SyraNex.notification.history.db.AppSettings;
import com.SyraNex.notification.history.ui.syranex_dsbanList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The muted-apps list and its themed checkbox. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MutedAppsTest {
  /**
   * State set of an enabled, checked box. Reading a tint for it with default 0 makes a missing
   * entry fail the colour asserts.
   */
  private static final int[] CHECKED = {android.R.attr.state_enabled, android.R.attr.state_checked};

  @Before
  public void setUp() {
    // Clears the database and event bus singletons so that muted apps saved by another test don't
    // carry over.
    newProcess();
    // The host app gets only an icon here, because installApp returns before registering a package
    // for its own name.
    installApp(app().getPackageName(), null);
    installLauncherApp("com.example.zed", "Zed Chat");
    installLauncherApp("com.example.alpha", "Alpha Mail");
  }

  /**
   * Registers a MAIN/LAUNCHER activity for the package so that a launcher-intent query finds it.
   */
  private static void installLauncherApp(String packageName, String label) {
    installApp(packageName, label);
    ComponentName activity = new ComponentName(packageName, packageName + ".Main");
    IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
    launcher.addCategory(Intent.CATEGORY_LAUNCHER);
    shadowOf(app().getPackageManager()).addActivityIfNotPresent(activity);
    shadowOf(app().getPackageManager()).addIntentFilterForActivity(activity, launcher);
  }

  private static CheckBox box(View row) {
    return row.findViewById(R.id.chk_box);
  }

  @Test
  public void listsLauncherAppsByNameWithMutedOnesTickedAndTicksUpdateTheList() throws Exception {
    AppSettings settings = new AppSettings(app());
    settings.setMutedApps(new ArrayList<>(Arrays.asList("com.example.zed")));
    Activity screen = start(new Intent(app(), syranex_dsbanList.class));
    List<View> rows = rows(screen, R.id.recyclerView);
    List<String> names = new ArrayList<>();
    for (View row : rows) names.add(((TextView) row.findViewById(R.id.tv_app_name)).getText().toString());
    // The expected order is by label, not by install order, since zed was installed before alpha.
    assertEquals(Arrays.asList("Alpha Mail", "Notification History", "Zed Chat"), names);
    assertFalse(box(rows.get(0)).isChecked());
    assertTrue(box(rows.get(2)).isChecked());

    // Ticking alpha appends it after the already muted zed; unticking zed then removes it and
    // leaves only alpha.
    box(rows.get(0)).performClick();
    assertEquals(Arrays.asList("com.example.zed", "com.example.alpha"), settings.getMutedApps());
    box(rows.get(2)).performClick();
    assertEquals(Arrays.asList("com.example.alpha"), settings.getMutedApps());

    screen.findViewById(R.id.close).performClick();
    assertTrue(screen.isFinishing());
  }

  @Test
  public void checkboxTintFollowsItsAttributeOrTheThemeColours() throws Exception {
    Activity screen = start(new Intent(app(), syranex_dsbanList.class));
    ColorStateList themed = CompoundButtonCompat.getButtonTintList(box(rows(screen, R.id.recyclerView).get(0)));
    assertEquals(0xFFFF6F00, themed.getColorForState(CHECKED, 0));

    // Built with an explicit tint attribute. Its tint is read before and after it joins the view
    // tree, so attaching it must not swap in the theme colour.
    c.b.b.c.y.MaterialCheckBox tinted = new c.b.b.c.y.MaterialCheckBox(screen, Robolectric.buildAttributeSet()
        .addAttribute(R.attr.buttonTint, "#00FF00").addAttribute(R.attr.useMaterialThemeColors, "true").build());
    assertEquals(0xFF00FF00, CompoundButtonCompat.getButtonTintList(tinted).getColorForState(CHECKED, 0));
    ((android.view.ViewGroup) screen.findViewById(R.id.recyclerView).getParent()).addView(tinted);
    assertEquals(0xFF00FF00, CompoundButtonCompat.getButtonTintList(tinted).getColorForState(CHECKED, 0));
  }
}
