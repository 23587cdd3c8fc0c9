/*
 * Holds the metadata of one gallery media entry and moves it between components as a Parcelable,
 * through the copy constructor, or through a subclass's copy(). The parcel constructor and
 * writeToParcel must keep the same field order, and the copy constructor carries the same set of
 * fields, so a new field has to be added in all three places. equals and isSameMedia decide
 * identity from mediaId, path, size, dates, flags and checksum. Ordering goes through
 * compareByDate, with mediaId breaking ties. Subclasses supply the URIs, the ContentValues and
 * copy().
 */
package fenvaro.gallery.data.structure.bean

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.gallery.model.ContentResolverChecker

abstract class MediaItem : MediaObject, Cloneable, ContentResolverChecker, Parcelable {

    protected constructor()


    /**
     * mediaId and baseId start out as the same id, and only a later assignment can make them
     * differ.
     */
    protected constructor(mId: Int) : this() {
        this.mediaId = mId
        this.baseId = mId
    }

    /**
     * Copies, field by field, every value the parcel carries, including inherited fields such as
     * dateTaken and size. uid is not copied and keeps its initializer.
     */
    protected constructor(mediaItem: MediaItem) : this() {
        mediaId = mediaItem.mediaId
        baseId = mediaItem.baseId
        name = mediaItem.name
        displayPath = mediaItem.displayPath
        parentPath = mediaItem.parentPath
        dateTaken = mediaItem.dateTaken
        dateModified = mediaItem.dateModified
        size = mediaItem.size
        filePath = mediaItem.filePath
        title = mediaItem.title
        displayName = mediaItem.displayName
        mimeType = mediaItem.mimeType
        width = mediaItem.width
        height = mediaItem.height
        orientation = mediaItem.orientation
        path = mediaItem.path
        mediaType = mediaItem.mediaType
        mimeType2 = mediaItem.mimeType2
        latitude = mediaItem.latitude
        longitude = mediaItem.longitude
        isSelected = mediaItem.isSelected
        isHidden = mediaItem.isHidden
        plainPath = mediaItem.plainPath
        isLocked = mediaItem.isLocked
        dateAdded = mediaItem.dateAdded
        lockedPath = mediaItem.lockedPath
        thumbnailPath = mediaItem.thumbnailPath
        previewPath = mediaItem.previewPath
        originalPath = mediaItem.originalPath
        dateString = mediaItem.dateString
        locationName = mediaItem.locationName
        sortKey = mediaItem.sortKey
        position = mediaItem.position
        checksum = mediaItem.checksum
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. If two reads of the same
     * type were swapped, the values would silently land in the wrong fields rather than fail. Each
     * boolean is read back from a single byte, and any non-zero byte means true.
     */
    constructor(parcel: Parcel) : this() {
        dateTaken = parcel.readLong()
        dateModified = parcel.readLong()
        size = parcel.readLong()
        filePath = parcel.readString()
        title = parcel.readString()
        displayName = parcel.readString()
        mimeType = parcel.readString()
        mediaId = parcel.readInt()
        baseId = parcel.readInt()
        name = parcel.readString()
        displayPath = parcel.readString()
        parentPath = parcel.readString()
        width = parcel.readInt()
        height = parcel.readInt()
        orientation = parcel.readInt()
        path = parcel.readString()
        mediaType = parcel.readInt()
        mimeType2 = parcel.readString()
        latitude = parcel.readDouble()
        longitude = parcel.readDouble()
        isSelected = parcel.readByte() != 0.toByte()
        isHidden = parcel.readByte() != 0.toByte()
        plainPath = parcel.readString()
        isLocked = parcel.readByte() != 0.toByte()
        dateAdded = parcel.readLong()
        lockedPath = parcel.readString()
        thumbnailPath = parcel.readString()
        previewPath = parcel.readString()
        originalPath = parcel.readString()
        dateString = parcel.readString()
        locationName = parcel.readString()
        sortKey = parcel.readInt()
        position = parcel.readInt()
        checksum = parcel.readString()
    }

    val uid: Long = -1L

    /**
     * Starts at -1 rather than 0, and both the copy constructor and the parcel carry the current
     * value across.
     */
    var dateAdded: Long = -1L

    var position: Int = -1

    var mediaId: Int = 0
    var baseId: Int = 0
    var name: String? = null
    var displayPath: String? = null
    var parentPath: String? = null

    var width: Int = 0
    var height: Int = 0
    var orientation: Int = 0
    var path: String? = null
    var mediaType: Int = 0
    var mimeType2: String? = null
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var isSelected: Boolean = false
    var isHidden: Boolean = false
    var plainPath: String? = null
    var isLocked: Boolean = false
    var lockedPath: String? = null

    var thumbnailPath: String? = null
    var previewPath: String? = null
    var originalPath: String? = null

    var dateString: String? = null
    var locationName: String? = null
    /** The address's admin area (previewPath) and locality (originalPath), as search reads them. */
    val cityName: String? get() = previewPath
    val districtName: String? get() = originalPath
    var sortKey: Int = 0
    var checksum: String? = null

    abstract val originalUri: Uri?
    abstract val thumbnailUri: Uri?
    abstract val previewUri: Uri?

    val effectivePath: String?
        get() {
            // Locked takes priority over hidden. An item with both flags set resolves to
            // lockedPath, an item that is only hidden resolves to plainPath, and any other item
            // resolves to path.
            return if (isLocked) lockedPath else if (isHidden) plainPath else path
        }

    /**
     * Unlike equals, this ignores isSelected, so an item whose only change is its selection state
     * still counts as the same media.
     */
    fun isSameMedia(other: MediaItem?): Boolean {
        if (other == null)
            return false
        if (other.mediaId != mediaId)
            return false
        // A missing path on the other item is not treated as a difference
        if (other.path != null && other.path != path)
            return false
        // Every remaining field must match exactly. checksum is compared by value, so two null
        // checksums count as equal.
        return other.size == size && other.dateTaken == dateTaken && other.dateModified == dateModified && other.isHidden == isHidden && other.checksum == checksum && other.isLocked == isLocked
    }

    /**
     * 获取有效文件Uri
     */
    abstract fun getFileUri(context: Context?): Uri?

    abstract fun toContentValues(): ContentValues

    fun compareTo(other: MediaObject): Int {
        return compareByDate(other)
    }

    /**
     * Falls back to mediaId when the inherited date comparison ties. For example, equal dates with
     * ids 7 and 3 give 7 - 3 = 4, which orders the id-3 item first. A tie against an object that
     * is not a MediaItem returns 1.
     */
    open override fun compareByDate(other: MediaObject): Int {
        var result = super.compareByDate(other)
        if (result == 0) {
            result = if (other is MediaItem) {
                this.mediaId - other.mediaId
            } else
                1
        }
        return result
    }

    open override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must mirror the parcel constructor. Each boolean goes out as one byte, 1 or
     * 0.
     */
    open override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(dateTaken)
        parcel.writeLong(dateModified)
        parcel.writeLong(size)
        parcel.writeString(filePath)
        parcel.writeString(title)
        parcel.writeString(displayName)
        parcel.writeString(mimeType)
        parcel.writeInt(mediaId)
        parcel.writeInt(baseId)
        parcel.writeString(name)
        parcel.writeString(displayPath)
        parcel.writeString(parentPath)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeInt(orientation)
        parcel.writeString(path)
        parcel.writeInt(mediaType)
        parcel.writeString(mimeType2)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeByte(if (isSelected) 1.toByte() else 0.toByte())
        parcel.writeByte(if (isHidden) 1.toByte() else 0.toByte())
        parcel.writeString(plainPath)
        parcel.writeByte(if (isLocked) 1.toByte() else 0.toByte())
        parcel.writeLong(dateAdded)
        parcel.writeString(lockedPath)
        parcel.writeString(thumbnailPath)
        parcel.writeString(previewPath)
        parcel.writeString(originalPath)
        parcel.writeString(dateString)
        parcel.writeString(locationName)
        parcel.writeInt(sortKey)
        parcel.writeInt(position)
        parcel.writeString(checksum)
    }

