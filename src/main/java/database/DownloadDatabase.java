/*
 * Reads and writes sticker groups, stickers and cutout stencil rows through Room adapters built
 * once over one RoomDatabase. The bind helpers are shared: bindBase fills the nine columns that
 * Sticker and StickerGroup both list first, and bindSticker or bindGroup fill the rest in the
 * order of each SQL column list. Reads build entities from cursors by column name, with readBase
 * doing the shared part. Each public method blocks the calling thread. The two observe methods
 * wrap the blocking group reads in LiveData that Room runs again whenever the StickerGroup table
 * changes.
 */
package database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import entity.DownloadInfo;
import entity.StencilBackgroundInfo;
import entity.Sticker;
import entity.StickerGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO of the download database: sticker groups, their stickers and cutout stencils. Blocking
 * calls run off the main thread.
 */
public final class DownloadDatabase {
    /**
     * The database that every adapter, query and transaction here uses.
     */
    public final RoomDatabase db;
    public final EntityInsertionAdapter<Sticker> stickerInsertionAdapter;
    public final EntityInsertionAdapter<StickerGroup> stickerGroupInsertionAdapter;
    public final EntityDeletionOrUpdateAdapter<StickerGroup> stickerGroupAdapter;
    public final EntityDeletionOrUpdateAdapter<Sticker> stickerUpdateAdapter;
    public final EntityDeletionOrUpdateAdapter<StencilBackgroundInfo> cutoutStencilUpdateAdapter;

