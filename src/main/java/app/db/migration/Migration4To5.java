/*
 * Upgrades the Room schema from version 4 to 5. It creates JsonStringEntity, then rebuilds
 * stickerBean by copying its rows into a new table, dropping the old table and renaming the copy.
 * The order matters: dropping before the copy would lose the rows, and the rename needs the
 * stickerBean name to be free.
 */
package app.db.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration4To5 extends Migration {

    public Migration4To5() {
        super(4, 5);
    }

    @Override
    public void migrate(@androidx.annotation.NonNull SupportSQLiteDatabase database) {
        // Every text column is NOT NULL, so each row must supply all of them.
        database.execSQL("CREATE TABLE IF NOT EXISTS `JsonStringEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `character_uuid` TEXT NOT NULL, `zh_CN` TEXT NOT NULL, `zh_TW` TEXT NOT NULL, `zh_HK` TEXT NOT NULL, `ar` TEXT NOT NULL, `bn` TEXT NOT NULL, `de` TEXT NOT NULL, `es` TEXT NOT NULL, `fr` TEXT NOT NULL, `hi` TEXT NOT NULL, `_in` TEXT NOT NULL, `it` TEXT NOT NULL, `ja` TEXT NOT NULL, `ko` TEXT NOT NULL, `ms` TEXT NOT NULL, `pt` TEXT NOT NULL, `ru` TEXT NOT NULL, `th` TEXT NOT NULL, `tr` TEXT NOT NULL, `en` TEXT NOT NULL, `fil` TEXT NOT NULL, `ur` TEXT NOT NULL, `vi` TEXT NOT NULL)");
        // The new table declares sticker_id as its primary key, which SQLite's ALTER TABLE cannot
        // add to an existing table.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_stickerBean` (`sticker_id` INTEGER NOT NULL, `category_name` TEXT NOT NULL, `bundle_type` TEXT NOT NULL, `bundle_name` TEXT NOT NULL, `icon_path` TEXT NOT NULL, `is_pro` INTEGER NOT NULL, `inner_order` INTEGER NOT NULL, `description` TEXT, `user_count` INTEGER NOT NULL, `download_status` INTEGER NOT NULL, `is_new_or_update` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`sticker_id`))");
        // The column lists match position for position; a repeated sticker_id in the old rows
        // would violate the new primary key and make this statement fail.
        database.execSQL("INSERT INTO `_new_stickerBean` (`sticker_id`,`category_name`,`bundle_type`,`bundle_name`,`icon_path`,`is_pro`,`inner_order`,`description`,`user_count`,`download_status`,`is_new_or_update`) SELECT `sticker_id`,`category_name`,`bundle_type`,`bundle_name`,`icon_path`,`is_pro`,`inner_order`,`description`,`user_count`,`download_status`,`is_new_or_update` FROM `stickerBean`");
        database.execSQL("DROP TABLE `stickerBean`");
        database.execSQL("ALTER TABLE `_new_stickerBean` RENAME TO `stickerBean`");
    }
}
