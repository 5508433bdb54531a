/*
 * Backs the notifications database with one table, notifications_model, at schema version 1.
 * createOpenHelper hands a RoomOpenHelper delegate to the configured SQLite helper factory. When
 * the file is opened, the delegate creates the table, its index and the room_master_table row on a
 * new database, or checks an existing schema against the expected TableInfo, then records the open
 * database and starts invalidation tracking. clearAllTables empties the table and compacts the
 * file, and notificationDao lazily hands out one NotificationDao_Impl bound to this database.
 */
package com.SyraNex.notification.history.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.SyraNex.notification.history.db.dao.NotificationDao;
import com.SyraNex.notification.history.db.dao.NotificationDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Schema version 1 with a single table, notifications_model.
 */
public final class syranex_database_Impl extends syranex_database {

    /**
     * Stays null until the first notificationDao call; every later call returns this same object.
     */
    private volatile NotificationDao _notificationDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The first hash string equals the identity_hash written into room_master_table below; the
        // two must stay identical.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Column names, including sendind_date and setDelet, must match the SQL in
                // NotificationDao_Impl and the TableInfo check below exactly. Renaming one means
                // changing all three.
                db.execSQL("CREATE TABLE IF NOT EXISTS `notifications_model` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sending_text` TEXT, `package_name` TEXT, `sending_number` TEXT, `sendind_date` TEXT, `sending_time` TEXT, `sending_name` TEXT, `isRead` INTEGER NOT NULL, `setDelet` INTEGER NOT NULL)");
                // The index spans every column except setDelet, in this order; validateMigration
                // expects the same name, column list and non-unique flag, so a change here must be
                // made there too.
                db.execSQL("CREATE  INDEX `index_notifications_model_id_sending_text_package_name_sending_number_sendind_date_sending_time_sending_name_isRead` ON `notifications_model` (`id`, `sending_text`, `package_name`, `sending_number`, `sendind_date`, `sending_time`, `sending_name`, `isRead`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id 42 with INSERT OR REPLACE keeps a single row, which is overwritten
                // rather than duplicated if this runs again.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1f47dc2ca791bc5d49471acb89d4b1db\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // This drops notifications_model, so every stored row is lost when it runs.
                db.execSQL("DROP TABLE IF EXISTS `notifications_model`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                // Callbacks added on the builder run only after all tables exist; the list is
                // checked for null because none may have been added.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is assigned first so the invalidation tracker and the open callbacks
                // that follow work on this open connection.
                syranex_database_Impl.this.mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase db) {
                // For each Column, the boolean is NOT NULL and the last argument is the
                // primary-key position. id is 1; every other column is 0.
                final HashMap<String, TableInfo.Column> _columnsNotificationsModel = new HashMap<String, TableInfo.Column>(9);
                _columnsNotificationsModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsNotificationsModel.put("sending_text", new TableInfo.Column("sending_text", "TEXT", false, 0));
                _columnsNotificationsModel.put("package_name", new TableInfo.Column("package_name", "TEXT", false, 0));
                _columnsNotificationsModel.put("sending_number", new TableInfo.Column("sending_number", "TEXT", false, 0));
                _columnsNotificationsModel.put("sendind_date", new TableInfo.Column("sendind_date", "TEXT", false, 0));
                _columnsNotificationsModel.put("sending_time", new TableInfo.Column("sending_time", "TEXT", false, 0));
                _columnsNotificationsModel.put("sending_name", new TableInfo.Column("sending_name", "TEXT", false, 0));
                _columnsNotificationsModel.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0));
                _columnsNotificationsModel.put("setDelet", new TableInfo.Column("setDelet", "INTEGER", true, 0));
                // The empty foreign-key set still takes part in the equals check, so a table found
                // with a foreign key or a different index fails validation.
                final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationsModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNotificationsModel = new HashSet<TableInfo.Index>(1);
                _indicesNotificationsModel.add(new TableInfo.Index("index_notifications_model_id_sending_text_package_name_sending_number_sendind_date_sending_time_sending_name_isRead", false, Arrays.asList("id", "sending_text", "package_name", "sending_number", "sendind_date", "sending_time", "sending_name", "isRead")));
                final TableInfo _infoNotificationsModel = new TableInfo("notifications_model", _columnsNotificationsModel, _foreignKeysNotificationsModel, _indicesNotificationsModel);
                final TableInfo _existingNotificationsModel = TableInfo.read(db, "notifications_model");
                // Any difference from the expected columns or index throws IllegalStateException
                // when the database is opened.
                if (! _infoNotificationsModel.equals(_existingNotificationsModel)) {
                    // The message prints both schemas, so the mismatched column or index can be
                    // read straight from the exception.
                    throw new IllegalStateException("Migration didn't properly handle notifications_model(com.SyraNex.notification.history.model.syranex_AllMessagdesModels).\n"
                            + " Expected:\n" + _infoNotificationsModel + "\n"
                            + " Found:\n" + _existingNotificationsModel);
                }
            }
        }, "1f47dc2ca791bc5d49471acb89d4b1db", "20ddb4cf845a53791797391545eed2e5");
        // Wires _openHelper in as the callback, so the create, open and validation steps above run
        // when the helper opens the file named by config.name.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openHelper)
                .build();
        // The factory from the builder's configuration opens the actual database, and the returned
        // helper is the one used for reads and writes.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker( ){
        // Only notifications_model is tracked; it is the table both DAO queries observe.
        return new InvalidationTracker(this, "notifications_model");
    }

    /**
     * Deletes only the rows; the table and its index remain, unlike dropAllTables.
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The DELETE runs in a transaction, so if it fails before setTransactionSuccessful,
            // endTransaction rolls it back and no rows are removed.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `notifications_model`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // In finally the WAL is checkpointed so deleted pages reach the main file, then VACUUM
            // reclaims the space; SQLite rejects VACUUM inside a transaction, so it is skipped
            // while a caller's outer transaction is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public NotificationDao notificationDao() {
        // The volatile field plus a second null check inside the lock gives exactly one
        // NotificationDao_Impl per database, even when the first calls race.
        if (_notificationDao != null) {
            return _notificationDao;
        } else {
            synchronized(this) {
                if(_notificationDao == null) {
                    _notificationDao = new NotificationDao_Impl(this);
                }
                return _notificationDao;
            }
        }
    }
}
