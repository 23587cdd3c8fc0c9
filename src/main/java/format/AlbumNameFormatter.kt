package format

import android.content.Context
import fenvaro.gallery.data.structure.bean.AlbumItem
import hd.filter.camera.R
import settings.AlbumNames

/**
 * The name an album is shown under: the app's own entries and the camera and screenshot folders
 * get their translated names, every other album its folder name.
 */
object AlbumNameFormatter {
    @JvmStatic
    fun formatName(album: AlbumItem, context: Context): String? {
        val res = when (album.bucketId) {
            1 -> R.string.gallery_album_all
            2 -> R.string.gallery_album_videos
            3 -> R.string.gallery_album_favorites
            4 -> R.string.gallery_album_recycle_bin
            8 -> R.string.gallery_album_private
            18 -> R.string.clean_title
            5 -> return album.name ?: context.getString(R.string.gallery_album_others)
            else -> when (album.title2) {
                AlbumNames.primaryName() -> R.string.gallery_album_camera
                AlbumNames.secondaryName() -> R.string.gallery_album_screenshots
                else -> return album.title2
            }
        }
        return context.getString(res)
    }
}
