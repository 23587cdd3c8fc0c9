/*
 * Holds the face beauty settings plus filter and style value maps as one Parcelable record, with
 * the parcel code generated by Parcelize.
 */
package com.faceunity.fu_ui.entity

import android.os.Parcelable
import filter.DefaultFilters
import java.util.HashMap
import kotlinx.parcelize.Parcelize

@Parcelize
data class DiskFaceBeautyData(val faceBeautyData: FaceBeautyData, val filterHashMap: CustomHashMapParcelable, val styleHashMap: CustomHashMapParcelable): Parcelable {
    companion object {
        /**
         * Builds a fresh default record with new beauty settings, the filter map from
         * DefaultFilters.defaultFilterMap() and an empty style map.
         */
        fun createDefault(): DiskFaceBeautyData {
            return DiskFaceBeautyData(
                faceBeautyData = FaceBeautyData(),
                filterHashMap = CustomHashMapParcelable(DefaultFilters.defaultFilterMap()),
                styleHashMap = CustomHashMapParcelable(HashMap<String, Double>())
            )
        }
    }
}
