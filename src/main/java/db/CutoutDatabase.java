/*
 * Reads and writes rows of the CutoutBackgroundGroup and CutoutBackground tables over one
 * RoomDatabase. The constructor builds an insert and an update adapter for each table. Each
 * adapter binds its values through bindGroup or bindItem, which in turn use bindText for nullable
 * strings, so one column order serves both the INSERT and the UPDATE SET clause. Only the item
 * table is used by the methods shown: a lookup by id and an update run in its own transaction.
 */
package db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import model.CutoutBackground;
import model.CutoutBackgroundGroup;

/**
 * DAO of the cutout background tables of the download database.
 */
public final class CutoutDatabase {
    /**
     * Shared by all four adapters and both query methods.
     */
    public final RoomDatabase roomDatabase;
    public final EntityInsertionAdapter<CutoutBackgroundGroup> groupInsertAdapter;
    public final EntityDeletionOrUpdateAdapter<CutoutBackgroundGroup> groupUpdateAdapter;
    public final EntityInsertionAdapter<CutoutBackground> cutoutInsertAdapter;
    public final EntityDeletionOrUpdateAdapter<CutoutBackground> cutoutUpdateAdapter;

    /**
     * SET clause with 15 placeholders in the same order as the group INSERT column list, so
     * bindGroup fills indexes 1 to 15 for both; the WHERE id placeholder becomes index 16.
     */
    static final String GROUP_COLUMNS = "`id` = ?,`downloadType` = ?,`fileName` = ?,`storeImg` = ?,`needPay` = ?,"
            + "`cutoutBackgroundType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`downloadPath` = ?,`downloaded` = ?,"
            + "`localPath` = ?,`groupName` = ?,`thumbPath` = ?,`versionCode` = ?";
    /**
     * SET clause with 17 placeholders in the CutoutBackground INSERT order, so bindItem fills 1 to
     * 17 and the WHERE id placeholder is 18.
     */
    static final String ITEM_COLUMNS = "`id` = ?,`backgroundType` = ?,`name` = ?,`versionCode` = ?,`needPay` = ?,"
            + "`groupName` = ?,`downloadPath` = ?,`thumbPath` = ?,`downloaded` = ?,`localPath` = ?,`downloadType` = ?,"
            + "`cutoutGroupName` = ?,`position` = ?,`thumbHigh` = ?,`isHot` = ?,`width` = ?,`height` = ?";

    public CutoutDatabase(RoomDatabase roomDatabase) {
        this.roomDatabase = roomDatabase;
        // OR ABORT makes inserting an id that already exists fail with a constraint error instead
        // of replacing the row.
        groupInsertAdapter = new EntityInsertionAdapter<CutoutBackgroundGroup>(roomDatabase) {
            @Override
            protected String createQuery() {
                return "INSERT OR ABORT INTO `CutoutBackgroundGroup` (`id`,`downloadType`,`fileName`,`storeImg`,`needPay`,"
                        + "`cutoutBackgroundType`,`position`,`bgColor`,`enName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,"
                        + "`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, CutoutBackgroundGroup entity) {
                bindGroup(stmt, entity);
            }
        };
        groupUpdateAdapter = new EntityDeletionOrUpdateAdapter<CutoutBackgroundGroup>(roomDatabase) {
            @Override
            protected String createQuery() {
                return "UPDATE OR ABORT `CutoutBackgroundGroup` SET " + GROUP_COLUMNS + " WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, CutoutBackgroundGroup entity) {
                bindGroup(stmt, entity);
                // Binds the WHERE placeholder to the entity's own id, so the row keyed by that id
                // is rewritten, id included, with the same value.
                stmt.bindLong(16, entity.id);
            }
        };
        cutoutInsertAdapter = new EntityInsertionAdapter<CutoutBackground>(roomDatabase) {
            @Override
            protected String createQuery() {
                return "INSERT OR ABORT INTO `CutoutBackground` (`id`,`backgroundType`,`name`,`versionCode`,`needPay`,`groupName`,"
                        + "`downloadPath`,`thumbPath`,`downloaded`,`localPath`,`downloadType`,`cutoutGroupName`,`position`,"
                        + "`thumbHigh`,`isHot`,`width`,`height`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, CutoutBackground entity) {
                bindItem(stmt, entity);
            }
        };
        cutoutUpdateAdapter = new EntityDeletionOrUpdateAdapter<CutoutBackground>(roomDatabase) {
            @Override
            protected String createQuery() {
                return "UPDATE OR ABORT `CutoutBackground` SET " + ITEM_COLUMNS + " WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, CutoutBackground entity) {
                bindItem(stmt, entity);
                // Index 18 follows the 17 SET values; with id 7, both index 1 and index 18 hold 7.
                stmt.bindLong(18, entity.id);
            }
        };
    }

