/*
 * Room database implementation for one table, TransformerRecord, at schema version 1.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops, validates and opens the
 * schema, then hands it to the configured SQLite open helper factory. The invalidation tracker
 * watches the same table that clearAllTables empties, and transformerDao lazily builds a single
 * DAO bound to this database.
 */
package com.fenvaro.transformer.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.TransformerDao;
import dao.TransformerDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TransformerDB_Impl extends TransformerDB {
  /**
   * Volatile so the double-checked locking in transformerDao publishes a fully built DAO to other
   * threads.
   */
  public volatile TransformerDao _faceBeautyRecordDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 passed to the delegate is the schema version this code expects.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `TransformerRecord` (`inputFilePath` TEXT NOT NULL, `inputFileSize` INTEGER NOT NULL, `outputFilePath` TEXT NOT NULL, `outputFileSize` INTEGER NOT NULL, `mId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash stored here is the first hash given to RoomOpenHelper below; Room
        // compares them on open to detect a schema change.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3b0b958eabd60ae4417b3a1b06de28d9')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Runs on destructive migration: the table is dropped and each registered callback is
        // told.
        db.execSQL("DROP TABLE IF EXISTS `TransformerRecord`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The database and invalidation tracker are set up before the callbacks run, so callbacks
        // can already use them.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // FTS sync triggers are removed before migration steps run.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Expected layout: every column is NOT NULL, mId is the only primary-key column (position
        // 1, the rest 0), and there are no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsTransformerRecord = new HashMap<String, TableInfo.Column>(5);
        _columnsTransformerRecord.put("inputFilePath", new TableInfo.Column("inputFilePath", "TEXT", true, 0, null, 1));
        _columnsTransformerRecord.put("inputFileSize", new TableInfo.Column("inputFileSize", "INTEGER", true, 0, null, 1));
        _columnsTransformerRecord.put("outputFilePath", new TableInfo.Column("outputFilePath", "TEXT", true, 0, null, 1));
        _columnsTransformerRecord.put("outputFileSize", new TableInfo.Column("outputFileSize", "INTEGER", true, 0, null, 1));
        _columnsTransformerRecord.put("mId", new TableInfo.Column("mId", "INTEGER", true, 1, null, 1));
        final HashSet _foreignKeysTransformerRecord = new HashSet(0);
        final HashSet _indicesTransformerRecord = new HashSet(0);
        final TableInfo _infoTransformerRecord = new TableInfo("TransformerRecord", _columnsTransformerRecord, _foreignKeysTransformerRecord, _indicesTransformerRecord);
        final TableInfo _existingTransformerRecord = TableInfo.read(db, "TransformerRecord");
        // Any difference from the table read from the file fails validation, and the message shows
        // both the expected and found layouts.
        if (!_infoTransformerRecord.equals(_existingTransformerRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "TransformerRecord(com.fenvaro.transformer.data.TransformerRecord).\n"
                  + " Expected:\n" + _infoTransformerRecord + "\n"
                  + " Found:\n" + _existingTransformerRecord);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3b0b958eabd60ae4417b3a1b06de28d9", "16fdc464cce87e2e059f2bf852c2cca0");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The helper uses the configured database name, and the callback wrapper is what runs the
    // delegate above.
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only TransformerRecord is tracked; there are no shadow or view tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TransformerRecord");
  }

  @Override
  public void clearAllTables() {
    // Must not run on the main thread; the delete is wrapped in a transaction so it commits as one
    // step.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TransformerRecord`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Inside finally, so after the transaction ends, even on failure, the WAL is fully
      // checkpointed; VACUUM then shrinks the file, but is skipped while a transaction is still
      // open because SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lists the converters the DAO needs so Room can check they were supplied.
    _typeConvertersMap.put(TransformerDao.class, TransformerDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto migrations are declared, so both methods return empty
    // collections.
    final HashSet _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List getAutoMigrations(Map autoMigrationSpecs) {
    final List _autoMigrations = new ArrayList();
    return _autoMigrations;
  }

  @Override
  public TransformerDao transformerDao() {
    // Fast path without locking; the second null check inside the lock keeps two threads from
    // building two DAOs.
    if (_faceBeautyRecordDao != null) {
      return _faceBeautyRecordDao;
    } else {
      synchronized(this) {
        if(_faceBeautyRecordDao == null) {
          _faceBeautyRecordDao = new TransformerDao_Impl(this);
        }
        return _faceBeautyRecordDao;
      }
    }
  }
}
