/*
 * Tints its drawable with one of four colors read from ColorFilter attributes, each falling back
 * to white. Init applies the normal color without checking the starting enabled or selected state.
 * Each state override then recomputes colorFilter with its own priority: the pressed override
 * never picks the disabled color, and the selected and enabled overrides ignore the pressed state.
 */
package com.fenvaro.photos.gallery.simple.widget.colorfilter

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.fenvaro.photos.gallery.simple.Styleables
import graphics.toFilter
import hd.filter.camera.R

@SuppressLint("CustomViewStyleable")
class ColorFilterImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Opaque white, used when an attribute is missing.
     */
    var normalColor: Int = Color.WHITE
    var selectedColor: Int = Color.WHITE
    var disabledColor: Int = Color.WHITE
    var pressedColor: Int = Color.WHITE

    init {
        // The R.styleable.ColorFilter_* indices are read as positions in
        // Styleables.colorFilterAttrs, so that array must list the attributes in the same order.
        val a: TypedArray = context.obtainStyledAttributes(attrs, Styleables.colorFilterAttrs)
        normalColor = a.getColor(R.styleable.ColorFilter_normalColor, Color.WHITE)
        selectedColor = a.getColor(R.styleable.ColorFilter_selectedColor, Color.WHITE)
        disabledColor = a.getColor(R.styleable.ColorFilter_disabledColor, Color.WHITE)
        pressedColor = a.getColor(R.styleable.ColorFilter_pressedColor, Color.WHITE)
        a.recycle()
        colorFilter = normalColor.toFilter
    }

    override fun dispatchSetPressed(pressed: Boolean) {
        super.dispatchSetPressed(pressed)
        // Releasing a selected view shows the selected color, while a disabled, unselected view
        // being released falls to the normal color.
        colorFilter = when {
            isEnabled && pressed -> pressedColor.toFilter
            !pressed && isSelected -> selectedColor.toFilter
            else -> normalColor.toFilter
        }
    }

    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        colorFilter = when {
            isEnabled && selected -> selectedColor.toFilter
            !isEnabled -> disabledColor.toFilter
            else -> normalColor.toFilter
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        colorFilter = when {
            !isEnabled -> disabledColor.toFilter
            isSelected -> selectedColor.toFilter
            else -> normalColor.toFilter
        }
    }
}
