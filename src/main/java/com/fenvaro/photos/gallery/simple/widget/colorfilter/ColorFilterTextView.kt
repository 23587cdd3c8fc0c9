/*
 * Applies one state color to both the text and the compound drawables, from four ColorFilter
 * attributes that default to white. Init and each state override pick that color and pass it to
 * setColorFilter and setTextColor together, so text and icons change at the same time. Tinting
 * works on the drawables present at each call, so drawables set later keep their own colors until
 * the next state change.
 */
package com.fenvaro.photos.gallery.simple.widget.colorfilter

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.fenvaro.photos.gallery.simple.Styleables
import graphics.toFilter
import hd.filter.camera.R

@SuppressLint("CustomViewStyleable")
class ColorFilterTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var normalColor: Int = Color.WHITE
    var selectedColor: Int = Color.WHITE
    var disabledColor: Int = Color.WHITE
    var pressedColor: Int = Color.WHITE

    init {
        val a: TypedArray = context.obtainStyledAttributes(attrs, Styleables.colorFilterAttrs)
        normalColor = a.getColor(R.styleable.ColorFilter_normalColor, Color.WHITE)
        selectedColor = a.getColor(R.styleable.ColorFilter_selectedColor, Color.WHITE)
        disabledColor = a.getColor(R.styleable.ColorFilter_disabledColor, Color.WHITE)
        pressedColor = a.getColor(R.styleable.ColorFilter_pressedColor, Color.WHITE)
        a.recycle()
        // Disabled beats selected here; a view inflated both disabled and selected starts with the
        // disabled color.
        val initialColor = when {
            !isEnabled -> disabledColor
            isSelected -> selectedColor
            else -> normalColor
        }
        setTextColor(initialColor)
        setColorFilter(initialColor)
    }

    // Tints all four compound drawables with the given color
    private fun setColorFilter(color: Int) {
        val colorFilter = color.toFilter
        // Slots follow TextView order left, top, right, bottom; a null slot is skipped by the safe
        // call.
        compoundDrawables[0]?.setColorFilter(colorFilter)
        compoundDrawables[1]?.setColorFilter(colorFilter)
        compoundDrawables[2]?.setColorFilter(colorFilter)
        compoundDrawables[3]?.setColorFilter(colorFilter)
    }

    override fun dispatchSetPressed(pressed: Boolean) {
        super.dispatchSetPressed(pressed)
        // Order matters: an enabled, pressed view gets the pressed color even if selected, and a
        // disabled one gets the disabled color whether pressed or not.
        val color = when {
            isEnabled && pressed -> pressedColor
            !isEnabled -> disabledColor
            !pressed && isSelected -> selectedColor
            else -> normalColor
        }
        setColorFilter(color)
        setTextColor(color)
    }

    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        // Pressed state is not checked here, so selecting while pressed switches to the selected
        // color.
        val color = when {
            isEnabled && selected -> selectedColor
            !isEnabled -> disabledColor
            else -> normalColor
        }
        setColorFilter(color)
        setTextColor(color)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        val color = when {
            !isEnabled -> disabledColor
            isSelected -> selectedColor
            else -> normalColor
        }
        setColorFilter(color)
        setTextColor(color)
    }
}
