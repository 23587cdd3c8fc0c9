package app.gallery.dao2

import fenvaro.gallery.data.structure.bean.ImageItem
import fenvaro.gallery.data.structure.bean.VideoItem
import kotlinx.coroutines.flow.Flow

/** Reads of the media tables that search and the media sources observe; MediaItemDao runs it. */
interface CacheDao {
    suspend fun getRecycledImages(): List<ImageItem>

    suspend fun getRecycledVideos(): List<VideoItem>

    fun getVisibleImages(): Flow<List<ImageItem>>

    fun getVisibleVideos(): Flow<List<VideoItem>>

    fun searchImages(key: String): Flow<List<ImageItem>>

    fun searchVideos(key: String): Flow<List<VideoItem>>

    fun getImagesBetween(startTime: Long, endTime: Long): Flow<List<ImageItem>>

    fun getVideosBetween(startTime: Long, endTime: Long): Flow<List<VideoItem>>
}
