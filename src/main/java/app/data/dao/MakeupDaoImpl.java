/*
 * Room data access for two tables: custom makeup entries (id, name, JSON parameters) and
 * downloadable bundles (id, file name, optional path, download state). The constructor builds one
 * SQL adapter per write operation, each tied to the shared database. Suspending methods hand their
 * work to CoroutinesRoom.execute, and the two list queries return Flows that rerun whenever their
 * table changes. The two plain methods run on the caller's thread. DownloadState is stored as its
 * constant name in text, and only stateToString and stringToState convert it in either direction.
 */
package app.data.dao;

import app.json.model.DownloadState;
import app.makeup.model.MakeupCombBundle;
import app.makeup.model.MakeupCustomEntity;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * The adapters are built from raw types and bind receives Object, so the unchecked casts inside
 * them need these warnings silenced.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MakeupDaoImpl implements MakeupDao {
    // Every adapter, query and transaction in this class goes through this one database.
    public final RoomDatabase database;

    // Deletes one custom entry, matching on its id only.
    public final EntityDeletionOrUpdateAdapter<MakeupCustomEntity> customEntityDeleteAdapter;

    // Updates a custom entry in place; used by updateCustomEntity rather than by the upsert path.
    public final EntityDeletionOrUpdateAdapter<MakeupCustomEntity> customEntityUpdateAdapter;

    // Insert-or-update for bundles: Room's upsertion adapter tries the insert first and runs the
    // update only if the insert fails on a unique or primary-key conflict.
    public final EntityUpsertionAdapter<MakeupCombBundle> combBundleUpsertAdapter;

    // Insert-or-update for custom entries, working the same way as the bundle upsert adapter.
    public final EntityUpsertionAdapter<MakeupCustomEntity> customEntityUpsertAdapter;

    public MakeupDaoImpl(RoomDatabase __db) {

        this.database = __db;

        // The raw adapter type makes bind take Object, so bind casts and forwards to the typed
        // bindEntity.
        this.customEntityDeleteAdapter = new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            public String createQuery() {
                // The single placeholder is the id, so any row with a matching id is removed
                // whatever its other columns hold.
                return "DELETE FROM `MakeupCustomEntity` WHERE `id` = ?";
            }

            public void bindEntity(SupportSQLiteStatement statement, MakeupCustomEntity entity) {
                statement.bindLong(1, entity.getId());
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object o1) {
                bindEntity(statement, (MakeupCustomEntity) o1);
            }
        };

        this.customEntityUpdateAdapter = new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            public String createQuery() {
                // The id is bound both as the new value and in WHERE, so a row can only be
                // rewritten under its own id. OR ABORT makes a constraint violation undo this
                // statement's changes and raise an error.
                return "UPDATE OR ABORT `MakeupCustomEntity` SET `id` = ?,`name` = ?,`customParamsJson` = ? WHERE `id` = ?";
            }

            public void bindEntity(SupportSQLiteStatement statement, MakeupCustomEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getName());
                statement.bindString(3, entity.getCustomParamsJson());
                // The fourth placeholder is the WHERE id and must match the key of the row being
                // updated.
                statement.bindLong(4, entity.getId());
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object o1) {
                bindEntity(statement, (MakeupCustomEntity) o1);
            }
        };

        this.combBundleUpsertAdapter = new EntityUpsertionAdapter<MakeupCombBundle>(
            new EntityInsertionAdapter(__db) {
                @Override
                public String createQuery() {
                    // nullif turns an id of 0 into NULL, so a new bundle built with id 0 gets a
                    // key chosen by the database instead of being stored as 0.
                    return "INSERT INTO `MakeupCombBundle` (`id`,`fileName`,`filePath`,`state`) VALUES (nullif(?, 0),?,?,?)";
                }

                public void bindCombBundle(SupportSQLiteStatement statement, MakeupCombBundle combBundle) {
                    statement.bindLong(1, combBundle.getId());
                    statement.bindString(2, combBundle.getFileName());
                    // filePath may be null and is bound as SQL NULL. fileName and state are bound
                    // with bindString, which needs non-null values.
                    if (combBundle.getFilePath() == null) {
                        statement.bindNull(3);
                    } else {
                        statement.bindString(3, combBundle.getFilePath());
                    }
                    // The state is written as its constant name, for example STATE_DOWNLOADING
                    // becomes "STATE_DOWNLOADING", which stringToState turns back into the
                    // constant when reading.
                    statement.bindString(4, stateToString(combBundle.getState()));
                }

                @Override
                public void bind(SupportSQLiteStatement statement, Object o1) {
                    bindCombBundle(statement, (MakeupCombBundle) o1);
                }
            }, new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                return "UPDATE `MakeupCombBundle` SET `id` = ?,`fileName` = ?,`filePath` = ?,`state` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                bindCombBundle(statement, (MakeupCombBundle) entity);
            }

            // Binds the same four columns as the insert, plus the id again as the fifth
            // placeholder for the WHERE clause.
            public void bindCombBundle(SupportSQLiteStatement statement, MakeupCombBundle combBundle) {
                statement.bindLong(1, combBundle.getId());
                statement.bindString(2, combBundle.getFileName());
                if (combBundle.getFilePath() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, combBundle.getFilePath());
                }
                statement.bindString(4, stateToString(combBundle.getState()));
                statement.bindLong(5, combBundle.getId());
            }
        });

        this.customEntityUpsertAdapter = new EntityUpsertionAdapter<MakeupCustomEntity>(
            new EntityInsertionAdapter(__db) {
                @Override
                public String createQuery() {
                    // As with bundles, an id of 0 becomes NULL so the database assigns a fresh
                    // key.
                    return "INSERT INTO `MakeupCustomEntity` (`id`,`name`,`customParamsJson`) VALUES (nullif(?, 0),?,?)";
                }

                public void bindEntity(SupportSQLiteStatement statement, MakeupCustomEntity entity) {
                    statement.bindLong(1, entity.getId());
                    statement.bindString(2, entity.getName());
                    statement.bindString(3, entity.getCustomParamsJson());
                }

                @Override
                public void bind(SupportSQLiteStatement statement, Object o1) {
                    bindEntity(statement, (MakeupCustomEntity) o1);
                }
            }, new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                // Unlike customEntityUpdateAdapter, this statement has no OR ABORT clause; it runs
                // only after an insert has failed on a key conflict.
                return "UPDATE `MakeupCustomEntity` SET `id` = ?,`name` = ?,`customParamsJson` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                bindEntity(statement, (MakeupCustomEntity) entity);
            }

            public void bindEntity(SupportSQLiteStatement statement, MakeupCustomEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getName());
                statement.bindString(3, entity.getCustomParamsJson());
                statement.bindLong(4, entity.getId());
            }
        });
    }

    // Returns an empty list because no TypeConverter classes are needed; the enum conversion is
    // done by the two methods at the end of this class.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object getFilePathByFileName(String fileName, Continuation<? super String> $completion) {
        // The statement is taken from Room's pool with one argument slot, and it is returned to
        // the pool in the finally block below.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("\n"
            + "            SELECT filePath FROM MakeupCombBundle WHERE fileName=?\n"
            + "        ", 1);
        int _argIndex = 1;
        statement.bindString(_argIndex, fileName);
        // The signal lets cancelling the calling coroutine also cancel the running query.
        CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<String>() {
            @Override
            public String call() {
                Cursor _cursor = DBUtil.query(database, statement, false, null);
                try {
                    String _result = null;
                    // Only the first row is read. No row, or a NULL filePath, leaves the result
                    // null. If several bundles share the file name, whichever row the cursor
                    // returns first wins.
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0) ? false : true) {
                            _result = _cursor.getString(0);
                        }
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Releasing returns the one-shot statement to the pool, so it must not be used
                    // after this call.
                    statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Flow<List<MakeupCustomEntity>> getAllCustomEntities() {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("\n"
            + "            SELECT * FROM MakeupCustomEntity\n"
            + "        ", 0);
        // The Flow reruns this callable each time the MakeupCustomEntity table is written to and
        // emits a fresh list each time.
        return CoroutinesRoom.createFlow(database, false, new String[] {"MakeupCustomEntity"}, new Callable<List<MakeupCustomEntity>>() {
            @Override
            public List<MakeupCustomEntity> call() {
                final Cursor _cursor = DBUtil.query(database, statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCustomParams = CursorUtil.getColumnIndexOrThrow(_cursor, "customParamsJson");
                    // The list is presized to the row count. An empty table gives an empty list,
                    // not null.
                    final List<MakeupCustomEntity> _result = new ArrayList<MakeupCustomEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final MakeupCustomEntity _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpCustomParams;
                        _tmpCustomParams = _cursor.getString(_cursorIndexOfCustomParams);
                        _item = new MakeupCustomEntity(_tmpId, _tmpName, _tmpCustomParams);
                        _result.add(_item);
                    }
                    return (List<MakeupCustomEntity>) _result;
                } finally {
                    _cursor.close();
                }
            }

            // The statement is shared by every rerun of the query, so it is released only when the
            // callable is finalized, not after each call.
            @Override
            public void finalize() {
                statement.release();
            }
        });
    }

    @Override
    public Object getMaxCustomId(Continuation<? super Integer> $completion) {
        // MAX is an aggregate and yields one row: ids 1, 4 and 7 give 7, and an empty table gives
        // NULL, which this method returns as null.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("\n"
            + "            SELECT MAX(id) FROM MakeupCustomEntity\n"
            + "        ", 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() {
                final Cursor _cursor = DBUtil.query(database, statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        // A NULL maximum means the table is empty, and that is reported as null
                        // rather than as 0.
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public void upsertCombBundle(MakeupCombBundle combBundle) {
        // This method blocks on the caller's thread, so Room checks first that it is not being
        // called from inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        // The insert attempt and the possible update fallback run in one transaction. If either
        // throws, setTransactionSuccessful is skipped and endTransaction rolls everything back.
        database.beginTransaction();
        try {
            combBundleUpsertAdapter.upsert(combBundle);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Object deleteCustomEntity(final MakeupCustomEntity customEntity,
                                     Continuation<? super Unit> $completion) {
        // Passing true asks Room to run the work in a transaction context. The explicit begin and
        // end inside then decide commit or rollback.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // If no row has this id, nothing is deleted and no error is raised; the
                    // affected-row count is ignored.
                    customEntityDeleteAdapter.handle(customEntity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object upsertCustomEntity(final MakeupCustomEntity customEntity,
                                     Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // An id of 0 always inserts a new row, because nullif sends NULL. An id that
                    // already exists causes a conflict, and the entry is then updated instead.
                    customEntityUpsertAdapter.upsert(customEntity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public MakeupCombBundle getCombBundleByFileName(String fileName) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("\n"
            + "            SELECT * FROM MakeupCombBundle WHERE fileName=?\n"
            + "        ", 1);
        int _argIndex = 1;
        statement.bindString(_argIndex, fileName);
        // This method blocks like upsertCombBundle and does the same check before running the
        // query.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final MakeupCombBundle _result;
            // Returns null when no bundle has this file name; otherwise only the first matching
            // row is mapped.
            if (_cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpFileName;
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                final String _tmpFilePath;
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpFilePath = null;
                } else {
                    _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                final DownloadState _tmpState;
                // The stored text must be one of the five state names, or stringToState throws and
                // the whole lookup fails.
                _tmpState = stringToState(_cursor.getString(_cursorIndexOfState));
                _result = new MakeupCombBundle(_tmpId, _tmpFileName, _tmpFilePath, _tmpState);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            statement.release();
        }
    }

    @Override
    public Object updateCustomEntity(final MakeupCustomEntity customEntity,
                                     Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // Uses the OR ABORT update. An id with no matching row changes nothing, and
                    // unlike upsert it never inserts.
                    customEntityUpdateAdapter.handle(customEntity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Flow<List<MakeupCombBundle>> getAllCombBundles() {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("\n"
            + "            SELECT * FROM MakeupCombBundle\n"
            + "        ", 0);
        // Emits a new bundle list on every write to MakeupCombBundle, such as each
        // upsertCombBundle call.
        return CoroutinesRoom.createFlow(database, false, new String[] {"MakeupCombBundle"}, new Callable<List<MakeupCombBundle>>() {
            @Override
            public List<MakeupCombBundle> call() {
                final Cursor _cursor = DBUtil.query(database, statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
                    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final List<MakeupCombBundle> _result = new ArrayList<MakeupCombBundle>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final MakeupCombBundle _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpFileName;
                        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                        final String _tmpFilePath;
                        if (_cursor.isNull(_cursorIndexOfFilePath)) {
                            _tmpFilePath = null;
                        } else {
                            _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                        }
                        final DownloadState _tmpState;
                        // A single row with an unrecognised state string makes this read throw, so
                        // that emission fails instead of skipping the row.
                        _tmpState = stringToState(_cursor.getString(_cursorIndexOfState));
                        _item = new MakeupCombBundle(_tmpId, _tmpFileName, _tmpFilePath, _tmpState);
                        _result.add(_item);
                    }
                    return (List<MakeupCombBundle>) _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                statement.release();
            }
        });
    }

    // Maps each constant to its own name. The enum switch throws NullPointerException for a null
    // state, before the default branch can be reached.
    public final String stateToString(DownloadState state) {
        switch (state) {
            case STATE_NONE:
                return "STATE_NONE";
            case STATE_LOCAL:
                return "STATE_LOCAL";
            case STATE_REMOTE:
                return "STATE_REMOTE";
            case STATE_DOWNLOADING:
                return "STATE_DOWNLOADING";
            case STATE_DOWNLOADED:
                return "STATE_DOWNLOADED";
            default:
                throw new IllegalArgumentException(
                    "Can't convert enum to string, unknown enum value: " + state);
        }
    }

    // The inverse of stateToString. Matching is exact and case-sensitive, so "state_local" is
    // rejected; a null value makes the string switch throw NullPointerException.
    public final DownloadState stringToState(String value) {
        switch (value) {
            case "STATE_NONE":
                return DownloadState.STATE_NONE;
            case "STATE_LOCAL":
                return DownloadState.STATE_LOCAL;
            case "STATE_REMOTE":
                return DownloadState.STATE_REMOTE;
            case "STATE_DOWNLOADING":
                return DownloadState.STATE_DOWNLOADING;
            case "STATE_DOWNLOADED":
                return DownloadState.STATE_DOWNLOADED;
            default:
                throw new IllegalArgumentException(
                    "Can't convert value to enum, unknown value: " + value);
        }
    }
}
