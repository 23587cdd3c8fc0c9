/*
 * Carries a chosen filter position as a UserIntent that can travel in a Parcel, written and read
 * as a single int in matching order.
 */
package com.fenvaro.camera.makeup.commonui.data

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class FilterIntent(
    /* Default position is -1 */
    val filterPosition: Int = -1,
) : UserIntent() {
    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(filterPosition)
    }

    companion object CREATOR : Parcelable.Creator<FilterIntent> {
        override fun createFromParcel(parcel: Parcel): FilterIntent {
            // Reads back whatever int was written, so the -1 default survives a round trip.
            return FilterIntent(parcel.readInt())
        }

        override fun newArray(size: Int): Array<FilterIntent?> {
            return arrayOfNulls(size)
        }
    }
}
