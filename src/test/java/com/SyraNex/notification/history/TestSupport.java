package com.SyraNex.notification.history;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.SyraNex.notification.history.db.syranex_database;
import com.SyraNex.notification.history.model.PromoItem;
import com.SyraNex.notification.history.utils.syranex_notificationListner;
import com.google.android.gms.ads.AdStandIn;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Drives the app as Android and a user would: posts notifications, starts screens, waits. */
final class TestSupport {
  private TestSupport() {}

  static Application app() {
    return RuntimeEnvironment.getApplication();
  }

  /** Installs an app with an icon, as a phone has them (the host sets icons in Robolectric). */
  static void installApp(String packageName, String label) {
    shadowOf(app().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.GREEN));
    if (packageName.equals(app().getPackageName())) return;
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = packageName;
    info.applicationInfo.nonLocalizedLabel = label;
    shadowOf(app().getPackageManager()).installPackage(info);
  }

  /** Posts a notification to the app's listener service as Android would. */
  static void post(String packageName, String sender, String text) {
    Notification notification = new Notification.Builder(app(), "chat")
        .setContentTitle(sender).setContentText(text).build();
    StatusBarNotification sbn = new StatusBarNotification(packageName, packageName, 1, null,
        0, 0, 0, notification, Process.myUserHandle(), System.currentTimeMillis());
    Robolectric.setupService(syranex_notificationListner.class).onNotificationPosted(sbn);
    settle();
  }

  /** Stores a notification as the listener would, received `ago` milliseconds before now. */
  static void store(String packageName, String sender, String text, long ago) {
    String date = new SimpleDateFormat("yyyy MM dd, HH:mm:ss").format(new Date(System.currentTimeMillis() - ago));
    syranex_database.getDatabase(app()).notificationDao().insert(new PromoItem(text, sender, date, packageName, 1));
  }

  /** A fresh process for each test: no database, no event subscribers, no ads. */
  static void newProcess() {
    ReflectionHelpers.setStaticField(syranex_database.class, "INSTANCE", null);
    ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    AdStandIn.fill = false;
    AdStandIn.showFails = false;
  }

  /** Every stored row, straight from the app's database. */
  static List<PromoItem> rows() {
    List<PromoItem> items = new ArrayList<>();
    try (android.database.Cursor c = syranex_database.getDatabase(app())
        .query("select sending_text, sending_name, sendind_date, package_name, isRead from notifications_model", null)) {
      while (c.moveToNext()) {
        items.add(new PromoItem(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getInt(4)));
      }
    }
    return items;
  }

  /** Starts an activity for an intent, as Android does for startActivity. */
  @SuppressWarnings("unchecked")
  static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
    Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
    T activity = Robolectric.buildActivity(type, intent).setup().get();
    settle();
    return activity;
  }

  /** The rows a list shows, once its data has arrived. */
  static List<View> rows(Activity activity, int recyclerId) {
    RecyclerView list = activity.findViewById(recyclerId);
    settle();
    List<View> views = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) views.add(list.getChildAt(i));
    return views;
  }

  /** The texts a list shows, top to bottom. */
  static List<String> texts(Activity activity, int recyclerId) {
    List<String> texts = new ArrayList<>();
    for (View row : rows(activity, recyclerId)) {
      texts.add(((TextView) row.findViewById(row.findViewById(R.id.text_all) != null ? R.id.text_all : R.id.tv_smsText)).getText().toString());
    }
    return texts;
  }

  /** Swipes a row away through the list's ItemTouchHelper, as a finger would. */
  static void swipe(Activity activity, int recyclerId, int position) {
    RecyclerView list = activity.findViewById(recyclerId);
    ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(list.getItemDecorationCount() - 1);
    ItemTouchHelper.Callback callback = ReflectionHelpers.getField(helper, "mCallback");
    callback.onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
    settle();
  }

  /** Runs the frames of an activity's animations, such as the drawer's slide. */
  static void animate(Activity activity) {
    Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
    for (int i = 0; i < 40; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      activity.getWindow().getDecorView().draw(canvas);
    }
  }

  /** Lets the database threads and the main thread finish what they started. */
  static void settle() {
    for (int i = 0; i < 30; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      sleep(10);
    }
  }

  private static void sleep(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
