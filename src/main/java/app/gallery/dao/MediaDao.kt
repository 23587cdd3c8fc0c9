/*
 * Reads run SQL through Room's query and turn each cursor row into a bean with readImage or
 * readVideo. Writes wrap single or batch changes in runInTransaction and go straight to the
 * writable SQLite database. values() and readCommon() are two halves of one column mapping, so a
 * column added to one must be added to the other under the same name. Images and videos share the
 * common columns and differ in orientation versus duration and resolution. The featured tables add
 * a featuredYear column on top of the same mapping.
 */
package app.gallery.dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import app.gallery.model.SortableMedia
import fenvaro.gallery.data.structure.bean.FeaturedImageItem
import fenvaro.gallery.data.structure.bean.FeaturedVideoItem
import fenvaro.gallery.data.structure.bean.ImageItem
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.data.structure.bean.VideoItem

/**
 * Runs AppMediaDao on the database's open helper. Rows map to the beans column for column as
 * MediaItemDao maps them (for example `_size` is the bean's orientation, `label` its checksum).
 * Values always travel as bound arguments.
 */
class MediaDao(private val db: RoomDatabase) : AppMediaDao {

    /**
     * SimpleSQLiteQuery binds args in order to the ? marks, so caller values never enter the SQL
     * text.
     */
    private fun query(sql: String, vararg args: Any?): Cursor = db.query(SimpleSQLiteQuery(sql, args))

    /**
     * Presizes the list to the row count and maps each row with read. use closes the cursor even
     * if read throws, and no rows gives an empty list.
     */
    private fun <T> readList(sql: String, vararg args: Any?, read: (Cursor) -> T): MutableList<T> =
        query(sql, *args).use { c -> ArrayList<T>(c.count).also { while (c.moveToNext()) it.add(read(c)) } }

    /**
     * Room's runInTransaction commits only when block returns normally. An exception rolls back
     * every write in it, so a batch lands whole or not at all.
     */
    private fun write(block: () -> Unit) {
        db.runInTransaction(block)
    }

    private fun insert(table: String, values: ContentValues) {
        // CONFLICT_REPLACE makes an insert with an existing _id replace that row, which lets
        // saveImage and saveVideo simply insert.
        db.openHelper.writableDatabase.insert(table, SQLiteDatabase.CONFLICT_REPLACE, values)
    }

    private fun update(table: String, values: ContentValues, id: Int) {
        // An id that matches no row updates nothing and is not an error.
        db.openHelper.writableDatabase.update(table, SQLiteDatabase.CONFLICT_ABORT, values, "_id = ?", arrayOf(id))
    }

    private fun delete(table: String, id: Int) {
        db.openHelper.writableDatabase.delete(table, "_id = ?", arrayOf(id))
    }

    /**
     * Newest id first; getAllVideos orders the same way.
     */
    override fun getAllImages(): List<ImageItem> = readList("SELECT * FROM ImageItem ORDER BY _id DESC") { readImage(it) }

    override fun getAllVideos(): List<VideoItem> = readList("SELECT * FROM VideoItem ORDER BY _id DESC") { readVideo(it) }

    /**
     * A list query cut to its first row; null when no row has this id.
     */
    override fun findImageById(id: Int): ImageItem? =
        readList("SELECT * FROM ImageItem WHERE _id = ?", id) { readImage(it) }.firstOrNull()

    override fun findVideoById(id: Int): VideoItem? =
        readList("SELECT * FROM VideoItem WHERE _id = ?", id) { readVideo(it) }.firstOrNull()

    override fun insertImage(item: ImageItem) = write { insert(IMAGE, values(item)) }
    override fun insertVideo(item: VideoItem) = write { insert(VIDEO, values(item)) }
    /**
     * Same as insert: CONFLICT_REPLACE makes it an upsert by _id.
     */
    override fun saveImage(item: ImageItem) = insertImage(item)
    override fun saveVideo(item: VideoItem) = insertVideo(item)
    override fun updateImage(item: ImageItem) = write { update(IMAGE, values(item), item.mediaId) }
    override fun updateVideo(item: VideoItem) = write { update(VIDEO, values(item), item.mediaId) }
    override fun deleteImage(item: ImageItem) = write { delete(IMAGE, item.mediaId) }
    override fun deleteVideo(item: VideoItem) = write { delete(VIDEO, item.mediaId) }
    /**
     * One transaction for the whole list, so an exception part way rolls back the earlier inserts.
     */
    override fun insertImages(items: List<ImageItem>) = write { items.forEach { insert(IMAGE, values(it)) } }
    override fun insertVideos(items: List<VideoItem>) = write { items.forEach { insert(VIDEO, values(it)) } }
    override fun updateImages(items: List<ImageItem>) = write { items.forEach { update(IMAGE, values(it), it.mediaId) } }
    override fun updateVideos(items: List<VideoItem>) = write { items.forEach { update(VIDEO, values(it), it.mediaId) } }
    override fun deleteImages(items: List<ImageItem>) = write { items.forEach { delete(IMAGE, it.mediaId) } }
    override fun deleteVideos(items: List<VideoItem>) = write { items.forEach { delete(VIDEO, it.mediaId) } }

