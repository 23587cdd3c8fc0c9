/*
 * Builds the SQLite open helper for the statistics store. The first create makes the user and
 * event tables and Room's master table holding the identity hash; every open checks that hash and
 * both table shapes against what the DAO's SQL expects. The open hook keeps the database and
 * starts the invalidation tracker, which watches both tables so observers of DAO queries hear of
 * writes. clearAllTables empties both tables in one transaction, then checkpoints and vacuums.
 * eventDao lazily makes the single EventDaoImpl that StatisticsDatabase's user, statistics and
 * event accessors all return.
 */
package com.fenvaro.promotion.statistics.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.statistics.EventDao;
import app.statistics.EventDaoImpl;

/**
 * Room's implementation of StatisticsDatabase, written out: the user and event tables that
 * EventDaoImpl's SQL reads and writes.
 */
public final class StatisticsDatabase_Impl extends StatisticsDatabase {
    /**
     * Written into room_master_table on create and passed to RoomOpenHelper as the expected hash;
     * on open Room compares it with the stored one, and a file holding another hash fails to open.
     */
    private static final String IDENTITY_HASH = "c1a6b2f0e7d94e03a9b8f5d2c4e61a77";

    /**
     * Volatile, so the unlocked read in eventDao sees a fully published reference set by another
     * thread.
     */
    private volatile EventDao eventDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 1 is the schema version that Room compares with the database file's version when it
        // decides whether a migration is needed.
        RoomOpenHelper helper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // One row per text _id; what a repeated id does depends on the insert conflict
                // rule in EventDaoImpl.
                db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`_id` TEXT NOT NULL, `upload_time` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // AUTOINCREMENT makes SQLite hand out rising event_id values that are not reused
                // after rows are deleted.
                db.execSQL("CREATE TABLE IF NOT EXISTS `event` (`event_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_name` TEXT NOT NULL, `user_id` TEXT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single master row, so running the creation again
                // overwrites the row instead of adding a second one.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Runs when Room falls back to a destructive migration; callbacks hear of it only
                // after both tables are gone.
                db.execSQL("DROP TABLE IF EXISTS `user`");
                db.execSQL("DROP TABLE IF EXISTS `event`");
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Set before the tracker and the callbacks run, because both may use the open
                // database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Expected columns as name, type, not-null and primary-key position: _id is key
                // position 1, and upload_time is 0, so it is not part of the key. The empty sets
                // mean no foreign keys or indices, so an extra index on disk makes the comparison
                // fail.
                HashMap<String, TableInfo.Column> userColumns = new HashMap<>(2);
                userColumns.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                userColumns.put("upload_time", new TableInfo.Column("upload_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo user = new TableInfo("user", userColumns, new HashSet<>(0), new HashSet<>(0));
                TableInfo userFound = TableInfo.read(db, "user");
                if (!user.equals(userFound)) {
                    // Room turns a false result into an exception on open; the message carries the
                    // entity class and both the expected and the found shapes.
                    return new RoomOpenHelper.ValidationResult(false, "user(com.fenvaro.promotion.statistics.po.User).\n Expected:\n" + user + "\n Found:\n" + userFound);
                }
                HashMap<String, TableInfo.Column> eventColumns = new HashMap<>(3);
                eventColumns.put("event_id", new TableInfo.Column("event_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                eventColumns.put("event_name", new TableInfo.Column("event_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                eventColumns.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo event = new TableInfo("event", eventColumns, new HashSet<>(0), new HashSet<>(0));
                TableInfo eventFound = TableInfo.read(db, "event");
                if (!event.equals(eventFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "event(com.fenvaro.promotion.statistics.po.Event).\n Expected:\n" + event + "\n Found:\n" + eventFound);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // Registers RoomOpenHelper as the SQLite callback under config.name, so creating,
        // upgrading or opening the file goes through the delegate above.
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(helper).build();
        return config.sqliteOpenHelperFactory.create(configuration);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The empty maps mean no shadow tables and no views; only user and event are watched for
        // changes.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "user", "event");
    }

    @Override
    public void clearAllTables() {
        // Room throws here on the main thread unless the builder allowed main-thread queries.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so either both tables end up empty or neither
            // does.
            beginTransaction();
            db.execSQL("DELETE FROM `user`");
            db.execSQL("DELETE FROM `event`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // In finally, so it runs even if a delete threw; the checkpoint folds the write-ahead
            // log into the file so VACUUM can shrink it.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when a caller's outer
            // transaction is still open after endTransaction.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> converters = new HashMap<>();
        // Lists the type converters EventDaoImpl needs, so Room can check that the builder
        // supplies them.
        converters.put(EventDao.class, EventDaoImpl.getRequiredConverters());
        return converters;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migrations: the schema only changes through migrations given to the builder or
        // through a destructive fallback.
        return new HashSet<>();
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specs) {
        return new ArrayList<>();
    }

    @Override
    public EventDao eventDao() {
        // Double-checked locking. Once the DAO is set, reads skip the lock; the second null check
        // inside the lock stops two threads from each building an EventDaoImpl.
        if (eventDao != null) {
            return eventDao;
        }
        synchronized (this) {
            if (eventDao == null) {
                eventDao = new EventDaoImpl(this);
            }
            return eventDao;
        }
    }
}
