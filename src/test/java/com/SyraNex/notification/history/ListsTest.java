/*
 * Checks the main screen's three date pages and the sender details screen against rows stored with
 * time offsets. Today lists one row per text, newest first. Yesterday lists one row per sender.
 * This week lists the whole store, one row per text. Rows whose dates do not parse go last, and
 * opening the main screen removes the eight-day-old rows. Other tests cover row contents, taps,
 * long presses, swipes, the empty views and the details time format.
 */
package com.SyraNex.notification.history;

import static com.SyraNex.notification.history.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.SyraNex.notification.history.adapters.MessageListAdapter;
import com.SyraNex.notification.history.adapters.MessageSelectionAdapter;
import com.SyraNex.notification.history.db.AppSettings;
import com.SyraNex.notification.history.db.dao.NotificationDao;
import com.SyraNex.notification.history.db.syranex_database;
import com.SyraNex.notification.history.model.PromoItem;
import com.SyraNex.notification.history.ui.MainActivity;
import com.SyraNex.notification.history.ui.syranex_detsails_activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The three date pages, a list row and the sender's details screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ListsTest {
  /**
   * Offsets are in milliseconds; a smaller offset sorts as newer, and DAY offsets land rows on the
   * yesterday page.
   */
  static final long SEC = 1000, DAY = 24 * 3600 * SEC;
  static final String CHAT = "com.example.chat", MAIL = "com.example.mail";

  @Before
  public void setUp() {
    newProcess();
    installApp(CHAT, "Chat");
    installApp(MAIL, "Mail");
  }

  private static Activity main() throws Exception {
    return start(new Intent(app(), MainActivity.class));
  }

  private static NotificationDao dao() {
    return syranex_database.getDatabase(app()).notificationDao();
  }

  /**
   * Texts of all rows left in the store, in store order, used to see what deletes and the old-row
   * cleanup removed.
   */
  private static List<String> stored() {
    List<String> texts = new ArrayList<>();
    for (PromoItem item : rows()) texts.add(item.getTitle());
    return texts;
  }

  @Test
  public void todayListsOnePerTextNewestFirstAndDropsWeekOldRows() throws Exception {
    // The two "hi" rows (5s and 1s) become one row listed at the 1s place, ahead of "yo" at 3s.
    // The one-day row stays off the today page but remains stored, and both eight-day rows are
    // deleted, leaving a single "yo" in the store.
    store(CHAT, "Alice", "hi", 5 * SEC);
    store(CHAT, "Bob", "yo", 3 * SEC);
    store(MAIL, "Alice", "hi", 1 * SEC);
    store(CHAT, "Dan", "late", DAY);
    store(MAIL, "Old", "old", 8 * DAY);
    store(MAIL, "Old", "yo", 8 * DAY);
    Activity main = main();
    assertEquals(Arrays.asList("hi", "yo"), texts(main, R.id.recycler_view));
    assertEquals(View.GONE, main.findViewById(R.id.not_found).getVisibility());
    assertFalse(stored().contains("old"));
    assertEquals(1, Collections.frequency(stored(), "yo"));
    assertTrue(stored().contains("late"));
  }

  @Test
  public void todayTapMarksSenderReadSwipeDeletesAndLongPressMutes() throws Exception {
    store(CHAT, "Alice", "one", 3 * SEC);
    store(MAIL, "Bob", "two", 1 * SEC);
    Activity main = main();
    // Newest first puts the mail row at 0 and the chat row at 1. Tapping row 1 marks every row of
    // its sender read (0) and leaves the other sender unread (1).
    rows(main, R.id.recycler_view).get(1).performClick();
    settle();
    for (PromoItem item : rows()) assertEquals(item.getImagePath().equals("Alice") ? 0 : 1, item.getPosition());

    // The long press opens the mute dialog for the mail row. Its button adds that package to the
    // muted list and dismisses the dialog.
    rows(main, R.id.recycler_view).get(0).performLongClick();
    Dialog mute = ShadowDialog.getLatestDialog();
    mute.findViewById(ViewIds.muteButton).performClick();
    assertTrue(new AppSettings(app()).getMutedApps().contains(MAIL));
    assertFalse(mute.isShowing());

    // The swipe deletes the mail row from both the store and the list, leaving only "one".
    swipe(main, R.id.recycler_view, 0);
    assertEquals(Arrays.asList("one"), stored());
    assertEquals(Arrays.asList("one"), texts(main, R.id.recycler_view));
  }

  @Test
  public void rowsWhoseDatesDoNotParseAreListedLast() throws Exception {
    // A text date and a null date both fail to parse. They sort after the dated row on the today
    // and this-week pages, keep their insert order, and are not removed as old.
    dao().insert(new PromoItem("odd", "Zed", "soon", CHAT, 1));
    dao().insert(new PromoItem("blank", "Zed", null, CHAT, 1));
    store(CHAT, "Alice", "hi", SEC);
    Activity main = main();
    assertEquals(Arrays.asList("hi", "odd", "blank"), texts(main, R.id.recycler_view));
    assertEquals(Arrays.asList("hi", "odd", "blank"), texts(main, R.id.recycler_view_insta));
    assertEquals(3, stored().size());
  }

  @Test
  public void rowOfAnUnresolvedAppKeepsNothingOfTheRowBoundBefore() throws Exception {
    Activity main = main();
    ArrayList<PromoItem> items = new ArrayList<>(Arrays.asList(
        new PromoItem("hi", "Alice", null, CHAT, 1), new PromoItem("bye", "Gone", null, "com.example.gone", 1)));
    // Binds an installed app's row and then an uninstalled package's row into the same holder. The
    // second bind must clear the app name left by the first, and a tap on it must start nothing.
    MessageListAdapter adapter = new MessageListAdapter(main, items, items);
    RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(main), 0);
    adapter.onBindViewHolder(holder, 0);
    adapter.onBindViewHolder(holder, 1);
    assertEquals("", ((TextView) holder.itemView.findViewById(R.id.name_app)).getText().toString());
    holder.itemView.findViewById(R.id.rel_all_msgs).performClick();
    assertNull(shadowOf(main).getNextStartedActivity());
  }

  @Test
  public void emptyStoreShowsTheEmptyViews() throws Exception {
    // With an empty store, all three pages show their not_found views.
    Activity main = main();
    assertEquals(View.VISIBLE, main.findViewById(R.id.not_found).getVisibility());
    assertEquals(View.VISIBLE, main.findViewById(R.id.not_found_messenger).getVisibility());
    assertEquals(View.VISIBLE, main.findViewById(R.id.not_found_insta).getVisibility());
  }

  @Test
  public void yesterdayListsOnePerSenderAndBothDeletesRemoveRows() throws Exception {
    // Yesterday keeps one row per sender. The first sender's two one-day rows show as "a2", the
    // newer, ahead of "b1", and the today row is left out.
    store(CHAT, "Alice", "a1", DAY + 3 * SEC);
    store(CHAT, "Bob", "b1", DAY + 2 * SEC);
    store(CHAT, "Alice", "a2", DAY + 1 * SEC);
    store(CHAT, "Carl", "today", 1 * SEC);
    Activity main = main();
    assertEquals(Arrays.asList("a2", "b1"), texts(main, R.id.recycler_view_messenger));

    // Long press, then the positive button, deletes only the "a2" row. The list then puts "b1"
    // (DAY+2s) at row 0, so the swipe removes it and leaves "a1" and the today row.
    rows(main, R.id.recycler_view_messenger).get(0).performLongClick();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    settle();
    assertFalse(stored().contains("a2"));

    swipe(main, R.id.recycler_view_messenger, 0);
    assertEquals(Arrays.asList("a1", "today"), stored());
  }

  @Test
  public void thisWeekListsTheWholeStoreOnePerTextAndSwipeDeletes() throws Exception {
    // The two "same" rows, three days and one day back, merge into one row at the newer time,
    // giving new, same, older. Swiping row 1 removes both "same" rows from the store.
    store(CHAT, "Alice", "same", 3 * DAY);
    store(CHAT, "Bob", "older", 2 * DAY);
    store(CHAT, "Alice", "same", DAY);
    store(CHAT, "Carl", "new", SEC);
    Activity main = main();
    assertEquals(Arrays.asList("new", "same", "older"), texts(main, R.id.recycler_view_insta));
    swipe(main, R.id.recycler_view_insta, 1);
    assertEquals(Arrays.asList("older", "new"), stored());
    assertEquals(View.GONE, main.findViewById(R.id.not_found_insta).getVisibility());
  }

  @Test
  public void rowShowsSenderTextTimeBadgeAppAndOpensDetails() throws Exception {
    // A row one second old shows the sender, the text, "moments ago", an unread badge of 1 and the
    // label of the installed package.
    store(CHAT, "Alice", "hello", SEC);
    Activity main = main();
    View row = rows(main, R.id.recycler_view).get(0);
    assertEquals("Alice", ((TextView) row.findViewById(R.id.name_all)).getText().toString());
    assertEquals("hello", ((TextView) row.findViewById(R.id.text_all)).getText().toString());
    assertEquals("moments ago", ((TextView) row.findViewById(R.id.time_all)).getText().toString());
    assertEquals("1", ((TextView) row.findViewById(R.id.tvNotReaded)).getText().toString());
    assertEquals(View.VISIBLE, row.findViewById(R.id.tvNotReaded).getVisibility());
    assertEquals("Chat", ((TextView) row.findViewById(R.id.name_app)).getText().toString());

    // The tap opens details with the sender in mName and the package in colorText, and raises the
    // ad click count from 0 to 1.
    row.findViewById(R.id.rel_all_msgs).performClick();
    Intent details = shadowOf(main).getNextStartedActivity();
    assertEquals(syranex_detsails_activity.class.getName(), details.getComponent().getClassName());
    assertEquals("Alice", details.getStringExtra("mName"));
    assertEquals(CHAT, details.getStringExtra("colorText"));
    assertEquals(1, new AppSettings(app()).getAdClicksCount());
  }

  @Test
  public void detailsListTheSendersMessagesAndMarkThemRead() throws Exception {
    // Details list only rows whose sender matches the name exactly, one per text, newest first.
    // The m1 row at 10s comes ahead of m2 at 20s, and the similar sender name is left out.
    store(CHAT, "Alice", "m1", 30 * SEC);
    store(CHAT, "Alice", "m2", 20 * SEC);
    store(CHAT, "Alice", "m1", 10 * SEC);
    store(CHAT, "Alicia", "other", 5 * SEC);
    Activity details = start(new Intent(app(), syranex_detsails_activity.class)
        .putExtra("mName", "Alice").putExtra("colorText", CHAT));
    assertEquals("Chat", ((TextView) details.findViewById(R.id.app_name)).getText().toString());
    assertEquals(CHAT, ((TextView) details.findViewById(R.id.app_packageName)).getText().toString());
    assertEquals(Arrays.asList("m1", "m2"), texts(details, R.id.recycler_detail));
    String time = ((TextView) rows(details, R.id.recycler_detail).get(0).findViewById(R.id.tv_time312)).getText().toString();
    // Each details time is shown on a 12-hour clock as h:mm followed by AM or PM.
    assertTrue(time, time.matches("\\d{1,2}:\\d{2} (AM|PM)"));
    // Opening the details screen marks that sender's rows read and leaves other senders unread.
    for (PromoItem item : rows()) assertEquals(item.getImagePath().equals("Alice") ? 0 : 1, item.getPosition());

    details.findViewById(R.id.bak_button).performClick();
    assertTrue(details.isFinishing());
  }

  @Test
  public void detailsOfAnUninstalledAppListRowsWhoseDatesDoNotParse() throws Exception {
    // For a package with no installed app, the header still shows the package name. The row dated
    // "soon" sorts after the dated one and shows that string unchanged as its time.
    dao().insert(new PromoItem("g1", "Gone", "soon", "com.example.gone", 1));
    store("com.example.gone", "Gone", "g2", SEC);
    Activity details = start(new Intent(app(), syranex_detsails_activity.class)
        .putExtra("mName", "Gone").putExtra("colorText", "com.example.gone"));
    assertEquals("com.example.gone", ((TextView) details.findViewById(R.id.app_packageName)).getText().toString());
    assertEquals(Arrays.asList("g2", "g1"), texts(details, R.id.recycler_detail));
    assertEquals("soon", ((TextView) rows(details, R.id.recycler_detail).get(1).findViewById(R.id.tv_time312)).getText().toString());
  }

  @Test
  public void detailTimesUseTwelveHourClockCountingFromZero() {
    MessageSelectionAdapter adapter = new MessageSelectionAdapter(app(), new ArrayList<>());
    // A leading space and seconds are accepted, so 14:05:09 becomes "2:05 PM". Hours of 12 and up
    // lose 12, so 12:30 reads "0:30 PM", and 9:00 stays AM.
    assertEquals("2:05 PM", adapter.formatTime(" 14:05:09"));
    assertEquals("0:30 PM", adapter.formatTime("12:30"));
    assertEquals("9:00 AM", adapter.formatTime("9:00"));
  }
}
