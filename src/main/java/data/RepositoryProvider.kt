/*
 * Builds the editor's Room database once and wraps it in a BackgroundRepository that every caller
 * shares.
 */
package data

import android.content.Context
import androidx.room.Room
import com.fenvaro.lib.photos.editor.data.EditorDatabase

/** Holds the editor's database and its repositories, one of each per process. */
class RepositoryProvider private constructor(context: Context) {
    private val database = Room.databaseBuilder(context.applicationContext, EditorDatabase::class.java, "photo_editor.db").build()
    private val backgrounds = BackgroundRepository(database)

    fun backgroundRepository(): BackgroundRepository = backgrounds

    companion object {
        @Volatile
        private var instance: RepositoryProvider? = null

        /**
         * Checks again under the lock, so concurrent first calls build a single instance; the
         * context passed on later calls is ignored.
         */
        @JvmStatic
        fun get(context: Context): RepositoryProvider =
            instance ?: synchronized(this) { instance ?: RepositoryProvider(context).also { instance = it } }
    }
}
