/*
 * A single-line tab label with centered 19 sp text; init runs after XML attributes are applied, so
 * these values override them.
 */
package com.fenvaro.photos.gallery.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView

class TabItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        textSize = 19f
        gravity = Gravity.CENTER
        maxLines = 1
    }
}
