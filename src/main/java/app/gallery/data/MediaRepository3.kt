/*
 * Forwards gallery media and album operations to one delegate data source that is built from the
 * app's media DAO, the content resolver and a change listener. Each suspend method runs its
 * delegate call inside withContext(Dispatchers.IO) and returns whatever that call returns, except
 * syncMediaItem, which may return early before switching. The non-suspend methods forward on the
 * caller's thread. Media-store changes reported to the listener are posted as events on the
 * default EventBus. Callers get the single shared instance through obtain, and the constructor
 * fills in the DAO, the listener and the delegate in declaration order.
 */
package app.gallery.data

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import app.gallery.GridLayout
import app.gallery.NoopLogger
import app.gallery.callback.MediaStoreListener
import app.gallery.callback.ResultCallback
import app.gallery.sort.AlbumSortOption
import fenvaro.gallery.data.db.AppMediaDatabase
import fenvaro.gallery.data.structure.bean.AlbumItem
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.data.structure.bean.MediaObject
import fenvaro.gallery.data.structure.bean.TimeLocationItem
import events.MemoryUpdatedEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import settings.AlbumNames
import java.io.File

/**
 * 媒体数据仓库：将媒体与相册相关操作转发给底层数据源，多数操作在后台协程中执行。
 *
 * 通过 [MediaStoreListener] 在媒体库发生变化时经 [EventBus] 发送事件。
 */
class MediaRepository3 private constructor(private val context: Context) : MediaDataSource {

    /**
     * Kotlin runs property initializers from top to bottom, so the resolver, DAO and listener
     * below are all set by the time the delegate on the last line is created from them.
     */
    private val contentResolver: ContentResolver = context.contentResolver
    private val appMediaDatabase = AppMediaDatabase.getInstance(context)
    private val mediaDao = appMediaDatabase.mediaDao()
    private val listener = ChangeListener()
    /**
     * Keep this line after the properties it reads. Moved above them, it would pass fields that
     * are not yet initialized to MediaRepository.create. Only the created object's dataSource is
     * kept.
     */
    private val delegate = MediaRepository.create(context, contentResolver, mediaDao, listener).dataSource

    /**
     * An init block runs at its place in declaration order, so this call comes after the delegate
     * has already been created.
     */
    init {
        GridLayout.instance.init(context)
    }

    override fun preload() {
        // The base preload does nothing. The delegate's preload launches its own reload, so this
        // returns before it finishes.
        super.preload()
        delegate.preload()
    }

    /**
     * The delegate's result comes back through withContext. An exception it throws reaches the
     * caller in the same way, after the caller's coroutine has resumed on its own dispatcher.
     */
    override suspend fun reloadAll() = withContext(Dispatchers.IO) {
        delegate.reloadAll()
    }

    override suspend fun loadAllAlbums(): List<AlbumItem> = withContext(Dispatchers.IO) {
        delegate.loadAllAlbums()
    }

    /**
     * The option is passed as it is, including null, and the delegate decides what a missing sort
     * option means.
     */
    override suspend fun queryWithSort(albumType: Int, mode: Int, option: AlbumSortOption?) =
        withContext(Dispatchers.IO) {
            delegate.queryWithSort(albumType, mode, option)
        }

    /**
     * The callback goes to the delegate unchanged. It is called from whatever thread the delegate
     * uses, and that may not be the thread the caller suspended on.
     */
    override suspend fun getAlbumsByType(albumType: Int, callback: ResultCallback?) = withContext(Dispatchers.IO) {
        delegate.getAlbumsByType(albumType, callback)
    }

    /**
     * Like the other reads this switches to IO, because grouping reads MediaStore when it changed.
     */
    override suspend fun queryMediaRange(groupMode: Int, mediaType: Int): List<MediaObject> =
        withContext(Dispatchers.IO) {
            delegate.queryMediaRange(groupMode, mediaType)
        }

    override suspend fun loadMediaByType(mediaType: Int) = withContext(Dispatchers.IO) {
        delegate.loadMediaByType(mediaType)
    }

    override suspend fun getMediaRange(cleanKind: Int, groupMode: Int): List<MediaObject> =
        withContext(Dispatchers.IO) {
            delegate.getMediaRange(cleanKind, groupMode)
        }

    override suspend fun getAlbumMedia(album: AlbumItem, mode: Int) = withContext(Dispatchers.IO) {
        delegate.getAlbumMedia(album, mode)
    }

    override suspend fun queryPage(path: String, mode: Int) = withContext(Dispatchers.IO) {
        delegate.queryPage(path, mode)
    }

