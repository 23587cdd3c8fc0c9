/*
 * Upgrades the Room schema from version 2 to 3 by creating MakeupCombBundle, in which only
 * filePath may be null.
 */
package app.db.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration2To3 extends Migration {

    public Migration2To3() {
        super(2, 3);
    }

    @Override
    public void migrate(@androidx.annotation.NonNull SupportSQLiteDatabase database) {
        // IF NOT EXISTS leaves an existing table untouched.
        database.execSQL("CREATE TABLE IF NOT EXISTS `MakeupCombBundle` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileName` TEXT NOT NULL, `filePath` TEXT, `state` TEXT NOT NULL)");
    }
}
