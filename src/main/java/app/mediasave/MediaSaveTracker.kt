/*
 * Keeps track of the newest image or video in one chosen save folder and publishes its content URI
 * through LiveData. initialize registers two MediaStore observers and starts a background handler
 * thread. Every media change, and every call to setPictureSaveDir, goes through scheduleSync,
 * which queues a RecentUriUpdater on that thread. The updater queries images and videos in the
 * folder's bucket, picks the newer of the two, and hands it to setRecentUri, which keeps the
 * cached URI unless it is missing, unreadable, trashed, from another folder or older. initialize
 * must run before any other call, since the resolver, context, handler and matcher are lateinit.
 */
package app.mediasave

import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.content.UriMatcher
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.permission.PermissionUtils
import androidx.core.content.ContextCompat
import java.util.Locale

object MediaSaveTracker {

    private lateinit var uriMatcher: UriMatcher
    /**
     * Folder the cached recentUri came from. It starts as the public DCIM/Camera path and is
     * overwritten with pictureSaveDir whenever setRecentUri accepts a URI, so a mismatch with
     * pictureSaveDir means the cache belongs to another folder.
     */
    private var cacheSaveDir: String? = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera"
    private var pictureSaveDir: String? = null
    /**
     * Last accepted URI, written only inside the synchronized setRecentUri and volatile so readers
     * on other threads see the latest write.
     */
    @Volatile
    private var recentUri: Uri? = null
    /**
     * Sentinel with id -1 that stands for a folder with no matching media; observers can compare
     * against getNoImageUri().
     */
    private val NO_IMAGE_URI = Uri.parse("content://media/external/images/media/-1")
    private val recentLiveData = MutableLiveData<Uri?>()
    private lateinit var resolver: ContentResolver
    private lateinit var appContext: Context
    private lateinit var syncHandler: SyncHandler
    /**
     * Normally reached from RecentUriUpdater on the sync thread, but it is public and
     * synchronized, so concurrent calls cannot interleave the read-check-write of recentUri and
     * cacheSaveDir.
     */
    @Synchronized fun setRecentUri(uri: Uri) {
        if (recentUri != null) {
            val TAG = "MediaSaveViewModel2"
            Log.e(TAG, "mCacheRecentlyUri=" + recentUri + "  recentlyUri=" + uri +
                    "  mCacheRecentlySaveDir=" + cacheSaveDir + "  mPictureSaveDir=" + pictureSaveDir)
        }
        // Item URIs on external_primary are left alone; the URIs built by queryLatestUri use the
        // external volume and so never match these two codes.
        if (uriMatcher.match(uri) == CODE_IMAGE_ID_PRIMARY || uriMatcher.match(
                uri
            ) == CODE_VIDEO_ID_PRIMARY
        ) {
            //不做处理
        } else if ((recentUri == null || recentUri == NO_IMAGE_URI || (!isUriOpenable(recentUri!!) || (cacheSaveDir != null && cacheSaveDir != pictureSaveDir) || isUriTrashed(
                recentUri
            ) || isNewerThanRecent(uri)
            ))
        ) {
            // Replacement happens when there is no usable cache (null, the sentinel, not openable,
            // or trashed), when pictureSaveDir changed since the cache was taken, or when the
            // candidate is newer. The checks short-circuit left to right, so recentUri!! and
            // isNewerThanRecent only run once recentUri is known to be non-null.
            cacheSaveDir = pictureSaveDir
            recentUri = uri
            // postValue is used because this runs off the main thread; LiveData delivers on the
            // main thread, and several posts made before delivery collapse to the last one.
            recentLiveData.postValue(uri)
        }
    }
    fun getNoImageUri(): Uri {
        return NO_IMAGE_URI
    }