    /**
     * Favourites are rows with favorite set that are neither private nor in the recycle bin, taken
     * newest first.
     */
    override fun getImages(): List<ImageItem> =
        readList("SELECT * FROM ImageItem WHERE favorite != 0 AND private == 0 AND recycled == 0 ORDER BY datetaken DESC") { readImage(it) }

    override fun getVideos(): List<VideoItem> =
        readList("SELECT * FROM VideoItem WHERE favorite != 0 AND private == 0 AND recycled == 0 ORDER BY datetaken DESC") { readVideo(it) }

    /**
     * Private rows come back whatever their favourite or recycle flags.
     */
    override fun getPrivateImages(): List<ImageItem> =
        readList("SELECT * FROM ImageItem WHERE private != 0 ORDER BY datetaken DESC") { readImage(it) }

    override fun getPrivateVideos(): List<VideoItem> =
        readList("SELECT * FROM VideoItem WHERE private != 0 ORDER BY datetaken DESC") { readVideo(it) }

    /**
     * Counts private rows only, in step with getPrivateImages, not all images.
     */
    override fun getImageCount(): Int = count("SELECT COUNT(*) FROM ImageItem WHERE private != 0")

    override fun getVideoCount(): Int = count("SELECT COUNT(*) FROM VideoItem WHERE private != 0")

    /**
     * Recycle bin rows with recycledDate at or after since, most recently recycled first. For
     * example, since = 1000 keeps a row dated 1000 and drops one dated 999.
     */
    override fun getRecentImages(since: Long): List<ImageItem> =
        readList("SELECT * FROM ImageItem WHERE recycled != 0 AND recycledDate >= ? ORDER BY recycledDate DESC", since) { readImage(it) }

    override fun getRecentVideos(since: Long): List<VideoItem> =
        readList("SELECT * FROM VideoItem WHERE recycled != 0 AND recycledDate >= ? ORDER BY recycledDate DESC", since) { readVideo(it) }

    override fun countRecentImages(since: Long): Int =
        count("SELECT COUNT(*) FROM ImageItem WHERE recycled != 0 AND recycledDate >= ?", since)

    override fun countRecentVideos(since: Long): Int =
        count("SELECT COUNT(*) FROM VideoItem WHERE recycled != 0 AND recycledDate >= ?", since)

    /**
     * The complement of the recent queries: a strict < means a row dated exactly at the cutoff
     * belongs to the recent set. Images come first, then videos, unordered within each.
     */
    override fun queryTrashedMedia(before: Long): List<MediaItem> =
        readList("SELECT * FROM ImageItem WHERE recycled != 0 AND recycledDate < ?", before) { readImage(it) } +
            readList("SELECT * FROM VideoItem WHERE recycled != 0 AND recycledDate < ?", before) { readVideo(it) }

    /**
     * Returns 0 when the result has no row at all.
     */
    private fun count(sql: String, vararg args: Any?): Int = query(sql, *args).use { if (it.moveToFirst()) it.getInt(0) else 0 }

    /**
     * The featured row is built with its own _id, filled through the image column mapping, then
     * given featuredYear as its label.
     */
    override fun findFeaturedImageById(id: Int): FeaturedImageItem? =
        readList("SELECT * FROM FeaturedImageItem WHERE _id = ?", id) { c ->
            FeaturedImageItem(c.getInt(c.getColumnIndexOrThrow("_id"))).also { readImageInto(c, it); it.featuredLabel = c.text("featuredYear") }
        }.firstOrNull()

    override fun findFeaturedVideoById(id: Int): FeaturedVideoItem? =
        readList("SELECT * FROM FeaturedVideoItem WHERE _id = ?", id) { c ->
            FeaturedVideoItem(c.getInt(c.getColumnIndexOrThrow("_id"))).also { readVideoInto(c, it); it.featuredLabel = c.text("featuredYear") }
        }.firstOrNull()

