/*
 * Posts notifications to the listener through the post helper, with two packages muted, then
 * checks the stored rows and the main screen's today list. The checks confirm the listener's field
 * mapping: text in title, sender in imagePath, the package name, unread flag 1 and a formatted
 * date in headline.
 */
package com.SyraNex.notification.history;

import static com.SyraNex.notification.history.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.SyraNex.notification.history.db.AppSettings;
import com.SyraNex.notification.history.model.PromoItem;
import com.SyraNex.notification.history.ui.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The notification listener records what is posted, except from muted apps. */
@RunWith(RobolectricTestRunner.class)
public class ListenerTest {
  @Before
  public void setUp() {
    newProcess();
    installApp("com.example.chat", "Chat");
    installApp("com.example.mail", "Mail");
  }

  @Test
  public void postedNotificationsAreStoredUnlessTheirAppIsMuted() throws Exception {
    // The muted list is saved before any posting, because the listener reads it again for each
    // notification.
    new AppSettings(app()).setMutedApps(new ArrayList<>(Arrays.asList("com.example.spam", "com.example.ads")));
    post("com.example.chat", "Alice", "See you at eight");
    post("com.example.spam", "Eve", "Win a prize");
    post("com.example.mail", "Bob", "The files are ready");
    post("com.example.ads", "Mallory", "Buy now");

    List<PromoItem> stored = rows();
    assertEquals(2, stored.size());
    PromoItem first = stored.get(0);
    assertEquals("See you at eight", first.getTitle());
    assertEquals("Alice", first.getImagePath());
    assertEquals("com.example.chat", first.getPackageName());
    assertEquals(1, first.getPosition());
    // The headline must parse with the same pattern the listener formats with, and lie within a
    // minute of now; this allows for run time without fixing the clock.
    Date when = new SimpleDateFormat("yyyy MM dd, HH:mm:ss").parse(first.getHeadline());
    assertTrue(Math.abs(System.currentTimeMillis() - when.getTime()) < 60_000);
    assertEquals("Bob", stored.get(1).getImagePath());
    assertEquals("com.example.mail", stored.get(1).getPackageName());

    Activity main = start(new Intent(app(), MainActivity.class));
    // Compared as a set because only which texts reach the today page matters here, not their
    // order.
    assertEquals(Set.of("The files are ready", "See you at eight"), new HashSet<>(texts(main, R.id.recycler_view)));
  }
}
