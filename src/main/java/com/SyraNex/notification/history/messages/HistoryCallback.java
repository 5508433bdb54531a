/*
 * Result pair for a message load: a list of PromoItems, or an error string.
 */
package com.SyraNex.notification.history.messages;

import com.SyraNex.notification.history.model.PromoItem;

import java.util.ArrayList;

public interface HistoryCallback {

  void onMessages(ArrayList<PromoItem> promoItems);

  void onError(String error);
}
