package selector.repository

import android.content.Context
import android.provider.MediaStore
import fenvaro.gallery.selector.data.MediaAlbum
import fenvaro.gallery.selector.data.MediaItem
import hd.filter.camera.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import java.io.File

/**
 * The selector's media, read from MediaStore: the photos (newest first) grouped by folder, after
 * an album of all photos. Each reload reads them again for every collector. One
 * repository per application (a new application, as in a new process, gets its own).
 */
class MediaRepository private constructor(private val context: Context) {
    private val version = MutableStateFlow(0)

    fun reload() {
        version.value = version.value + 1
    }

    fun loadMedia(mediaType: Int, withPicker: Boolean): Flow<List<MediaAlbum>> = version.map { queryAlbums() }

    fun loadAlbumMedia(mediaAlbum: MediaAlbum, mediaType: Int): Flow<List<MediaItem>> =
        version.map { queryAlbums().firstOrNull { it.path == mediaAlbum.path }?.child ?: emptyList() }

    /** The album whose folder is [path] (matchOption 1: the folder or one inside it). */
    fun findAlbum(path: String, matchOption: Int, withPicker: Boolean): MediaAlbum? =
        queryAlbums().drop(1).firstOrNull { it.path == path || (matchOption == 1 && it.path.startsWith(path.trimEnd('/') + "/")) }

    private fun queryAlbums(): List<MediaAlbum> {
        val all = MediaAlbum(context.getString(R.string.selector_all_photos), "")
        val byFolder = LinkedHashMap<String, MediaAlbum>()
        context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null,
            MediaStore.MediaColumns.DATE_ADDED + " DESC"
        )?.use { cursor ->
            val nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
            while (cursor.moveToNext()) {
                val item = MediaItem.fromCursor(cursor) ?: continue
                val folder = File(item.path).parent ?: ""
                val name = if (nameIndex >= 0) cursor.getString(nameIndex) ?: "" else File(folder).name
                byFolder.getOrPut(folder) { MediaAlbum(name, folder) }.apply { child.add(item); imageCount++ }
                all.child.add(item)
                all.imageCount++
            }
        }
        return listOf(all) + byFolder.values
    }

    companion object {
        @Volatile
        private var instance: MediaRepository? = null

        fun getInstance(context: Context): MediaRepository =
            instance?.takeIf { it.context === context.applicationContext }
                ?: synchronized(this) { MediaRepository(context.applicationContext).also { instance = it } }
    }
}
