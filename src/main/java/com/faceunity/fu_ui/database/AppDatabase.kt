/*
 * Room database holding only the StickerBean table at schema version 1, reached through
 * StickerDao; Room generates the implementation.
 */
package com.faceunity.fu_ui.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerBean
import app.data.dao.StickerDao

@Database(entities = [StickerBean::class], version = 1)
abstract class AppDatabase: RoomDatabase() {
    abstract fun stickerDao(): StickerDao
}
