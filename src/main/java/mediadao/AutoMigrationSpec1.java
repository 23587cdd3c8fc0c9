/*
 * Room migration from schema 6 to 7 that creates the table with bucket_id as primary key, so each
 * album appears at most once. IF NOT EXISTS tolerates a table that is already present.
 */
package mediadao;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Schema 6 to 7: adds the pinned-album table.
 */
public final class AutoMigrationSpec1 extends Migration {
    public AutoMigrationSpec1() {
        super(6, 7);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `TopAlbum` (`bucket_id` INTEGER NOT NULL, `_data` TEXT, `add_time` INTEGER NOT NULL, PRIMARY KEY(`bucket_id`))");
    }
}
