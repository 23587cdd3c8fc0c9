package util

import android.content.Context

/** A tablet-sized screen: its smallest width is at least 600dp (as device.deviceType reads it). */
fun Context.isTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= 600
