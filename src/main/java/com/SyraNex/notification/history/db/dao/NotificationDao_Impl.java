/*
 * Implements the notification DAO with Room against the notifications_model table, mapping
 * PromoItem fields to columns by position rather than by matching names. The constructor builds
 * one insertion adapter, one deletion adapter and several shared SQL statements. Each write method
 * acquires its statement, runs it inside a transaction and releases it afterwards. The two read
 * methods return LiveData whose compute step runs the query on Room's query executor and registers
 * an invalidation observer on the table, so any write here makes active observers re-run the query
 * and receive a fresh list.
 */
package com.SyraNex.notification.history.db.dao;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.SyraNex.notification.history.model.PromoItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class NotificationDao_Impl implements NotificationDao {

    private final RoomDatabase database;

    /**
     * Writes whole PromoItem rows, and the REPLACE conflict rule means inserting an item whose id
     * already exists overwrites that row.
     */
    private final EntityInsertionAdapter<PromoItem> insertionAdapter;

    /**
     * Deletes by id only, taken from the item's timestamp field.
     */
    private final EntityDeletionOrUpdateAdapter<PromoItem> deletionAdapter;

    /**
     * Pooled statements: acquire hands out a compiled statement and release returns it, so each
     * method releases in a finally block and the next call can reuse the compiled statement.
     */
    private final SharedSQLiteStatement updateReadAdapter;

    private final SharedSQLiteStatement deleteContainingAdapter;

    private final SharedSQLiteStatement deleteMatchingAdapter;

    private final SharedSQLiteStatement updateDateAdapter;

    private final SharedSQLiteStatement updateReadByNameAdapter;

    private final SharedSQLiteStatement deleteAllAdapter;

    public NotificationDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<PromoItem>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so an item whose timestamp is still 0
                // is inserted without an explicit id instead of as row 0.
                return "INSERT OR REPLACE INTO `notifications_model`(`id`,`sending_text`,`package_name`,`sending_number`,`sendind_date`,`sending_time`,`sending_name`,`isRead`,`setDelet`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PromoItem value) {
                // Binding order must follow the column list above: timestamp fills id, title fills
                // sending_text, description fills sending_number, headline fills sendind_date,
                // callToAction fills sending_time and imagePath fills sending_name.
                stmt.bindLong(1, value.timestamp);
                // Each string field is checked, so a null value is stored as SQL NULL.
                if (value.title == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.title);
                }
                if (value.packageName == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.packageName);
                }
                if (value.description == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.description);
                }
                if (value.headline == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.headline);
                }
                if (value.callToAction == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.callToAction);
                }
                if (value.imagePath == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.imagePath);
                }
                // position goes to isRead, and selected goes to setDelet, stored as 1 for true and
                // 0 for false.
                stmt.bindLong(8, value.position);
                stmt.bindLong(9, value.selected ? 1L : 0L);
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<PromoItem>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `notifications_model` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PromoItem value) {
                // Only the id is needed; an item whose timestamp matches no row deletes nothing.
                stmt.bindLong(1, value.timestamp);
            }

        };
        this.updateReadAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE notifications_model SET isRead = ? WHERE sending_name = ?";
            }

        };
        this.deleteContainingAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The argument is used as the LIKE pattern as given. Without % wildcards it
                // matches only whole texts, with ASCII letters compared ignoring case in SQLite,
                // so callers add wildcards such as %sale% to match a substring.
                return "delete from notifications_model where sending_text like ?";
            }

        };
        this.deleteMatchingAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Same statement text as deleteContainingAdapter; deleteContaining uses this one
                // and deleteMatching uses the other, so the two methods behave the same.
                return "delete from notifications_model where sending_text like ?";
            }

        };
        this.updateDateAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE notifications_model SET sendind_date = ? WHERE sending_text = ?";
            }

        };
        this.updateReadByNameAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE notifications_model SET isRead = ? WHERE sending_name = ?";
            }

        };
        this.deleteAllAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM notifications_model";
            }

        };
    }

    @Override
    public void insert(PromoItem model) {
        // The transaction commits only if setTransactionSuccessful runs. An exception in the
        // insert skips that step, and endTransaction in finally then rolls the write back.
        database.beginTransaction();
        try {
            insertionAdapter.insert(model);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(PromoItem model) {
        database.beginTransaction();
        try {
            deletionAdapter.handle(model);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int deleteMatching(String text) {
        // Borrows the pooled statement before starting the transaction; the finally block ends the
        // transaction first and then returns the statement to the pool.
        final SupportSQLiteStatement _stmt = deleteContainingAdapter.acquire();
        database.beginTransaction();
        try {
            // A null text binds NULL, and LIKE NULL is never true, so nothing is deleted and 0 is
            // returned.
            if (text == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, text);
            }
            // Returns the number of rows removed; for example, 3 if three texts matched the
            // pattern.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            deleteContainingAdapter.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        final SupportSQLiteStatement _stmt = deleteAllAdapter.acquire();
        database.beginTransaction();
        try {
            // Removes every row; active observers of getAll and getBySender then recompute to
            // empty lists.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllAdapter.release(_stmt);
        }
    }

    @Override
    public LiveData<List<PromoItem>> getAll() {
        // The query takes no arguments, so the RoomSQLiteQuery is acquired with zero bind slots
        // and reused for every recompute.
        final String _sql = "select * from notifications_model";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<PromoItem>>(database.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<PromoItem> compute() {
                // The observer is created once, on the first compute, and kept in a field because
                // the tracker holds it only weakly. Without this field it could be garbage
                // collected, and updates would stop.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("notifications_model") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            // invalidate makes the LiveData run compute again on the query
                            // executor while it has active observers.
                            invalidate();
                        }
                    };
                    database.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = database.query(_statement);
                try {
                    // Column indexes are looked up by name once per query, and
                    // getColumnIndexOrThrow fails fast if the table lacks a column.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("sending_text");
                    final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("package_name");
                    final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("sending_number");
                    final int _cursorIndexOfHeadline = _cursor.getColumnIndexOrThrow("sendind_date");
                    final int _cursorIndexOfCallToAction = _cursor.getColumnIndexOrThrow("sending_time");
                    final int _cursorIndexOfImagePath = _cursor.getColumnIndexOrThrow("sending_name");
                    final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("isRead");
                    final int _cursorIndexOfShown = _cursor.getColumnIndexOrThrow("setDelet");
                    // Capacity equals the row count, so the list never resizes while it fills.
                    final List<PromoItem> _result = new ArrayList<PromoItem>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final String _tmpPackageName;
                        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                        final String _tmpHeadline;
                        _tmpHeadline = _cursor.getString(_cursorIndexOfHeadline);
                        final String _tmpImagePath;
                        _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
                        final int _tmpRead;
                        _tmpRead = _cursor.getInt(_cursorIndexOfRead);
                        final PromoItem _item;
                        // The constructor receives the text, sending_name, sendind_date, package
                        // name and isRead value; the remaining columns are assigned to fields
                        // after construction.
                        _item = new PromoItem(_tmpTitle,_tmpImagePath,_tmpHeadline,_tmpPackageName, _tmpRead);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.timestamp = _tmpId;
                        final String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        _item.description = _tmpDescription;
                        final String _tmpCallToAction;
                        _tmpCallToAction = _cursor.getString(_cursorIndexOfCallToAction);
                        _item.callToAction = _tmpCallToAction;
                        final boolean _tmpShown;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfShown);
                        // Any nonzero setDelet value reads as true: 1 and 2 both give selected =
                        // true, and 0 gives false.
                        _tmpShown = _tmp != 0;
                        _item.selected = _tmpShown;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when a column lookup throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    @Override
    public void updateReadStatus(String senderName, int updateReadStatus) {
        final SupportSQLiteStatement _stmt = updateReadAdapter.acquire();
        database.beginTransaction();
        try {
            int _argIndex = 1;
            // Parameter 1 is the new isRead value and parameter 2 is the sender. Every row with
            // that exact sending_name is updated, and a null sender matches no rows because = NULL
            // is never true.
            _stmt.bindLong(_argIndex, updateReadStatus);
            _argIndex = 2;
            if (senderName == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, senderName);
            }
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateReadAdapter.release(_stmt);
        }
    }

    @Override
    public int deleteContaining(String text) {
        // Same transaction and pooling pattern as deleteMatching, including the null-text case
        // that deletes nothing.
        final SupportSQLiteStatement _stmt = deleteMatchingAdapter.acquire();
        database.beginTransaction();
        try {
            if (text == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, text);
            }
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            deleteMatchingAdapter.release(_stmt);
        }
    }

    @Override
    public LiveData<List<PromoItem>> getBySender(String sender) {
        // Exact match on sending_name, so unlike the delete methods no wildcard pattern applies.
        final String _sql = "select * from notifications_model  WHERE sending_name = ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // The sender is bound once here, so every later recompute reruns the same filter; a
        // different sender needs a new getBySender call.
        int _argIndex = 1;
        if (sender == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sender);
        }
        return new ComputableLiveData<List<PromoItem>>(database.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<PromoItem> compute() {
                // Same lazy, field-held observer as in getAll. Any write to notifications_model
                // reruns this filtered query too, even if the write touched no row for this
                // sender.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("notifications_model") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }

                    };
                    database.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = database.query(_statement);
                try {
                    // Row mapping matches getAll column for column.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("sending_text");
                    final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("package_name");
                    final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("sending_number");
                    final int _cursorIndexOfHeadline = _cursor.getColumnIndexOrThrow("sendind_date");
                    final int _cursorIndexOfCallToAction = _cursor.getColumnIndexOrThrow("sending_time");
                    final int _cursorIndexOfImagePath = _cursor.getColumnIndexOrThrow("sending_name");
                    final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("isRead");
                    final int _cursorIndexOfShown = _cursor.getColumnIndexOrThrow("setDelet");
                    final List<PromoItem> _result = new ArrayList<PromoItem>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final String _tmpPackageName;
                        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                        final String _tmpHeadline;
                        _tmpHeadline = _cursor.getString(_cursorIndexOfHeadline);
                        final String _tmpImagePath;
                        _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
                        final int _tmpRead;
                        _tmpRead = _cursor.getInt(_cursorIndexOfRead);
                        final PromoItem _item;
                        _item = new PromoItem(_tmpTitle, _tmpImagePath,_tmpHeadline,_tmpPackageName, _tmpRead);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.timestamp = _tmpId;
                        final String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        _item.description = _tmpDescription;
                        final String _tmpCallToAction;
                        _tmpCallToAction = _cursor.getString(_cursorIndexOfCallToAction);
                        _item.callToAction = _tmpCallToAction;
                        final boolean _tmpShown;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfShown);
                        _tmpShown = _tmp != 0;
                        _item.selected = _tmpShown;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Releases the bound query, including its sender argument, back to Room's pool.
                _statement.release();
            }
        }.getLiveData();
    }
}