    /**
     * Accepts only MediaItem instances. Like isSameMedia, it skips the path check when the
     * argument's path is null, but it additionally requires isSelected to match.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is MediaItem)
            return false
        val items: MediaItem = other
        if (items.mediaId != mediaId)
            return false
        if (items.path != null && items.path != path)
            return false
        return items.size == size && items.dateTaken == dateTaken && items.dateModified == dateModified && items.isSelected == isSelected && items.isHidden == isHidden && items.checksum == checksum && items.isLocked == isLocked
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    /**
     * True only for a selected item that is neither locked nor hidden.
     */
    fun isSelectableNow(): Boolean {
        return isSelected && !isLocked && !isHidden
    }

    public abstract fun copy(): MediaItem

    companion object {
        /**
         * Puts higher sortKey first and nulls last. For keys 5 and 9, the result is 9 - 5 = 4,
         * which places the 9 ahead. A null first argument gives 1 and a null second argument gives
         * -1.
         */
        val sortKeyDescending: Comparator<MediaItem?> = Comparator { one: MediaItem?, two: MediaItem? ->
            if (one != null && two != null) two.sortKey - one.sortKey else if (one == null && two == null) 0 else if (one == null) 1 else -1
        }

        /**
         * Orders by path in reverse lexicographic order. When either item or either path is null,
         * the result is -1 whichever way round the arguments are.
         */
        val pathOrder: Comparator<MediaItem?> = Comparator { o1: MediaItem?, o2: MediaItem? ->
            if (o2?.path != null && o1?.path != null) o2.path!!.compareTo(o1.path!!) else -1
        }

        /**
         * Works like COMPARATOR_SORT_BY_DATE_ASC with the arguments swapped, so it puts the newest
         * first. Any null gives -1.
         */
        val naturalOrder: Comparator<MediaItem?> = Comparator { o1: MediaItem?, o2: MediaItem? ->
            if (o2 != null && o1 != null) o2.compareByDate(o1) else -1
        }

        /** Oldest first by compareByDate; the order the pickers keep their lists in. Any null gives -1. */
        val COMPARATOR_SORT_BY_DATE_ASC: Comparator<MediaItem?> = Comparator { o1: MediaItem?, o2: MediaItem? ->
            if (o2 != null && o1 != null) o1.compareByDate(o2) else -1
        }

        /** The shared pathOrder instance. */
        fun pathComparator(): Comparator<MediaItem?> = pathOrder

        /**
         * Hands back the shared naturalOrder instance instead of building a new comparator on each
         * call.
         */
        fun getNaturalComparator(): Comparator<MediaItem?> {
            return naturalOrder
        }
    }
}
