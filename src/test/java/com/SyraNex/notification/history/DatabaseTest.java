/*
 * Tests NotificationDao from the app's Room database directly. It covers inserts, the full and
 * by-sender LiveData queries, marking a sender read, the case-insensitive and exact-text deletes,
 * replacing a row by reusing its timestamp, and delete-all. LiveData results are read through an
 * observer after settling.
 */
package com.SyraNex.notification.history;

import static com.SyraNex.notification.history.TestSupport.*;
import static org.junit.Assert.*;

import androidx.lifecycle.LiveData;

import com.SyraNex.notification.history.db.dao.NotificationDao;
import com.SyraNex.notification.history.db.syranex_database;
import com.SyraNex.notification.history.model.PromoItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's Room database and its DAO. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
  private NotificationDao dao;

  @Before
  public void setUp() {
    newProcess();
    dao = syranex_database.getDatabase(app()).notificationDao();
  }

  /**
   * A no-op observer makes the LiveData active so it loads. Each item is then written as
   * sender:text:read-flag, e.g. "Alice:hello:1".
   */
  private static List<String> seen(LiveData<List<PromoItem>> data) {
    List<String> texts = new ArrayList<>();
    data.observeForever(items -> {});
    settle();
    for (PromoItem item : data.getValue()) texts.add(item.getImagePath() + ":" + item.getTitle() + ":" + item.getPosition());
    return texts;
  }

  @Test
  public void storesReadsDeletesAndMarksRead() {
    dao.insert(new PromoItem("hello", "Alice", "2026 12 16, 10:00:00", "com.example.chat", 1));
    dao.insert(new PromoItem("hi there", "Alice", "2026 12 16, 10:01:00", "com.example.chat", 1));
    dao.insert(new PromoItem("hello", "Bob", "2026 12 16, 10:02:00", "com.example.mail", 1));
    dao.insert(new PromoItem("other", "Alicia", "2026 12 16, 10:03:00", "com.example.mail", 1));
    LiveData<List<PromoItem>> all = dao.getAll();
    assertEquals(List.of("Alice:hello:1", "Alice:hi there:1", "Bob:hello:1", "Alicia:other:1"), seen(all));
    assertEquals(List.of("Alice:hello:1", "Alice:hi there:1"), seen(dao.getBySender("Alice")));

    // After one sender is marked read (0), deleteContaining("HELLO") removes both "hello" rows
    // whatever their case. deleteMatching("hi") removes none, because no text is just "hi".
    dao.updateReadStatus("Alice", 0);
    assertEquals(2, dao.deleteContaining("HELLO"));
    assertEquals(0, dao.deleteMatching("hi"));
    settle();
    assertEquals(List.of("Alice:hi there:0", "Alicia:other:1"), seen(all));

    PromoItem replacement = new PromoItem("edited", "Alicia", "2026 12 16, 10:04:00", "com.example.mail", 1);
    // Reusing the kept row's timestamp makes this insert replace that row in place. The list still
    // has two rows, now with the new text.
    replacement.timestamp = all.getValue().get(1).timestamp;
    dao.insert(replacement);
    settle();
    assertEquals(List.of("Alice:hi there:0", "Alicia:edited:1"), seen(all));

    dao.deleteAll();
    settle();
    assertTrue(all.getValue().isEmpty());
  }
}