    override suspend fun getCountById(id: Int): List<MediaItem> = withContext(Dispatchers.IO) {
        delegate.getCountById(id)
    }

    override suspend fun getMediaById(id: Int) = withContext(Dispatchers.IO) {
        delegate.getMediaById(id)
    }

    override suspend fun getMediaCount(id: Int) = withContext(Dispatchers.IO) {
        delegate.getMediaCount(id)
    }

    override suspend fun loadMediaCount(id: Int) = withContext(Dispatchers.IO) {
        delegate.loadMediaCount(id)
    }

    override suspend fun getMediaByUri(uri: Uri?) = withContext(Dispatchers.IO) {
        delegate.getMediaByUri(uri)
    }

    override suspend fun loadItem(id: Int) = withContext(Dispatchers.IO) {
        delegate.loadItem(id)
    }

    override suspend fun findByUri(uri: Uri) = withContext(Dispatchers.IO) {
        delegate.findByUri(uri)
    }

    override suspend fun queryAlbum(album: AlbumItem) = withContext(Dispatchers.IO) {
        delegate.queryAlbum(album)
    }

    override suspend fun queryMediaByKey(key: String, start: Int, end: Int) =
        withContext(Dispatchers.IO) {
            delegate.queryMediaByKey(key, start, end)
        }

    override suspend fun queryAlbums(first: Int, second: Int, option: AlbumSortOption) =
        withContext(Dispatchers.IO) {
            delegate.queryAlbums(first, second, option)
        }

    override suspend fun loadTimeLocation(item: TimeLocationItem) = withContext(Dispatchers.IO) {
        delegate.loadTimeLocation(item)
    }

    override suspend fun setAlbumCover(album: AlbumItem?, count: Int) = withContext(Dispatchers.IO) {
        delegate.setAlbumCover(album, count)
    }

    /**
     * The write operations from here on follow the same pattern as the reads: switch to IO, pass
     * the album, list and optional callback through, and return the delegate's result.
     */
    override suspend fun addMediaToAlbum(
        album: AlbumItem, medias: List<MediaItem>, result: ResultCallback?
    ) = withContext(Dispatchers.IO) {
        delegate.addMediaToAlbum(album, medias, result)
    }

    override suspend fun moveMediaToAlbum(
        album: AlbumItem,
        medias: List<MediaItem>,
        result: ResultCallback?
    ) = withContext(Dispatchers.IO) {
        delegate.moveMediaToAlbum(album, medias, result)
    }

    override suspend fun searchMedia(
        albumName: String,
        medias: List<MediaItem>,
        result: ResultCallback?
    ) = withContext(Dispatchers.IO) {
        delegate.searchMedia(albumName, medias, result)
    }

    override suspend fun renameAlbum(
        newName: String,
        medias: List<MediaItem>,
        result: ResultCallback?,
    ) = withContext(Dispatchers.IO) {
        delegate.renameAlbum(newName, medias, result)
    }

    override suspend fun renameAlbumItem(
        source: AlbumItem,
        newName: String,
        result: ResultCallback?
    ) = withContext(Dispatchers.IO) {
        delegate.renameAlbumItem(source, newName, result)
    }

    override suspend fun deleteAlbum(source: AlbumItem) = withContext(Dispatchers.IO) {
        delegate.deleteAlbum(source)
    }

    override suspend fun setFavorite(
        list: List<MediaItem>,
        favourite: Boolean,
        result: ResultCallback?
    ) = withContext(Dispatchers.IO) {
        delegate.setFavorite(list, favourite, result)
    }

    override suspend fun hideMedia(list: List<MediaItem>, result: ResultCallback?) =
        withContext(Dispatchers.IO) {
            delegate.hideMedia(list, result)
        }

    override suspend fun restoreMedia(
        medias: List<MediaItem>,
        result: ResultCallback?
    ) = withContext(Dispatchers.IO) {
        delegate.restoreMedia(medias, result)
    }

    override suspend fun unhideMedia(list: List<MediaItem>, result: ResultCallback?) =
        withContext(Dispatchers.IO) {
            delegate.unhideMedia(list, result)
        }

    override suspend fun moveMediaToPrivate(list: List<MediaItem>, result: ResultCallback?) =
        withContext(Dispatchers.IO) {
            delegate.moveMediaToPrivate(list, result)
        }

    override suspend fun trashMedia(
        medias: List<MediaItem>,
        result: ResultCallback?
    ) = withContext(Dispatchers.IO) {
        delegate.trashMedia(medias, result)
    }