    /**
     * Strings that are null are stored as SQL NULL rather than passed to bindString.
     */
    static void bindText(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    /**
     * Indexes must follow the GROUP_COLUMNS order. Booleans are stored as 1 or 0, and the field
     * type goes into the cutoutBackgroundType column.
     */
    static void bindGroup(SupportSQLiteStatement stmt, CutoutBackgroundGroup entity) {
        stmt.bindLong(1, entity.id);
        bindText(stmt, 2, entity.downloadType);
        bindText(stmt, 3, entity.fileName);
        bindText(stmt, 4, entity.storeImg);
        stmt.bindLong(5, entity.needPay ? 1 : 0);
        stmt.bindLong(6, entity.type);
        stmt.bindLong(7, entity.position);
        bindText(stmt, 8, entity.bgColor);
        bindText(stmt, 9, entity.enName);
        bindText(stmt, 10, entity.downloadPath);
        stmt.bindLong(11, entity.downloaded ? 1 : 0);
        bindText(stmt, 12, entity.localPath);
        bindText(stmt, 13, entity.groupName);
        bindText(stmt, 14, entity.thumbPath);
        bindText(stmt, 15, entity.versionCode);
    }

    /**
     * Item columns in ITEM_COLUMNS order. Unlike the group, downloadType is bound as a number
     * here. needPay, downloaded and isHot are stored as 1 or 0.
     */
    static void bindItem(SupportSQLiteStatement stmt, CutoutBackground entity) {
        stmt.bindLong(1, entity.id);
        bindText(stmt, 2, entity.backgroundType);
        bindText(stmt, 3, entity.name);
        bindText(stmt, 4, entity.versionCode);
        stmt.bindLong(5, entity.needPay ? 1 : 0);
        bindText(stmt, 6, entity.groupName);
        bindText(stmt, 7, entity.downloadPath);
        bindText(stmt, 8, entity.thumbPath);
        stmt.bindLong(9, entity.downloaded ? 1 : 0);
        bindText(stmt, 10, entity.localPath);
        stmt.bindLong(11, entity.downloadType);
        bindText(stmt, 12, entity.cutoutGroupName);
        stmt.bindLong(13, entity.position);
        bindText(stmt, 14, entity.thumbHigh);
        stmt.bindLong(15, entity.isHot ? 1 : 0);
        stmt.bindLong(16, entity.width);
        stmt.bindLong(17, entity.height);
    }

    /**
     * Returns null when no row has this id. Otherwise only the first row is read: id,
     * backgroundType and name go through the constructor, and the other columns are assigned one
     * by one. Integer flags map back to booleans as nonzero equals true, so 1 becomes true and 0
     * becomes false.
     */
    public CutoutBackground getCutoutBackground(long id) {
        // Acquires a pooled query sized for one argument; it is returned to the pool in the
        // finally block.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CutoutBackground WHERE id = ?", 1);
        query.bindLong(1, id);
        roomDatabase.assertNotSuspendingTransaction();
        // The cursor is neither copied nor cancellable (false, null); getColumnIndexOrThrow throws
        // if a named column is missing.
        Cursor cursor = DBUtil.query(roomDatabase, query, false, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            CutoutBackground item = new CutoutBackground(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "id")),
                    cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "backgroundType")),
                    cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "name")));
            item.versionCode = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "versionCode"));
            item.needPay = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "needPay")) != 0;
            item.groupName = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "groupName"));
            item.downloadPath = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath"));
            item.thumbPath = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath"));
            item.downloaded = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "downloaded")) != 0;
            item.localPath = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "localPath"));
            item.downloadType = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "downloadType"));
            item.cutoutGroupName = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "cutoutGroupName"));
            item.position = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "position"));
            item.thumbHigh = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "thumbHigh"));
            item.isHot = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isHot")) != 0;
            item.width = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "width"));
            item.height = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "height"));
            return item;
        } finally {
            // Closing the cursor and then releasing the query runs on every path, including the
            // empty result and a thrown exception.
            cursor.close();
            query.release();
        }
    }

    /**
     * Runs the update adapter in a transaction. If handle throws, setTransactionSuccessful is
     * skipped and endTransaction rolls the change back. An item whose id matches no row changes
     * nothing and raises no error.
     */
    public void updateCutoutBackground(CutoutBackground item) {
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            cutoutUpdateAdapter.handle(item);
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }
}
