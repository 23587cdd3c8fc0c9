/*
 * A gallery detail bottom control bar whose only difference from GalleryDetailBottomControlBar is
 * the layout that getLayoutID returns; @JvmOverloads lets it be inflated from XML.
 */
package com.fenvaro.photos.gallery.widget

import android.content.Context
import android.util.AttributeSet
import hd.filter.camera.R

import com.fenvaro.photos.gallery.common.lib.widget.GalleryDetailBottomControlBar

class LibMediaDetailBottomControlBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : GalleryDetailBottomControlBar(context, attrs, defStyleAttr) {
    override fun getLayoutID(): Int {
        return R.layout.layout_media_detail_bottom_control_bar
    }
}
