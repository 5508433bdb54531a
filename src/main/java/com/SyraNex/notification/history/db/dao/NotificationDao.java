package com.SyraNex.notification.history.db.dao;

import androidx.lifecycle.LiveData;

import com.SyraNex.notification.history.model.PromoItem;

import java.util.List;

/**
 * Implemented in NotificationDao_Impl; both LiveData queries recompute when notifications_model
 * changes.
 */
public interface NotificationDao {

    // removes every row of notifications_model
    void deleteAll();

    // removes rows whose sending_text matches the LIKE pattern
    int deleteContaining(String text);


    // removes rows whose sending_text matches the LIKE pattern
    int deleteMatching(String text);

    LiveData<List<PromoItem>> getAll();

    /**
     * Sets isRead on every row whose sending_name equals senderName exactly.
     */
    void updateReadStatus(String senderName, int updateReadStatus);

	// rows whose sending_name equals the given sender
	LiveData<List<PromoItem>> getBySender(String sender);

    // insert or replace
    void insert(PromoItem model);

    // removes the row with the item's id
    void delete(PromoItem model);

}
