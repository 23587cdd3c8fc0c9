/*
 * Wraps a HashMap<String, Double> so it can cross a Parcel, using Java serialization for the whole
 * map. writeToParcel stores the map as one Serializable, and the Parcel constructor reads that
 * same single value back, so the write and the read must stay paired.
 */
package com.faceunity.fu_ui.entity

import android.os.Parcel
import android.os.Parcelable
import java.util.HashMap

class CustomHashMapParcelable(val map: HashMap<String, Double>): Parcelable {
    // Parcelable implementation
    constructor(parcel: Parcel) : this(parcel.readSerializable() as HashMap<String, Double>)

    override fun describeContents(): Int {
        // Zero means no special content such as file descriptors.
        return 0
    }

    override fun toString(): String {
        return this.map.toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(this.map)
    }

    /**
     * Named CREATOR because Android looks up a static field of that name to rebuild Parcelable
     * objects.
     */
    companion object CREATOR : Parcelable.Creator<CustomHashMapParcelable> {
        override fun createFromParcel(parcel: Parcel): CustomHashMapParcelable {
            return CustomHashMapParcelable(parcel)
        }

        override fun newArray(size: Int): Array<CustomHashMapParcelable?> {
            // Returns an array of the requested size filled with nulls.
            return Array(size){ null }
        }
    }
}
