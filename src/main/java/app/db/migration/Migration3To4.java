/*
 * Upgrades the Room schema from version 3 to 4 by creating MakeupCustomEntity with an
 * auto-increment id.
 */
package app.db.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration3To4 extends Migration {

    public Migration3To4() {
        super(3, 4);
    }

    @Override
    public void migrate(@androidx.annotation.NonNull SupportSQLiteDatabase database) {
        // Every column is NOT NULL, so each insert must supply both name and customParamsJson.
        database.execSQL("CREATE TABLE IF NOT EXISTS `MakeupCustomEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `customParamsJson` TEXT NOT NULL)");
    }
}
