package com.SyraNex.notification.history.utils;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.SyraNex.notification.history.db.AppSettings;
import com.SyraNex.notification.history.model.PromoItem;
import com.SyraNex.notification.history.viewmodel.NotificationRepository;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Records each posted notification: its text, its sender (the title), its package and the time,
 * as unread. Packages in the muted list are not recorded.
 */
public class syranex_notificationListner extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        if (new AppSettings(this).getMutedApps().contains(packageName)) {
            return;
        }
        Bundle extras = sbn.getNotification().extras;
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        CharSequence sender = extras.getCharSequence(Notification.EXTRA_TITLE);
        String date = new SimpleDateFormat("yyyy MM dd, HH:mm:ss").format(new Date());
        // title holds the text (sending_text), imagePath the sender (sending_name), headline the
        // date (sendind_date) and position 1 marks it unread (isRead).
        PromoItem item = new PromoItem(text == null ? null : text.toString(),
                sender == null ? null : sender.toString(), date, packageName, 1);
        new NotificationRepository(getApplication()).insert(item);
    }
}
