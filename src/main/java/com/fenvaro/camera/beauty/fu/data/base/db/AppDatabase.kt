/*
 * Room database base class whose generated subclass supplies the makeup, sticker and
 * sticker-record DAOs.
 */
package com.fenvaro.camera.beauty.fu.data.base.db

import androidx.room.RoomDatabase
import app.data.dao.MakeupDao
import app.data.dao.StickerDao
import app.data.dao.StickerRecordDao

abstract class AppDatabase : RoomDatabase() {

    abstract fun makeupDao(): MakeupDao

    abstract fun stickerDao(): StickerDao

    abstract fun stickerRecordDao(): StickerRecordDao
}