    val recentlyLiveData: LiveData<Uri?>
        get() = recentLiveData
    /**
     * Sums checkSelfPermission results. Granted is 0 and denied is -1, so the total equals
     * PERMISSION_GRANTED only when every storage permission is granted; an empty list also gives
     * true.
     */
    fun hasAllPermissions(): Boolean {
        var permissionCount = 0
        for (permission in PermissionUtils.storagePermissions) {
            permissionCount += ContextCompat.checkSelfPermission(
                appContext,
                permission
            )
        }
        return permissionCount == PackageManager.PERMISSION_GRANTED
    }
    /**
     * Built without a Handler, so onChange runs on the binder thread that delivers the
     * notification; it only queues work on the sync thread.
     */
    val contentObserver: ContentObserver = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            scheduleSync()
        }
    }
    /**
     * Must be called once before setPictureSaveDir or any query, because it fills the lateinit
     * resolver, context, handler and matcher.
     */
    fun initialize(application: Application) {
        appContext = application.baseContext
        resolver = application.contentResolver
        // notifyForDescendants is true, so changes to individual item URIs under the collection
        // also trigger a sync.
        resolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            true, contentObserver
        )
        resolver.registerContentObserver(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            true, contentObserver2
        )
        // Dedicated looper, so the MediaStore queries and descriptor opens run off the main
        // thread, one message at a time.
        val handlerThread = HandlerThread(HANDLER_THREAD_NAME)
        handlerThread.start()
        syncHandler = SyncHandler(handlerThread.looper)
        // The codes let setRecentUri tell external_primary item URIs apart; the external and
        // external_primary collection paths share CODE_IMAGES or CODE_VIDEOS.
        uriMatcher = UriMatcher(UriMatcher.NO_MATCH)
        uriMatcher.addURI("media", "/external", CODE_EXTERNAL)
        uriMatcher.addURI(
            "media",
            "/external/images/media/#",
            CODE_IMAGE_ID
        )
        uriMatcher.addURI(
            "media",
            "/external_primary/images/media/#",
            CODE_IMAGE_ID_PRIMARY
        )
        uriMatcher.addURI(
            "media",
            "/external/images/media",
            CODE_IMAGES
        )
        uriMatcher.addURI(
            "media",
            "/external_primary/images/media",
            CODE_IMAGES
        )
        uriMatcher.addURI(
            "media",
            "/external/video/media/#",
            CODE_VIDEO_ID
        )
        uriMatcher.addURI(
            "media",
            "/external_primary/video/media/#",
            CODE_VIDEO_ID_PRIMARY
        )
        uriMatcher.addURI(
            "media",
            "/external/video/media",
            CODE_VIDEOS
        )
        uriMatcher.addURI(
            "media",
            "/external_primary/video/media",
            CODE_VIDEOS
        )
    }
    /**
     * Same behaviour as contentObserver, registered for the video collection.
     */
    val contentObserver2: ContentObserver = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            scheduleSync()
        }
    }
    /**
     * Opening a read-only descriptor shows that the row still points to readable content. A null
     * descriptor or any exception, such as for a deleted file, gives false.
     */
    fun isUriOpenable(uri: Uri): Boolean {
        var openable = false
        try {
            val afd = resolver.openAssetFileDescriptor(uri, "r")
            if (afd != null) {
                afd.close()
                openable = true
            }
        } catch (ignored: Exception) {
        }
        return openable
    }
    /**
     * IS_TRASHED is only queried above Android Q, so on Q and below every URI counts as not
     * trashed. A row whose value is 1 returns true; an empty cursor returns false.
     */
    fun isUriTrashed(uri: Uri?): Boolean {
        if (null != uri) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                val contentResolver = appContext.contentResolver
                val cursor = contentResolver.query(
                    uri,
                    arrayOf(MediaStore.MediaColumns.IS_TRASHED),
                    null,
                    null,
                    null
                )
                cursor.use { c ->
                    if (c!!.moveToNext()) {
                        return c.getInt(0) == 1
                    }
                }
            }
        }
        return false
    }
    /**
     * Clears every pending message first, so a burst of change notifications collapses into one
     * queued update; an update that is already running is not interrupted.
     */
    private fun scheduleSync() {
        syncHandler.removeCallbacksAndMessages(null)
        syncHandler.obtainMessage(
            SyncHandler.RUNNABLE_WHAT,
            RecentUriUpdater()
        ).sendToTarget()
        // handleMessage acts only on RUNNABLE_WHAT, so this message reaches the handler without
        // running anything.
        syncHandler.sendEmptyMessage(SyncHandler.EMPTY_WHAT)
    }
    private class SyncHandler(looper: Looper) : Handler(looper) {

        /**
         * Runs the message object only when what is RUNNABLE_WHAT and obj is a Runnable; any other
         * message does nothing.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == RUNNABLE_WHAT && msg.obj is Runnable) {
                (msg.obj as Runnable).run()
            }
        }

        companion object {
            val RUNNABLE_WHAT: Int = 1
            val EMPTY_WHAT: Int = 2
        }
    }
    /**
     * Returns null when storage permissions are missing, so the caller keeps its current value.
     * Otherwise it returns the newest matching URI, or NO_IMAGE_URI when pictureSaveDir is unset
     * or neither collection has a matching row.
     */
    private fun queryLatestUri(): Uri? {
        val hasAllPermissions = hasAllPermissions()
        if (!hasAllPermissions) {
            return null
        }
        var latestUri = NO_IMAGE_URI
        if (pictureSaveDir != null) {
            val imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            var imagesId = 0
            var imagesTime = 0L
            var imagesTimeModify = 0L
            var hasImages = false
            val sdkInt = Build.VERSION.SDK_INT
            val selection: String
            val selectionValues: Array<String?>
            // Up to Q the bucket is the only filter; above Q trashed rows are also excluded with
            // IS_TRASHED = 0.
            if (sdkInt <= Build.VERSION_CODES.Q) {
                selection = MediaStore.MediaColumns.BUCKET_ID + "" + " LIKE ?"
                selectionValues = arrayOfNulls(1)
                // The bucket id is matched as text with a trailing %. A hash of 12345 gives the
                // pattern 12345%, and a negative hash keeps its minus sign, as in -12345%.
                selectionValues[0] =
                    lowerCaseHashCode(pictureSaveDir!!).toString() + "%"
            } else {
                selection =
                    MediaStore.MediaColumns.BUCKET_ID + "" + " LIKE ? AND " + MediaStore.MediaColumns.IS_TRASHED + " = ?"
                selectionValues = arrayOfNulls(2)
                selectionValues[0] =
                    lowerCaseHashCode(pictureSaveDir!!).toString() + "%"
                selectionValues[1] = "0"
            }
            // SORT_ORDER puts the newest row first, so only the first row is read. For example, a
            // row with no date taken and a DATE_MODIFIED of 1234567890 sorts as 1234567890000,
            // next to millisecond date-taken values.
            var cursor = resolver.query(
                imagesUri, PROJECTION, selection,
                selectionValues, SORT_ORDER
            )
            if (cursor != null) {
                cursor.use { c ->
                    if (c.moveToFirst()) {
                        imagesId = c.getInt(0)
                        imagesTime =
                            c.getLong(1)
                        imagesTimeModify =
                            c.getLong(2)
                        hasImages = true
                    }
                }
            }
            // Same query against the video collection, with an identical filter.
            val videosUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            var videosId = 0
            var videosTime = 0L
            var videosTimeModify = 0L
            var hasVideos = false
            val selection2: String
            val selectionValues2: Array<String?>
            if (sdkInt <= Build.VERSION_CODES.Q) {
                selection2 = MediaStore.MediaColumns.BUCKET_ID + "" + " LIKE ?"
                selectionValues2 = arrayOfNulls(1)
                selectionValues2[0] =
                    lowerCaseHashCode(pictureSaveDir!!).toString() + "%"
            } else {
                selection2 =
                    MediaStore.MediaColumns.BUCKET_ID + "" + " LIKE ? AND " + MediaStore.MediaColumns.IS_TRASHED + " = ?"
                selectionValues2 = arrayOfNulls(2)
                selectionValues2[0] =
                    lowerCaseHashCode(pictureSaveDir!!).toString() + "%"
                selectionValues2[1] = "0"
            }
            cursor = resolver.query(
                videosUri, PROJECTION, selection2,
                selectionValues2, SORT_ORDER
            )
            if (cursor != null) {
                cursor.use { c ->
                    if (c.moveToFirst()) {
                        videosId = c.getInt(0)
                        videosTime =
                            c.getLong(1)
                        videosTimeModify =
                            c.getLong(2)
                        hasVideos = true
                    }
                }
            }
            // Date taken decides only when both rows have a positive value; otherwise the raw
            // DATE_MODIFIED values are compared.
            if (hasImages && hasVideos) {
                if (imagesTime > 0 && videosTime > 0) {
                    // Example: an image taken at 5000 and a video taken at 7000 give the video
                    // URI. On equal times the larger id wins, and the image is kept when the ids
                    // are also equal.
                    latestUri = if (imagesTime > videosTime) {
                        Uri.withAppendedPath(imagesUri,
                            imagesId.toString())
                    } else if (imagesTime < videosTime) {
                        Uri.withAppendedPath(videosUri,
                            videosId.toString())
                    } else {
                        //相等
                        if (imagesId >= videosId) {
                            Uri.withAppendedPath(imagesUri,
                                imagesId.toString())
                        } else {
                            Uri.withAppendedPath(videosUri,
                                videosId.toString())
                        }
                    }
                } else {
                    // A tie on DATE_MODIFIED goes to the image.
                    latestUri = if (imagesTimeModify >= videosTimeModify) {
                        Uri.withAppendedPath(imagesUri,
                            imagesId.toString())
                    } else {
                        Uri.withAppendedPath(videosUri,
                            videosId.toString())
                    }
                }
            } else if (hasImages) {
                // When only one collection matched, its first row is the result.
                latestUri = Uri.withAppendedPath(imagesUri,
                    imagesId.toString())
            } else if (hasVideos) {
                latestUri = Uri.withAppendedPath(videosUri,
                    videosId.toString())
            }
        }
        return latestUri
    }
    /**
     * Queued by scheduleSync and run on the sync thread. Any exception is swallowed, so a failed
     * query leaves recentUri unchanged instead of propagating out of handleMessage.
     */
    private class RecentUriUpdater : Runnable {
        override fun run() {
            try {
                val latestUri = queryLatestUri()
                if (null != latestUri) {
                    setRecentUri(latestUri)
                }
            } catch (ignored: Exception) {
            }
        }
    }
    /**
     * Requires initialize first, since scheduleSync uses syncHandler. When the path differs from
     * cacheSaveDir, the next non-primary URI that reaches setRecentUri replaces the cache
     * regardless of age. Returns this for chaining.
     */
    fun setPictureSaveDir(path: String): MediaSaveTracker {
        pictureSaveDir = path
        scheduleSync()
        return this
    }
    /**
     * Match codes returned by uriMatcher; setRecentUri checks only the two PRIMARY id codes.
     */
    private val CODE_EXTERNAL = 0
    private val CODE_IMAGE_ID = 1
    private val CODE_IMAGE_ID_PRIMARY = 2
    private val CODE_VIDEO_ID = 3
    private val CODE_VIDEO_ID_PRIMARY = 4
    private val CODE_IMAGES = 5
    private val CODE_VIDEOS = 6
    private val HANDLER_THREAD_NAME = "MediaSaveViewModel"
    /**
     * queryLatestUri reads these by index: 0 is the id, 1 is date taken and 2 is date modified, so
     * their order matters.
     */
    private val PROJECTION = arrayOf(
        MediaStore.MediaColumns._ID,
        MediaStore.MediaColumns.DATE_TAKEN,
        MediaStore.MediaColumns.DATE_MODIFIED,
        MediaStore.MediaColumns.DATA
    )
    // Newest first: date taken when present, otherwise date modified scaled up by its digit count
    private val SORT_ORDER = " case when " + MediaStore.MediaColumns.DATE_TAKEN + " > 0 " +
            "then " + MediaStore.MediaColumns.DATE_TAKEN + " " +
            "else (case when (" + MediaStore.MediaColumns.DATE_MODIFIED + " >= 10 and " + MediaStore.MediaColumns.DATE_MODIFIED + " < 100) then " + MediaStore.MediaColumns.DATE_MODIFIED + " * 100000000000 " +
            "      when (" + MediaStore.MediaColumns.DATE_MODIFIED + " >= 100 and " + MediaStore.MediaColumns.DATE_MODIFIED + " < 1000) then " + MediaStore.MediaColumns.DATE_MODIFIED + " * 10000000000 " +
            "      when (" + MediaStore.MediaColumns.DATE_MODIFIED + " >= 1000 and " + MediaStore.MediaColumns.DATE_MODIFIED + " < 10000) then " + MediaStore.MediaColumns.DATE_MODIFIED + " * 1000000000 " +
            "      when (" + MediaStore.MediaColumns.DATE_MODIFIED + " >= 10000 and " + MediaStore.MediaColumns.DATE_MODIFIED + " < 100000) then " + MediaStore.MediaColumns.DATE_MODIFIED + " * 100000000 " +
            "      when (" + MediaStore.MediaColumns.DATE_MODIFIED + " >= 100000 and " + MediaStore.MediaColumns.DATE_MODIFIED + " < 1000000) then " + MediaStore.MediaColumns.DATE_MODIFIED + " * 10000000 " +
            "      when (" + MediaStore.MediaColumns.DATE_MODIFIED + " >= 1000000 and " + MediaStore.MediaColumns.DATE_MODIFIED + " < 10000000) then " + MediaStore.MediaColumns.DATE_MODIFIED + " * 1000000 " +
            "      when (" + MediaStore.MediaColumns.DATE_MODIFIED + " >= 10000000 and " + MediaStore.MediaColumns.DATE_MODIFIED + " < 100000000) then " + MediaStore.MediaColumns.DATE_MODIFIED + " * 100000 " +
            "      when (" + MediaStore.MediaColumns.DATE_MODIFIED + " >= 100000000 and " + MediaStore.MediaColumns.DATE_MODIFIED + " < 1000000000) then " + MediaStore.MediaColumns.DATE_MODIFIED + " * 10000 " +
            "      when (" + MediaStore.MediaColumns.DATE_MODIFIED + " >= 1000000000 and " + MediaStore.MediaColumns.DATE_MODIFIED + " < 10000000000) then " + MediaStore.MediaColumns.DATE_MODIFIED + " * 1000 " +
            "      when (" + MediaStore.MediaColumns.DATE_MODIFIED + " >= 10000000000 and " + MediaStore.MediaColumns.DATE_MODIFIED + " < 100000000000) then " + MediaStore.MediaColumns.DATE_MODIFIED + " * 100 " +
            "      when (" + MediaStore.MediaColumns.DATE_MODIFIED + " >= 100000000000 and " + MediaStore.MediaColumns.DATE_MODIFIED + " < 1000000000000) then " + MediaStore.MediaColumns.DATE_MODIFIED + " * 10 " +
            "      else " + MediaStore.MediaColumns.DATE_MODIFIED + " " +
            "end) " +
            "  end" +
            "  desc " +
            ","+ MediaStore.MediaColumns._ID +" desc"
    // MediaStore bucket ids are the hash code of the lower-cased directory path
    private fun lowerCaseHashCode(bucketDisplayName: String): Int {
        // Locale.ROOT keeps the lowercasing independent of the device locale, so a path gives the
        // same hash whatever the device language.
        return bucketDisplayName.lowercase(Locale.ROOT).hashCode()
    }
    /**
     * Compares the candidate with recentUri, which setRecentUri guarantees is non-null here. The
     * sentinel always counts as newer, so an emptied folder replaces the cache.
     */
    private fun isNewerThanRecent(uri: Uri): Boolean {
        try {
            if (uri == NO_IMAGE_URI) {
                return true
            }
            var cacheRecentlyDateTaken: Long = 0
            var cacheRecentlyDateModify: Long = 0
            // A missing row leaves both cached values at 0.
            val cursorCache = appContext.contentResolver.query(
                recentUri!!,
                arrayOf(MediaStore.MediaColumns.DATE_TAKEN, MediaStore.MediaColumns.DATE_MODIFIED),
                null, null, null
            )
            if (cursorCache != null && cursorCache.moveToNext()) {
                cacheRecentlyDateTaken = cursorCache.getLong(0)
                cacheRecentlyDateModify = cursorCache.getLong(1)
            }
            cursorCache?.close()
            var recentlyDateTaken: Long = 0
            var recentlyDateModify: Long = 0
            val cursor = appContext.contentResolver.query(
                uri,
                arrayOf(MediaStore.MediaColumns.DATE_TAKEN, MediaStore.MediaColumns.DATE_MODIFIED),
                null,
                null,
                null
            )
            if (cursor != null && cursor.moveToNext()) {
                recentlyDateTaken = cursor.getLong(0)
                recentlyDateModify = cursor.getLong(1)
            }
            cursor?.close()
            val TAG = "MediaSaveViewModel2"
            Log.e(
                TAG, "cacheRecentlyDateTaken=" + cacheRecentlyDateTaken +
                        "  recentlyDateTaken=" + recentlyDateTaken + "  cacheRecentlyDateModify=" + cacheRecentlyDateModify +
                        "  recentlyDateModify=" + recentlyDateModify
            )
            // Date taken decides only when both values are positive and differ; for example, 100
            // against 200 returns true. Otherwise DATE_MODIFIED must be strictly larger, so equal
            // values return false.
            if (cacheRecentlyDateTaken > 0 && recentlyDateTaken > 0 && cacheRecentlyDateTaken != recentlyDateTaken) {
                return cacheRecentlyDateTaken < recentlyDateTaken
            }
            return cacheRecentlyDateModify < recentlyDateModify
        } catch (ignored: Exception) {
        }
        // Any failed query counts as not newer.
        return false
    }
}
