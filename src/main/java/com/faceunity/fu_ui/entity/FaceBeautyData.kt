package com.faceunity.fu_ui.entity

import android.os.Parcelable
import beauty.EffectParams
import kotlinx.parcelize.Parcelize

/**
 * The face-beauty state kept on disk: each beauty value by its parameter key, and the filter with
 * its intensity.
 */
@Parcelize
data class FaceBeautyData(
    val values: HashMap<String, Double> = HashMap(),
    var filterName: String = "origin",
    val filterIntensity: Double = 0.0,
) : Parcelable {
    companion object {
        /** A copy of the session's current beauty parameters. */
        fun from(params: EffectParams): FaceBeautyData =
            FaceBeautyData(HashMap(params.values), params.filterName, params.filterIntensity)
    }
}
