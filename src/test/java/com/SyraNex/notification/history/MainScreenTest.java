/*
 * Drives the main screen through its startup prompts, date pages, search, delete-all, drawer, back
 * key and update check. The listener prompt leads to the listener settings; each granted result
 * then shows the power prompt until its positive button stores the restriction flag. Each test
 * starts from a new process with two labelled packages installed, seeds rows through store where
 * needed, and reads results from views, dialogs, toasts, started intents and settings.
 */
package com.SyraNex.notification.history;

import static com.SyraNex.notification.history.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.SyraNex.notification.history.db.AppSettings;
import com.SyraNex.notification.history.ui.MainActivity;
import com.SyraNex.notification.history.ui.Pricvcy_inside;
import com.SyraNex.notification.history.ui.syranex_dsbanList;
import com.SyraNex.notification.history.utils.syranex_notificationListner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The main screen: prompts, pages, search, delete-all, drawer and the back key. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MainScreenTest {
  @Before
  public void setUp() {
    // Both packages are installed with labels so stored rows can resolve an app name.
    newProcess();
    installApp("com.example.chat", "Chat");
    installApp("com.example.mail", "Mail");
  }

  private static MainActivity main() throws Exception {
    return start(new Intent(app(), MainActivity.class));
  }

  /**
   * Names the next started activity by class name, or by action and data when the intent has no
   * component, as for store links and settings pages.
   */
  private static String started(Activity activity) {
    Intent intent = shadowOf(activity).getNextStartedActivity();
    return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData();
  }

  @Test
  public void listenerPromptThenPowerPromptUntilOkIsPressed() throws Exception {
    MainActivity main = main();
    Dialog listener = ShadowDialog.getLatestDialog();
    assertTrue(listener.isShowing());
    // The grant button starts the listener settings for a result, using request code 444.
    listener.findViewById(ViewIds.grantPermissionButton).performClick();
    ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
    assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, settings.intent.getAction());
    assertEquals(444, settings.requestCode);

    // Each RESULT_OK shows the power prompt. Its negative button only shows a warning toast and
    // leaves the flag off, so the prompt returns on the next result.
    shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null);
    AlertDialog power = (AlertDialog) ShadowDialog.getLatestDialog();
    power.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    settle();
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Warning"));
    assertFalse(new AppSettings(app()).isPowerRestricted());

    shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null);
    power = (AlertDialog) ShadowDialog.getLatestDialog();
    // The positive button opens this app's details settings and stores the flag, after which a
    // further result brings up no new dialog.
    power.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    settle();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:" + app().getPackageName(), started(main));
    assertTrue(new AppSettings(app()).isPowerRestricted());

    shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null);
    assertSame(power, ShadowDialog.getLatestDialog());
  }

  @Test
  public void noListenerPromptWhileItRunsAndNoPowerPromptOnSamsung() throws Exception {
    // While the listener service is reported as running, no listener prompt appears.
    ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
    running.service = new ComponentName(app(), syranex_notificationListner.class);
    shadowOf((ActivityManager) app().getSystemService(Activity.ACTIVITY_SERVICE)).setServices(List.of(running));
    main();
    assertNull(ShadowDialog.getLatestDialog());

    shadowOf((ActivityManager) app().getSystemService(Activity.ACTIVITY_SERVICE)).setServices(List.of());
    // With no running service and Build.MANUFACTURER set to this value, a granted result shows no
    // power prompt, so the latest dialog is still the listener prompt.
    ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "samsung");
    MainActivity main = main();
    Dialog listener = ShadowDialog.getLatestDialog();
    listener.findViewById(ViewIds.grantPermissionButton).performClick();
    shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
    settle();
    assertSame(listener, ShadowDialog.getLatestDialog());
  }

  @Test
  public void tabsAndDrawerEntriesSwitchTheThreeDatePages() throws Exception {
    // Built with a controller so the activity can be destroyed at the end and its pages checked.
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    settle();
    MainActivity main = controller.get();
    // Fragments are collected before and after moving to page 2, since the pager creates the third
    // page only when it comes near. Three distinct pages must remain unregistered from EventBus
    // after destroy.
    Set<Fragment> pages = new HashSet<>(main.getSupportFragmentManager().getFragments());
    ViewPager pager = main.findViewById(R.id.pager);
    assertEquals(3, pager.getAdapter().getCount());
    assertEquals("THIS WEEK", pager.getAdapter().getPageTitle(2));
    assertNotNull(main.findViewById(R.id.recycler_view));
    assertNotNull(main.findViewById(R.id.recycler_view_messenger));
    assertNotNull(main.findViewById(R.id.recycler_view_insta));

    // Tab views set the pager page, and changing the page updates which tab is selected.
    main.findViewById(R.id.yesterday).performClick();
    assertEquals(1, pager.getCurrentItem());
    main.findViewById(R.id.lastweek).performClick();
    assertEquals(2, pager.getCurrentItem());
    settle();
    pages.addAll(main.getSupportFragmentManager().getFragments());
    pager.setCurrentItem(0);
    assertTrue(main.findViewById(R.id.today).isSelected());
    assertFalse(main.findViewById(R.id.lastweek).isSelected());

    DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
    // Each drawer entry moves the pager, and once animations run the drawer has closed.
    drawer.openDrawer(GravityCompat.START, false);
    main.findViewById(ViewIds.drawerLastWeek).performClick();
    assertEquals(2, pager.getCurrentItem());
    main.findViewById(ViewIds.drawerYesterday).performClick();
    assertEquals(1, pager.getCurrentItem());
    main.findViewById(ViewIds.drawerToday).performClick();
    assertEquals(0, pager.getCurrentItem());
    animate(main);
    assertFalse(drawer.isDrawerOpen(GravityCompat.START));

    controller.pause().stop().destroy();
    assertEquals(3, pages.size());
    for (Fragment page : pages) assertFalse(EventBus.getDefault().isRegistered(page));
  }

  /**
   * Walks the view tree collecting views of the given type, filtered by exact text when text is
   * non-null. Passing text requires type to be TextView or a subclass, because of the cast.
   */
  private static List<View> found(View root, Class<?> type, String text) {
    List<View> views = new ArrayList<>();
    if (type.isInstance(root) && (text == null || text.equals(String.valueOf(((android.widget.TextView) root).getText())))) views.add(root);
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) views.addAll(found(((ViewGroup) root).getChildAt(i), type, text));
    }
    return views;
  }

  @Test
  public void searchNarrowsEveryPageToMatchingPackagesAndClearingRestoresThem() throws Exception {
    // One chat row and one mail row for today and for yesterday give each page something for the
    // query to remove.
    long day = 24 * 3600 * 1000L;
    store("com.example.chat", "Alice", "chat today", 2000);
    store("com.example.mail", "Bob", "mail today", 1000);
    store("com.example.chat", "Carl", "chat yesterday", day + 2000);
    store("com.example.mail", "Dora", "mail yesterday", day + 1000);
    MainActivity main = main();
    View toolbar = main.findViewById(ViewIds.toolbar);
    View search = main.findViewById(ViewIds.searchView);
    main.findViewById(ViewIds.searchIcon).performClick();
    assertEquals(View.GONE, toolbar.getVisibility());
    assertEquals(View.VISIBLE, search.getVisibility());

    EditText field = (EditText) found(search, EditText.class, null).get(0);
    // "MAIL" leaves only mail-package rows on all three pages, although the stored values are
    // lower case.
    field.setText("MAIL");
    settle();
    assertEquals(Arrays.asList("mail today"), texts(main, R.id.recycler_view));
    assertEquals(Arrays.asList("mail yesterday"), texts(main, R.id.recycler_view_messenger));
    assertEquals(Arrays.asList("mail today", "mail yesterday"), texts(main, R.id.recycler_view_insta));
    // Emptying the field leaves the filter in place. Only Clear restores all rows: both rows on
    // today, newest first, and all four on this week.
    field.setText("");
    settle();
    assertEquals(Arrays.asList("mail today"), texts(main, R.id.recycler_view));

    found(search, android.widget.TextView.class, "Clear").get(0).performClick();
    settle();
    assertEquals(Arrays.asList("mail today", "chat today"), texts(main, R.id.recycler_view));
    assertEquals(4, texts(main, R.id.recycler_view_insta).size());

    // Back hides the search view and brings the toolbar back.
    found(search, android.widget.TextView.class, "Back").get(0).performClick();
    assertEquals(View.VISIBLE, toolbar.getVisibility());
    assertEquals(View.GONE, search.getVisibility());
  }

  @Test
  public void deleteIconConfirmsBeforeEmptyingTheStore() throws Exception {
    store("com.example.chat", "Alice", "keep?", 1000);
    MainActivity main = main();
    // Cancel closes the confirm dialog and keeps the row.
    main.findViewById(ViewIds.deleteIcon).performClick();
    Dialog confirm = ShadowDialog.getLatestDialog();
    confirm.findViewById(ViewIds.deleteCancelButton).performClick();
    assertFalse(confirm.isShowing());
    assertEquals(1, rows().size());

    main.findViewById(ViewIds.deleteIcon).performClick();
    // Confirming empties the store, shows a toast and makes the today empty view visible.
    ShadowDialog.getLatestDialog().findViewById(ViewIds.deleteConfirmButton).performClick();
    settle();
    assertTrue(rows().isEmpty());
    assertEquals("All database cleared!", ShadowToast.getTextOfLatestToast());
    assertEquals(View.VISIBLE, main.findViewById(R.id.not_found).getVisibility());
  }

  @Test
  public void drawerOpensFromItsIconAndItsLinksOpenTheirScreens() throws Exception {
    MainActivity main = main();
    DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
    // The icon opens the drawer. Each store link is an ACTION_VIEW details URL ending in an app
    // id; the rate entry uses this app's own package.
    main.findViewById(R.id.drawer_menu_icon).performClick();
    animate(main);
    assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    String store = "android.intent.action.VIEW https://play.google.com/store/apps/details?id=";
    main.findViewById(ViewIds.drawerRateApp).performClick();
    assertEquals(store + app().getPackageName(), started(main));
    main.findViewById(ViewIds.drawerUnseenApp).performClick();
    assertEquals(store + "com.Syranex.Unseen.HiddenChat", started(main));
    main.findViewById(ViewIds.drawerFakeCallsApp).performClick();
    assertEquals(store + "com.SyraNex.FakeCalls.FakeCalls", started(main));
    main.findViewById(ViewIds.drawerBannedList).performClick();
    assertEquals(syranex_dsbanList.class.getName(), started(main));
    main.findViewById(ViewIds.drawerPrivacy).performClick();
    assertEquals(Pricvcy_inside.class.getName(), started(main));
  }

  @Test
  public void backClosesTheDrawerFirstThenExitsWithoutAnAd() throws Exception {
    MainActivity main = main();
    DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
    drawer.openDrawer(GravityCompat.START, false);
    main.onBackPressed();
    animate(main);
    assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    assertFalse(main.isFinishing());
    main.onBackPressed();
    assertTrue(main.isFinishing());
  }

  @Test
  public void updateCheckerIsStartedAndRootScreenShowsTheMainLayout() throws Exception {
    // Opening the main screen must log under the AppUpdater tag. The MainActivity in the root
    // package must inflate the same drawer and pager layout.
    main();
    assertFalse(ShadowLog.getLogsForTag("AppUpdater").isEmpty());
    Activity root = start(new Intent(app(), com.SyraNex.notification.history.MainActivity.class));
    assertNotNull(root.findViewById(R.id.drawer_layout));
    assertNotNull(root.findViewById(R.id.pager));
  }
}
