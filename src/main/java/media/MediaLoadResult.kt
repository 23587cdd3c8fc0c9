package media

import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.data.structure.bean.MediaObject

/**
 * One load of a media grid: what the grid shows ([items], with group headers), the media behind it
 * ([mediaObjects], for the detail screen) and how many images and videos it holds.
 */
class MediaLoadResult(
    var imageCount: Int = 0,
    var videoCount: Int = 0,
    var items: List<MediaObject> = emptyList(),
    var mediaObjects: List<MediaItem> = emptyList(),
) {
    val displayList get() = items
    val mediaList get() = mediaObjects
    val photoCount get() = imageCount
    val countPhotos get() = imageCount
    val countVideos get() = videoCount
}
