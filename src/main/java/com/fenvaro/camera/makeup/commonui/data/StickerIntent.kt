/*
 * Carries an optional sticker bundle name as a Parcelable UserIntent, stored as one nullable
 * string.
 */
package com.fenvaro.camera.makeup.commonui.data

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class StickerIntent(val bundleName: String? = null) : UserIntent() {
    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bundleName)
    }

    companion object CREATOR : Parcelable.Creator<StickerIntent> {
        override fun createFromParcel(parcel: Parcel): StickerIntent {
            // readString returns null where null was written, so an intent without a bundle name
            // round-trips intact.
            return StickerIntent(parcel.readString())
        }

        override fun newArray(size: Int): Array<StickerIntent?> {
            return arrayOfNulls(size)
        }
    }
}
