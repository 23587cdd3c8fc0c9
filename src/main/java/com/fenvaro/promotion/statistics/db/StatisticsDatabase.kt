package com.fenvaro.promotion.statistics.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.statistics.EventDao

/**
 * The statistics store: the app's user row and the events waiting to be uploaded. Its user side
 * and its event side are one DAO.
 */
abstract class StatisticsDatabase : RoomDatabase() {

    abstract fun eventDao(): EventDao

    fun userDao(): EventDao = eventDao()

    fun statisticsDao(): EventDao = eventDao()

    companion object {
        private const val NAME = "statistics.db"

        @Volatile
        private var instance: StatisticsDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): StatisticsDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, StatisticsDatabase::class.java, NAME)
                    .build().also { instance = it }
            }
    }
}
