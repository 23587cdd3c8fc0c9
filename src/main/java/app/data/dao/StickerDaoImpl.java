/*
 * Stores and reads stickers and sticker categories in two SQLite tables, stickerBean and
 * stickerCategory, through a Room database. The constructor builds six adapters that hold INSERT
 * OR REPLACE, UPDATE OR ABORT and DELETE statements and bind entity fields by position. Write
 * methods run those adapters, or ad hoc statements, inside one transaction through
 * CoroutinesRoom.execute. Read methods either query once on the caller's thread (the get methods)
 * or return a Flow that reruns a pooled query whenever its watched table changes. A category's
 * selected flag is stored in the is_new_or_update column and read back through setSelected.
 */
package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory;

import kotlinx.coroutines.flow.Flow;

import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerBean;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * The unchecked warning comes from the raw adapter types below, whose bind methods take an Object
 * and cast it to the entity type.
 */
@SuppressWarnings({"deprecation", "unchecked"})
public final class StickerDaoImpl implements StickerDao {
    // Every adapter, query and transaction in this class runs against this one database, so it
    // must hold both the stickerBean and the stickerCategory tables.
    public final RoomDatabase database;

    // Within this class only insertStickerCategories uses this adapter, to write whole category
    // rows with INSERT OR REPLACE.
    public final EntityInsertionAdapter categoryInsertAdapter;
    // insertCategories, insertStickers and upsertStickers all write through this adapter, so all
    // three store stickers the same way.
    public final EntityInsertionAdapter beanInsertAdapter;

    // deleteCategories uses this adapter, which matches rows on the category name alone.
    public final EntityDeletionOrUpdateAdapter categoryDeleteAdapter;
    // deleteStickers uses this adapter, which matches rows on sticker_id alone.
    public final EntityDeletionOrUpdateAdapter beanDeleteAdapter;

    // updateCategory uses this adapter to rewrite one category row that it finds by name.
    public final EntityDeletionOrUpdateAdapter categoryUpdateAdapter;
    // updateStickers and updateSticker both rewrite sticker rows through this adapter, finding
    // each row by sticker_id.
    public final EntityDeletionOrUpdateAdapter beanUpdateAdapter;

    // The constructor only builds the adapters from their SQL text and binding code. No statement
    // runs until one of the write methods below calls an adapter.
    public StickerDaoImpl(RoomDatabase database) {
        this.database = database;
        // The column list in createQuery fixes bind positions 1 to 5 in bindCategory. Adding or
        // reordering a column means changing both in the same way.
        this.categoryInsertAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // OR REPLACE means a category that collides with a stored row on a unique key
                // replaces that row instead of making the insert fail.
                return "INSERT OR REPLACE INTO `stickerCategory` (`name`,`title`,`category_order`,`sticker_count`,`is_new_or_update`) VALUES (?,?,?,?,?)";
            }

            // Room calls bind once for each entity in the list passed to insert. An element that
            // is not a StickerCategory fails the cast with ClassCastException, which aborts the
            // surrounding transaction.
            @Override
            @SuppressWarnings("unchecked")
            public void bind(SupportSQLiteStatement stmt, Object value) {
                StickerCategory entity = (StickerCategory) value;
                // Keeping the positional binding in one helper puts the column-to-position mapping
                // of this statement in one place.
                this.bindCategory(stmt, entity);
            }

