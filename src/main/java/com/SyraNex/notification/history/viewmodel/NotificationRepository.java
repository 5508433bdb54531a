/*
 * Sits between the view model and the DAO. Reads come back as LiveData straight from the DAO,
 * while inserts, deletes and read-status updates are handed to AsyncTask so they run off the
 * calling thread. The all-notifications LiveData is created once in the constructor and reused,
 * whereas each search builds a new one.
 */
package com.SyraNex.notification.history.viewmodel;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.SyraNex.notification.history.db.syranex_database;
import com.SyraNex.notification.history.db.dao.NotificationDao;
import com.SyraNex.notification.history.model.PromoItem;

import java.util.List;

public class NotificationRepository {
    NotificationDao dao;
    private LiveData<List<PromoItem>> allNotifications;
    private LiveData<List<PromoItem>> searchResults;

    public NotificationRepository(Application application) {
        syranex_database db = syranex_database.getDatabase(application);
        dao = db.notificationDao();
        allNotifications = dao.getAll();

    }

    public void deleteByText(String text) {
        // deleteContaining takes a LIKE pattern, so text must carry its own % wildcards to match
        // part of a message.
        new DeleteByTextTask(dao, text).execute();
    }

    /* delete row from database */
    public void delete(PromoItem model) {
        new DeleteTask(dao).execute(model);
    }

    /*return all notifs from database*/
    public LiveData<List<PromoItem>> getAllNotifications() {
        return allNotifications;

    }

    public LiveData<List<PromoItem>> search(String text) {
        // Each call creates a new LiveData for that sender and replaces the stored one; observers
        // of an earlier result keep receiving that sender's rows.
        searchResults = dao.getBySender(text);
        return searchResults;
    }

    public void insert(PromoItem model) {
        new InsertTask(dao).execute(model);
    }

    /*to update the isRead column, off the calling thread like the other writes*/
    public void updateReadStatus(String senderName, int isRead) {
        AsyncTask.execute(() -> dao.updateReadStatus(senderName, 0));
    }


    /**
     * AsyncTask.execute runs these tasks one at a time on a shared serial executor, so writes
     * apply in the order they were requested.
     */
    private static class DeleteByTextTask extends AsyncTask<Void, Void, Void> {
        private NotificationDao dao;
        String text;

        DeleteByTextTask(NotificationDao dao, String text) {
            this.dao = dao;
            this.text = text;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            dao.deleteContaining(text);
            return null;
        }
    }

    private static class DeleteTask extends AsyncTask<PromoItem, Void, Void> {
        private NotificationDao dao;

        DeleteTask(NotificationDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(PromoItem... promoItems) {
            // Only the first item is used; its row is matched by id, so rows that share its title
            // stay.
            dao.delete(promoItems[0]);
            return null;
        }
    }

    private static class InsertTask extends AsyncTask<PromoItem, Void, Void> {
        private NotificationDao dao;

        InsertTask(NotificationDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(PromoItem... promoItems) {
            // Only the first item is inserted. Extra arguments are ignored, and with no arguments
            // the array access throws.
            dao.insert(promoItems[0]);
            return null;
        }
    }
}
