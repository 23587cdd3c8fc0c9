package app.gallery.dao

import app.gallery.model.SortableMedia
import fenvaro.gallery.data.structure.bean.FeaturedImageItem
import fenvaro.gallery.data.structure.bean.FeaturedVideoItem
import fenvaro.gallery.data.structure.bean.ImageItem
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.data.structure.bean.VideoItem
import java.io.File

/**
 * The app-side rows of every image and video (ImageItem and VideoItem tables), the featured copies
 * and the pinned albums (TopAlbum). MediaDao runs it.
 */
interface AppMediaDao {
    fun getAllImages(): List<ImageItem>
    fun getAllVideos(): List<VideoItem>
    fun findImageById(id: Int): ImageItem?
    fun findVideoById(id: Int): VideoItem?

    fun insertImage(item: ImageItem)
    fun insertVideo(item: VideoItem)
    fun saveImage(item: ImageItem)
    fun saveVideo(item: VideoItem)
    fun updateImage(item: ImageItem)
    fun updateVideo(item: VideoItem)
    fun deleteImage(item: ImageItem)
    fun deleteVideo(item: VideoItem)
    fun insertImages(items: List<ImageItem>)
    fun insertVideos(items: List<VideoItem>)
    fun updateImages(items: List<ImageItem>)
    fun updateVideos(items: List<VideoItem>)
    fun deleteImages(items: List<ImageItem>)
    fun deleteVideos(items: List<VideoItem>)

    /** Favourite images and videos (the favourites album). */
    fun getImages(): List<ImageItem>
    fun getVideos(): List<VideoItem>

    /** Private images and videos (the vault). */
    fun getPrivateImages(): List<ImageItem>
    fun getPrivateVideos(): List<VideoItem>
    fun getImageCount(): Int
    fun getVideoCount(): Int

    /** Rows moved to the app's own recycle bin at or after [since] (ms). */
    fun getRecentImages(since: Long): List<ImageItem>
    fun getRecentVideos(since: Long): List<VideoItem>
    fun countRecentImages(since: Long): Int
    fun countRecentVideos(since: Long): Int

    /** Rows moved to the app's own recycle bin before [before] (ms). */
    fun queryTrashedMedia(before: Long): List<MediaItem>

    /** The recycle bin's rows from [since] on: the recent images and videos. */
    fun queryMediaSince(since: Long): List<MediaItem> = getRecentImages(since) + getRecentVideos(since)

    fun deleteMedia(items: List<MediaItem>) {
        deleteImages(items.filterIsInstance<ImageItem>())
        deleteVideos(items.filterIsInstance<VideoItem>())
    }

    /** Deletes the rows of [items] whose file in the recycle bin is gone. */
    fun removeMissingMedia(items: List<MediaItem>) =
        deleteMedia(items.filter { item -> item.lockedPath?.let { !File(it).exists() } == true })

    fun findFeaturedImageById(id: Int): FeaturedImageItem?
    fun findFeaturedVideoById(id: Int): FeaturedVideoItem?
    fun insertFeaturedImage(item: FeaturedImageItem)
    fun insertFeaturedVideo(item: FeaturedVideoItem)
    fun updateFeaturedImage(item: FeaturedImageItem)
    fun updateFeaturedVideo(item: FeaturedVideoItem)
    fun deleteFeaturedImage(item: FeaturedImageItem)
    fun deleteFeaturedVideo(item: FeaturedVideoItem)
    fun insertFeaturedImages(items: List<FeaturedImageItem>)
    /** Items are featured image rows (FeaturedImageItem) read through findFeaturedImageById. */
    fun updateFeaturedImages(items: List<MediaItem>)
    fun deleteFeaturedImages(items: List<FeaturedImageItem>)

    /** The ids of every stored image, the rows of some ids, and the featured rows of removed ids (the image scan). */
    fun getAllImageIds(): List<Int>
    fun getImagesByIds(ids: List<Int>): List<ImageItem>
    fun removeIds(ids: List<Int>)

    /** Pinned albums, in bucket order (SortableMedia's order). */
    fun getSortableMedias(): MutableList<SortableMedia>
    fun getSortableMedia(bucketId: Int): SortableMedia?
    fun insertSortableMedia(item: SortableMedia)
    fun deleteSortableMedia(items: List<SortableMedia>)
}
