/*
 * Packs a preview screen's menu heights, bottom padding, translucency flags and navigation bar
 * height into a Parcel. writeToParcel and CREATOR.createFromParcel mirror each other, so a field
 * added to one must be added at the same position in the other. PreviewScaffold nests this object
 * at the end of its own parcel by calling these two methods directly.
 */
package com.faceunity.fu_ui.view

import android.os.Parcel
import android.os.Parcelable

/**
 * The Parcel layout is four ints, then two booleans stored as ints, then the navigation bar height.
 * createFromParcel must read the fields in exactly this order.
 */
data class PreviewMenuScaffold(
    val rawMenuHeight: Int,
    val newMenuHeight: Int,
    val newMenuHeightWithoutTab: Int,
    val newMenuPaddingBottom: Int,
    val isMenuTopTranslucent: Boolean,
    val isMenuContentTranslucent: Boolean,
    val navigationBarHeight: Int = 0,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(rawMenuHeight)
        dest.writeInt(newMenuHeight)
        dest.writeInt(newMenuHeightWithoutTab)
        dest.writeInt(newMenuPaddingBottom)
        // Each flag becomes 1 or 0, and the reader treats any nonzero value as true.
        dest.writeInt(if (isMenuTopTranslucent) 1 else 0)
        dest.writeInt(if (isMenuContentTranslucent) 1 else 0)
        dest.writeInt(navigationBarHeight)
    }

    /**
     * Named CREATOR so Android finds it as the static field a Parcelable needs; newArray returns
     * nulls for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<PreviewMenuScaffold> {
        override fun createFromParcel(parcel: Parcel): PreviewMenuScaffold {
            return PreviewMenuScaffold(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<PreviewMenuScaffold?> {
            return arrayOfNulls(size)
        }
    }
}
