/*
 * Stores, changes and watches rows of the JsonStringEntity table, each mapped to a LocalizedString
 * holding an id, a character_uuid and one text column per language. The constructor builds SQL
 * adapters bound to the shared RoomDatabase. insertItems upserts, deleteItems removes by id and
 * clearAll empties the table, each inside one transaction run off the caller through
 * CoroutinesRoom.execute as a suspending call. observeAll returns a Flow that reads the whole
 * table and rebuilds the list whenever that table changes.
 */
package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.json.model.LocalizedString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class JsonStringEntityDaoImpl implements StickerRecordDao {
  // Database handle shared by every adapter, query and transaction in this class; all writes begin
  // and end their transactions on it.
  public final RoomDatabase __db;

  // Upsert adapter: it first tries the insert statement and, if that hits a unique-constraint
  // conflict, runs the update statement for the same entity instead.
  public final EntityUpsertionAdapter<LocalizedString> __insertAdapterOfJsonStringEntity;

  // Deletes match rows on `id` alone, so no other field of the entity affects which row goes.
  public final EntityDeletionOrUpdateAdapter<LocalizedString> __deleteAdapterOfJsonStringEntity;

  public JsonStringEntityDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // The first adapter handles the insert branch of the upsert and the second handles the update
    // branch; both bind all 24 columns in the same order.
    this.__insertAdapterOfJsonStringEntity = new EntityUpsertionAdapter<LocalizedString>(new EntityInsertionAdapter<LocalizedString>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so an entity with id 0 is never inserted
        // with 0 as its key. Any other id is inserted as given, and a clash on it sends the upsert
        // to the update branch.
        return "INSERT INTO `JsonStringEntity` (`id`,`character_uuid`,`zh_CN`,`zh_TW`,`zh_HK`,`ar`,`bn`,`de`,`es`,`fr`,`hi`,`_in`,`it`,`ja`,`ko`,`ms`,`pt`,`ru`,`th`,`tr`,`en`,`fil`,`ur`,`vi`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final LocalizedString entity) {
        // Positions here must follow the column list in the INSERT text above. For example, `_in`
        // is column 12 and takes getIndonesian().
        statement.bindLong(1, entity.id);
        statement.bindString(2, entity.getCharacterUuid());
        statement.bindString(3, entity.getChineseSimplified());
        statement.bindString(4, entity.getChineseTraditional());
        statement.bindString(5, entity.getChineseHongKong());
        statement.bindString(6, entity.getArabic());
        statement.bindString(7, entity.getBengali());
        statement.bindString(8, entity.getGerman());
        statement.bindString(9, entity.getSpanish());
        statement.bindString(10, entity.getFrench());
        statement.bindString(11, entity.getHindi());
        statement.bindString(12, entity.getIndonesian());
        statement.bindString(13, entity.getItalian());
        statement.bindString(14, entity.getJapanese());
        statement.bindString(15, entity.getKorean());
        statement.bindString(16, entity.getMalay());
        statement.bindString(17, entity.getPortuguese());
        statement.bindString(18, entity.getRussian());
        statement.bindString(19, entity.getThai());
        statement.bindString(20, entity.getTurkish());
        statement.bindString(21, entity.getEnglish());
        statement.bindString(22, entity.getFilipino());
        statement.bindString(23, entity.getUrdu());
        statement.bindString(24, entity.getVietnamese());
      }
    }, new EntityDeletionOrUpdateAdapter<LocalizedString>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten, including `id`, and the row is chosen by the trailing `WHERE
        // id = ?`.
        return "UPDATE `JsonStringEntity` SET `id` = ?,`character_uuid` = ?,`zh_CN` = ?,`zh_TW` = ?,`zh_HK` = ?,`ar` = ?,`bn` = ?,`de` = ?,`es` = ?,`fr` = ?,`hi` = ?,`_in` = ?,`it` = ?,`ja` = ?,`ko` = ?,`ms` = ?,`pt` = ?,`ru` = ?,`th` = ?,`tr` = ?,`en` = ?,`fil` = ?,`ur` = ?,`vi` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final LocalizedString entity) {
        // Position 1 sets `id` and position 25 selects the row; both take entity.id, so an update
        // through this path never changes a row's key.
        statement.bindLong(1, entity.id);
        statement.bindString(2, entity.getCharacterUuid());
        statement.bindString(3, entity.getChineseSimplified());
        statement.bindString(4, entity.getChineseTraditional());
        statement.bindString(5, entity.getChineseHongKong());
        statement.bindString(6, entity.getArabic());
        statement.bindString(7, entity.getBengali());
        statement.bindString(8, entity.getGerman());
        statement.bindString(9, entity.getSpanish());
        statement.bindString(10, entity.getFrench());
        statement.bindString(11, entity.getHindi());
        statement.bindString(12, entity.getIndonesian());
        statement.bindString(13, entity.getItalian());
        statement.bindString(14, entity.getJapanese());
        statement.bindString(15, entity.getKorean());
        statement.bindString(16, entity.getMalay());
        statement.bindString(17, entity.getPortuguese());
        statement.bindString(18, entity.getRussian());
        statement.bindString(19, entity.getThai());
        statement.bindString(20, entity.getTurkish());
        statement.bindString(21, entity.getEnglish());
        statement.bindString(22, entity.getFilipino());
        statement.bindString(23, entity.getUrdu());
        statement.bindString(24, entity.getVietnamese());
        // Binds the WHERE placeholder; without it the statement would run with the placeholder
        // unbound.
        statement.bindLong(25, entity.id);
      }
    });
    this.__deleteAdapterOfJsonStringEntity = new EntityDeletionOrUpdateAdapter<LocalizedString>(__db) {
      @Override
      public String createQuery() {
        // Only the key is needed, so a stale copy of an entity still removes the current row with
        // that id.
        return "DELETE FROM `JsonStringEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final LocalizedString entity) {
        statement.bindLong(1, entity.id);
      }
    };
  }

  // Returns an empty list because every column maps to an int or a String, so no type converters
  // are used.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Flow observeAll() {
    final String _sql = "SELECT * FROM JsonStringEntity";
    // Zero arguments, since the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the read runs outside a transaction. The table name array decides which table's
    // changes cause the callable to run again and emit a new list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"JsonStringEntity"}, new Callable<List<LocalizedString>>() {
      @Override
      public List<LocalizedString> call() {
        // A null cancellation signal means a read that has started runs to the end.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are looked up by column name on each run, so the order of columns from SELECT
          // * does not matter. A missing column throws instead of reading the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCharacterUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "character_uuid");
          final int _cursorIndexOfZhCN = CursorUtil.getColumnIndexOrThrow(_cursor, "zh_CN");
          final int _cursorIndexOfZhTW = CursorUtil.getColumnIndexOrThrow(_cursor, "zh_TW");
          final int _cursorIndexOfZhHK = CursorUtil.getColumnIndexOrThrow(_cursor, "zh_HK");
          final int _cursorIndexOfAr = CursorUtil.getColumnIndexOrThrow(_cursor, "ar");
          final int _cursorIndexOfBn = CursorUtil.getColumnIndexOrThrow(_cursor, "bn");
          final int _cursorIndexOfDe = CursorUtil.getColumnIndexOrThrow(_cursor, "de");
          final int _cursorIndexOfEs = CursorUtil.getColumnIndexOrThrow(_cursor, "es");
          final int _cursorIndexOfFr = CursorUtil.getColumnIndexOrThrow(_cursor, "fr");
          final int _cursorIndexOfHi = CursorUtil.getColumnIndexOrThrow(_cursor, "hi");
          final int _cursorIndexOfIn = CursorUtil.getColumnIndexOrThrow(_cursor, "_in");
          final int _cursorIndexOfIt = CursorUtil.getColumnIndexOrThrow(_cursor, "it");
          final int _cursorIndexOfJa = CursorUtil.getColumnIndexOrThrow(_cursor, "ja");
          final int _cursorIndexOfKo = CursorUtil.getColumnIndexOrThrow(_cursor, "ko");
          final int _cursorIndexOfMs = CursorUtil.getColumnIndexOrThrow(_cursor, "ms");
          final int _cursorIndexOfPt = CursorUtil.getColumnIndexOrThrow(_cursor, "pt");
          final int _cursorIndexOfRu = CursorUtil.getColumnIndexOrThrow(_cursor, "ru");
          final int _cursorIndexOfTh = CursorUtil.getColumnIndexOrThrow(_cursor, "th");
          final int _cursorIndexOfTr = CursorUtil.getColumnIndexOrThrow(_cursor, "tr");
          final int _cursorIndexOfEn = CursorUtil.getColumnIndexOrThrow(_cursor, "en");
          final int _cursorIndexOfFil = CursorUtil.getColumnIndexOrThrow(_cursor, "fil");
          final int _cursorIndexOfUr = CursorUtil.getColumnIndexOrThrow(_cursor, "ur");
          final int _cursorIndexOfVi = CursorUtil.getColumnIndexOrThrow(_cursor, "vi");
          // The list is presized to the row count, so an empty table yields an empty list, not
          // null.
          final List<LocalizedString> _result = new ArrayList<LocalizedString>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalizedString _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpCharacterUuid;
            _tmpCharacterUuid = _cursor.getString(_cursorIndexOfCharacterUuid);
            final String _tmpZhCN;
            _tmpZhCN = _cursor.getString(_cursorIndexOfZhCN);
            final String _tmpZhTW;
            _tmpZhTW = _cursor.getString(_cursorIndexOfZhTW);
            final String _tmpZhHK;
            _tmpZhHK = _cursor.getString(_cursorIndexOfZhHK);
            final String _tmpAr;
            _tmpAr = _cursor.getString(_cursorIndexOfAr);
            final String _tmpBn;
            _tmpBn = _cursor.getString(_cursorIndexOfBn);
            final String _tmpDe;
            _tmpDe = _cursor.getString(_cursorIndexOfDe);
            final String _tmpEs;
            _tmpEs = _cursor.getString(_cursorIndexOfEs);
            final String _tmpFr;
            _tmpFr = _cursor.getString(_cursorIndexOfFr);
            final String _tmpHi;
            _tmpHi = _cursor.getString(_cursorIndexOfHi);
            final String _tmpIn;
            _tmpIn = _cursor.getString(_cursorIndexOfIn);
            final String _tmpIt;
            _tmpIt = _cursor.getString(_cursorIndexOfIt);
            final String _tmpJa;
            _tmpJa = _cursor.getString(_cursorIndexOfJa);
            final String _tmpKo;
            _tmpKo = _cursor.getString(_cursorIndexOfKo);
            final String _tmpMs;
            _tmpMs = _cursor.getString(_cursorIndexOfMs);
            final String _tmpPt;
            _tmpPt = _cursor.getString(_cursorIndexOfPt);
            final String _tmpRu;
            _tmpRu = _cursor.getString(_cursorIndexOfRu);
            final String _tmpTh;
            _tmpTh = _cursor.getString(_cursorIndexOfTh);
            final String _tmpTr;
            _tmpTr = _cursor.getString(_cursorIndexOfTr);
            final String _tmpEn;
            _tmpEn = _cursor.getString(_cursorIndexOfEn);
            final String _tmpFil;
            _tmpFil = _cursor.getString(_cursorIndexOfFil);
            final String _tmpUr;
            _tmpUr = _cursor.getString(_cursorIndexOfUr);
            final String _tmpVi;
            _tmpVi = _cursor.getString(_cursorIndexOfVi);
            // Arguments are positional and must follow the LocalizedString constructor's order;
            // swapping two language values would compile and silently mix the languages up.
            _item = new LocalizedString(_tmpId,_tmpCharacterUuid,_tmpZhCN,_tmpZhTW,_tmpZhHK,_tmpAr,_tmpBn,_tmpDe,_tmpEs,_tmpFr,_tmpHi,_tmpIn,_tmpIt,_tmpJa,_tmpKo,_tmpMs,_tmpPt,_tmpRu,_tmpTh,_tmpTr,_tmpEn,_tmpFil,_tmpUr,_tmpVi);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if reading a row throws, so a failed emission does not leak
          // it.
          _cursor.close();
        }
      }

      // The query is re-run on every table change, so it is only released with the callable.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object insertItems(final List<LocalizedString> entities,
      final Continuation<? super Unit> $completion) {
    // true asks CoroutinesRoom to run the callable in a transaction context, off the calling
    // thread.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // The whole list is upserted in one transaction, so if any row fails, none of the rows are
        // kept.
        __db.beginTransaction();
        try {
          __insertAdapterOfJsonStringEntity.upsert(entities);
          // Marked successful only after every row is written. If upsert throws, this line is
          // skipped and endTransaction rolls the work back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteItems(final List<LocalizedString> entities,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // handleMultiple runs the DELETE once per entity; an id with no matching row is simply
          // skipped, with no error.
          __deleteAdapterOfJsonStringEntity.handleMultiple(entities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object clearAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // The statement is compiled on each call and owned by this callable, which closes it after
        // the transaction ends.
        final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM JsonStringEntity");
        __db.beginTransaction();
        try {
          // The count of deleted rows is returned by this call but not used, so clearing an empty
          // table looks the same as clearing a full one.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // The close runs after endTransaction, so an IOException here is ignored and cannot undo
          // a delete that has already been committed.
          try {
            _stmt.close();
          } catch (IOException ignored) {
          }
        }
      }
    }, $completion);
  }
}
