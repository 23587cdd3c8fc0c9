/*
 * Carries one search hit group: a year and month, address parts, title, search text, label, a
 * count and the matching media. It is parcelled without the media list and ordered by count,
 * largest first.
 */
package fenvaro.gallery.data.structure.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * JvmOverloads gives Java callers a constructor for each leading prefix of these defaulted
 * parameters. Because this is a data class, equals, hashCode and copy also take the private mList
 * into account.
 */
data class SearchResult @JvmOverloads constructor(
    var mYear: String? = null,
    var mMonth: String? = null,
    var mCount: Int = 0,
    private val mList: MutableList<MediaItem?> = mutableListOf(),
    var mAddress: String? = null,
    var mAdmin: String? = null,
    var mLocality: String? = null,
    var mThoroughfare: String? = null,
    var mCountryName: String? = null,
    var mTitle: String? = null,
    var mSearchText: String? = null,
    var mLabel: String? = null
) : Comparable<SearchResult>, Parcelable {

    // The media list is not written to the parcel
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
    ) {
        // These reads continue in writeToParcel's order after the year, month and count taken
        // above. After unparcelling, mList is the default empty list.
        mAddress = parcel.readString()
        mAdmin = parcel.readString()
        mLocality = parcel.readString()
        mThoroughfare = parcel.readString()
        mCountryName = parcel.readString()
        mTitle = parcel.readString()
        mSearchText = parcel.readString()
        mLabel = parcel.readString()
    }

    /**
     * Sorts in descending order of count. With counts 3 and 10, the item with 3 gets
     * 10.compareTo(3), a positive value, so the item with 10 sorts first.
     */
    override fun compareTo(other: SearchResult): Int {
        return other.mCount.compareTo(mCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mYear)
        parcel.writeString(mMonth)
        parcel.writeInt(mCount)
        parcel.writeString(mAddress)
        parcel.writeString(mAdmin)
        parcel.writeString(mLocality)
        parcel.writeString(mThoroughfare)
        parcel.writeString(mCountryName)
        parcel.writeString(mTitle)
        parcel.writeString(mSearchText)
        parcel.writeString(mLabel)
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android's
     * Parcelable machinery looks up.
     */
    companion object CREATOR : Parcelable.Creator<SearchResult> {
        override fun createFromParcel(parcel: Parcel): SearchResult {
            return SearchResult(parcel)
        }

        override fun newArray(size: Int): Array<SearchResult?> {
            return arrayOfNulls(size)
        }
    }
}
