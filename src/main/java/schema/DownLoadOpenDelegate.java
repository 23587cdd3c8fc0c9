/*
 * Defines the download database's tables as pairs of table name and column definitions, and uses
 * that one list to create, drop and validate them for Room's open helper. The sticker, free,
 * poster, splicing, mosaic and font tables and the stencil group are built from shared column
 * strings. The cutout background tables spell out their own columns, and the stencil item table
 * adds its own columns to the base. On open, it hands the connection to the RoomDatabase and
 * starts the database's invalidation tracker through reflection.
 */
package schema;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Schema of the download database: one group table and one item table for each kind of shop
 * content (stickers, free, poster and splicing layouts, mosaics, fonts), plus the cutout
 * background and stencil tables.
 */
public final class DownLoadOpenDelegate extends RoomOpenHelper.Delegate {
    /**
     * Columns shared by the group, item and stencil tables; id is the integer primary key.
     */
    static final String BASE = "`id` INTEGER PRIMARY KEY NOT NULL, `downloadType` TEXT, `fileName` TEXT, `downloadPath` TEXT, "
            + "`downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `thumbPath` TEXT, `versionCode` TEXT";
    /**
     * A group table's columns: BASE plus its shop, ordering and display columns.
     */
    static final String GROUP = BASE + ", `storeImg` TEXT, `needPay` INTEGER NOT NULL, `type` INTEGER NOT NULL, "
            + "`position` INTEGER NOT NULL, `bgColor` TEXT, `enName` TEXT, `downloadTime` INTEGER NOT NULL, "
            + "`shopPosition` INTEGER NOT NULL, `displayImg` TEXT, `modelImg` TEXT, `stickerSize` INTEGER NOT NULL";
    /**
     * An item table's columns: BASE plus the item's type, isSvg and position.
     */
    static final String ITEM = BASE + ", `stickerType` INTEGER NOT NULL, `isSvg` INTEGER NOT NULL, `position` INTEGER NOT NULL";
    /**
     * Each entry is {table name, column definitions}. Adding a table here makes createAllTables,
     * dropAllTables and onValidateSchema cover it.
     */
    public static final String[][] TABLES = {
            {"StickerGroup", GROUP}, {"Sticker", ITEM},
            {"FreeGroup", GROUP}, {"FreeSticker", ITEM},
            {"PosterGroup", GROUP}, {"PosterSticker", ITEM},
            {"SplicingGroup", GROUP}, {"SplicingSticker", ITEM},
            {"MosaicGroup", GROUP}, {"Mosaic", ITEM},
            {"FontGroup", GROUP}, {"Font", ITEM},
            {"CutoutStencilGroup", GROUP},
            {"CutoutBackgroundGroup", "`id` INTEGER PRIMARY KEY NOT NULL, `downloadType` TEXT, `fileName` TEXT, `storeImg` TEXT, "
                    + "`needPay` INTEGER NOT NULL, `cutoutBackgroundType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `bgColor` TEXT, "
                    + "`enName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, "
                    + "`thumbPath` TEXT, `versionCode` TEXT"},
            {"CutoutBackground", "`id` INTEGER PRIMARY KEY NOT NULL, `backgroundType` TEXT, `name` TEXT, `versionCode` TEXT, "
                    + "`needPay` INTEGER NOT NULL, `groupName` TEXT, `downloadPath` TEXT, `thumbPath` TEXT, `downloaded` INTEGER NOT NULL, "
                    + "`localPath` TEXT, `downloadType` INTEGER NOT NULL, `cutoutGroupName` TEXT, `position` INTEGER NOT NULL, "
                    + "`thumbHigh` TEXT, `isHot` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL"},
            {"CutoutStencil", BASE + ", `cutoutStencilType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `needPay` INTEGER NOT NULL, "
                    + "`progress` INTEGER NOT NULL, `downloadState` INTEGER NOT NULL, `isHot` INTEGER NOT NULL, `cutoutGroupName` TEXT, "
                    + "`cutoutThumbPath` TEXT, `cutoutThumbHigh` TEXT, `cutoutCoverPath` TEXT, `cutoutBackgroundPath` TEXT, "
                    + "`cutoutX` INTEGER NOT NULL, `cutoutY` INTEGER NOT NULL, `isCutoutTransparent` INTEGER NOT NULL, "
                    + "`isBackgroundColor` INTEGER NOT NULL, `cutoutBackgroundColor` TEXT, `cutoutWidth` INTEGER NOT NULL, "
                    + "`cutoutHeight` INTEGER NOT NULL, `cutoutScale` INTEGER NOT NULL, `cutoutFilterName` TEXT, "
                    + "`cutoutStrokePosition` INTEGER NOT NULL, `cutoutCoverLocalPath` TEXT, `cutoutBackgroundLocalPath` TEXT, "
                    + "`cutoutCoverName` TEXT, `cutoutBackgroundName` TEXT, `cutoutThumbName` TEXT, `cutoutThumbLocalPath` TEXT, "
                    + "`isCutoutCenter` INTEGER NOT NULL, `cutoutStrokeColorPosition` INTEGER NOT NULL, `cutoutStrokeColor` TEXT, "
                    + "`cutoutRotate` INTEGER NOT NULL, `isCutoutShow` INTEGER NOT NULL"},
    };

    private final RoomDatabase database;

    public DownLoadOpenDelegate(RoomDatabase database) {
        // Schema version 1, which Room compares with the stored database version to decide whether
        // to migrate.
        super(1);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        for (String[] table : TABLES) {
            // IF NOT EXISTS leaves an existing table and its rows untouched. With the definitions
            // above, the first statement is CREATE TABLE IF NOT EXISTS `StickerGroup` (`id`
            // INTEGER PRIMARY KEY NOT NULL, ...).
            db.execSQL("CREATE TABLE IF NOT EXISTS `" + table[0] + "` (" + table[1] + ")");
        }
        // Room's open helper reads the identity hash from this table on later opens to check the
        // schema; INSERT OR REPLACE keeps a single row at id 42.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1e4b296cdc20fbec0bbf280d35f23b27')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // room_master_table is not in TABLES, so it is left in place.
        for (String[] table : TABLES) {
            db.execSQL("DROP TABLE IF EXISTS `" + table[0] + "`");
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // As Room's generated code does: the database keeps the open connection, and the tracker
        // watches the listed tables, so list observers see writes.
        try {
            // Reflection reaches RoomDatabase's private members. If the Room version in use lacks
            // either one, the open fails with the IllegalStateException below.
            Field field = RoomDatabase.class.getDeclaredField("mDatabase");
            field.setAccessible(true);
            field.set(database, db);
            Method init = RoomDatabase.class.getDeclaredMethod("internalInitInvalidationTracker", SupportSQLiteDatabase.class);
            init.setAccessible(true);
            init.invoke(database, db);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        // Room's helper removes the full-text search sync triggers before the migration steps run.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        for (String[] table : TABLES) {
            TableInfo found = TableInfo.read(db, table[0]);
            // TableInfo.read yields no columns for an absent table, so existence is the whole
            // check. If Font is missing, the result is (false, "Font is missing") and later tables
            // are not read.
            if (found.columns.isEmpty()) {
                return new RoomOpenHelper.ValidationResult(false, table[0] + " is missing");
            }
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
