/*
 * Sealed Parcelable base, so a when over its subtypes can be exhaustive.
 */
package com.fenvaro.camera.makeup.commonui.data

import android.os.Parcelable

import androidx.annotation.Keep

@Keep
sealed class UserIntent : Parcelable
