/*
 * Room implementation of AppMediaDatabase. It builds the SQLite open helper around a
 * RoomOpenHelper, lazily creates one shared MediaDao, and registers the seven tables whose writes
 * notify observers. It declares no type converters, auto-migrations or auto-migration specs.
 */
package com.fenvaro.photos.gallery.data.db

import U1.MigrationCallback
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteOpenHelper
import g3.MediaDao

class AppMediaDatabase_Impl : AppMediaDatabase() {
    @Volatile
    private var mediaDaoImpl: MediaDao? = null

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // RoomOpenHelper compares the two identity strings with those stored in the database file
        // when it opens. The callback built around this database is its open delegate.
        val oh = RoomOpenHelper(config, MigrationCallback(this), "16b32a00c6b6d37bed576c82285cd8d5", "5a7b280988eeebfe8950ef763453c4b6")
        val sqliteConfig = SupportSQLiteOpenHelper.Configuration(config.context, config.name, oh, false, false)
        return config.sqliteOpenHelperFactory.create(sqliteConfig)
    }

    override fun mediaDao(): MediaDao {
        if (mediaDaoImpl != null) {
            return mediaDaoImpl!!
        } else {
            return synchronized(this) {
                val res: MediaDao
                if (mediaDaoImpl == null) {
                    mediaDaoImpl = MediaDao(this)
                }
                res = mediaDaoImpl!!
                res
            }
        }
    }

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val hashMap = HashMap<Class<*>, List<Class<*>>>()
        hashMap[MediaDao::class.java] = emptyList<Class<*>>()
        return hashMap
    }

    /**
     * Only these seven tables are tracked. A write to a table not listed here would not refresh
     * observed queries.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        val map = HashMap<String, String>(0)
        val map2 = HashMap<String, Set<String>>(0)
        return InvalidationTracker(this, map, map2, "ImageItem","VideoItem", "FeaturedImageItem", "FeaturedVideoItem", "CacheImageItem", "CacheVideoItem","TopAlbum")
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        return HashSet()
    }

    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val list = ArrayList<Migration>()
        return list
    }
}
