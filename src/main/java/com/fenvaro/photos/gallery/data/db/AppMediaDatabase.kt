/*
 * Declares the Room database that hands out a MediaDao. Its companion keeps an instance slot and
 * five migration objects, named for the steps from schema 1 up to 6.
 */
package com.fenvaro.photos.gallery.data.db

import U1.MediaMigration
import androidx.room.RoomDatabase
import g3.MediaDao

abstract class AppMediaDatabase : RoomDatabase() {
    abstract fun mediaDao(): MediaDao

    companion object {
        private var instance: AppMediaDatabase? = null

        val MIGRATION_1_2 = MediaMigration(1, 2, 3)

        val MIGRATION_2_3 = MediaMigration(2, 3, 4)

        val MIGRATION_3_4 = MediaMigration(3, 4, 5)

        val MIGRATION_4_5 = MediaMigration(4, 5, 6)

        val MIGRATION_5_6 = MediaMigration(5, 6, 7)
    }
}