    /**
     * The shared columns from values() plus featuredYear, which the plain tables lack.
     */
    override fun insertFeaturedImage(item: FeaturedImageItem) =
        write { insert(FEATURED_IMAGE, values(item).apply { put("featuredYear", item.featuredLabel) }) }

    override fun insertFeaturedVideo(item: FeaturedVideoItem) =
        write { insert(FEATURED_VIDEO, values(item).apply { put("featuredYear", item.featuredLabel) }) }

    override fun updateFeaturedImage(item: FeaturedImageItem) =
        write { update(FEATURED_IMAGE, values(item).apply { put("featuredYear", item.featuredLabel) }, item.mediaId) }

    override fun updateFeaturedVideo(item: FeaturedVideoItem) =
        write { update(FEATURED_VIDEO, values(item).apply { put("featuredYear", item.featuredLabel) }, item.mediaId) }

    override fun deleteFeaturedImage(item: FeaturedImageItem) = write { delete(FEATURED_IMAGE, item.mediaId) }

    override fun deleteFeaturedVideo(item: FeaturedVideoItem) = write { delete(FEATURED_VIDEO, item.mediaId) }

    override fun insertFeaturedImages(items: List<FeaturedImageItem>) =
        write { items.forEach { insert(FEATURED_IMAGE, values(it).apply { put("featuredYear", it.featuredLabel) }) } }

    /**
     * An item that is not a FeaturedImageItem still updates by mediaId, with featuredYear written
     * as null.
     */
    override fun updateFeaturedImages(items: List<MediaItem>) = write {
        items.forEach { update(FEATURED_IMAGE, values(it).apply { put("featuredYear", (it as? FeaturedImageItem)?.featuredLabel) }, it.mediaId) }
    }

    override fun deleteFeaturedImages(items: List<FeaturedImageItem>) = write { items.forEach { delete(FEATURED_IMAGE, it.mediaId) } }

    /**
     * Only _id is selected, so column 0 is the id.
     */
    override fun getAllImageIds(): List<Int> = readList("SELECT _id FROM ImageItem") { it.getInt(0) }

    /**
     * Binds at most 500 ids per statement, keeping under SQLite's limit on bound parameters. For
     * example, 1200 ids run three queries of 500, 500 and 200, and their results are concatenated.
     * An empty list runs no query.
     */
    override fun getImagesByIds(ids: List<Int>): List<ImageItem> = ids.chunked(500).flatMap { part ->
        readList("SELECT * FROM ImageItem WHERE _id IN (${part.joinToString(",") { "?" }})", *part.toTypedArray()) { readImage(it) }
    }

    /**
     * Deletes featured image rows with these ids; ImageItem rows stay.
     */
    override fun removeIds(ids: List<Int>) = write { ids.forEach { delete(FEATURED_IMAGE, it) } }

    /**
     * Each row becomes SortableMedia from bucket_id, _data and add_time in that argument order,
     * sorted by bucket id ascending.
     */
    override fun getSortableMedias(): MutableList<SortableMedia> =
        readList("SELECT * FROM TopAlbum ORDER BY bucket_id") { c ->
            SortableMedia(c.getLong(c.getColumnIndexOrThrow("bucket_id")), c.text("_data"), c.getLong(c.getColumnIndexOrThrow("add_time")))
        }

    /**
     * Loads every pinned row and matches on dateModified, the field insertSortableMedia writes to
     * bucket_id. For example, bucketId 7 finds the row stored with bucket_id 7.
     */
    override fun getSortableMedia(bucketId: Int): SortableMedia? =
        getSortableMedias().firstOrNull { it.dateModified == bucketId.toLong() }

    /**
     * dateModified goes to bucket_id, path to _data and size to add_time, mirroring the read in
     * getSortableMedias.
     */
    override fun insertSortableMedia(item: SortableMedia) = write {
        insert("TopAlbum", ContentValues().apply {
            put("bucket_id", item.dateModified)
            put("_data", item.path)
            put("add_time", item.size)
        })
    }

    override fun deleteSortableMedia(items: List<SortableMedia>) = write {
        // Deletes by bucket_id, not _id, so every pinned row with that bucket goes.
        items.forEach { db.openHelper.writableDatabase.delete("TopAlbum", "bucket_id = ?", arrayOf(it.dateModified)) }
    }

