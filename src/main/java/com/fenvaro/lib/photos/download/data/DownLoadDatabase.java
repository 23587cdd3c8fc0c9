/*
 * Abstract Room database whose single accessor, getDownloadDao, is implemented by Room.
 */
package com.fenvaro.lib.photos.download.data;

import androidx.room.RoomDatabase;

import database.DownloadDatabase;

public abstract class DownLoadDatabase extends RoomDatabase {
    public abstract DownloadDatabase getDownloadDao();
}
