/*
 * Maps CacheEntry objects to TransformerRecord rows and back through Room's SQLite layer. The
 * constructor builds two statement adapters, one for insert-or-replace and one for delete by mId,
 * and insert and delete each run theirs inside a transaction of its own. findByInputPath runs a
 * pooled query and builds the entry from the cursor by column name. Each method blocks the calling
 * thread, and a write commits only when its adapter call returns without throwing.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.CacheEntry;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO over TransformerRecord, in the form Room generates for TransformerDao.
 */
public final class TransformerDao_Impl implements TransformerDao {
  /**
   * The database every statement and transaction here runs on.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CacheEntry> __insertionAdapterOfCacheEntry;

  private final EntityDeletionOrUpdateAdapter<CacheEntry> __deletionAdapterOfCacheEntry;

  public TransformerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCacheEntry = new EntityInsertionAdapter<CacheEntry>(__db) {
      @Override
      protected String createQuery() {
        // bind below fills the placeholders in this column order; nullif turns an id of 0 into
        // NULL, so an entry that has no row yet does not write mId 0, and OR REPLACE overwrites a
        // row that conflicts on a key instead of failing.
        return "INSERT OR REPLACE INTO `TransformerRecord` (`inputFilePath`,`inputFileSize`,`outputFilePath`,`outputFileSize`,`mId`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, CacheEntry entity) {
        stmt.bindString(1, entity.getInputPath());
        stmt.bindLong(2, entity.getInputLength());
        stmt.bindString(3, entity.getOutputPath());
        stmt.bindLong(4, entity.getOutputLength());
        stmt.bindLong(5, entity.getId());
      }
    };
    this.__deletionAdapterOfCacheEntry = new EntityDeletionOrUpdateAdapter<CacheEntry>(__db) {
      @Override
      protected String createQuery() {
        // Only mId picks the row, so the other fields of the entry passed in play no part in what
        // is deleted.
        return "DELETE FROM `TransformerRecord` WHERE `mId` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, CacheEntry entity) {
        stmt.bindLong(1, entity.getId());
      }
    };
  }

  @Override
  public long insert(CacheEntry entry) {
    // Throws rather than run this blocking write inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite gives the inserted row; the transaction commits only if this
      // returns, and endTransaction in finally rolls it back otherwise.
      long _result = __insertionAdapterOfCacheEntry.insertAndReturnId(entry);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(CacheEntry entry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed: 1 when a row with that mId exists, 0 when none
      // does.
      int _total = __deletionAdapterOfCacheEntry.handle(entry);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CacheEntry findByInputPath(String inputPath) {
    // Several rows may share an input path; sorting by mId descending and keeping one returns the
    // highest id, so rows with mId 3 and 7 for the same path yield the row with mId 7.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `TransformerRecord` WHERE `inputFilePath` = ? ORDER BY `mId` DESC LIMIT 1", 1);
    _statement.bindString(1, inputPath);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the order of SELECT * does not matter; a missing column
      // throws.
      final int _cursorIndexOfInputFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "inputFilePath");
      final int _cursorIndexOfInputFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "inputFileSize");
      final int _cursorIndexOfOutputFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "outputFilePath");
      final int _cursorIndexOfOutputFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "outputFileSize");
      final int _cursorIndexOfMId = CursorUtil.getColumnIndexOrThrow(_cursor, "mId");
      final CacheEntry _result;
      if (_cursor.moveToFirst()) {
        _result = new CacheEntry(_cursor.getString(_cursorIndexOfInputFilePath), _cursor.getLong(_cursorIndexOfInputFileSize),
            _cursor.getString(_cursorIndexOfOutputFilePath), _cursor.getLong(_cursorIndexOfOutputFileSize));
        // The constructor takes no id, so it is copied from the row afterwards.
        _result.setId(_cursor.getLong(_cursorIndexOfMId));
      } else {
        // No row for the path gives null.
        _result = null;
      }
      return _result;
    } finally {
      // Both run even when reading throws, so the cursor closes and the query goes back to Room's
      // pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Nothing in this DAO needs a type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
