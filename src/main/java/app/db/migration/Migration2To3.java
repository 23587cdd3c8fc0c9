package app.db.migration;

import dbschema.SchemaMigration;
import sqlitedb.SqlDatabase;

public final class Migration2To3 extends SchemaMigration {

    public Migration2To3() {
        super(2, 3);
    }

    @Override
    public void migrate(@androidx.annotation.NonNull SqlDatabase database) {
        // IF NOT EXISTS leaves an existing table untouched. Only filePath may be NULL.
        database.execSql("CREATE TABLE IF NOT EXISTS `MakeupCombBundle` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileName` TEXT NOT NULL, `filePath` TEXT, `state` TEXT NOT NULL)");
    }
}
