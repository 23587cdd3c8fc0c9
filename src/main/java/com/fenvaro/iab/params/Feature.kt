package com.fenvaro.iab.params

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * @ClassName Feature
 */
@Parcelize
data class Feature(val title: String, val iconResId: Int) : Parcelable
