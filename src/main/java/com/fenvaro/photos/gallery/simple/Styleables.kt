package com.fenvaro.photos.gallery.simple

import hd.filter.camera.R

/**
 * Attribute sets that this version's widgets read by index.
 */
object Styleables {
    /** ColorFilterImageView / ColorFilterTextView: 0 normal, 1 disabled, 2 pressed, 3 selected colour. */
    @JvmField
    val colorFilterAttrs: IntArray = R.styleable.ColorFilter
}
