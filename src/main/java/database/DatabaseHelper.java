package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The geo records database behind GeoProvider: one geo_records row per located media item, with
 * the columns of a GeoEntity (the media id, its kind, coordinates and address parts).
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "geo_records.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS geo_records (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "media_id INTEGER NOT NULL, lastModify INTEGER NOT NULL DEFAULT 0, isVideo INTEGER NOT NULL DEFAULT 0, "
                + "lat REAL NOT NULL DEFAULT 0, lng REAL NOT NULL DEFAULT 0, noGpsInfo INTEGER NOT NULL DEFAULT 0, "
                + "address TEXT, countryName TEXT, areaAdmin TEXT, areaSubAdmin TEXT, locality TEXT, subLocality TEXT, "
                + "thoroughfare TEXT, subThoroughfare TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema.
    }
}