    override suspend fun updateTags(
        medias: List<MediaItem>,
        result: ResultCallback?
    ) = withContext(Dispatchers.IO) {
        delegate.updateTags(medias,result)
    }

    /**
     * Removing, inserting and refreshing lists are also forwarded as they are. An empty list
     * reaches the delegate, which decides what to do with it.
     */
    override suspend fun removeMedia(list: List<MediaItem>) = withContext(Dispatchers.IO) {
        delegate.removeMedia(list)
    }

    override suspend fun insertMedia(list: List<MediaItem>) = withContext(Dispatchers.IO) {
        delegate.insertMedia(list)
    }

    override suspend fun refreshTimeLocations(list: List<MediaItem>) = withContext(Dispatchers.IO) {
        delegate.refreshTimeLocations(list)
    }

    override suspend fun refreshMediaList(list: List<MediaItem>) = withContext(Dispatchers.IO) {
        delegate.refreshMediaList(list)
    }

    override suspend fun refreshMedia(list: List<MediaItem>) = withContext(Dispatchers.IO) {
        delegate.refreshMedia(list)
    }

    override suspend fun renameMedia(source: MediaItem, newName: String, newPath: String) = withContext(Dispatchers.IO) {
        delegate.renameMedia(source, newName, newPath)
    }

    /**
     * The check runs on the caller's dispatcher, but it only parses the path string and does no
     * disk I/O. For "/x/Foo/a.jpg" the parent name is "Foo". If that equals AlbumNames.value(),
     * nothing is synced.
     */
    override suspend fun syncMediaItem(item: MediaItem) {
        // 与该名称相同的文件不做同步
        if (item.path?.let { File(it).parentFile?.name } == AlbumNames.value()) {
            return
        }
        withContext(Dispatchers.IO) {
            delegate.syncMediaItem(item)
        }
    }

    override suspend fun updateMediaPath(
        source: MediaItem,
        path: String
    ) = withContext(Dispatchers.IO) {
        delegate.updateMediaPath(source, path)
    }

    override suspend fun updateUriPath(uri: Uri, path: String) =
        withContext(Dispatchers.IO) {
            delegate.updateUriPath(uri, path)
        }

    /**
     * These in-memory list updates have no dispatcher switch, so they run on whatever thread calls
     * them, with the delegate's own thread rules.
     */
    override fun updateMediaList(mediaItems: List<MediaItem>) {
        delegate.updateMediaList(mediaItems)
    }

    override fun notifyMediaChanged(mediaItems: List<MediaItem>) {
        delegate.notifyMediaChanged(mediaItems)
    }

    override fun replaceMediaList(removeItems: List<MediaItem>, addItems: List<MediaItem>) {
        delegate.replaceMediaList(removeItems,addItems)
    }

    override fun setMediaList(mediaList: List<MediaItem>) {
        delegate.setMediaList(mediaList)
    }

    /**
     * Returns the delegate's lookup directly. Null means the delegate has no album for that
     * directory path.
     */
    override fun getAlbumByPath(dirPath: String): AlbumItem? {
        return delegate.getAlbumByPath(dirPath)
    }

    /**
     * Each call writes a debug line through NoopLogger before returning the delegate's flag
     * unchanged.
     */
    override fun isDataPreloading(): Boolean {
        val preloading = delegate.isDataPreloading()
        NoopLogger.instance.debug("DataSourceSync", "dataPreloading: $preloading")
        return preloading
    }


    /**
     * This is the listener handed to the delegate at construction. Each change notification is
     * turned into one EventBus post, so repeated changes produce repeated events.
     */
    class ChangeListener : MediaStoreListener {
        override fun onChanged(selfChange: Boolean) {
            // The selfChange flag is carried into the event, so subscribers can tell the two kinds
            // of change apart.
            EventBus.getDefault().post(MemoryUpdatedEvent(selfChange))
        }

    }


    companion object {

        /**
         * Holds the single shared repository. It stays null until the first call to obtain.
         */
        private var instance: MediaRepository3? = null

        /**
         * Uses double-checked creation. The outer check skips the lock once an instance exists,
         * and the inner check stops two threads that both passed the outer check from each
         * creating one. The context passed on later calls is ignored.
         */
        fun obtain(applicationContext: Context): MediaRepository3 {
            if (instance == null) {
                synchronized(MediaRepository3::class.java) {
                    if (instance == null) {
                        instance = MediaRepository3(applicationContext)
                    }
                }
            }
            // The non-null assertion relies on the branch above having assigned the instance.
            return instance!!
        }
    }


}
