/*
 * Gives the UI a lifecycle-aware handle on the notification data by forwarding every call to one
 * NotificationRepository created with the application context.
 */
package com.SyraNex.notification.history.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.SyraNex.notification.history.model.PromoItem;

import java.util.List;

public class NotificationViewModel extends AndroidViewModel {
    private NotificationRepository repository;
    private LiveData<List<PromoItem>> allNotifications;
    private LiveData<List<PromoItem>> searchResults;

    public NotificationViewModel(@NonNull Application application) {
        super(application);
        repository = new NotificationRepository(application);
        allNotifications = repository.getAllNotifications();

    }

    public void deleteByText(String text) {
        repository.deleteByText(text);
    }

    public void delete(PromoItem model) {
        repository.delete(model);
    }

    public LiveData<List<PromoItem>> getAllNotifications() {
        return allNotifications;

    }

    /**
     * Returns the repository's cached LiveData, the same object getAllNotifications already holds;
     * that LiveData refreshes itself on table changes without this call.
     */
    public LiveData<List<PromoItem>> refreshNotifications() {
        allNotifications = repository.getAllNotifications();
        return allNotifications;
    }

    /**
     * Each call replaces the stored search LiveData, so the UI should observe the returned object.
     */
    public LiveData<List<PromoItem>> search(String text) {
        searchResults = repository.search(text);
        return searchResults;
    }

    public void insert(PromoItem model) {
        repository.insert(model);
    }

    public void updateReadStatus(String senderName) {
        // Marks every row from this exact sender with read value 0.
        repository.updateReadStatus(senderName, 0);
    }
}
