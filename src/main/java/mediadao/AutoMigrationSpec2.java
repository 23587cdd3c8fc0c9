/*
 * Room migration from schema 7 to 8 that creates four tables in this order, so Label exists before
 * the two link tables reference it. ImageItem and VideoItem, which the link tables reference, are
 * not created here.
 */
package mediadao;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Schema 7 to 8: adds the label tables.
 */
public final class AutoMigrationSpec2 extends Migration {
    public AutoMigrationSpec2() {
        super(7, 8);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `LabelCategory` (`category_id` INTEGER NOT NULL, `title` TEXT NOT NULL, PRIMARY KEY(`category_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Label` (`label_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `category_id` INTEGER NOT NULL DEFAULT 0, `label_type` INTEGER NOT NULL, `text_index` INTEGER NOT NULL DEFAULT -1, `priority` INTEGER NOT NULL DEFAULT 0)");
        // The composite primary key keeps one row per label and image pair, and ON DELETE CASCADE
        // removes a link when either side is deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ImageLabel` (`label_id` INTEGER NOT NULL, `image_id` INTEGER NOT NULL, PRIMARY KEY(`label_id`, `image_id`), FOREIGN KEY(`label_id`) REFERENCES `Label`(`label_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`image_id`) REFERENCES `ImageItem`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Unlike ImageLabel, this table is keyed by an autoincrement id, so the same label and
        // video pair can be stored more than once.
        db.execSQL("CREATE TABLE IF NOT EXISTS `VideoLabel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label_id` INTEGER NOT NULL, `video_id` INTEGER NOT NULL, FOREIGN KEY(`label_id`) REFERENCES `Label`(`label_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`video_id`) REFERENCES `VideoItem`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
    }
}
