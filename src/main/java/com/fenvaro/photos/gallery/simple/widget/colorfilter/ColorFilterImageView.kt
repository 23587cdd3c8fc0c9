package com.fenvaro.photos.gallery.simple.widget.colorfilter

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.fenvaro.photos.gallery.simple.Styleables
import graphics.toFilter

@SuppressLint("CustomViewStyleable")
class ColorFilterImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * -0x1 is opaque white (0xFFFFFFFF), used when an attribute is missing.
     */
    var normalColor: Int = -0x1
    var selectedColor: Int = -0x1
    var disabledColor: Int = -0x1
    var pressedColor: Int = -0x1

    init {
        val a: TypedArray = context.obtainStyledAttributes(attrs, Styleables.colorFilterAttrs)
        // Indices follow Styleables.colorFilterAttrs: 0 normal, 1 disabled, 2 pressed, 3 selected.
        normalColor = a.getColor(0, -0x1)
        selectedColor = a.getColor(3, -0x1)
        disabledColor = a.getColor(1, -0x1)
        pressedColor = a.getColor(2, -0x1)
        // Recycle only after all four reads; the TypedArray must not be used afterwards.
        a.recycle()
        colorFilter = normalColor.toFilter
    }

    override fun dispatchSetPressed(pressed: Boolean) {
        super.dispatchSetPressed(pressed)
        colorFilter = when {
            // Pressed beats selected. A disabled view that is pressed gets the normal color, not
            // the disabled one.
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
