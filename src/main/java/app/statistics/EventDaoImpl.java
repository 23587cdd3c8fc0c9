/*
 * Implements the event and user storage on a Room database. Each write runs inside its own
 * transaction, which commits only after the statement succeeds and is ended in finally. Each read
 * acquires a RoomSQLiteQuery, walks the cursor, and closes and releases both in finally. The
 * insert, delete and update statements live in adapters built once in the constructor and reused
 * by later calls. getEventsByName groups up to 50 joined rows by event name.
 */
package app.statistics;

import android.database.Cursor;

import androidx.room.AmbiguousColumnResolver;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.fenvaro.promotion.statistics.po.Event;
import com.fenvaro.promotion.statistics.po.User;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Event数据库 操作类
 */
public final class EventDaoImpl implements EventDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter userInsertAdapter;

    public final EntityInsertionAdapter eventInsertAdapter;

    public final EntityDeletionOrUpdateAdapter eventDeleteAdapter;

    public final SharedSQLiteStatement uploadTimeAdapter;

    public EventDaoImpl(RoomDatabase database) {
        this.database = database;
        // INSERT OR REPLACE makes insertUser an upsert: inserting (u1, 500) over an existing (u1,
        // 100) leaves a single u1 row with upload_time 500.
        this.userInsertAdapter = new EntityInsertionAdapter<User>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `user` (`_id`,`upload_time`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, User entity) {
                // A null id is bound as SQL NULL instead of being passed to bindString.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }

                statement.bindLong(2, entity.getUploadTime());
            }
        };
        // nullif(?, 0) sends an eventId of 0 as NULL, so an Event with id 0 does not store a
        // literal 0 key; OR ABORT makes a constraint conflict fail the insert with an exception.
        this.eventInsertAdapter = new EntityInsertionAdapter<Event>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `event` (`event_id`,`event_name`,`user_id`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Event entity) {
                statement.bindLong(1, entity.getEventId());

                if (entity.getEventName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getEventName());
                }

                if (entity.getUserId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getUserId());
                }
            }
        };
        // Deletes match on event_id alone; the other fields of the passed Event are not compared,
        // and an id with no row deletes nothing.
        this.eventDeleteAdapter = new EntityDeletionOrUpdateAdapter<Event>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `event` WHERE `event_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Event entity) {
                statement.bindLong(1, entity.getEventId());
            }
        };
        // A single compiled UPDATE is shared across calls; updateUploadTime acquires it and must
        // release it back afterwards.
        this.uploadTimeAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE user SET upload_time = ? WHERE _id = ?";
            }
        };
    }

    // This DAO needs no type converters.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * 单纯插入User时用到
     */
    @Override
    public long insertUser(final User user) {
        // Room check that this blocking call is not made inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long result = this.userInsertAdapter.insertAndReturnId(user);
            // Success is marked before endTransaction so the insert commits; if the insert throws,
            // finally ends the transaction without it and the insert is rolled back.
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<User> getUsers() {
        final String _sql = "SELECT * FROM user";
        // No bind arguments; the pooled query object is released in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor =
                DBUtil.query(database, _statement, false, null);
        try {
            // Column positions are looked up by name, and the lookup throws if the result lacks
            // _id or upload_time.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUploadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_time");
            // Presized to the row count; an empty table returns an empty list, not null.
            final List<User> _result = new ArrayList<User>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpId;
                // A NULL _id is kept as a null id instead of being read as a string.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final long _tmpUploadTime;
                _tmpUploadTime = _cursor.getLong(_cursorIndexOfUploadTime);
                _result.add(new User(_tmpId, _tmpUploadTime));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteEvents(final Collection<Event> eventList) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // All deletes run in one transaction, so a failure partway through rolls back the
            // earlier ones; an empty collection commits with no change.
            this.eventDeleteAdapter.handleMultiple(eventList);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * 插入Event到Event表中并返回插入行号
     */
    @Override
    public long insertEvent(final Event event) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long result = this.eventInsertAdapter.insertAndReturnId(event);
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Map<String, List<Event>> getEventsByName() {
        // The self-join on event_id pairs each event row with the rows sharing its event_id,
        // giving child.event_name as the group key followed by all parent columns; LIMIT 50 caps
        // rows, not groups.
        final String _sql = "SELECT child.event_name, parent.* FROM "
                + "event AS child JOIN event AS parent ON child.event_id == parent.event_id "
                + "LIMIT 50";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor =
                DBUtil.query(database, _statement, false, null);
        try {
            // The result carries event_name twice, so the resolver assigns indices: entry 0 holds
            // the key column, and entry 1 holds the parent's event_name, event_id and user_id in
            // that order.
            final int[][] _columnToIndex = AmbiguousColumnResolver.resolve(_cursor.getColumnNames(), new String[][] {{"event_name"},{"event_name","event_id","user_id"}});
            // LinkedHashMap keeps groups in the order their keys first appear; for example, rows
            // (a,1), (b,2), (a,3) give {a:[1,3], b:[2]}.
            final Map<String, List<Event>> _result1 = new LinkedHashMap<String, List<Event>>();
            while (_cursor.moveToNext()) {
                final String _tmpKey;
                // A NULL event_name becomes the null key, which LinkedHashMap accepts.
                if (_cursor.isNull(_columnToIndex[0][0])) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_columnToIndex[0][0]);
                }
                List<Event> _tmpResult_1;
                if (_result1.containsKey(_tmpKey)) {
                    _tmpResult_1 = _result1.get(_tmpKey);
                } else {
                    _tmpResult_1 = new ArrayList<Event>();
                    _result1.put(_tmpKey, _tmpResult_1);
                }
                // A parent row whose three columns are all NULL adds no Event, but its key still
                // gets an entry, possibly with an empty list.
                if (! (_cursor.isNull(_columnToIndex[1][0]) && _cursor.isNull(_columnToIndex[1][1]) && _cursor.isNull(_columnToIndex[1][2]))) {
                    final String _tmpEventName;
                    if (_cursor.isNull(_columnToIndex[1][0])) {
                        _tmpEventName = null;
                    } else {
                        _tmpEventName = _cursor.getString(_columnToIndex[1][0]);
                    }
                    final long _tmpEventId;
                    _tmpEventId = _cursor.getLong(_columnToIndex[1][1]);
                    final String _tmpUserId;
                    if (_cursor.isNull(_columnToIndex[1][2])) {
                        _tmpUserId = null;
                    } else {
                        _tmpUserId = _cursor.getString(_columnToIndex[1][2]);
                    }
                    final Event _item_1;
                    _item_1 = new Event(_tmpEventId,_tmpEventName,_tmpUserId);
                    _tmpResult_1.add(_item_1);
                }
            }
            return _result1;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void updateUploadTime(String uid, long uploadTime) {
        this.database.assertNotSuspendingTransaction();
        // Arguments are bound before the transaction starts; the statement is returned to the
        // shared adapter in finally, even if the update throws.
        final SupportSQLiteStatement _stmt = this.uploadTimeAdapter.acquire();
        _stmt.bindLong(1, uploadTime);
        if (uid == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, uid);
        }
        this.database.beginTransaction();
        try {
            // The affected row count is not checked, so an unknown user id updates nothing and
            // raises no error.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.uploadTimeAdapter.release(_stmt);
        }
    }
}
