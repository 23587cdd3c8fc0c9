package util

import android.content.Context
import device.deviceType

/** A tablet-sized screen, as device.deviceType reads it. */
fun Context.isTablet(): Boolean = deviceType() == 2
