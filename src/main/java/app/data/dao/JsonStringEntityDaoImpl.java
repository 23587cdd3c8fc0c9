package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.L_2;
import androidx.room.T_2;
import androidx.room.h_2;
import androidx.room.l_2;
import androidx.room.n_2;
import androidx.room.o_2;

import app.json.model.LocalizedString;

import g2.g_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public final class JsonStringEntityDaoImpl implements StickerRecordDao {
  public final L_2 __db;

  public final o_2<LocalizedString> __insertAdapterOfJsonStringEntity;

  public final l_2<LocalizedString> __deleteAdapterOfJsonStringEntity;

  public JsonStringEntityDaoImpl(final L_2 __db) {
    this.__db = __db;
    this.__insertAdapterOfJsonStringEntity = new o_2<LocalizedString>(new n_2<LocalizedString>(__db) {
      @Override
      public String e() {
        // nullif(?, 0) binds an id of 0 as NULL rather than as the number 0. The 24 placeholders
        // match the 24 listed columns, and bind positions 1 to 24 below follow the same order.
        return "INSERT INTO `JsonStringEntity` (`id`,`character_uuid`,`zh_CN`,`zh_TW`,`zh_HK`,`ar`,`bn`,`de`,`es`,`fr`,`hi`,`_in`,`it`,`ja`,`ko`,`ms`,`pt`,`ru`,`th`,`tr`,`en`,`fil`,`ur`,`vi`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void j(final g_2 statement, final LocalizedString entity) {
        // Positions here must follow the column list in the INSERT text above. For example, `_in`
        // is column 12 and takes getIn().
        statement.x(1, entity.getId());
        statement.Q0(2, entity.getCharacterUuid());
        statement.Q0(3, entity.getZhCN());
        statement.Q0(4, entity.getZhTW());
        statement.Q0(5, entity.getZhHK());
        statement.Q0(6, entity.getAr());
        statement.Q0(7, entity.getBn());
        statement.Q0(8, entity.getDe());
        statement.Q0(9, entity.getEs());
        statement.Q0(10, entity.getFr());
        statement.Q0(11, entity.getHi());
        statement.Q0(12, entity.getIn());
        statement.Q0(13, entity.getIt());
        statement.Q0(14, entity.getJa());
        statement.Q0(15, entity.getKo());
        statement.Q0(16, entity.getMs());
        statement.Q0(17, entity.getPt());
        statement.Q0(18, entity.getRu());
        statement.Q0(19, entity.getTh());
        statement.Q0(20, entity.getTr());
        statement.Q0(21, entity.getEn());
        statement.Q0(22, entity.getFil());
        statement.Q0(23, entity.getUr());
        statement.Q0(24, entity.getVi());
      }
    }, new l_2<LocalizedString>(__db) {
      @Override
      public String e() {
        // 25 placeholders: positions 1 to 24 set every column, including id, and position 25
        // selects the row.
        return "UPDATE `JsonStringEntity` SET `id` = ?,`character_uuid` = ?,`zh_CN` = ?,`zh_TW` = ?,`zh_HK` = ?,`ar` = ?,`bn` = ?,`de` = ?,`es` = ?,`fr` = ?,`hi` = ?,`_in` = ?,`it` = ?,`ja` = ?,`ko` = ?,`ms` = ?,`pt` = ?,`ru` = ?,`th` = ?,`tr` = ?,`en` = ?,`fil` = ?,`ur` = ?,`vi` = ? WHERE `id` = ?";
      }

      @Override
      public void j(final g_2 statement, final LocalizedString entity) {
        statement.x(1, entity.getId());
        statement.Q0(2, entity.getCharacterUuid());
        statement.Q0(3, entity.getZhCN());
        statement.Q0(4, entity.getZhTW());
        statement.Q0(5, entity.getZhHK());
        statement.Q0(6, entity.getAr());
        statement.Q0(7, entity.getBn());
        statement.Q0(8, entity.getDe());
        statement.Q0(9, entity.getEs());
        statement.Q0(10, entity.getFr());
        statement.Q0(11, entity.getHi());
        statement.Q0(12, entity.getIn());
        statement.Q0(13, entity.getIt());
        statement.Q0(14, entity.getJa());
        statement.Q0(15, entity.getKo());
        statement.Q0(16, entity.getMs());
        statement.Q0(17, entity.getPt());
        statement.Q0(18, entity.getRu());
        statement.Q0(19, entity.getTh());
        statement.Q0(20, entity.getTr());
        statement.Q0(21, entity.getEn());
        statement.Q0(22, entity.getFil());
        statement.Q0(23, entity.getUr());
        statement.Q0(24, entity.getVi());
        // The row is chosen by the entity's current id, the same value bound at position 1, so an
        // update never changes the id. An entity whose id matches no row changes nothing.
        statement.x(25, entity.getId());
      }
    });
    this.__deleteAdapterOfJsonStringEntity = new l_2<LocalizedString>(__db) {
      @Override
      public String e() {
        // Only the id is bound, so the other fields of the entity play no part in which row is
        // deleted.
        return "DELETE FROM `JsonStringEntity` WHERE `id` = ?";
      }

      @Override
      public void j(final g_2 statement, final LocalizedString entity) {
        statement.x(1, entity.getId());
      }
    };
  }

  // Empty because every column is read and written as an int or a String, so no type converter is
  // needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Oj.f_2 observeAll() {
    final String _sql = "SELECT * FROM JsonStringEntity";
    final T_2 _statement = T_2.e(_sql, 0);
    return h_2.a(__db, false, new String[] {"JsonStringEntity"}, new Callable<List<LocalizedString>>() {
      @Override
      public List<LocalizedString> call() {
        final Cursor _cursor = b2.b_2.i(__db, _statement, false, null);
        try {
          // Column positions are resolved by name once per run, before the row loop, rather than
          // for every row.
          final int _cursorIndexOfId = b2.a_2.d(_cursor, "id");
          final int _cursorIndexOfCharacterUuid = b2.a_2.d(_cursor, "character_uuid");
          final int _cursorIndexOfZhCN = b2.a_2.d(_cursor, "zh_CN");
          final int _cursorIndexOfZhTW = b2.a_2.d(_cursor, "zh_TW");
          final int _cursorIndexOfZhHK = b2.a_2.d(_cursor, "zh_HK");
          final int _cursorIndexOfAr = b2.a_2.d(_cursor, "ar");
          final int _cursorIndexOfBn = b2.a_2.d(_cursor, "bn");
          final int _cursorIndexOfDe = b2.a_2.d(_cursor, "de");
          final int _cursorIndexOfEs = b2.a_2.d(_cursor, "es");
          final int _cursorIndexOfFr = b2.a_2.d(_cursor, "fr");
          final int _cursorIndexOfHi = b2.a_2.d(_cursor, "hi");
          // The locale column is stored as `_in`, with a leading underscore, while the entity
          // getter is getIn().
          final int _cursorIndexOfIn = b2.a_2.d(_cursor, "_in");
          final int _cursorIndexOfIt = b2.a_2.d(_cursor, "it");
          final int _cursorIndexOfJa = b2.a_2.d(_cursor, "ja");
          final int _cursorIndexOfKo = b2.a_2.d(_cursor, "ko");
          final int _cursorIndexOfMs = b2.a_2.d(_cursor, "ms");
          final int _cursorIndexOfPt = b2.a_2.d(_cursor, "pt");
          final int _cursorIndexOfRu = b2.a_2.d(_cursor, "ru");
          final int _cursorIndexOfTh = b2.a_2.d(_cursor, "th");
          final int _cursorIndexOfTr = b2.a_2.d(_cursor, "tr");
          final int _cursorIndexOfEn = b2.a_2.d(_cursor, "en");
          final int _cursorIndexOfFil = b2.a_2.d(_cursor, "fil");
          final int _cursorIndexOfUr = b2.a_2.d(_cursor, "ur");
          final int _cursorIndexOfVi = b2.a_2.d(_cursor, "vi");
          // Capacity is taken from the row count so the list is not regrown while rows are added.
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
            // Argument order must match the LocalizedString constructor: id, then character_uuid,
            // then the locale columns in the same order as the column list.
            _item = new LocalizedString(_tmpId,_tmpCharacterUuid,_tmpZhCN,_tmpZhTW,_tmpZhHK,_tmpAr,_tmpBn,_tmpDe,_tmpEs,_tmpFr,_tmpHi,_tmpIn,_tmpIt,_tmpJa,_tmpKo,_tmpMs,_tmpPt,_tmpRu,_tmpTh,_tmpTr,_tmpEn,_tmpFil,_tmpUr,_tmpVi);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is released even if reading a row throws.
          _cursor.close();
        }
      }

      // The query is re-run on every table change, so it is only released with the callable.
      @Override
      public void finalize() {
        _statement.j();
      }
    });
  }

  @Override
  public Object insertItems(final List<LocalizedString> entities,
      final di.f_2 $completion) {
    return h_2.c(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // The whole list is written in one transaction. setTransactionSuccessful is reached only
        // after every entity has been handed to the insert adapter, so an exception part way
        // through ends the transaction without it.
        __db.beginTransaction();
        try {
          __insertAdapterOfJsonStringEntity.b(entities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on both success and failure, so a begun transaction is always ended.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteItems(final List<LocalizedString> entities,
      final di.f_2 $completion) {
    return h_2.c(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // Same pattern as insertItems: all deletions share one transaction, and the success flag
        // is set only after the whole list is processed.
        __db.beginTransaction();
        try {
          __deleteAdapterOfJsonStringEntity.l(entities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object clearAll(final di.f_2 $completion) {
    // This body runs a SELECT over the whole table and returns its rows as a list, built the same
    // way as in observeAll.
    final String _sql = "SELECT * FROM JsonStringEntity";
    final T_2 _statement = T_2.e(_sql, 0);
    // A new cancellation signal is created for each call and passed together with the query
    // callable.
    final CancellationSignal _cancellationSignal = b2.b_2.a();
    return h_2.b(__db, false, _cancellationSignal, new Callable<List<LocalizedString>>() {
      @Override
      public List<LocalizedString> call() {
        final Cursor _cursor = b2.b_2.i(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = b2.a_2.d(_cursor, "id");
          final int _cursorIndexOfCharacterUuid = b2.a_2.d(_cursor, "character_uuid");
          final int _cursorIndexOfZhCN = b2.a_2.d(_cursor, "zh_CN");
          final int _cursorIndexOfZhTW = b2.a_2.d(_cursor, "zh_TW");
          final int _cursorIndexOfZhHK = b2.a_2.d(_cursor, "zh_HK");
          final int _cursorIndexOfAr = b2.a_2.d(_cursor, "ar");
          final int _cursorIndexOfBn = b2.a_2.d(_cursor, "bn");
          final int _cursorIndexOfDe = b2.a_2.d(_cursor, "de");
          final int _cursorIndexOfEs = b2.a_2.d(_cursor, "es");
          final int _cursorIndexOfFr = b2.a_2.d(_cursor, "fr");
          final int _cursorIndexOfHi = b2.a_2.d(_cursor, "hi");
          final int _cursorIndexOfIn = b2.a_2.d(_cursor, "_in");
          final int _cursorIndexOfIt = b2.a_2.d(_cursor, "it");
          final int _cursorIndexOfJa = b2.a_2.d(_cursor, "ja");
          final int _cursorIndexOfKo = b2.a_2.d(_cursor, "ko");
          final int _cursorIndexOfMs = b2.a_2.d(_cursor, "ms");
          final int _cursorIndexOfPt = b2.a_2.d(_cursor, "pt");
          final int _cursorIndexOfRu = b2.a_2.d(_cursor, "ru");
          final int _cursorIndexOfTh = b2.a_2.d(_cursor, "th");
          final int _cursorIndexOfTr = b2.a_2.d(_cursor, "tr");
          final int _cursorIndexOfEn = b2.a_2.d(_cursor, "en");
          final int _cursorIndexOfFil = b2.a_2.d(_cursor, "fil");
          final int _cursorIndexOfUr = b2.a_2.d(_cursor, "ur");
          final int _cursorIndexOfVi = b2.a_2.d(_cursor, "vi");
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
            _item = new LocalizedString(_tmpId,_tmpCharacterUuid,_tmpZhCN,_tmpZhTW,_tmpZhHK,_tmpAr,_tmpBn,_tmpDe,_tmpEs,_tmpFr,_tmpHi,_tmpIn,_tmpIt,_tmpJa,_tmpKo,_tmpMs,_tmpPt,_tmpRu,_tmpTh,_tmpTr,_tmpEn,_tmpFil,_tmpUr,_tmpVi);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Unlike observeAll, this statement serves a single run, so it is released right after
          // the cursor, in finally, whether the read succeeds or throws.
          _statement.j();
        }
      }
    }, $completion);
  }
}
