/*
 * Wraps an optional makeup category key in a Parcelable UserIntent, stored as one nullable string.
 */
package com.fenvaro.camera.makeup.commonui.data

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class MakeupIntent(
    val makeupCategoryKey: String? = null,
) : UserIntent() {
    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(makeupCategoryKey)
    }

    companion object CREATOR : Parcelable.Creator<MakeupIntent> {
        override fun createFromParcel(source: Parcel): MakeupIntent {
            // A null written by writeString comes back as null, so the default round-trips
            // unchanged.
            return MakeupIntent(source.readString())
        }

        override fun newArray(size: Int): Array<MakeupIntent?> {
            return arrayOfNulls(size)
        }
    }
}
