package com.fenvaro.lib.photos.download.data

import android.content.Context

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker

import java.util.HashMap

import schema.DownLoadOpenDelegate
import sqliteapi.OpenHelper
import sqlitehelper.OpenHelperCallback
import sqlitehelper.OpenHelperConfiguration
import storage.DownLoadDaoImpl

/**
 * Room database implementation whose single DAO instance is created lazily and shared by all
 * callers.
 */
class DownLoadDatabase_Impl : DownLoadDatabase() {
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
        // The invalidation tracker watches these sticker, poster, cutout, mosaic and font tables;
        // there are no shadow tables or views.
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "Sticker", "StickerGroup", "FreeGroup", "FreeSticker", "PosterGroup", "PosterSticker", "SplicingGroup", "SplicingSticker", "CutoutBackgroundGroup", "CutoutBackground", "CutoutStencil", "CutoutStencilGroup", "Mosaic", "MosaicGroup", "Font", "FontGroup")
    }

    public override fun getDownLoadDao(): DownLoadDaoImpl {
        if (database != null) {
            return database!!
        } else {
            synchronized(this) {
                // Checked again under the lock so threads that both saw null still create only one
                // DownLoadDaoImpl.
                if (database != null) {
                    return database!!
                }
                database = DownLoadDaoImpl(this)
                return database!!
            }
        }
    }
}
