/*
 * Packs the preview screen's layout measurements, translucency flags and nested menu scaffold into
 * one Parcel. The fields go out as eight ints, then five booleans encoded as 1 or 0, then the menu
 * scaffold's own fields appended in place. createFromParcel reads them back in that same order.
 * Reordering a field, or adding one on only one side, shifts every later read.
 */
package com.faceunity.fu_ui.view

import android.os.Parcel
import android.os.Parcelable

data class PreviewScaffold(
    val previewWidth: Int,
    val previewHeight: Int,
    val topMargin: Int,
    val newToolbarHeight: Int,
    val previewViewportBottomBlank: Int,
    val newBottomCenterHeight: Int,
    val newBottomBottomHeight: Int,
    val bottomBottomPadding: Int,
    val isStatusBarTranslucent: Boolean,
    val isToolbarTranslucent: Boolean,
    val isBottomCenterTranslucent: Boolean,
    val isBottomBottomTranslucent: Boolean,
    val isNaviBarTranslucent: Boolean,
    val menuScaffold: PreviewMenuScaffold
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(previewWidth)
        dest.writeInt(previewHeight)
        dest.writeInt(topMargin)
        dest.writeInt(newToolbarHeight)
        dest.writeInt(previewViewportBottomBlank)
        dest.writeInt(newBottomCenterHeight)
        dest.writeInt(newBottomBottomHeight)
        dest.writeInt(bottomBottomPadding)
        dest.writeInt(if (isStatusBarTranslucent) 1 else 0)
        dest.writeInt(if (isToolbarTranslucent) 1 else 0)
        dest.writeInt(if (isBottomCenterTranslucent) 1 else 0)
        dest.writeInt(if (isBottomBottomTranslucent) 1 else 0)
        dest.writeInt(if (isNaviBarTranslucent) 1 else 0)
        // Writing the nested fields inline, rather than with writeParcelable, stores no class
        // name, so the reader must call PreviewMenuScaffold's creator directly at the matching
        // spot.
        menuScaffold.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<PreviewScaffold> {
        override fun createFromParcel(parcel: Parcel): PreviewScaffold {
            // The last argument reads the seven ints that menuScaffold.writeToParcel appended, so
            // it has to stay last, after the five booleans.
            return PreviewScaffold(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                PreviewMenuScaffold.CREATOR.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<PreviewScaffold?> {
            return arrayOfNulls(size)
        }
    }
}
