/*
 * Checks the first-run flow. Launching shows the policy text, and accepting saves a preference
 * flag, starts MainActivity and finishes. A later launch forwards straight to MainActivity. The
 * privacy screen shows the same text and closes on back.
 */
package com.SyraNex.notification.history;

import static com.SyraNex.notification.history.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.SyraNex.notification.history.ui.MainActivity;
import com.SyraNex.notification.history.ui.Pricvcy_inside;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** First-run terms from the launcher, and the privacy screen. */
@RunWith(RobolectricTestRunner.class)
public class TermsTest {
  @Before
  public void setUp() {
    newProcess();
  }

  private static Activity launch() throws Exception {
    return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
  }

  /**
   * The text is trimmed before the checks. No "<p>" means the markup was rendered rather than
   * shown raw, and passing the text as the message makes a failure print it.
   */
  private static void assertShowsPolicy(Activity activity) {
    String text = ((TextView) activity.findViewById(R.id.tv_info)).getText().toString().trim();
    assertTrue(text, text.startsWith("Privacy policy"));
    assertTrue(text, text.endsWith("under its own privacy policy."));
    assertFalse(text, text.contains("<p>"));
  }

  @Test
  public void firstLaunchShowsTermsAndAcceptOpensMainFromThenOn() throws Exception {
    Activity terms = launch();
    assertShowsPolicy(terms);
    terms.findViewById(R.id.btn_accept).performClick();
    // Default true makes this check fail if accepting never wrote the key.
    assertFalse(app().getSharedPreferences("clogs_prefrs", 0).getBoolean("frstTimeclogs_pref", true));
    assertEquals(MainActivity.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
    assertTrue(terms.isFinishing());

    Activity again = launch();
    assertTrue(again.isFinishing());
    // The null view shows that the second launch forwards without showing the terms layout.
    assertNull(again.findViewById(R.id.tv_info));
    assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void privacyScreenShowsPolicyAndBackCloses() throws Exception {
    Activity privacy = start(new Intent(app(), Pricvcy_inside.class));
    assertShowsPolicy(privacy);
    privacy.findViewById(ViewIds.backButton).performClick();
    assertTrue(privacy.isFinishing());
  }
}
