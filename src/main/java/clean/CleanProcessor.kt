package clean

import app.gallery.callback.ResultCallback
import app.gallery.model.CleanItem
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.data.structure.bean.VideoItem
import settings.AlbumNames
import java.io.File

/**
 * Sorts what the clean-up screens offer to remove into kinds, by the mediaId the clean cards use:
 * 2 screenshots, 3 videos of [LARGE_VIDEO_SIZE] or more, 4 videos saved in the Download folder,
 * 5 the recycle bin ([recycled]). A file's size is read from MediaItem.orientation, where the
 * media queries store MediaStore's SIZE column.
 */
class CleanProcessor(
    private val mediaItems: List<MediaItem>,
    private val recycled: () -> List<MediaItem> = { emptyList() }
) {

    private fun folder(media: MediaItem) = media.path?.let { File(it).parentFile?.name }

    private fun isOfKind(media: MediaItem, kind: Int): Boolean = when (kind) {
        2 -> media !is VideoItem && folder(media) == AlbumNames.secondaryName()
        3 -> media is VideoItem && media.orientation.toLong() >= LARGE_VIDEO_SIZE
        4 -> media is VideoItem && folder(media) == android.os.Environment.DIRECTORY_DOWNLOADS
        else -> false
    }

    /** The media of one kind, newest first. */
    fun getMedia(kind: Int): List<MediaItem> =
        (if (kind == 5) recycled() else mediaItems.filter { isOfKind(it, kind) }).sortedWith(MediaItem.naturalOrder)

    private fun sum(id: Int, media: Collection<MediaItem>): CleanItem {
        val item = CleanItem(id, 0, 0, 0L, ArrayList<MediaItem>(), "", "MB")
        for (m in media) {
            item.mediaList.add(m)
            if (m is VideoItem) item.videoSize++ else item.imageSize++
            item.totalFileSize += m.orientation.toLong()
        }
        item.formatFileSize()
        return item
    }

    /** Everything the clean-up offers, each item counted once (the album list's clean-up entry). */
    fun getCleanItem(): CleanItem = scan(null).first

    /**
     * The total and the kinds 2 to 5, in that order; [callback] hears of each media item looked at
     * and of the end.
     */
    fun scan(callback: ResultCallback?): Pair<CleanItem, List<CleanItem>> {
        callback?.onStart(mediaItems.size)
        val kinds = (2..4).associateWith { ArrayList<MediaItem>() }
        for ((index, media) in mediaItems.withIndex()) {
            for ((kind, list) in kinds) if (isOfKind(media, kind)) list.add(media)
            callback?.onProgress(index + 1)
        }
        val items = kinds.map { (kind, list) -> sum(kind, list.sortedWith(MediaItem.naturalOrder)) } + sum(5, getMedia(5))
        val total = sum(0, LinkedHashSet(items.flatMap { it.mediaList.filterIsInstance<MediaItem>() }))
        callback?.onComplete()
        return Pair(total, items)
    }

    companion object {
        /** Videos from this size on are offered as large (100 MB). */
        const val LARGE_VIDEO_SIZE = 100L * 1024 * 1024
    }
}
