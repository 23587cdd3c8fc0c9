/*
 * Room database implementation backing a single `GeoEntity` table of per-item location and address
 * data. `createOpenHelper` wires a `RoomOpenHelper` delegate that creates the tables, validates
 * the 14-column schema on open, and relays create, open and destructive-migration events to any
 * registered `RoomDatabase.Callback`s. `clearAllTables` empties the table, and the invalidation
 * tracker watches only `GeoEntity`. The column list appears twice, in the CREATE statement and in
 * the validation map, and the two must stay identical or opening fails validation.
 */
package fenvaro.gallery.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import b2.r_2;

import dao.GeoDao;
import dao.GeoDao_Impl;

import g2.d_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GeoDatabase_Impl extends GeoDatabase {

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Rejects calls on the main thread, because the delete, checkpoint and VACUUM below all
        // block on disk I/O.
        super.assertNotMainThread();
        g2.c_2 _db = super.getOpenHelper().g1();
        try {
            // The delete runs inside a transaction, so a failure part-way leaves the table
            // unchanged once `endTransaction` rolls back.
            super.beginTransaction();
            _db.P("DELETE FROM `GeoEntity`");
            super.setTransactionSuccessful();
        } finally {
            // `endTransaction` sits in `finally` so the transaction is always closed, even when
            // the delete throws and `setTransactionSuccessful` was never reached.
            super.endTransaction();
            // The checkpoint is requested only for its side effect, so its result is closed at
            // once instead of being read.
            _db.k1("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM is placed after `endTransaction` because SQLite refuses VACUUM inside an open
            // transaction, and it runs only when this check is false.
            if (!_db.y1()) {
                _db.P("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views are passed, so `GeoEntity` is the only table whose changes
        // notify observers.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "GeoEntity");
    }

    @Override // androidx.room.RoomDatabase
    public d_2 createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's version is 1, and the first hash string must equal the identity hash that
        // `createAllTables` stores in `room_master_table`, or Room treats the stored schema as
        // different.
        return configuration.c.a(d_2.b_2.a(configuration.a).d(configuration.b).c(new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(g2.c_2 db) {
                // `id` is the primary key, numeric columns are NOT NULL, and all address text
                // columns allow null, exactly as declared again in `onValidateSchema`.
                db.P("CREATE TABLE IF NOT EXISTS `GeoEntity` (`id` INTEGER NOT NULL, `lastModify` INTEGER NOT NULL, `isVideo` INTEGER NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `noGpsInfo` INTEGER NOT NULL, `address` TEXT, `countryName` TEXT, `areaAdmin` TEXT, `areaSubAdmin` TEXT, `locality` TEXT, `subLocality` TEXT, `thoroughfare` TEXT, `subThoroughfare` TEXT, PRIMARY KEY(`id`))");
                db.P("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE overwrites the single master row on re-creation instead of
                // failing on the existing key.
                db.P("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '996d5959e95bd2b1e7666131a41936cf')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(g2.c_2 db) {
                // Called for destructive migration: the table is dropped first, and callbacks are
                // told afterwards so they see the post-drop state.
                db.P("DROP TABLE IF EXISTS `GeoEntity`");
                if (GeoDatabase_Impl.this.mCallbacks != null) {
                    Iterator it = GeoDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onDestructiveMigration(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(g2.c_2 db) {
                if (GeoDatabase_Impl.this.mCallbacks != null) {
                    Iterator it = GeoDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onCreate(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(g2.c_2 db) {
                // The database reference is stored before the invalidation tracker is initialised
                // on it, and callbacks run last, so they see a fully set-up instance.
                GeoDatabase_Impl.this.mDatabase = db;
                GeoDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (GeoDatabase_Impl.this.mCallbacks != null) {
                    Iterator it = GeoDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onOpen(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(g2.c_2 db) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(g2.c_2 db) {
                b2.b_2.c(db);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(g2.c_2 db) {
                // One entry per column, 14 in total, each of which must match the CREATE statement
                // above.
                HashMap hashMap = new HashMap(14);
                hashMap.put("id", new r_2.a_2("id", "INTEGER", true, 1, null, 1));
                hashMap.put("lastModify", new r_2.a_2("lastModify", "INTEGER", true, 0, null, 1));
                hashMap.put("isVideo", new r_2.a_2("isVideo", "INTEGER", true, 0, null, 1));
                hashMap.put("lat", new r_2.a_2("lat", "REAL", true, 0, null, 1));
                hashMap.put("lng", new r_2.a_2("lng", "REAL", true, 0, null, 1));
                hashMap.put("noGpsInfo", new r_2.a_2("noGpsInfo", "INTEGER", true, 0, null, 1));
                hashMap.put("address", new r_2.a_2("address", "TEXT", false, 0, null, 1));
                hashMap.put("countryName", new r_2.a_2("countryName", "TEXT", false, 0, null, 1));
                hashMap.put("areaAdmin", new r_2.a_2("areaAdmin", "TEXT", false, 0, null, 1));
                hashMap.put("areaSubAdmin", new r_2.a_2("areaSubAdmin", "TEXT", false, 0, null, 1));
                hashMap.put("locality", new r_2.a_2("locality", "TEXT", false, 0, null, 1));
                hashMap.put("subLocality", new r_2.a_2("subLocality", "TEXT", false, 0, null, 1));
                hashMap.put("thoroughfare", new r_2.a_2("thoroughfare", "TEXT", false, 0, null, 1));
                hashMap.put("subThoroughfare", new r_2.a_2("subThoroughfare", "TEXT", false, 0, null, 1));
                r_2 expected = new r_2("GeoEntity", hashMap, new HashSet(0), new HashSet(0));
                r_2 found = r_2.a(db, "GeoEntity");
                // Validation passes only when the expected description equals the one obtained for
                // `GeoEntity`; otherwise the message prints both so the mismatching column can be
                // spotted, and opening fails.
                if (expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "GeoEntity(fenvaro.gallery.data.structure.bean.GeoEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
            }
        }, "996d5959e95bd2b1e7666131a41936cf", "4823a0f6175289e4bd1c9de510c799b4")).b());
    }

    @Override // androidx.room.RoomDatabase
    public List getAutoMigrations(Map map) {
        // No auto-migrations exist, so an empty list is returned regardless of the specs passed
        // in.
        return new ArrayList();
    }

    @Override // androidx.room.RoomDatabase
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public Map getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // Maps the DAO class to the converter classes its implementation requires, so Room can
        // check they were supplied.
        hashMap.put(GeoDao.class, GeoDao_Impl.getRequiredConverters());
        return hashMap;
    }
}
