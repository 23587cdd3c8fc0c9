/*
 * Room database base class exposing four DAO accessors; Room generates the implementation that
 * returns each one.
 */
package com.fenvaro.camera.makeup.data.db

import androidx.room.RoomDatabase
import app.sticker.source.StickerDataSource
import dao.LookDataDao
import dao.MakeupDataDao
import app.sticker.source.StickerStringSource

abstract class AbsDataBase : RoomDatabase() {

    abstract fun firstDao(): LookDataDao
    abstract fun secondDao(): MakeupDataDao
    abstract fun thirdDao(): StickerDataSource
    abstract fun fourthDao(): StickerStringSource
}
