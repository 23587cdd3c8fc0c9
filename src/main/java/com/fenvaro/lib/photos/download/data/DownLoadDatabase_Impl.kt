/*
 * Room database implementation for the download data. createOpenHelper wires a
 * DownLoadOpenDelegate into Room's open helper, createInvalidationTracker registers the tables
 * whose changes observers are told about, and clearAllTables empties every table listed by the
 * delegate. The DAO is created lazily on first request and then reused.
 */
package com.fenvaro.lib.photos.download.data

import android.content.Context

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker

import java.util.HashMap

import schema.DownLoadOpenDelegate
import androidx.sqlite.db.SupportSQLiteOpenHelper as OpenHelper
import androidx.room.RoomOpenHelper as OpenHelperCallback
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration as OpenHelperConfiguration
import database.DownloadDatabase as DownLoadDaoImpl

class DownLoadDatabase_Impl : DownLoadDatabase() {
    /**
     * Volatile so a thread reading the unsynchronized check in getDownloadDao sees an instance
     * fully published by another thread.
     */
    @Volatile
    var database: DownLoadDaoImpl? = null

    override fun createOpenHelper(config: DatabaseConfiguration): OpenHelper {
        val _openCallback = OpenHelperCallback(config, DownLoadOpenDelegate(this), "1e4b296cdc20fbec0bbf280d35f23b27", "0b2a32dd67136c3a8758ce000ea8e0c2")
        val context: Context = config.context
        val _sqliteConfig: OpenHelperConfiguration = OpenHelperConfiguration(context, config.name, _openCallback, false, false)
        return config.sqliteOpenHelperFactory.create(_sqliteConfig)
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
        val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
        // No shadow tables or views are mapped, so only changes to these named tables trigger
        // invalidation callbacks.
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "Sticker", "StickerGroup", "FreeGroup", "FreeSticker", "PosterGroup", "PosterSticker", "SplicingGroup", "SplicingSticker", "CutoutBackgroundGroup", "CutoutBackground", "CutoutStencil", "CutoutStencilGroup", "Mosaic", "MosaicGroup", "Font", "FontGroup")
    }

    override fun clearAllTables() {
        super.assertNotMainThread()
        val _db = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            // Each TABLES entry supplies its table name as element 0; the deletes run in one
            // transaction, so a failure rolls all of them back.
            for (table in DownLoadOpenDelegate.TABLES) {
                _db.execSQL("DELETE FROM `" + table[0] + "`")
            }
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            // The checkpoint and VACUUM run after the transaction ends; VACUUM is skipped while a
            // caller's outer transaction is still open, because SQLite refuses VACUUM inside a
            // transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    public override fun getDownloadDao(): DownLoadDaoImpl {
        if (database != null) {
            return database!!
        } else {
            // Double-checked locking: the second null check under the lock stops two racing
            // callers from each creating a DAO.
            synchronized(this) {
                if (database != null) {
                    return database!!
                }
                database = DownLoadDaoImpl(this)
                return database!!
            }
        }
    }
}
