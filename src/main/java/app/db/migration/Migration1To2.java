/*
 * Upgrades the Room schema from version 1 to 2 by adding an is_new_or_update column to two tables.
 */
package app.db.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration1To2 extends Migration {

    public Migration1To2() {
        super(1, 2);
    }

    @Override
    public void migrate(@androidx.annotation.NonNull SupportSQLiteDatabase database) {
        // SQLite needs a default to add a NOT NULL column, and DEFAULT 0 also fills the existing
        // rows.
        database.execSQL("ALTER TABLE `stickerCategory` ADD COLUMN `is_new_or_update` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `stickerBean` ADD COLUMN `is_new_or_update` INTEGER NOT NULL DEFAULT 0");
    }
}
