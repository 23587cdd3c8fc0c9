/*
 * Builds the Room download database once per process and hands out access to it: the download DAO
 * from Room, and a CutoutDatabase that wraps the same database and is built on first request.
 */
package database;

import android.content.Context;

import androidx.room.Room;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import db.CutoutDatabase;

/**
 * Holds the one download database of the process and hands out its DAOs.
 */
public final class DownloadDatabaseHelper {
    private static volatile DownloadDatabaseHelper instance;

    public final DownLoadDatabase database;
    private CutoutDatabase cutoutDatabase;

    private DownloadDatabaseHelper(Context context) {
        database = Room.databaseBuilder(context.getApplicationContext(), DownLoadDatabase.class, "download.db").build();
    }

    /**
     * Double-checked locking on the volatile field builds one helper even when first calls come at
     * once; the context passed on later calls is not used.
     */
    public static DownloadDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadDatabaseHelper.class) {
                if (instance == null) {
                    instance = new DownloadDatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    public DownloadDatabase downloadDao() {
        return database.getDownloadDao();
    }

    /**
     * Synchronized so two threads asking at once share one CutoutDatabase instead of each building
     * their own.
     */
    public synchronized CutoutDatabase getCutoutDatabase() {
        if (cutoutDatabase == null) {
            cutoutDatabase = new CutoutDatabase(database);
        }
        return cutoutDatabase;
    }
}
