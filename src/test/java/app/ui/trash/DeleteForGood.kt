package app.ui.trash

import android.content.Context
import app.gallery.data.MediaDataSource
import app.gallery.data.MediaRepository3
import fenvaro.gallery.data.structure.bean.MediaItem

/** The gallery's one data source, keeping the list the last delete for good (or restore) reached it with. */
class DeleteForGood(private val source: MediaDataSource) : MediaDataSource by source {
    @Volatile
    private var handed: List<MediaItem>? = null

    /** The names in that list as it stands now, after the caller went on (null before any delete). */
    fun names(): List<String>? = handed?.map { java.io.File(it.path!!).name }

    override suspend fun insertMedia(list: List<MediaItem>) {
        handed = list
        source.insertMedia(list)
    }

    override suspend fun refreshTimeLocations(list: List<MediaItem>) {
        handed = list
        source.refreshTimeLocations(list)
    }

    companion object {
        /** Put between the repository and its source, which it hands every call on. */
        @JvmStatic
        fun watch(context: Context): DeleteForGood {
            val repository = MediaRepository3.obtain(context)
            val field = MediaRepository3::class.java.getDeclaredField("delegate").apply { isAccessible = true }
            return DeleteForGood(field.get(repository) as MediaDataSource).also { field.set(repository, it) }
        }
    }
}
