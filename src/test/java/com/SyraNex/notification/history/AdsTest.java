/*
 * Runs the app's three ad-bearing screens under Robolectric to check several things: the banner
 * slot and its house promos, the purchase flag that hides the slot, and, with AdStandIn.fill set,
 * the filled banner, the interstitial before the delete dialog, the exit sheet's native ad and the
 * app-open ad on each return to the foreground. Each test starts from a new process with the app's
 * own package installed. Results are read from views, started intents, the latest dialog and the
 * AppOpenManager log tag.
 */
package com.SyraNex.notification.history;

import static com.SyraNex.notification.history.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.SyraNex.notification.history.db.AppSettings;
import com.SyraNex.notification.history.model.PromoAdView;
import com.SyraNex.notification.history.ui.MainActivity;
import com.SyraNex.notification.history.ui.syranex_detsails_activity;
import com.SyraNex.notification.history.ui.syranex_dsbanList;
import com.google.android.gms.ads.AdStandIn;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** House promos, banners, the exit sheet's native ad, the interstitial and the app-open ad. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
  /**
   * Store ids that a tapped house promo may link to; the test accepts any one of these four rather
   * than one in particular.
   */
  private static final List<String> PROMOS = Arrays.asList("com.SyraNex.AntiTheif.alarm.DontTouchMyphone",
      "com.SyraNex.notification.history", "com.Syranex.Unseen.HiddenChat", "com.SyraNex.FakeCalls.FakeCalls");

  @Before
  public void setUp() {
    newProcess();
    installApp(app().getPackageName(), null);
  }

  /**
   * Starts the main, details and banned-list screens in that order; each carries the rel_adFrame
   * slot and adView frame these tests inspect.
   */
  private static Activity[] screens() throws Exception {
    return new Activity[] {
        start(new Intent(app(), MainActivity.class)),
        start(new Intent(app(), syranex_detsails_activity.class)),
        start(new Intent(app(), syranex_dsbanList.class))};
  }

  @Test
  public void adFrameShowsAHousePromoThatOpensItsStorePage() throws Exception {
    // The slot's first child must be a PromoAdView with an icon and a non-empty headline, and a
    // tap on rel_main must start an ACTION_VIEW intent whose id query parameter is one of PROMOS.
    for (Activity screen : screens()) {
      assertEquals(View.VISIBLE, screen.findViewById(R.id.rel_adFrame).getVisibility());
      View promo = ((FrameLayout) screen.findViewById(R.id.adView)).getChildAt(0);
      assertTrue(promo instanceof PromoAdView);
      assertNotNull(((ImageView) promo.findViewById(R.id.iv_icon)).getDrawable());
      assertFalse(((TextView) promo.findViewById(R.id.contentad_headline)).getText().toString().isEmpty());
      promo.findViewById(R.id.rel_main).performClick();
      Intent store = shadowOf(screen).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, store.getAction());
      assertTrue(PROMOS.contains(store.getData().getQueryParameter("id")));
    }
  }

  @Test
  public void boughtProductHidesTheAdFrame() throws Exception {
    AppSettings settings = new AppSettings(app());
    // commit() writes at once, so the flag that MyApp.shouldShowAds reads is already stored when
    // each screen is created below.
    settings.preferences.edit().putBoolean(settings.productBoughtKey, true).commit();
    for (Activity screen : screens()) {
      assertEquals(View.GONE, screen.findViewById(R.id.rel_adFrame).getVisibility());
    }
  }

  @Test
  public void filledAdsReplaceThePromoShowInTheExitSheetAndBeforeDeleting() throws Exception {
    // With fill set, the banner frame holds an AdView instead of the promo, and the delete tap
    // goes through the interstitial before the confirm dialog shows.
    AdStandIn.fill = true;
    MainActivity main = start(new Intent(app(), MainActivity.class));
    assertTrue(((FrameLayout) main.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);

    main.findViewById(ViewIds.deleteIcon).performClick();
    settle();
    assertNotNull(ShadowDialog.getLatestDialog().findViewById(ViewIds.deleteConfirmButton));

    // The first back press only shows the exit sheet, whose ad_frame_exit holds a NativeAdView
    // with its body text INVISIBLE; the second back press finishes the activity.
    main.onBackPressed();
    settle();
    Dialog sheet = ShadowDialog.getLatestDialog();
    assertTrue(sheet.isShowing());
    ViewGroup frame = sheet.findViewById(R.id.ad_frame_exit);
    assertTrue(frame.getChildAt(0) instanceof NativeAdView);
    assertEquals(View.INVISIBLE, frame.findViewById(R.id.ad_body_txt).getVisibility());
    assertFalse(main.isFinishing());
    main.onBackPressed();
    assertTrue(main.isFinishing());
  }

  @Test
  public void deleteDialogOpensWhenTheInterstitialFailsToShow() throws Exception {
    AdStandIn.fill = true;
    // showFails makes the interstitial fail when it is shown; the confirm dialog must still open,
    // so that failure leads to the same dialog as a shown ad.
    AdStandIn.showFails = true;
    MainActivity main = start(new Intent(app(), MainActivity.class));
    main.findViewById(ViewIds.deleteIcon).performClick();
    settle();
    assertNotNull(ShadowDialog.getLatestDialog().findViewById(ViewIds.deleteConfirmButton));
  }

  /**
   * An app-open ad counts as shown when AppOpenManager logs exactly "Will show ad."; the tests
   * compare these counts.
   */
  private static long shown() {
    return ShadowLog.getLogsForTag("AppOpenManager").stream().filter(l -> l.msg.equals("Will show ad.")).count();
  }

  /**
   * The two-second idle outlasts the delay ProcessLifecycleOwner waits before reporting the
   * process stopped, so the restart and resume that follow count as a real return to the
   * foreground.
   */
  private static void toForeground(ActivityController<MainActivity> controller) {
    controller.pause().stop();
    shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    controller.restart().resume();
    settle();
  }

  @Test
  public void appOpenAdShowsOnEachReturnToTheForeground() throws Exception {
    AdStandIn.fill = true;
    // Setting up this initializer starts ProcessLifecycleOwner in the test, so the process
    // lifecycle that AppOpenManager registers for sends events here.
    Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    settle();
    // Counts are compared, not fixed, because ads shown during the first setup are already in the
    // log; each of the two returns must add at least one.
    long before = shown();
    toForeground(controller);
    long once = shown();
    assertTrue(once > before);
    toForeground(controller);
    assertTrue(shown() > once);
  }
}
