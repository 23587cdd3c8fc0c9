/*
 * Holds a skin position as a Parcelable UserIntent, written and read as a single int.
 */
package com.fenvaro.camera.makeup.commonui.data

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class SkinIntent(
    /* Default position is -1 */
    val position: Int = -1,
) : UserIntent() {
    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(position)
    }

    companion object CREATOR : Parcelable.Creator<SkinIntent> {
        override fun createFromParcel(parcel: Parcel): SkinIntent {
            // Any int comes back unchanged, so the -1 default stays distinguishable after a round
            // trip.
            return SkinIntent(parcel.readInt())
        }

        override fun newArray(size: Int): Array<SkinIntent?> {
            return arrayOfNulls(size)
        }
    }
}