    public DownloadDatabase(RoomDatabase db) {
        this.db = db;
        // Inserts a sticker's 12 columns; a row that conflicts on a key is replaced instead of
        // failing.
        stickerInsertionAdapter = new EntityInsertionAdapter<Sticker>(db) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `Sticker` (`id`,`downloadType`,`fileName`,`downloadPath`,`downloaded`,`localPath`,"
                        + "`groupName`,`thumbPath`,`versionCode`,`stickerType`,`isSvg`,`position`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Sticker entity) {
                bindSticker(stmt, entity);
            }
        };
        // OR ABORT cancels the statement on a constraint conflict; a sticker whose id has no row
        // updates nothing.
        stickerUpdateAdapter = new EntityDeletionOrUpdateAdapter<Sticker>(db) {
            @Override
            protected String createQuery() {
                return "UPDATE OR ABORT `Sticker` SET `id` = ?,`downloadType` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,"
                        + "`localPath` = ?,`groupName` = ?,`thumbPath` = ?,`versionCode` = ?,`stickerType` = ?,`isSvg` = ?,`position` = ? "
                        + "WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Sticker entity) {
                bindSticker(stmt, entity);
                // Placeholder 13 is the WHERE id, after the 12 SET values that bindSticker fills.
                stmt.bindLong(13, entity.id);
            }
        };
        // Inserts a group's 20 columns, replacing a row that conflicts on a key.
        stickerGroupInsertionAdapter = new EntityInsertionAdapter<StickerGroup>(db) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `StickerGroup` (`id`,`downloadType`,`fileName`,`downloadPath`,`downloaded`,`localPath`,"
                        + "`groupName`,`thumbPath`,`versionCode`,`storeImg`,`needPay`,`type`,`position`,`bgColor`,`enName`,"
                        + "`downloadTime`,`shopPosition`,`displayImg`,`modelImg`,`stickerSize`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, StickerGroup entity) {
                bindGroup(stmt, entity);
            }
        };
        stickerGroupAdapter = new EntityDeletionOrUpdateAdapter<StickerGroup>(db) {
            @Override
            protected String createQuery() {
                return "UPDATE OR ABORT `StickerGroup` SET `id` = ?,`downloadType` = ?,`fileName` = ?,`downloadPath` = ?,"
                        + "`downloaded` = ?,`localPath` = ?,`groupName` = ?,`thumbPath` = ?,`versionCode` = ?,`storeImg` = ?,"
                        + "`needPay` = ?,`type` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`downloadTime` = ?,`shopPosition` = ?,"
                        + "`displayImg` = ?,`modelImg` = ?,`stickerSize` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, StickerGroup entity) {
                bindGroup(stmt, entity);
                // Placeholder 21 is the WHERE id, after the 20 SET values.
                stmt.bindLong(21, entity.id);
            }
        };
        // Updates only the type, progress, download state and local paths of a stencil row; its
        // other columns keep their values.
        cutoutStencilUpdateAdapter = new EntityDeletionOrUpdateAdapter<StencilBackgroundInfo>(db) {
            @Override
            protected String createQuery() {
                return "UPDATE OR ABORT `CutoutStencil` SET `cutoutStencilType` = ?,`progress` = ?,`downloadState` = ?,"
                        + "`cutoutCoverLocalPath` = ?,`cutoutBackgroundLocalPath` = ?,`cutoutThumbLocalPath` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, StencilBackgroundInfo entity) {
                stmt.bindLong(1, entity.cutoutStencilType);
                stmt.bindLong(2, entity.progress);
                stmt.bindLong(3, entity.downloadState);
                bindText(stmt, 4, entity.cutoutCoverLocalPath);
                bindText(stmt, 5, entity.cutoutBackgroundLocalPath);
                bindText(stmt, 6, entity.cutoutThumbLocalPath);
                // Placeholder 7 is the WHERE id.
                stmt.bindLong(7, entity.id);
            }
        };
    }

    /**
     * Binds a string that may be null, storing null as SQL NULL.
     */
    static void bindText(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    /**
     * Fills placeholders 1 to 9, the columns Sticker and StickerGroup share in the same order,
     * storing each boolean as 1 or 0; any SQL that uses it must list those nine columns first.
     */
    static void bindBase(SupportSQLiteStatement stmt, DownloadInfo entity) {
        stmt.bindLong(1, entity.id);
        bindText(stmt, 2, entity.downloadType);
        bindText(stmt, 3, entity.fileName);
        bindText(stmt, 4, entity.downloadPath);
        stmt.bindLong(5, entity.downloaded ? 1 : 0);
        bindText(stmt, 6, entity.localPath);
        bindText(stmt, 7, entity.groupName);
        bindText(stmt, 8, entity.thumbPath);
        bindText(stmt, 9, entity.versionCode);
    }

    /**
     * Carries on after bindBase at placeholder 10 with the three sticker-only columns.
     */
    static void bindSticker(SupportSQLiteStatement stmt, Sticker entity) {
        bindBase(stmt, entity);
        stmt.bindLong(10, entity.stickerType);
        stmt.bindLong(11, entity.isSvg ? 1 : 0);
        stmt.bindLong(12, entity.position);
    }

    /**
     * Carries on at placeholder 10 with the eleven group-only columns, ending at 20.
     */
    static void bindGroup(SupportSQLiteStatement stmt, StickerGroup entity) {
        bindBase(stmt, entity);
        bindText(stmt, 10, entity.storeImg);
        stmt.bindLong(11, entity.needPay ? 1 : 0);
        stmt.bindLong(12, entity.type);
        stmt.bindLong(13, entity.position);
        bindText(stmt, 14, entity.bgColor);
        bindText(stmt, 15, entity.enName);
        stmt.bindLong(16, entity.downloadTime);
        stmt.bindLong(17, entity.shopPosition);
        bindText(stmt, 18, entity.displayImg);
        bindText(stmt, 19, entity.modelImg);
        stmt.bindLong(20, entity.stickerSize);
    }

    /**
     * Reads the six shared columns that the constructors do not take; readGroup and readSticker
     * read id, downloadType and fileName themselves. Any nonzero downloaded value reads as true.
     */
    static void readBase(Cursor cursor, DownloadInfo info) {
        info.downloadPath = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath"));
        info.downloaded = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "downloaded")) != 0;
        info.localPath = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "localPath"));
        info.groupName = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "groupName"));
        info.thumbPath = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath"));
        info.versionCode = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "versionCode"));
    }

    /**
     * Columns are found by name, so the column order of SELECT * does not matter; a column missing
     * from the cursor throws.
     */
    static StickerGroup readGroup(Cursor cursor) {
        StickerGroup group = new StickerGroup(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "id")),
                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "downloadType")),
                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "fileName")));
        readBase(cursor, group);
        group.storeImg = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "storeImg"));
        group.needPay = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "needPay")) != 0;
        group.type = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "type"));
        group.position = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "position"));
        group.bgColor = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "bgColor"));
        group.enName = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "enName"));
        group.downloadTime = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "downloadTime"));
        group.shopPosition = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "shopPosition"));
        group.displayImg = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "displayImg"));
        group.modelImg = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "modelImg"));
        group.stickerSize = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "stickerSize"));
        return group;
    }

    /**
     * Builds a sticker from the current row by column name, the same way readGroup builds a group.
     */
    static Sticker readSticker(Cursor cursor) {
        Sticker sticker = new Sticker(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "id")),
                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "downloadType")),
                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "fileName")));
        readBase(cursor, sticker);
        sticker.stickerType = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "stickerType"));
        sticker.isSvg = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isSvg")) != 0;
        sticker.position = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "position"));
        // A sticker file lives in its group's folder.
        sticker.subFolderName = sticker.groupName;
        return sticker;
    }

    /** The stickers of one group, in shop order. */
    public ArrayList<Sticker> getStickers(String groupName) {
        // Stickers are matched on their stored groupName and sorted by position; a group with none
        // gives an empty list.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Sticker WHERE groupName = ? ORDER BY position", 1);
        query.bindString(1, groupName);
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            ArrayList<Sticker> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                list.add(readSticker(cursor));
            }
            return list;
        } finally {
            // Runs even when a read throws, closing the cursor and returning the query to the
            // pool.
            cursor.close();
            query.release();
        }
    }

    /**
     * Updates each sticker by id in one transaction, so either all the updates commit or none do;
     * a sticker with no matching row changes nothing.
     */
    public void updateStickers(List<Sticker> stickers) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            stickerUpdateAdapter.handleMultiple(stickers);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public StickerGroup getStickerGroup(String fileName) {
        // Returns the first row the cursor yields for the file name, or null when none matches.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM StickerGroup WHERE fileName = ?", 1);
        query.bindString(1, fileName);
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            return cursor.moveToFirst() ? readGroup(cursor) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    public List<StickerGroup> getStickerGroups() {
        // Sorted by shopPosition, with position breaking ties: groups (shop 1, position 5), (shop
        // 0, position 9) and (shop 1, position 2) come back as (0, 9), (1, 2), (1, 5).
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM StickerGroup ORDER BY shopPosition, position", 0);
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            List<StickerGroup> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                list.add(readGroup(cursor));
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /** The shop's groups; the list is read again after every write to the group table. */
    public LiveData<List<StickerGroup>> observeStickerGroups() {
        // While the LiveData is active, Room runs getStickerGroups again on its query executor
        // after each change to StickerGroup; false means the read is not wrapped in a transaction.
        return db.getInvalidationTracker().createLiveData(new String[]{"StickerGroup"}, false, this::getStickerGroups);
    }

    /** The group row, read again after every write to the group table. */
    public LiveData<StickerGroup> observeStickerGroup(String fileName) {
        // The value is null while no row has that file name.
        return db.getInvalidationTracker().createLiveData(new String[]{"StickerGroup"}, false, () -> getStickerGroup(fileName));
    }

    /**
     * Inserts every group in one transaction, so a failure on any of them rolls back the whole
     * list; rows that conflict on a key are replaced.
     */
    public void insertStickerGroups(List<StickerGroup> groups) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            stickerGroupInsertionAdapter.insert(groups);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void updateCutoutStencil(StencilBackgroundInfo info) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // Updates the row with the matching id; with no such row nothing changes and no error
            // is raised.
            cutoutStencilUpdateAdapter.handle(info);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