    companion object {
        private const val IMAGE = "ImageItem"
        private const val VIDEO = "VideoItem"
        private const val FEATURED_IMAGE = "FeaturedImageItem"
        private const val FEATURED_VIDEO = "FeaturedVideoItem"

        /** No type converters are needed. */
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()

        /**
         * Maps SQL NULL to null; getColumnIndexOrThrow throws IllegalArgumentException when the
         * column is absent from the result.
         */
        private fun Cursor.text(column: String): String? =
            getColumnIndexOrThrow(column).let { if (isNull(it)) null else getString(it) }

        private fun Cursor.long(column: String): Long = getLong(getColumnIndexOrThrow(column))

        private fun Cursor.int(column: String): Int = getInt(getColumnIndexOrThrow(column))

        /**
         * The id comes from _id, every other field from readImageInto.
         */
        fun readImage(c: Cursor): ImageItem = ImageItem(c.int("_id")).also { readImageInto(c, it) }

        fun readVideo(c: Cursor): VideoItem = VideoItem(c.int("_id")).also { readVideoInto(c, it) }

        /**
         * The image-only orientation column fills orientation2; the shared _size column is read
         * into orientation by readCommon.
         */
        private fun readImageInto(c: Cursor, item: ImageItem) {
            item.orientation2 = c.int("orientation")
            readCommon(c, item)
        }

        private fun readVideoInto(c: Cursor, item: VideoItem) {
            item.duration = c.long("duration")
            item.resolution = c.text("resolution")
            readCommon(c, item)
        }

        /**
         * Must stay the exact inverse of values(): each column is read into the field values()
         * wrote it from, for example _size to orientation and date_modified to size. Any nonzero
         * flag column reads as true.
         */
        private fun readCommon(c: Cursor, item: MediaItem) {
            item.name = c.text("title")
            item.displayPath = c.text("_display_name")
            item.parentPath = c.text("mime_type")
            item.width = c.int("width")
            item.height = c.int("height")
            item.orientation = c.int("_size")
            item.path = c.text("_data")
            item.mediaType = c.int("bucket_id")
            item.mimeType2 = c.text("bucket_display_name")
            item.latitude = c.getDouble(c.getColumnIndexOrThrow("latitude"))
            item.longitude = c.getDouble(c.getColumnIndexOrThrow("longitude"))
            item.isSelected = c.int("favorite") != 0
            item.isHidden = c.int("private") != 0
            item.plainPath = c.text("privatePath")
            item.isLocked = c.int("recycled") != 0
            item.dateAdded = c.long("recycledDate")
            item.lockedPath = c.text("recycleBinPath")
            item.thumbnailPath = c.text("address")
            item.previewPath = c.text("admin")
            item.originalPath = c.text("locality")
            item.dateString = c.text("thoroughfare")
            item.locationName = c.text("countryName")
            item.sortKey = c.int("clickTimes")
            item.checksum = c.text("label")
            item.dateTaken = c.long("datetaken")
            item.dateModified = c.long("date_added")
            item.size = c.long("date_modified")
            item.filePath = c.text("mediaYear")
            item.title = c.text("mediaMonth")
            item.displayName = c.text("mediaDay")
            item.mimeType = c.text("mediaTimelineMonth")
        }

        /**
         * Writes _id too, so an insert keeps the bean's mediaId. Booleans are stored as 1 or 0. An
         * item that is neither an image nor a video gets only the shared columns.
         */
        fun values(item: MediaItem): ContentValues = ContentValues().apply {
            when (item) {
                is ImageItem -> put("orientation", item.orientation2)
                is VideoItem -> {
                    put("duration", item.duration)
                    put("resolution", item.resolution)
                }
            }
            put("_id", item.mediaId)
            put("title", item.name)
            put("_display_name", item.displayPath)
            put("mime_type", item.parentPath)
            put("width", item.width)
            put("height", item.height)
            put("_size", item.orientation)
            put("_data", item.path)
            put("bucket_id", item.mediaType)
            put("bucket_display_name", item.mimeType2)
            put("latitude", item.latitude)
            put("longitude", item.longitude)
            put("favorite", item.isSelected)
            put("private", item.isHidden)
            put("privatePath", item.plainPath)
            put("recycled", item.isLocked)
            put("recycledDate", item.dateAdded)
            put("recycleBinPath", item.lockedPath)
            put("address", item.thumbnailPath)
            put("admin", item.previewPath)
            put("locality", item.originalPath)
            put("thoroughfare", item.dateString)
            put("countryName", item.locationName)
            put("clickTimes", item.sortKey)
            put("label", item.checksum)
            put("datetaken", item.dateTaken)
            put("date_added", item.dateModified)
            put("date_modified", item.size)
            put("mediaYear", item.filePath)
            put("mediaMonth", item.title)
            put("mediaDay", item.displayName)
            put("mediaTimelineMonth", item.mimeType)
        }
    }
}
