/*
 * Wraps an optional makeup style item key in a Parcelable UserIntent, stored as one nullable
 * string.
 */
package com.fenvaro.camera.makeup.commonui.data

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class MakeupStyleIntent(
    val styleItemKey: String? = null
) : UserIntent() {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(styleItemKey)
    }

    companion object CREATOR : Parcelable.Creator<MakeupStyleIntent> {
        override fun createFromParcel(parcel: Parcel): MakeupStyleIntent {
            // readString returns null where null was written, so an intent without a key
            // round-trips intact.
            return MakeupStyleIntent(parcel.readString())
        }

        override fun newArray(size: Int): Array<MakeupStyleIntent?> {
            return arrayOfNulls(size)
        }
    }
}
