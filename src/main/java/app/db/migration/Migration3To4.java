package app.db.migration;

import dbschema.SchemaMigration;
import sqlitedb.SqlDatabase;

public final class Migration3To4 extends SchemaMigration {

    public Migration3To4() {
        super(3, 4);
    }

    @Override
    public void migrate(@androidx.annotation.NonNull SqlDatabase database) {
        // IF NOT EXISTS keeps a rerun from failing. name and customParamsJson both reject NULL.
        database.execSql("CREATE TABLE IF NOT EXISTS `MakeupCustomEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `customParamsJson` TEXT NOT NULL)");
    }
}
