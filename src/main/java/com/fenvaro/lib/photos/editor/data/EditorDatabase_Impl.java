/*
 * Room implementation of EditorDatabase at schema version 1. Its open helper creates the
 * BackgroundGroup and BackgroundItem tables plus Room's master table, checks on open that both
 * tables exist, and then passes the opened database to the invalidation tracker that watches both
 * tables. clearAllTables empties both tables in one transaction.
 */
package com.fenvaro.lib.photos.editor.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room database of the editor's backgrounds, in the form Room generates: two tables,
 * BackgroundGroup and BackgroundItem.
 */
public final class EditorDatabase_Impl extends EditorDatabase {
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The number given to Delegate is the schema version; the two strings after the delegate are
    // the identity hash and the legacy hash, which Room compares against the stored one on open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `BackgroundGroup` (`id` INTEGER PRIMARY KEY NOT NULL, `name` TEXT, `position` INTEGER NOT NULL)");
        // groupId has no foreign-key constraint, so deleting a group does not delete its items.
        db.execSQL("CREATE TABLE IF NOT EXISTS `BackgroundItem` (`id` INTEGER PRIMARY KEY NOT NULL, `groupId` INTEGER NOT NULL, `category` TEXT, `color` INTEGER NOT NULL, `path` TEXT, `position` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored identity hash is checked on later opens; if it differs from the one given to
        // the helper, Room will not open the database.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e4d1c0f36f7a4c1b9b8e2a5d3c7f6e01')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Used when Room rebuilds the schema destructively; the master table is left in place.
        db.execSQL("DROP TABLE IF EXISTS `BackgroundGroup`");
        db.execSQL("DROP TABLE IF EXISTS `BackgroundItem`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The database is stored before the tracker is set up, so the tracker uses this
        // connection.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        for (String table : new String[]{"BackgroundGroup", "BackgroundItem"}) {
          // A table passes if it has any columns at all; column names and types are not compared.
          if (TableInfo.read(db, table).columns.isEmpty()) {
            return new RoomOpenHelper.ValidationResult(false, table + " is missing");
          }
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e4d1c0f36f7a4c1b9b8e2a5d3c7f6e01", "5b1f0a6e8d2c4b7a9e3f1d0c6b8a2e4f");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No views and no shadow tables; the two table names are the ones observed for changes.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0),
        "BackgroundGroup", "BackgroundItem");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables end up empty or neither does.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `BackgroundGroup`");
      _db.execSQL("DELETE FROM `BackgroundItem`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared.
    return new HashSet();
  }
}
