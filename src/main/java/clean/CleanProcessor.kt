package clean

import app.gallery.model.CleanItem
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.data.structure.bean.VideoItem
import settings.AlbumNames
import java.io.File

/**
 * Sums what the clean-up screens offer to remove: screenshots and videos saved in the Download
 * folder, among the media it is given.
 */
class CleanProcessor(private val mediaItems: List<MediaItem>) {

    fun getCleanItem(): CleanItem {
        val item = CleanItem(0, 0, 0, 0L, ArrayList<MediaItem>(), "", "MB")
        for (media in mediaItems) {
            val folder = media.path?.let { File(it).parentFile?.name }
            val screenshot = folder == AlbumNames.secondaryName() && media !is VideoItem
            val download = folder == android.os.Environment.DIRECTORY_DOWNLOADS && media is VideoItem
            if (screenshot || download) {
                item.mediaList.add(media)
                if (media is VideoItem) item.videoSize++ else item.imageSize++
                item.totalFileSize += media.orientation.toLong()
            }
        }
        item.formatFileSize()
        return item
    }
}
