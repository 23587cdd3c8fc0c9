/*
 * Makes the singleton VideoIntent parcelable, so it can travel with the other UserIntent types.
 */
package com.fenvaro.camera.makeup.commonui.data

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data object VideoIntent : UserIntent() {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The int carries no data; it is only a marker value written into the parcel.
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    @JvmField
    val CREATOR: Parcelable.Creator<VideoIntent> = object : Parcelable.Creator<VideoIntent> {
        override fun createFromParcel(source: Parcel): VideoIntent {
            // Reading the int keeps the parcel's position aligned with what writeToParcel wrote,
            // and returning the object itself keeps a single instance.
            source.readInt()
            return VideoIntent
        }

        override fun newArray(size: Int): Array<VideoIntent?> {
            return arrayOfNulls(size)
        }
    }
}
