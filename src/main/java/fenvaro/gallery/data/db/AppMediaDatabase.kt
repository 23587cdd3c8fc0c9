package fenvaro.gallery.data.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.gallery.dao.AppMediaDao
import app.gallery.dao2.AlbumDao
import app.gallery.dao2.CacheDao
import app.label.dao.LabelSource

/**
 * The gallery's own media database (schema in AppMediaDatabase_Impl): the app-side state of each
 * image and video (favourite, private, recycle bin, place, label), pinned albums and labels.
 */
abstract class AppMediaDatabase : RoomDatabase() {
    abstract fun mediaDao(): AppMediaDao

    abstract fun labelDao(): LabelSource

    abstract fun albumDao(): AlbumDao

    abstract fun cacheDao(): CacheDao

    companion object {
        @Volatile
        private var instance: AppMediaDatabase? = null

        /** One database per process, opened on the application context. */
        @JvmStatic
        fun getInstance(context: Context): AppMediaDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppMediaDatabase::class.java,
                    "app_media.db"
                ).build().also { instance = it }
            }
    }
}
