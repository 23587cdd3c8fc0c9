package com.fenvaro.transformer.db;

import androidx.room.L_2;
import androidx.room.S_2;
import androidx.room.i_2;
import androidx.room.v_2;

import b2.r_2;

import dao.TransformerRecordDao;
import dao.TransformerRecordDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database holding one table, TransformerRecord. getDao builds its DAO lazily.
 */
public final class TransformerDB_Impl extends TransformerDB {
  /**
   * Must stay volatile so that the unlocked read in getDao sees a fully built DAO.
   */
  public volatile TransformerRecordDao _faceBeautyRecordDao;

  @Override
  public g2.d_2 createOpenHelper(i_2 config) {
    final S_2 _openCallback = new S_2(config, new S_2.b_2(1) {
      @Override
      public void createAllTables(g2.c_2 db) {
        db.P("CREATE TABLE IF NOT EXISTS `TransformerRecord` (`inputFilePath` TEXT NOT NULL, `inputFileSize` INTEGER NOT NULL, `outputFilePath` TEXT NOT NULL, `outputFileSize` INTEGER NOT NULL, `mId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.P("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash passed to the open callback below. If the table
        // changes, both must change together or opening fails the identity check.
        db.P("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3b0b958eabd60ae4417b3a1b06de28d9')");
      }

      @Override
      public void dropAllTables(g2.c_2 db) {
        db.P("DROP TABLE IF EXISTS `TransformerRecord`");
        // Registered callbacks are told about the destructive migration only after the table is
        // dropped.
        final List<? extends L_2.b_2> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (L_2.b_2 _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(g2.c_2 db) {
        final List<? extends L_2.b_2> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (L_2.b_2 _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(g2.c_2 db) {
        // mDatabase is set before the invalidation tracker and the callbacks run, so they can use
        // the open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends L_2.b_2> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (L_2.b_2 _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(g2.c_2 db) {
        b2.b_2.c(db);
      }

      @Override
      public void onPostMigrate(g2.c_2 db) {
      }

      @Override
      public S_2.c_2 onValidateSchema(g2.c_2 db) {
        // The expected columns must mirror the CREATE TABLE statement. mId is the only primary key
        // column, at position 1.
        final HashMap<String, r_2.a_2> _columnsTransformerRecord = new HashMap<String, r_2.a_2>(5);
        _columnsTransformerRecord.put("inputFilePath", new r_2.a_2("inputFilePath", "TEXT", true, 0, null, 1));
        _columnsTransformerRecord.put("inputFileSize", new r_2.a_2("inputFileSize", "INTEGER", true, 0, null, 1));
        _columnsTransformerRecord.put("outputFilePath", new r_2.a_2("outputFilePath", "TEXT", true, 0, null, 1));
        _columnsTransformerRecord.put("outputFileSize", new r_2.a_2("outputFileSize", "INTEGER", true, 0, null, 1));
        _columnsTransformerRecord.put("mId", new r_2.a_2("mId", "INTEGER", true, 1, null, 1));
        final HashSet _foreignKeysTransformerRecord = new HashSet(0);
        final HashSet _indicesTransformerRecord = new HashSet(0);
        final r_2 _infoTransformerRecord = new r_2("TransformerRecord", _columnsTransformerRecord, _foreignKeysTransformerRecord, _indicesTransformerRecord);
        final r_2 _existingTransformerRecord = r_2.a(db, "TransformerRecord");
        // Any difference in columns, keys or indices makes the schema invalid. The message carries
        // both the expected and the found description.
        if (!_infoTransformerRecord.equals(_existingTransformerRecord)) {
          return new S_2.c_2(false, "TransformerRecord(com.fenvaro.transformer.data.TransformerRecord).\n"
                  + " Expected:\n" + _infoTransformerRecord + "\n"
                  + " Found:\n" + _existingTransformerRecord);
        }
        return new S_2.c_2(true, null);
      }
    }, "3b0b958eabd60ae4417b3a1b06de28d9", "16fdc464cce87e2e059f2bf852c2cca0");
    final g2.d_2.b_2 _sqliteConfig = g2.d_2.b_2.a(config.a)
        .d(config.b)
        .c(_openCallback)
        .b();
    return config.c.a(_sqliteConfig);
  }

  @Override
  public v_2 createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only TransformerRecord is observed; there are no shadow tables or views.
    return new v_2(this, _shadowTablesMap, _viewTables, "TransformerRecord");
  }

  @Override
  public void clearAllTables() {
    // The delete and the vacuum block, so this must not run on the main thread.
    super.assertNotMainThread();
    final g2.c_2 _db = super.getOpenHelper().g1();
    try {
      super.beginTransaction();
      _db.P("DELETE FROM `TransformerRecord`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.k1("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.y1()) {
        _db.P("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TransformerRecordDao.class, TransformerRecordDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    final HashSet _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List getAutoMigrations(Map autoMigrationSpecs) {
    final List _autoMigrations = new ArrayList();
    return _autoMigrations;
  }

  @Override
  public TransformerRecordDao getDao() {
    // Double-checked locking: at most one DAO is created even under concurrent first calls.
    if (_faceBeautyRecordDao != null) {
      return _faceBeautyRecordDao;
    } else {
      synchronized(this) {
        if(_faceBeautyRecordDao == null) {
          _faceBeautyRecordDao = new TransformerRecordDao_Impl(this);
        }
        return _faceBeautyRecordDao;
      }
    }
  }
}