            public void bindCategory(SupportSQLiteStatement statement, StickerCategory entity) {
                // Positions follow the column list: 1 name, 2 title, 3 category_order, 4
                // sticker_count.
                statement.bindString(1, entity.getName());
                statement.bindString(2, entity.getTitle());
                statement.bindLong(3, entity.getOrder());
                statement.bindLong(4, entity.getStickerCount());
                // The selected flag is what fills position 5, is_new_or_update, as 1 or 0. For
                // example, a selected category stores 1. The readers below turn that column back
                // into setSelected, so the pairing must hold on both sides.
                final int _tmp = entity.getSelected() ? 1 : 0;
                statement.bindLong(5, _tmp);
            }
        };
        // The sticker adapter binds eleven columns in the order of its column list. sticker_id is
        // among them, so the caller supplies the id instead of the database assigning one.
        this.beanInsertAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // On a key collision OR REPLACE rewrites all eleven columns. A bean inserted again
                // therefore also overwrites download_status and user_count with whatever the bean
                // carries.
                return "INSERT OR REPLACE INTO `stickerBean` (`sticker_id`,`category_name`,`bundle_type`,`bundle_name`,`icon_path`,`is_pro`,`inner_order`,`description`,`user_count`,`download_status`,`is_new_or_update`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            @SuppressWarnings("unchecked")
            public void bind(SupportSQLiteStatement stmt, Object value) {
                // The cast assumes a list of StickerBean. Any other element type throws, and the
                // transaction that called insert rolls back.
                StickerBean entity = (StickerBean) value;
                this.bindBean(stmt, entity);
            }

            public void bindBean(SupportSQLiteStatement statement, StickerBean entity) {
                // Positions: 1 sticker_id, 2 category_name, 3 bundle_type, 4 bundle_name, 5
                // icon_path.
                statement.bindLong(1, entity.getStickerId());
                statement.bindString(2, entity.getCategoryName());
                statement.bindString(3, entity.getBundleType());
                statement.bindString(4, entity.getBundleName());
                statement.bindString(5, entity.getIconPath());
                // is_pro is stored as an integer, 1 for true and 0 for false. The flows that
                // filter on is_pro == 1 depend on this encoding.
                final int _tmp = entity.isPro() ? 1 : 0;
                statement.bindLong(6, _tmp);
                statement.bindLong(7, entity.getInnerOrder());
                // description is the only column bound with a null check, so it is the one column
                // these adapters can store as NULL. The readers likewise test it with isNull
                // before reading it.
                if (entity.getDescription() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getDescription());
                }
                statement.bindLong(9, entity.getUserCount());
                // download_status is stored as the raw int the bean holds. clearDownloadState
                // resets it to 0, and several flows below select rows where it equals 2.
                statement.bindLong(10, entity.getDownloadStatus());
                // The bean's new-or-update flag goes to position 11 as 1 or 0, the same encoding
                // that is_pro uses.
                final int _tmp_1 = entity.isNewOrUpdate() ? 1 : 0;
                statement.bindLong(11, _tmp_1);
            }
        };
        // A delete needs only the key, so this adapter binds a single parameter.
        this.categoryDeleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                // A name that matches no row deletes nothing and raises no error.
                return "DELETE FROM `stickerCategory` WHERE `name` = ?";
            }

            @Override
            @SuppressWarnings("unchecked")
            public void bind(SupportSQLiteStatement stmt, Object value) {
                StickerCategory entity = (StickerCategory) value;
                this.bindCategory(stmt, entity);
            }

            public void bindCategory(SupportSQLiteStatement statement, StickerCategory entity) {
                // Only the name is read, so the other fields of the category passed in have no
                // effect on which row is deleted.
                statement.bindString(1, entity.getName());
            }
        };
        // Sticker deletes match on sticker_id alone, as the bean update's WHERE clause does.
        this.beanDeleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                // An id with no stored row deletes nothing and raises no error.
                return "DELETE FROM `stickerBean` WHERE `sticker_id` = ?";
            }

            @Override
            @SuppressWarnings("unchecked")
            public void bind(SupportSQLiteStatement stmt, Object value) {
                StickerBean entity = (StickerBean) value;
                this.bindBean(stmt, entity);
            }

            public void bindBean(SupportSQLiteStatement statement, StickerBean entity) {
                // For example, a bean with id 42 and stale title or status fields still deletes
                // row 42, because only the id is bound.
                statement.bindLong(1, entity.getStickerId());
            }
        };
        // Rewrites every category column of the row whose name matches the entity's name.
        this.categoryUpdateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                // With OR ABORT, a constraint conflict aborts this statement with an exception.
                // The transaction in updateCategory then ends without setTransactionSuccessful, so
                // nothing from that call is kept.
                return "UPDATE OR ABORT `stickerCategory` SET `name` = ?,`title` = ?,`category_order` = ?,`sticker_count` = ?,`is_new_or_update` = ? WHERE `name` = ?";
            }

            @Override
            @SuppressWarnings("unchecked")
            public void bind(SupportSQLiteStatement stmt, Object value) {
                StickerCategory entity = (StickerCategory) value;
                this.bindCategory(stmt, entity);
            }

            public void bindCategory(SupportSQLiteStatement statement, StickerCategory entity) {
                // Parameters 1 to 5 repeat the insert adapter's order, including the selected flag
                // in is_new_or_update.
                statement.bindString(1, entity.getName());
                statement.bindString(2, entity.getTitle());
                statement.bindLong(3, entity.getOrder());
                statement.bindLong(4, entity.getStickerCount());
                final int _tmp = entity.getSelected() ? 1 : 0;
                statement.bindLong(5, _tmp);
                // Parameter 6 feeds the WHERE clause with the same name bound at position 1. For
                // example, category "x" updates the row named "x" and sets its name to "x" again,
                // so this adapter cannot rename a category.
                statement.bindString(6, entity.getName());
            }
        };
        // Rewrites every sticker column of the row whose sticker_id matches the bean's id.
        this.beanUpdateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                // Twelve parameters: eleven SET values in insert order, then the WHERE key.
                return "UPDATE OR ABORT `stickerBean` SET `sticker_id` = ?,`category_name` = ?,`bundle_type` = ?,`bundle_name` = ?,`icon_path` = ?,`is_pro` = ?,`inner_order` = ?,`description` = ?,`user_count` = ?,`download_status` = ?,`is_new_or_update` = ? WHERE `sticker_id` = ?";
            }

            @Override
            @SuppressWarnings("unchecked")
            public void bind(SupportSQLiteStatement stmt, Object value) {
                StickerBean entity = (StickerBean) value;
                this.bindBean(stmt, entity);
            }

            public void bindBean(SupportSQLiteStatement statement, StickerBean entity) {
                // Positions 1 to 11 match beanInsertAdapter exactly, including the NULL handling
                // for description at position 8.
                statement.bindLong(1, entity.getStickerId());
                statement.bindString(2, entity.getCategoryName());
                statement.bindString(3, entity.getBundleType());
                statement.bindString(4, entity.getBundleName());
                statement.bindString(5, entity.getIconPath());
                final int _tmp = entity.isPro() ? 1 : 0;
                statement.bindLong(6, _tmp);
                statement.bindLong(7, entity.getInnerOrder());
                if (entity.getDescription() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getDescription());
                }
                statement.bindLong(9, entity.getUserCount());
                statement.bindLong(10, entity.getDownloadStatus());
                final int _tmp_1 = entity.isNewOrUpdate() ? 1 : 0;
                statement.bindLong(11, _tmp_1);
                // Position 12 repeats the id from position 1, so an update finds its row by id and
                // leaves that id unchanged. A bean whose id has no stored row updates nothing.
                statement.bindLong(12, entity.getStickerId());
            }
        };
    }

    // Returns an empty list because every column maps to an int, a String or a boolean stored as 0
    // or 1, so no TypeConverter is involved.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Emits the pro stickers (is_pro 1) from stickerBean, highest user_count first, and emits
    // again after each change to stickerBean. Rows with equal user_count have no tie-break, so
    // their relative order is not fixed.
    @Override
    public Flow observeCategories() {
        // The query has no arguments (count 0). It is acquired once and serves every emission of
        // the flow, so it is released only when the callable is finalized.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM stickerBean where is_pro == 1 ORDER BY user_count DESC", 0);
        // false means the query runs outside a transaction. The table array names only
        // stickerBean, so writes to stickerCategory do not make this flow emit.
        return CoroutinesRoom.createFlow(database, false, new String[]{"stickerBean"}, new Callable<List<? extends StickerBean>>() {
            @Override
            public List<? extends StickerBean> call() {
                // The null cancellation signal means a query that has started runs to the end even
                // if the collector goes away.
                final Cursor _cursor = DBUtil.query(database, _sql, false, null);
                try {
                    // Columns are found by name on each emission rather than by fixed position. A
                    // renamed or missing column makes getColumnIndexOrThrow throw instead of
                    // reading the wrong data.
                    final int _columnIndexOfStickerId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_id");
                    final int _columnIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
                    final int _columnIndexOfBundleType = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_type");
                    final int _columnIndexOfBundleName = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_name");
                    final int _columnIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_path");
                    final int _columnIndexOfIsPro = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pro");
                    final int _columnIndexOfInnerOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "inner_order");
                    final int _columnIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _columnIndexOfUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "user_count");
                    final int _columnIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
                    final int _columnIndexOfIsNewOrUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new_or_update");
                    // The list is sized to the row count before the loop, and an empty result
                    // gives an empty list, never null.
                    final List<StickerBean> _result = new ArrayList<StickerBean>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final int _tmpStickerId;
                        _tmpStickerId = _cursor.getInt(_columnIndexOfStickerId);
                        final String _tmpCategoryName;
                        _tmpCategoryName = _cursor.getString(_columnIndexOfCategoryName);
                        final String _tmpBundleType;
                        _tmpBundleType = _cursor.getString(_columnIndexOfBundleType);
                        final String _tmpBundleName;
                        _tmpBundleName = _cursor.getString(_columnIndexOfBundleName);
                        final String _tmpIconPath;
                        _tmpIconPath = _cursor.getString(_columnIndexOfIconPath);
                        final boolean _tmpIsPro;
                        final int _tmp;
                        _tmp = _cursor.getInt(_columnIndexOfIsPro);
                        // Any nonzero stored value reads as true. For example, 1 gives true and 0
                        // gives false.
                        _tmpIsPro = _tmp != 0;
                        final int _tmpInnerOrder;
                        _tmpInnerOrder = _cursor.getInt(_columnIndexOfInnerOrder);
                        final StickerBean _item;
                        // Only seven columns go through the constructor. description, user_count,
                        // download_status and the new-or-update flag are set after construction,
                        // in the order below.
                        _item = new StickerBean(_tmpStickerId, _tmpCategoryName, _tmpBundleType, _tmpBundleName, _tmpIconPath, _tmpIsPro, _tmpInnerOrder);
                        final String _tmpDescription;
                        // description is the column the writers may leave NULL, so it is tested
                        // before being read.
                        if (_cursor.isNull(_columnIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_columnIndexOfDescription);
                        }
                        _item.setDescription(_tmpDescription);
                        final int _tmpUserCount;
                        _tmpUserCount = _cursor.getInt(_columnIndexOfUserCount);
                        _item.setUserCount(_tmpUserCount);
                        final int _tmpDownloadStatus;
                        _tmpDownloadStatus = _cursor.getInt(_columnIndexOfDownloadStatus);
                        _item.setDownloadStatus(_tmpDownloadStatus);
                        final boolean _tmpIsNewOrUpdate;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_columnIndexOfIsNewOrUpdate);
                        // As with is_pro, nonzero means true for the new-or-update flag.
                        _tmpIsNewOrUpdate = _tmp_1 != 0;
                        _item.setNewOrUpdate(_tmpIsNewOrUpdate);
                        _result.add(_item);
                    }
                    // Each emission returns a newly built list, so changing it does not touch the
                    // database or later emissions.
                    return _result;
                } finally {
                    // The cursor is closed after each emission, even if mapping throws. The pooled
                    // query object stays alive for the next run.
                    _cursor.close();
                }
            }

            // The flow reruns the same _sql on every table change, so it can go back to Room's
            // pool only once the callable itself is collected, which is what releasing it here
            // arranges.
            @Override
            public void finalize() {
                _sql.release();
            }
        });
    }

    // Stores the given stickers, not categories, through beanInsertAdapter in one write
    // transaction. The Object return and Continuation parameter are the compiled form of a Kotlin
    // suspend function, so the caller gets either Unit or a suspension marker.
    @Override
    public Object insertCategories(final List<StickerBean> beans,
                                   Continuation<? super Unit> continuation) {
        // true asks CoroutinesRoom to run the callable as a transaction, off the caller's thread.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // If insert throws, setTransactionSuccessful is skipped and endTransaction in the
                // finally block rolls back. The list is then stored whole or not at all.
                database.beginTransaction();
                try {
                    // Each bean goes through INSERT OR REPLACE, so new stickers are added and
                    // stored ones are rewritten. An empty list does nothing.
                    beanInsertAdapter.insert(beans);
                    database.setTransactionSuccessful();
                    // The Kotlin side declares a Unit result, so the Unit singleton is returned
                    // once the transaction is marked successful.
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    // Emits every sticker whose download_status is 2 and reruns after each stickerBean change.
    // There is no ORDER BY, so callers cannot rely on the order of the rows.
    @Override
    public Flow observeAllStickers() {
        // The filter value 2 is written into the SQL text, so no argument is bound here.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM stickerBean where download_status == 2", 0);
        // The flow watches stickerBean, so clearDownloadState, which writes to that table, also
        // triggers a new emission here.
        return CoroutinesRoom.createFlow(database, false, new String[]{"stickerBean"}, new Callable<List<? extends StickerBean>>() {
            @Override
            public List<? extends StickerBean> call() {
                // The query is rerun from the start on each emission rather than updating the
                // previous list in place.
                final Cursor _cursor = DBUtil.query(database, _sql, false, null);
                try {
                    final int _columnIndexOfStickerId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_id");
                    final int _columnIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
                    final int _columnIndexOfBundleType = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_type");
                    final int _columnIndexOfBundleName = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_name");
                    final int _columnIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_path");
                    final int _columnIndexOfIsPro = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pro");
                    final int _columnIndexOfInnerOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "inner_order");
                    final int _columnIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _columnIndexOfUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "user_count");
                    final int _columnIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
                    final int _columnIndexOfIsNewOrUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new_or_update");
                    // An empty list is emitted when no row has status 2, for example right after
                    // clearDownloadState.
                    final List<StickerBean> _result = new ArrayList<StickerBean>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final int _tmpStickerId;
                        _tmpStickerId = _cursor.getInt(_columnIndexOfStickerId);
                        final String _tmpCategoryName;
                        _tmpCategoryName = _cursor.getString(_columnIndexOfCategoryName);
                        final String _tmpBundleType;
                        _tmpBundleType = _cursor.getString(_columnIndexOfBundleType);
                        final String _tmpBundleName;
                        _tmpBundleName = _cursor.getString(_columnIndexOfBundleName);
                        final String _tmpIconPath;
                        _tmpIconPath = _cursor.getString(_columnIndexOfIconPath);
                        final boolean _tmpIsPro;
                        final int _tmp;
                        _tmp = _cursor.getInt(_columnIndexOfIsPro);
                        _tmpIsPro = _tmp != 0;
                        final int _tmpInnerOrder;
                        _tmpInnerOrder = _cursor.getInt(_columnIndexOfInnerOrder);
                        final StickerBean _item;
                        // Here too the constructor fills seven fields, and the four that follow
                        // come from setters.
                        _item = new StickerBean(_tmpStickerId, _tmpCategoryName, _tmpBundleType, _tmpBundleName, _tmpIconPath, _tmpIsPro, _tmpInnerOrder);
                        final String _tmpDescription;
                        if (_cursor.isNull(_columnIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_columnIndexOfDescription);
                        }
                        _item.setDescription(_tmpDescription);
                        final int _tmpUserCount;
                        _tmpUserCount = _cursor.getInt(_columnIndexOfUserCount);
                        _item.setUserCount(_tmpUserCount);
                        final int _tmpDownloadStatus;
                        _tmpDownloadStatus = _cursor.getInt(_columnIndexOfDownloadStatus);
                        // The status read back here is 2 for every row, because the WHERE clause
                        // admits no other value.
                        _item.setDownloadStatus(_tmpDownloadStatus);
                        final boolean _tmpIsNewOrUpdate;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_columnIndexOfIsNewOrUpdate);
                        _tmpIsNewOrUpdate = _tmp_1 != 0;
                        _item.setNewOrUpdate(_tmpIsNewOrUpdate);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // The released query is the one acquired at the start of observeAllStickers. The
                // flow can no longer rerun once it is gone.
                _sql.release();
            }
        });
    }

    // Emits every row of stickerCategory, not of stickerBean, ordered by category_order ascending.
    // It reruns only when stickerCategory changes.
    @Override
    public Flow observeDownloadedStickers() {
        // Ascending order on category_order. For example, stored orders 3, 1, 2 come out as 1, 2,
        // 3.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM stickerCategory ORDER BY category_order", 0);
        // Only stickerCategory is watched, so writes to stickers do not cause a new emission even
        // when they change what a category contains.
        return CoroutinesRoom.createFlow(database, false, new String[]{"stickerCategory"}, new Callable<List<? extends StickerCategory>>() {
            @Override
            public List<? extends StickerCategory> call() {
                final Cursor _cursor = DBUtil.query(database, _sql, false, null);
                try {
                    final int _columnIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _columnIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _columnIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "category_order");
                    final int _columnIndexOfStickerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_count");
                    final int _columnIndexOfIsNewOrUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new_or_update");
                    final List<StickerCategory> _result = new ArrayList<StickerCategory>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final StickerCategory _item;
                        final String _tmpName;
                        _tmpName = _cursor.getString(_columnIndexOfName);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_columnIndexOfTitle);
                        final int _tmpOrder;
                        _tmpOrder = _cursor.getInt(_columnIndexOfOrder);
                        final int _tmpStickerCount;
                        _tmpStickerCount = _cursor.getInt(_columnIndexOfStickerCount);
                        // The constructor takes name, title, order and sticker count. The selected
                        // flag is applied after it, from the stored column.
                        _item = new StickerCategory(_tmpName, _tmpTitle, _tmpOrder, _tmpStickerCount);
                        final boolean _tmpSelected;
                        final int _tmp;
                        // is_new_or_update is read into selected, the reverse of the insert
                        // adapter, which writes getSelected into that column.
                        _tmp = _cursor.getInt(_columnIndexOfIsNewOrUpdate);
                        _tmpSelected = _tmp != 0;
                        _item.setSelected(_tmpSelected);
                        _result.add(_item);
                    }
                    // The list holds categories in SQL order, and an empty table gives an empty
                    // list.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Each call of observeDownloadedStickers owns its own query, and this releases it.
                _sql.release();
            }
        });
    }

    // Emits up to 100 stickers, highest user_count first, with higher sticker_id breaking ties.
    // For example, two rows with user_count 5 and ids 7 and 9 come out as 9 then 7.
    @Override
    public Flow observeFavorites() {
        // LIMIT 100 is applied after sorting, so it keeps the 100 rows that rank first.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM stickerBean ORDER BY user_count DESC,sticker_id DESC limit 100", 0);
        // It reruns after each stickerBean write, so a user_count change can reorder or replace
        // rows in the next emission.
        return CoroutinesRoom.createFlow(database, false, new String[]{"stickerBean"}, new Callable<List<? extends StickerBean>>() {
            @Override
            public List<? extends StickerBean> call() {
                final Cursor _cursor = DBUtil.query(database, _sql, false, null);
                try {
                    final int _columnIndexOfStickerId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_id");
                    final int _columnIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
                    final int _columnIndexOfBundleType = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_type");
                    final int _columnIndexOfBundleName = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_name");
                    final int _columnIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_path");
                    final int _columnIndexOfIsPro = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pro");
                    final int _columnIndexOfInnerOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "inner_order");
                    final int _columnIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _columnIndexOfUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "user_count");
                    final int _columnIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
                    final int _columnIndexOfIsNewOrUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new_or_update");
                    // The list size is at most 100 because of the LIMIT, so pre-sizing it to the
                    // cursor count stays small.
                    final List<StickerBean> _result = new ArrayList<StickerBean>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final int _tmpStickerId;
                        _tmpStickerId = _cursor.getInt(_columnIndexOfStickerId);
                        final String _tmpCategoryName;
                        _tmpCategoryName = _cursor.getString(_columnIndexOfCategoryName);
                        final String _tmpBundleType;
                        _tmpBundleType = _cursor.getString(_columnIndexOfBundleType);
                        final String _tmpBundleName;
                        _tmpBundleName = _cursor.getString(_columnIndexOfBundleName);
                        final String _tmpIconPath;
                        _tmpIconPath = _cursor.getString(_columnIndexOfIconPath);
                        final boolean _tmpIsPro;
                        final int _tmp;
                        _tmp = _cursor.getInt(_columnIndexOfIsPro);
                        _tmpIsPro = _tmp != 0;
                        final int _tmpInnerOrder;
                        _tmpInnerOrder = _cursor.getInt(_columnIndexOfInnerOrder);
                        final StickerBean _item;
                        // Rows map to beans the same way as in the other sticker flows, so a
                        // change to the row mapping has to be made in every copy.
                        _item = new StickerBean(_tmpStickerId, _tmpCategoryName, _tmpBundleType, _tmpBundleName, _tmpIconPath, _tmpIsPro, _tmpInnerOrder);
                        final String _tmpDescription;
                        if (_cursor.isNull(_columnIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_columnIndexOfDescription);
                        }
                        _item.setDescription(_tmpDescription);
                        final int _tmpUserCount;
                        _tmpUserCount = _cursor.getInt(_columnIndexOfUserCount);
                        _item.setUserCount(_tmpUserCount);
                        final int _tmpDownloadStatus;
                        _tmpDownloadStatus = _cursor.getInt(_columnIndexOfDownloadStatus);
                        _item.setDownloadStatus(_tmpDownloadStatus);
                        final boolean _tmpIsNewOrUpdate;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_columnIndexOfIsNewOrUpdate);
                        _tmpIsNewOrUpdate = _tmp_1 != 0;
                        _item.setNewOrUpdate(_tmpIsNewOrUpdate);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Frees this flow's pooled query once the callable is collected.
                _sql.release();
            }
        });
    }

    // Emits every sticker, highest sticker_id first, with no limit. For example, ids 3, 10 and 7
    // come out as 10, 7, 3.
    @Override
    public Flow observeHistory() {
        // With no WHERE clause, every row in stickerBean is returned on each change.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM stickerBean ORDER BY sticker_id DESC", 0);
        // The whole table is remapped on each stickerBean write, so the cost of this flow grows
        // with the table size.
        return CoroutinesRoom.createFlow(database, false, new String[]{"stickerBean"}, new Callable<List<? extends StickerBean>>() {
            @Override
            public List<? extends StickerBean> call() {
                final Cursor _cursor = DBUtil.query(database, _sql, false, null);
                try {
                    final int _columnIndexOfStickerId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_id");
                    final int _columnIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
                    final int _columnIndexOfBundleType = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_type");
                    final int _columnIndexOfBundleName = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_name");
                    final int _columnIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_path");
                    final int _columnIndexOfIsPro = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pro");
                    final int _columnIndexOfInnerOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "inner_order");
                    final int _columnIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _columnIndexOfUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "user_count");
                    final int _columnIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
                    final int _columnIndexOfIsNewOrUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new_or_update");
                    // Sized to the full row count, since every row is returned.
                    final List<StickerBean> _result = new ArrayList<StickerBean>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final int _tmpStickerId;
                        _tmpStickerId = _cursor.getInt(_columnIndexOfStickerId);
                        final String _tmpCategoryName;
                        _tmpCategoryName = _cursor.getString(_columnIndexOfCategoryName);
                        final String _tmpBundleType;
                        _tmpBundleType = _cursor.getString(_columnIndexOfBundleType);
                        final String _tmpBundleName;
                        _tmpBundleName = _cursor.getString(_columnIndexOfBundleName);
                        final String _tmpIconPath;
                        _tmpIconPath = _cursor.getString(_columnIndexOfIconPath);
                        final boolean _tmpIsPro;
                        final int _tmp;
                        _tmp = _cursor.getInt(_columnIndexOfIsPro);
                        _tmpIsPro = _tmp != 0;
                        final int _tmpInnerOrder;
                        _tmpInnerOrder = _cursor.getInt(_columnIndexOfInnerOrder);
                        final StickerBean _item;
                        // The same seven-argument constructor and setters as the other sticker
                        // readers.
                        _item = new StickerBean(_tmpStickerId, _tmpCategoryName, _tmpBundleType, _tmpBundleName, _tmpIconPath, _tmpIsPro, _tmpInnerOrder);
                        final String _tmpDescription;
                        if (_cursor.isNull(_columnIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_columnIndexOfDescription);
                        }
                        _item.setDescription(_tmpDescription);
                        final int _tmpUserCount;
                        _tmpUserCount = _cursor.getInt(_columnIndexOfUserCount);
                        _item.setUserCount(_tmpUserCount);
                        final int _tmpDownloadStatus;
                        _tmpDownloadStatus = _cursor.getInt(_columnIndexOfDownloadStatus);
                        _item.setDownloadStatus(_tmpDownloadStatus);
                        final boolean _tmpIsNewOrUpdate;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_columnIndexOfIsNewOrUpdate);
                        _tmpIsNewOrUpdate = _tmp_1 != 0;
                        _item.setNewOrUpdate(_tmpIsNewOrUpdate);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Frees this flow's query.
                _sql.release();
            }
        });
    }

    // Emits the stickers of one category_name, highest inner_order first, rerunning after each
    // stickerBean change. For example, inner orders 5, 2 and 9 come out as 9, 5, 2.
    @Override
    public Flow observeStickersByCategory(final String category) {
        // The acquire count of 1 must equal the number of ? placeholders in the SQL.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM stickerBean where category_name = ? ORDER BY inner_order DESC", 1);
        int _argIndex = 1;
        // The category is bound once, before the flow exists, so every emission uses this value.
        // Following a different category needs a new call.
        _sql.bindString(_argIndex, category);
        return CoroutinesRoom.createFlow(database, false, new String[]{"stickerBean"}, new Callable<List<? extends StickerBean>>() {
            @Override
            public List<? extends StickerBean> call() {
                final Cursor _cursor = DBUtil.query(database, _sql, false, null);
                try {
                    final int _columnIndexOfStickerId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_id");
                    final int _columnIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
                    final int _columnIndexOfBundleType = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_type");
                    final int _columnIndexOfBundleName = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_name");
                    final int _columnIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_path");
                    final int _columnIndexOfIsPro = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pro");
                    final int _columnIndexOfInnerOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "inner_order");
                    final int _columnIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _columnIndexOfUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "user_count");
                    final int _columnIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
                    final int _columnIndexOfIsNewOrUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new_or_update");
                    // An unknown category gives an empty list rather than an error.
                    final List<StickerBean> _result = new ArrayList<StickerBean>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final int _tmpStickerId;
                        _tmpStickerId = _cursor.getInt(_columnIndexOfStickerId);
                        final String _tmpCategoryName;
                        _tmpCategoryName = _cursor.getString(_columnIndexOfCategoryName);
                        final String _tmpBundleType;
                        _tmpBundleType = _cursor.getString(_columnIndexOfBundleType);
                        final String _tmpBundleName;
                        _tmpBundleName = _cursor.getString(_columnIndexOfBundleName);
                        final String _tmpIconPath;
                        _tmpIconPath = _cursor.getString(_columnIndexOfIconPath);
                        final boolean _tmpIsPro;
                        final int _tmp;
                        _tmp = _cursor.getInt(_columnIndexOfIsPro);
                        _tmpIsPro = _tmp != 0;
                        final int _tmpInnerOrder;
                        _tmpInnerOrder = _cursor.getInt(_columnIndexOfInnerOrder);
                        final StickerBean _item;
                        // Each bean in the result has the bound category as its category name,
                        // since the WHERE clause matches on that column.
                        _item = new StickerBean(_tmpStickerId, _tmpCategoryName, _tmpBundleType, _tmpBundleName, _tmpIconPath, _tmpIsPro, _tmpInnerOrder);
                        final String _tmpDescription;
                        if (_cursor.isNull(_columnIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_columnIndexOfDescription);
                        }
                        _item.setDescription(_tmpDescription);
                        final int _tmpUserCount;
                        _tmpUserCount = _cursor.getInt(_columnIndexOfUserCount);
                        _item.setUserCount(_tmpUserCount);
                        final int _tmpDownloadStatus;
                        _tmpDownloadStatus = _cursor.getInt(_columnIndexOfDownloadStatus);
                        _item.setDownloadStatus(_tmpDownloadStatus);
                        final boolean _tmpIsNewOrUpdate;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_columnIndexOfIsNewOrUpdate);
                        _tmpIsNewOrUpdate = _tmp_1 != 0;
                        _item.setNewOrUpdate(_tmpIsNewOrUpdate);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // The bound argument is released together with the query.
                _sql.release();
            }
        });
    }

    // Writes the stickers through beanInsertAdapter, the same adapter and transaction shape as
    // insertCategories and upsertStickers, so the three calls behave alike.
    @Override
    public Object insertStickers(final List<StickerBean> beans,
                                 Continuation<? super Unit> continuation) {
        // The write runs as a Room transaction off the caller's thread.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // Each bean becomes one INSERT OR REPLACE. A failure partway through rolls
                    // back the beans already written in this call.
                    beanInsertAdapter.insert(beans);
                    // Marking success only after the whole list is written is what lets
                    // endTransaction commit instead of rolling back.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    // Removes every row from stickerBean in one transaction. The stickerCategory rows, including
    // their sticker_count values, are not touched by this statement.
    @Override
    public Object deleteAllStickers(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The statement is compiled for each call, before the transaction starts, and is
                // closed in the finally block whether or not the delete succeeds.
                final SupportSQLiteStatement _stmt = database.compileStatement("DELETE FROM stickerBean");
                database.beginTransaction();
                try {
                    // Every sticker row goes; the categories stay.
                    _stmt.executeUpdateDelete();
                    // Marking success after the delete lets the commit in endTransaction go ahead.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    try {
                        _stmt.close();
                    } catch (Exception ignored) {
                        // Nothing further to do once the statement has run.
                    }
                    // endTransaction runs after the statement is closed, and it rolls back if the
                    // delete threw.
                    database.endTransaction();
                }
            }
        }, continuation);
    }
    // Reads one category by name on the caller's thread and returns null when no row matches.
    @Override
    public StickerCategory getCategoryByName(final String name) {
        // Unlike the flows, this query is used once and released in the finally block below.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM stickerCategory where name = ?", 1);
        int _argIndex = 1;
        _sql.bindString(_argIndex, name);
        // Room's check throws here if this blocking read is made from inside a suspending
        // transaction.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _sql, false, null);
        try {
            final int _columnIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _columnIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _columnIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "category_order");
            final int _columnIndexOfStickerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_count");
            final int _columnIndexOfIsNewOrUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new_or_update");
            final StickerCategory _result;
            // Only the first row is mapped. If several rows share the name the rest are ignored,
            // and with no ORDER BY which row comes first is not fixed.
            if (_cursor.moveToFirst()) {
                final String _tmpName;
                _tmpName = _cursor.getString(_columnIndexOfName);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_columnIndexOfTitle);
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_columnIndexOfOrder);
                final int _tmpStickerCount;
                _tmpStickerCount = _cursor.getInt(_columnIndexOfStickerCount);
                // The four constructor values come from the row, and the selected flag is set just
                // after.
                _result = new StickerCategory(_tmpName, _tmpTitle, _tmpOrder, _tmpStickerCount);
                final boolean _tmpSelected;
                final int _tmp;
                _tmp = _cursor.getInt(_columnIndexOfIsNewOrUpdate);
                // Nonzero in is_new_or_update gives a selected category.
                _tmpSelected = _tmp != 0;
                _result.setSelected(_tmpSelected);
            } else {
                // No row gives null, so callers must check before using the result.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // The query goes back to the pool as soon as the single read is done, after the cursor
            // is closed.
            _sql.release();
        }
    }

    // Reads one sticker by id on the caller's thread and returns null when no row has that id.
    @Override
    public StickerBean getStickerById(final int id) {
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM stickerBean where sticker_id == ?", 1);
        int _argIndex = 1;
        // The int id is bound as a long, which holds every int value unchanged.
        _sql.bindLong(_argIndex, id);
        // Same check as in getCategoryByName: a call made inside a suspending transaction throws
        // instead of blocking.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _sql, false, null);
        try {
            final int _columnIndexOfStickerId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_id");
            final int _columnIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
            final int _columnIndexOfBundleType = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_type");
            final int _columnIndexOfBundleName = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_name");
            final int _columnIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_path");
            final int _columnIndexOfIsPro = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pro");
            final int _columnIndexOfInnerOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "inner_order");
            final int _columnIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _columnIndexOfUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "user_count");
            final int _columnIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
            final int _columnIndexOfIsNewOrUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new_or_update");
            final StickerBean _result;
            // Only the first matching row is read. Because updates and deletes also match on
            // sticker_id, it is the column these methods use to pick out one sticker.
            if (_cursor.moveToFirst()) {
                final int _tmpStickerId;
                _tmpStickerId = _cursor.getInt(_columnIndexOfStickerId);
                final String _tmpCategoryName;
                _tmpCategoryName = _cursor.getString(_columnIndexOfCategoryName);
                final String _tmpBundleType;
                _tmpBundleType = _cursor.getString(_columnIndexOfBundleType);
                final String _tmpBundleName;
                _tmpBundleName = _cursor.getString(_columnIndexOfBundleName);
                final String _tmpIconPath;
                _tmpIconPath = _cursor.getString(_columnIndexOfIconPath);
                final boolean _tmpIsPro;
                final int _tmp;
                _tmp = _cursor.getInt(_columnIndexOfIsPro);
                _tmpIsPro = _tmp != 0;
                final int _tmpInnerOrder;
                _tmpInnerOrder = _cursor.getInt(_columnIndexOfInnerOrder);
                // The result is built the same way as the flow items: seven values in the
                // constructor, the rest through setters.
                _result = new StickerBean(_tmpStickerId, _tmpCategoryName, _tmpBundleType, _tmpBundleName, _tmpIconPath, _tmpIsPro, _tmpInnerOrder);
                final String _tmpDescription;
                if (_cursor.isNull(_columnIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_columnIndexOfDescription);
                }
                _result.setDescription(_tmpDescription);
                final int _tmpUserCount;
                _tmpUserCount = _cursor.getInt(_columnIndexOfUserCount);
                _result.setUserCount(_tmpUserCount);
                final int _tmpDownloadStatus;
                _tmpDownloadStatus = _cursor.getInt(_columnIndexOfDownloadStatus);
                _result.setDownloadStatus(_tmpDownloadStatus);
                final boolean _tmpIsNewOrUpdate;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_columnIndexOfIsNewOrUpdate);
                _tmpIsNewOrUpdate = _tmp_1 != 0;
                _result.setNewOrUpdate(_tmpIsNewOrUpdate);
            } else {
                // No row for the id gives null.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // This releases the query together with the bound id.
            _sql.release();
        }
    }

    // Rewrites stored stickers from the given beans in one transaction. Each bean's row is found
    // by sticker_id, and the number of rows changed is not returned.
    @Override
    public Object updateStickers(final List<StickerBean> beans,
                                 Continuation<? super Unit> continuation) {
        // The update runs off the caller's thread as a Room transaction.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // handleMultiple runs the UPDATE once per bean, in list order. A bean with no
                    // stored row changes nothing, and the list can be empty.
                    beanUpdateAdapter.handleMultiple(beans);
                    // Success is marked only after every bean has been handled. A constraint abort
                    // on any bean rolls back the whole list.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    // Deletes the given stickers by sticker_id in one transaction. Ids that are not stored are
    // skipped without error.
    @Override
    public Object deleteStickers(final List<StickerBean> beans,
                                 Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // Each bean produces one DELETE, and only its id is read, so the other fields
                    // may be stale.
                    beanDeleteAdapter.handleMultiple(beans);
                    // Marking success after the loop makes the deletes commit together or not at
                    // all.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    // Emits up to 100 stickers whose bundle_type differs from the argument, ordered like
    // observeFavorites: user_count descending, then sticker_id descending.
    @Override
    public Flow observeStickersByCategoryId(final String bundle) {
        // != keeps every other bundle type. For example, passing "a" drops rows of type "a" and
        // keeps types "b" and "c".
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM stickerBean where bundle_type != ? ORDER BY user_count DESC,sticker_id DESC limit 100", 1);
        int _argIndex = 1;
        // The excluded type is fixed when the flow is built, and every later emission uses it.
        _sql.bindString(_argIndex, bundle);
        return CoroutinesRoom.createFlow(database, false, new String[]{"stickerBean"}, new Callable<List<? extends StickerBean>>() {
            @Override
            public List<? extends StickerBean> call() {
                final Cursor _cursor = DBUtil.query(database, _sql, false, null);
                try {
                    final int _columnIndexOfStickerId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_id");
                    final int _columnIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
                    final int _columnIndexOfBundleType = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_type");
                    final int _columnIndexOfBundleName = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_name");
                    final int _columnIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_path");
                    final int _columnIndexOfIsPro = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pro");
                    final int _columnIndexOfInnerOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "inner_order");
                    final int _columnIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _columnIndexOfUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "user_count");
                    final int _columnIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
                    final int _columnIndexOfIsNewOrUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new_or_update");
                    // With the LIMIT, the list never holds more than 100 beans.
                    final List<StickerBean> _result = new ArrayList<StickerBean>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final int _tmpStickerId;
                        _tmpStickerId = _cursor.getInt(_columnIndexOfStickerId);
                        final String _tmpCategoryName;
                        _tmpCategoryName = _cursor.getString(_columnIndexOfCategoryName);
                        final String _tmpBundleType;
                        _tmpBundleType = _cursor.getString(_columnIndexOfBundleType);
                        final String _tmpBundleName;
                        _tmpBundleName = _cursor.getString(_columnIndexOfBundleName);
                        final String _tmpIconPath;
                        _tmpIconPath = _cursor.getString(_columnIndexOfIconPath);
                        final boolean _tmpIsPro;
                        final int _tmp;
                        _tmp = _cursor.getInt(_columnIndexOfIsPro);
                        _tmpIsPro = _tmp != 0;
                        final int _tmpInnerOrder;
                        _tmpInnerOrder = _cursor.getInt(_columnIndexOfInnerOrder);
                        final StickerBean _item;
                        // Mapping matches the other sticker flows.
                        _item = new StickerBean(_tmpStickerId, _tmpCategoryName, _tmpBundleType, _tmpBundleName, _tmpIconPath, _tmpIsPro, _tmpInnerOrder);
                        final String _tmpDescription;
                        if (_cursor.isNull(_columnIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_columnIndexOfDescription);
                        }
                        _item.setDescription(_tmpDescription);
                        final int _tmpUserCount;
                        _tmpUserCount = _cursor.getInt(_columnIndexOfUserCount);
                        _item.setUserCount(_tmpUserCount);
                        final int _tmpDownloadStatus;
                        _tmpDownloadStatus = _cursor.getInt(_columnIndexOfDownloadStatus);
                        _item.setDownloadStatus(_tmpDownloadStatus);
                        final boolean _tmpIsNewOrUpdate;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_columnIndexOfIsNewOrUpdate);
                        _tmpIsNewOrUpdate = _tmp_1 != 0;
                        _item.setNewOrUpdate(_tmpIsNewOrUpdate);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Frees the query and its bound argument.
                _sql.release();
            }
        });
    }

    // Rewrites one category row, found by the category's name, in a transaction. If no row has
    // that name, nothing changes.
    @Override
    public Object updateCategory(final StickerCategory category,
                                 Continuation<? super Unit> continuation) {
        // Runs off the caller's thread in a Room transaction, like the other writes.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // handle binds the category and runs a single UPDATE. Its selected flag lands
                    // in is_new_or_update, which makes observeDownloadedStickers and
                    // observeCategory emit again.
                    categoryUpdateAdapter.handle(category);
                    // Reached only if the update did not abort, so a conflict leaves the stored
                    // row as it was.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    // Rewrites one sticker row found by sticker_id, in a transaction. An id with no stored row
    // changes nothing.
    @Override
    public Object updateSticker(final StickerBean bean,
                                Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // A single UPDATE through the same adapter as updateStickers. Every sticker
                    // flow watches stickerBean and so emits again after it.
                    beanUpdateAdapter.handle(bean);
                    // Success is marked only after the UPDATE returns, so an abort rolls the call
                    // back.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    // Sets download_status to 0 on every sticker row in one transaction. Afterwards
    // observeAllStickers and observeRecent, which select status 2, emit empty lists until some
    // sticker is written with status 2 again.
    @Override
    public Object clearDownloadState(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The statement is compiled before the transaction starts and closed in the
                // finally block.
                final SupportSQLiteStatement _stmt = database.compileStatement("UPDATE stickerBean SET download_status = ?");
                // 0 is the state of a sticker that was never downloaded.
                _stmt.bindLong(1, 0);
                database.beginTransaction();
                try {
                    // There is no WHERE clause, so every row changes, including rows already at 0.
                    _stmt.executeUpdateDelete();
                    // The reset commits only if the update returned normally.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    try {
                        _stmt.close();
                    } catch (Exception ignored) {
                        // Nothing further to do once the statement has run.
                    }
                    // The transaction ends after the statement is closed, committing or rolling
                    // back depending on whether success was marked.
                    database.endTransaction();
                }
            }
        }, continuation);
    }
    // Emits the single category with the given name, or null, and emits again after each
    // stickerCategory change.
    @Override
    public Flow observeCategory(final String name) {
        // The name is bound once here, so the flow follows this one name for its whole life.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM stickerCategory where name = ?", 1);
        _sql.bindString(1, name);
        // Only stickerCategory is watched, so sticker writes do not trigger a new emission.
        return CoroutinesRoom.createFlow(database, false, new String[]{"stickerCategory"}, new Callable<StickerCategory>() {
            @Override
            public StickerCategory call() {
                // The query is rerun from scratch each time the table changes.
                final Cursor _cursor = DBUtil.query(database, _sql, false, null);
                try {
                    final int _columnIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _columnIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _columnIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "category_order");
                    final int _columnIndexOfStickerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_count");
                    final int _columnIndexOfIsNewOrUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new_or_update");
                    // A missing category emits null.
                    if (!_cursor.moveToFirst()) {
                        return null;
                    }
                    // Only the first matching row is mapped. The constructor takes name, title,
                    // order and sticker count straight from the cursor.
                    final StickerCategory _result = new StickerCategory(_cursor.getString(_columnIndexOfName), _cursor.getString(_columnIndexOfTitle),
                            _cursor.getInt(_columnIndexOfOrder), _cursor.getInt(_columnIndexOfStickerCount));
                    // The stored is_new_or_update value becomes the selected flag, with nonzero
                    // meaning selected.
                    _result.setSelected(_cursor.getInt(_columnIndexOfIsNewOrUpdate) != 0);
                    return _result;
                } finally {
                    // Closing the cursor here does not release the query, which the next emission
                    // still needs.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Frees this flow's query once its callable is collected.
                _sql.release();
            }
        });
    }

    // The pro stickers, most used first: the same rows as observeCategories.
    @Override
    public Flow observeStickers() {
        // Each call builds a new flow with its own pooled query, so the two methods never share a
        // query object.
        return observeCategories();
    }

    // The pro stickers of every bundle type but the given one: the same rows as observeSearch.
    @Override
    public Flow observeStickersExcluding(final String bundleType) {
        // The argument is passed straight through as the excluded bundle type, and each call gets
        // a separate flow.
        return observeSearch(bundleType);
    }

    // Emits every sticker whose bundle_type differs from the argument, highest sticker_id first,
    // with no is_pro filter and no limit.
    @Override
    public Flow observeAllStickersExcluding(final String bundle) {
        // The doubled space in the SQL text has no effect on the query.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM stickerBean where bundle_type != ? ORDER BY sticker_id  DESC", 1);
        int _argIndex = 1;
        // The excluded type is bound once, so the flow keeps using it on every emission.
        _sql.bindString(_argIndex, bundle);
        return CoroutinesRoom.createFlow(database, false, new String[]{"stickerBean"}, new Callable<List<? extends StickerBean>>() {
            @Override
            public List<? extends StickerBean> call() {
                final Cursor _cursor = DBUtil.query(database, _sql, false, null);
                try {
                    final int _columnIndexOfStickerId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_id");
                    final int _columnIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
                    final int _columnIndexOfBundleType = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_type");
                    final int _columnIndexOfBundleName = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_name");
                    final int _columnIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_path");
                    final int _columnIndexOfIsPro = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pro");
                    final int _columnIndexOfInnerOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "inner_order");
                    final int _columnIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _columnIndexOfUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "user_count");
                    final int _columnIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
                    final int _columnIndexOfIsNewOrUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new_or_update");
                    // With no LIMIT, this list can hold every non-excluded row.
                    final List<StickerBean> _result = new ArrayList<StickerBean>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final int _tmpStickerId;
                        _tmpStickerId = _cursor.getInt(_columnIndexOfStickerId);
                        final String _tmpCategoryName;
                        _tmpCategoryName = _cursor.getString(_columnIndexOfCategoryName);
                        final String _tmpBundleType;
                        _tmpBundleType = _cursor.getString(_columnIndexOfBundleType);
                        final String _tmpBundleName;
                        _tmpBundleName = _cursor.getString(_columnIndexOfBundleName);
                        final String _tmpIconPath;
                        _tmpIconPath = _cursor.getString(_columnIndexOfIconPath);
                        final boolean _tmpIsPro;
                        final int _tmp;
                        _tmp = _cursor.getInt(_columnIndexOfIsPro);
                        _tmpIsPro = _tmp != 0;
                        final int _tmpInnerOrder;
                        _tmpInnerOrder = _cursor.getInt(_columnIndexOfInnerOrder);
                        final StickerBean _item;
                        // The same seven-value constructor and four setters as the other sticker
                        // flows.
                        _item = new StickerBean(_tmpStickerId, _tmpCategoryName, _tmpBundleType, _tmpBundleName, _tmpIconPath, _tmpIsPro, _tmpInnerOrder);
                        final String _tmpDescription;
                        if (_cursor.isNull(_columnIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_columnIndexOfDescription);
                        }
                        _item.setDescription(_tmpDescription);
                        final int _tmpUserCount;
                        _tmpUserCount = _cursor.getInt(_columnIndexOfUserCount);
                        _item.setUserCount(_tmpUserCount);
                        final int _tmpDownloadStatus;
                        _tmpDownloadStatus = _cursor.getInt(_columnIndexOfDownloadStatus);
                        _item.setDownloadStatus(_tmpDownloadStatus);
                        final boolean _tmpIsNewOrUpdate;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_columnIndexOfIsNewOrUpdate);
                        _tmpIsNewOrUpdate = _tmp_1 != 0;
                        _item.setNewOrUpdate(_tmpIsNewOrUpdate);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Frees the query together with its bound bundle type.
                _sql.release();
            }
        });
    }

    // Reads the sticker with the given bundle_name on the caller's thread and returns null when
    // none matches.
    @Override
    public StickerBean getStickerByName(final String bundleName) {
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM stickerBean where bundle_name = ?", 1);
        int _argIndex = 1;
        // The name is bound as text, and the comparison uses the column's own collation.
        _sql.bindString(_argIndex, bundleName);
        // Like the other blocking reads, this throws if it is called from inside a suspending
        // transaction.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _sql, false, null);
        try {
            final int _columnIndexOfStickerId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_id");
            final int _columnIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
            final int _columnIndexOfBundleType = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_type");
            final int _columnIndexOfBundleName = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_name");
            final int _columnIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_path");
            final int _columnIndexOfIsPro = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pro");
            final int _columnIndexOfInnerOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "inner_order");
            final int _columnIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _columnIndexOfUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "user_count");
            final int _columnIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
            final int _columnIndexOfIsNewOrUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new_or_update");
            final StickerBean _result;
            // Only the first match is used. Nothing in this class keeps bundle_name unique, and
            // with no ORDER BY which of several matches comes back is not fixed.
            if (_cursor.moveToFirst()) {
                final int _tmpStickerId;
                _tmpStickerId = _cursor.getInt(_columnIndexOfStickerId);
                final String _tmpCategoryName;
                _tmpCategoryName = _cursor.getString(_columnIndexOfCategoryName);
                final String _tmpBundleType;
                _tmpBundleType = _cursor.getString(_columnIndexOfBundleType);
                final String _tmpBundleName;
                _tmpBundleName = _cursor.getString(_columnIndexOfBundleName);
                final String _tmpIconPath;
                _tmpIconPath = _cursor.getString(_columnIndexOfIconPath);
                final boolean _tmpIsPro;
                final int _tmp;
                _tmp = _cursor.getInt(_columnIndexOfIsPro);
                _tmpIsPro = _tmp != 0;
                final int _tmpInnerOrder;
                _tmpInnerOrder = _cursor.getInt(_columnIndexOfInnerOrder);
                // The result is built the same way as getStickerById's.
                _result = new StickerBean(_tmpStickerId, _tmpCategoryName, _tmpBundleType, _tmpBundleName, _tmpIconPath, _tmpIsPro, _tmpInnerOrder);
                final String _tmpDescription;
                if (_cursor.isNull(_columnIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_columnIndexOfDescription);
                }
                _result.setDescription(_tmpDescription);
                final int _tmpUserCount;
                _tmpUserCount = _cursor.getInt(_columnIndexOfUserCount);
                _result.setUserCount(_tmpUserCount);
                final int _tmpDownloadStatus;
                _tmpDownloadStatus = _cursor.getInt(_columnIndexOfDownloadStatus);
                _result.setDownloadStatus(_tmpDownloadStatus);
                final boolean _tmpIsNewOrUpdate;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_columnIndexOfIsNewOrUpdate);
                _tmpIsNewOrUpdate = _tmp_1 != 0;
                _result.setNewOrUpdate(_tmpIsNewOrUpdate);
            } else {
                // No match gives null.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Released right after the cursor is closed, since this query is used only once.
            _sql.release();
        }
    }

    // Emits the pro stickers whose bundle_type differs from the argument, highest user_count
    // first. It is the observeCategories query with one bundle type excluded.
    @Override
    public Flow observeSearch(final String bundle) {
        // Both conditions must hold: a pro sticker of the excluded type is dropped, and a non-pro
        // sticker is dropped whatever its type.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM stickerBean where bundle_type != ? and is_pro == 1 ORDER BY user_count DESC", 1);
        int _argIndex = 1;
        // The excluded type is fixed for the life of this flow.
        _sql.bindString(_argIndex, bundle);
        return CoroutinesRoom.createFlow(database, false, new String[]{"stickerBean"}, new Callable<List<? extends StickerBean>>() {
            @Override
            public List<? extends StickerBean> call() {
                final Cursor _cursor = DBUtil.query(database, _sql, false, null);
                try {
                    final int _columnIndexOfStickerId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_id");
                    final int _columnIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
                    final int _columnIndexOfBundleType = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_type");
                    final int _columnIndexOfBundleName = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_name");
                    final int _columnIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_path");
                    final int _columnIndexOfIsPro = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pro");
                    final int _columnIndexOfInnerOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "inner_order");
                    final int _columnIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _columnIndexOfUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "user_count");
                    final int _columnIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
                    final int _columnIndexOfIsNewOrUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new_or_update");
                    // An empty list comes back when every pro sticker has the excluded type.
                    final List<StickerBean> _result = new ArrayList<StickerBean>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final int _tmpStickerId;
                        _tmpStickerId = _cursor.getInt(_columnIndexOfStickerId);
                        final String _tmpCategoryName;
                        _tmpCategoryName = _cursor.getString(_columnIndexOfCategoryName);
                        final String _tmpBundleType;
                        _tmpBundleType = _cursor.getString(_columnIndexOfBundleType);
                        final String _tmpBundleName;
                        _tmpBundleName = _cursor.getString(_columnIndexOfBundleName);
                        final String _tmpIconPath;
                        _tmpIconPath = _cursor.getString(_columnIndexOfIconPath);
                        final boolean _tmpIsPro;
                        final int _tmp;
                        _tmp = _cursor.getInt(_columnIndexOfIsPro);
                        _tmpIsPro = _tmp != 0;
                        final int _tmpInnerOrder;
                        _tmpInnerOrder = _cursor.getInt(_columnIndexOfInnerOrder);
                        final StickerBean _item;
                        // Mapping is identical to the other sticker flows.
                        _item = new StickerBean(_tmpStickerId, _tmpCategoryName, _tmpBundleType, _tmpBundleName, _tmpIconPath, _tmpIsPro, _tmpInnerOrder);
                        final String _tmpDescription;
                        if (_cursor.isNull(_columnIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_columnIndexOfDescription);
                        }
                        _item.setDescription(_tmpDescription);
                        final int _tmpUserCount;
                        _tmpUserCount = _cursor.getInt(_columnIndexOfUserCount);
                        _item.setUserCount(_tmpUserCount);
                        final int _tmpDownloadStatus;
                        _tmpDownloadStatus = _cursor.getInt(_columnIndexOfDownloadStatus);
                        _item.setDownloadStatus(_tmpDownloadStatus);
                        final boolean _tmpIsNewOrUpdate;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_columnIndexOfIsNewOrUpdate);
                        _tmpIsNewOrUpdate = _tmp_1 != 0;
                        _item.setNewOrUpdate(_tmpIsNewOrUpdate);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Frees this flow's query and argument.
                _sql.release();
            }
        });
    }

    // Stores the given categories through categoryInsertAdapter in one transaction. This is the
    // one method here that inserts into stickerCategory.
    @Override
    public Object insertStickerCategories(final List<StickerCategory> categories,
                                          Continuation<? super Unit> continuation) {
        // Runs off the caller's thread as a Room transaction.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // Each category goes through INSERT OR REPLACE, so a category that collides
                    // with a stored key replaces that row, selected flag included. An empty list
                    // writes nothing.
                    categoryInsertAdapter.insert(categories);
                    // Success is marked after the whole list, so the categories are stored
                    // together or not at all.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    // Deletes the given categories by name in one transaction. Names with no stored row are
    // skipped.
    @Override
    public Object deleteCategories(final List<StickerCategory> category,
                                   Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // Each category produces one DELETE on stickerCategory. This statement does
                    // not name stickerBean, so stickers that carry the category's name are not
                    // deleted by it.
                    categoryDeleteAdapter.handleMultiple(category);
                    // The deletes commit together once every category has been handled.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    // Emits the stickers whose download_status is 2 and whose bundle_type differs from the
    // argument. There is no ORDER BY, so the row order is not fixed.
    @Override
    public Flow observeRecent(final String bundle) {
        // This combines observeAllStickers' status filter with a bundle type exclusion. For
        // example, passing "a" leaves the status-2 rows of every other type.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM stickerBean where download_status == 2 and bundle_type != ?", 1);
        int _argIndex = 1;
        // The excluded type is bound once, before the flow is created.
        _sql.bindString(_argIndex, bundle);
        return CoroutinesRoom.createFlow(database, false, new String[]{"stickerBean"}, new Callable<List<? extends StickerBean>>() {
            @Override
            public List<? extends StickerBean> call() {
                final Cursor _cursor = DBUtil.query(database, _sql, false, null);
                try {
                    final int _columnIndexOfStickerId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_id");
                    final int _columnIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
                    final int _columnIndexOfBundleType = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_type");
                    final int _columnIndexOfBundleName = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_name");
                    final int _columnIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_path");
                    final int _columnIndexOfIsPro = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pro");
                    final int _columnIndexOfInnerOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "inner_order");
                    final int _columnIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _columnIndexOfUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "user_count");
                    final int _columnIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
                    final int _columnIndexOfIsNewOrUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new_or_update");
                    // An empty list comes back after clearDownloadState, or when every status-2
                    // row has the excluded type.
                    final List<StickerBean> _result = new ArrayList<StickerBean>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final int _tmpStickerId;
                        _tmpStickerId = _cursor.getInt(_columnIndexOfStickerId);
                        final String _tmpCategoryName;
                        _tmpCategoryName = _cursor.getString(_columnIndexOfCategoryName);
                        final String _tmpBundleType;
                        _tmpBundleType = _cursor.getString(_columnIndexOfBundleType);
                        final String _tmpBundleName;
                        _tmpBundleName = _cursor.getString(_columnIndexOfBundleName);
                        final String _tmpIconPath;
                        _tmpIconPath = _cursor.getString(_columnIndexOfIconPath);
                        final boolean _tmpIsPro;
                        final int _tmp;
                        _tmp = _cursor.getInt(_columnIndexOfIsPro);
                        _tmpIsPro = _tmp != 0;
                        final int _tmpInnerOrder;
                        _tmpInnerOrder = _cursor.getInt(_columnIndexOfInnerOrder);
                        final StickerBean _item;
                        // The same mapping as the other sticker flows.
                        _item = new StickerBean(_tmpStickerId, _tmpCategoryName, _tmpBundleType, _tmpBundleName, _tmpIconPath, _tmpIsPro, _tmpInnerOrder);
                        final String _tmpDescription;
                        if (_cursor.isNull(_columnIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_columnIndexOfDescription);
                        }
                        _item.setDescription(_tmpDescription);
                        final int _tmpUserCount;
                        _tmpUserCount = _cursor.getInt(_columnIndexOfUserCount);
                        _item.setUserCount(_tmpUserCount);
                        final int _tmpDownloadStatus;
                        _tmpDownloadStatus = _cursor.getInt(_columnIndexOfDownloadStatus);
                        _item.setDownloadStatus(_tmpDownloadStatus);
                        final boolean _tmpIsNewOrUpdate;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_columnIndexOfIsNewOrUpdate);
                        _tmpIsNewOrUpdate = _tmp_1 != 0;
                        _item.setNewOrUpdate(_tmpIsNewOrUpdate);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Frees the query and its argument.
                _sql.release();
            }
        });
    }

    // Stores the given stickers through beanInsertAdapter in one transaction. Inside this class it
    // writes the same way as insertStickers and insertCategories.
    @Override
    public Object upsertStickers(final List<StickerBean> beans,
                                 Continuation<? super Unit> continuation) {
        // Runs off the caller's thread as a Room transaction.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // This runs INSERT OR REPLACE for each bean. A bean whose key already exists
                    // replaces the whole stored row instead of failing. One failing row rolls back
                    // the whole list.
                    beanInsertAdapter.insert(beans);
                    // Only once every bean has been written is the transaction marked to commit.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Ending the transaction commits when success was marked and rolls back
                    // otherwise.
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    // Emits the stickers of one category_name whose bundle_type differs from the second argument,
    // highest inner_order first. It reruns after each stickerBean change.
    @Override
    public Flow observeStickersByCategoryAndState(final String category, final String category2) {
        // Two placeholders, so the acquire count is 2. The first ? is the category and the second
        // is the excluded bundle type.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM stickerBean where category_name = ? and bundle_type != ? ORDER BY inner_order DESC", 2);
        int _argIndex = 1;
        // Position 1 takes the category name, matching the first ? in the SQL.
        _sql.bindString(_argIndex, category);
        _argIndex = 2;
        // Position 2 takes category2, which is compared with bundle_type rather than with a
        // category. Swapping the two arguments would filter on the wrong columns.
        _sql.bindString(_argIndex, category2);
        return CoroutinesRoom.createFlow(database, false, new String[]{"stickerBean"}, new Callable<List<? extends StickerBean>>() {
            @Override
            public List<? extends StickerBean> call() {
                final Cursor _cursor = DBUtil.query(database, _sql, false, null);
                try {
                    final int _columnIndexOfStickerId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_id");
                    final int _columnIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
                    final int _columnIndexOfBundleType = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_type");
                    final int _columnIndexOfBundleName = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_name");
                    final int _columnIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_path");
                    final int _columnIndexOfIsPro = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pro");
                    final int _columnIndexOfInnerOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "inner_order");
                    final int _columnIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _columnIndexOfUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "user_count");
                    final int _columnIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
                    final int _columnIndexOfIsNewOrUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new_or_update");
                    // An unknown category, or one whose stickers all have the excluded type, gives
                    // an empty list.
                    final List<StickerBean> _result = new ArrayList<StickerBean>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final int _tmpStickerId;
                        _tmpStickerId = _cursor.getInt(_columnIndexOfStickerId);
                        final String _tmpCategoryName;
                        _tmpCategoryName = _cursor.getString(_columnIndexOfCategoryName);
                        final String _tmpBundleType;
                        _tmpBundleType = _cursor.getString(_columnIndexOfBundleType);
                        final String _tmpBundleName;
                        _tmpBundleName = _cursor.getString(_columnIndexOfBundleName);
                        final String _tmpIconPath;
                        _tmpIconPath = _cursor.getString(_columnIndexOfIconPath);
                        final boolean _tmpIsPro;
                        final int _tmp;
                        _tmp = _cursor.getInt(_columnIndexOfIsPro);
                        _tmpIsPro = _tmp != 0;
                        final int _tmpInnerOrder;
                        _tmpInnerOrder = _cursor.getInt(_columnIndexOfInnerOrder);
                        final StickerBean _item;
                        // Mapping matches the other sticker flows.
                        _item = new StickerBean(_tmpStickerId, _tmpCategoryName, _tmpBundleType, _tmpBundleName, _tmpIconPath, _tmpIsPro, _tmpInnerOrder);
                        final String _tmpDescription;
                        if (_cursor.isNull(_columnIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_columnIndexOfDescription);
                        }
                        _item.setDescription(_tmpDescription);
                        final int _tmpUserCount;
                        _tmpUserCount = _cursor.getInt(_columnIndexOfUserCount);
                        _item.setUserCount(_tmpUserCount);
                        final int _tmpDownloadStatus;
                        _tmpDownloadStatus = _cursor.getInt(_columnIndexOfDownloadStatus);
                        _item.setDownloadStatus(_tmpDownloadStatus);
                        final boolean _tmpIsNewOrUpdate;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_columnIndexOfIsNewOrUpdate);
                        _tmpIsNewOrUpdate = _tmp_1 != 0;
                        _item.setNewOrUpdate(_tmpIsNewOrUpdate);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Frees the query and both bound arguments once the flow's callable is collected.
                _sql.release();
            }
        });
    }
}
