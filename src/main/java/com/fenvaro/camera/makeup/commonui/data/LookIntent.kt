/*
 * Carries a look category key and item key as a Parcelable UserIntent; either may be null.
 */
package com.fenvaro.camera.makeup.commonui.data

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class LookIntent(
    val lookCategoryKey: String? = null,
    val lookItemKey: String? = null,
) : UserIntent() {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The category key is written first and createFromParcel reads in the same order, so
        // swapping these lines would swap the two keys.
        parcel.writeString(lookCategoryKey)
        parcel.writeString(lookItemKey)
    }

    companion object CREATOR : Parcelable.Creator<LookIntent> {
        override fun createFromParcel(parcel: Parcel): LookIntent {
            return LookIntent(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<LookIntent?> {
            return arrayOfNulls(size)
        }
    }
}
