/*
 * Image view that tints its drawable through a color filter. It picks from four colors read from
 * the ColorFilter styleable, and each color defaults to white. The filter starts at the normal
 * color and is recomputed whenever pressed, selected or enabled changes. Each override ranks the
 * states in its own order, so the tint shown depends on which change came last.
 */
package fenvaro.gallery.ui.base.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import hd.filter.camera.R
import gallery.util.ViewAnimKt.createTintFilter

@SuppressLint("CustomViewStyleable")
class ColorFilterImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    private var normalColor = Color.WHITE
    private var disabledColor = Color.WHITE
    private var pressedColor = Color.WHITE
    private var selectedColor = Color.WHITE

    init {

        val ta = context.obtainStyledAttributes(attrs, R.styleable.ColorFilter)

        normalColor = ta.getColor(R.styleable.ColorFilter_normalColor, normalColor)
        selectedColor = ta.getColor(R.styleable.ColorFilter_selectedColor, selectedColor)
        disabledColor = ta.getColor(R.styleable.ColorFilter_disabledColor, disabledColor)
        pressedColor = ta.getColor(R.styleable.ColorFilter_pressedColor, pressedColor)

        // The TypedArray is recycled once all four colors are read and must not be touched after
        // this.
        ta.recycle()
        colorFilter = createTintFilter(normalColor)
    }

    override fun dispatchSetPressed(pressed: Boolean) {
        super.dispatchSetPressed(pressed)
        // Pressed wins only when the view is enabled. A disabled view that is pressed falls to the
        // else branch and shows the normal color, not the disabled one. A selected view that is
        // released shows the selected color.
        colorFilter = when {
            isEnabled && pressed -> createTintFilter(pressedColor)
            !pressed && isSelected -> createTintFilter(selectedColor)
            else -> createTintFilter(normalColor)
        }
    }

    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        // Here a disabled view takes the disabled color whether selected or not. An enabled view
        // that is deselected gives the normal color.
        colorFilter = when {
            isEnabled && selected -> createTintFilter(selectedColor)
            !isEnabled -> createTintFilter(disabledColor)
            else -> createTintFilter(normalColor)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // isEnabled is read after super.setEnabled, so it already holds the new value. Disabled
        // outranks selected.
        colorFilter = when {
            !isEnabled -> createTintFilter(disabledColor)
            isSelected -> createTintFilter(selectedColor)
            else -> createTintFilter(normalColor)
        }
    }
}
