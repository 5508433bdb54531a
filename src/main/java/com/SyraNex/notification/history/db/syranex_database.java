/*
 * Holds one lazily built Room database, stored in the file notifications_model, and hands out its
 * notification DAO.
 */
package com.SyraNex.notification.history.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.SyraNex.notification.history.db.dao.NotificationDao;

public abstract class syranex_database extends RoomDatabase {

    private static volatile syranex_database INSTANCE;

    public static syranex_database getDatabase(Context context) {
        // Builds on the first call and returns the same instance afterwards. A schema version
        // change without a migration drops and recreates the tables, and queries may run on the
        // main thread.
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context, syranex_database.class, "notifications_model").fallbackToDestructiveMigration()
                    .allowMainThreadQueries().build();
        }
        return INSTANCE;

    }

    public abstract NotificationDao notificationDao();

}
