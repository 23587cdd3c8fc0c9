/*
 * Keeps the text color and the tint of the compound drawables in step with the enabled, selected
 * and pressed states. Four colors are read from styled attributes at construction, and each falls
 * back to white. Every state hook calls the framework first. It then picks one color and applies
 * it to both the text and the drawables through setColorFilter.
 */
package fenvaro.gallery.widgets.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import gallery.util.ViewAnimKt.createTintFilter
import app.ids.StyleableIds

@SuppressLint("CustomViewStyleable")

class ColorFilterTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var normalColor = Color.WHITE
    private var selectedColor = Color.WHITE
    private var disabledColor = Color.WHITE
    private var pressedColor = Color.WHITE

    init {
        val a: TypedArray = context.obtainStyledAttributes(
            attrs,
            StyleableIds.styleableAttrs
        )
        normalColor = a.getColor(
            StyleableIds.normalColor,
            normalColor
        )
        selectedColor = a.getColor(
            StyleableIds.selectedColor,
            selectedColor
        )
        disabledColor = a.getColor(
            StyleableIds.disabledColor,
            disabledColor
        )
        pressedColor = a.getColor(
            StyleableIds.pressedColor,
            pressedColor
        )
        // All four colors are read before recycling, because a TypedArray can't be used once it is
        // recycled.
        a.recycle()
        // Disabled, then selected, then normal, as in setEnabled.
        val initialColor = if (!isEnabled) disabledColor else if (isSelected) selectedColor else normalColor
        setTextColor(initialColor)
        setColorFilter(initialColor)
    }

    private fun setColorFilter(color: Int){
        // One filter from createTintFilter is shared by the left, top, right and bottom drawables.
        // Null slots are skipped, and only drawables present at the time of the call get the
        // filter.
        val filter = createTintFilter(color)
        compoundDrawables[0]?.colorFilter = filter
        compoundDrawables[1]?.colorFilter = filter
        compoundDrawables[2]?.colorFilter = filter
        compoundDrawables[3]?.colorFilter = filter
    }

    override fun dispatchSetPressed(pressed: Boolean) {
        // The pressed argument is used rather than isPressed, while the enabled and selected
        // states are read from the view.
        super.dispatchSetPressed(pressed)
        // Order: enabled and pressed gives pressed, disabled gives disabled, released and selected
        // gives selected, otherwise normal.
        if (isEnabled && pressed) {
            setColorFilter(pressedColor)
            setTextColor(pressedColor)
        } else if (!isEnabled) {
            setColorFilter(disabledColor)
            setTextColor(disabledColor)
        } else if (!pressed && isSelected) {
            setColorFilter(selectedColor)
            setTextColor(selectedColor)
        } else {
            setColorFilter(normalColor)
            setTextColor(normalColor)
        }
    }

    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        // Pressed state is not consulted here, so selecting during a press switches to
        // selectedColor.
        if (isEnabled && selected) {
            setColorFilter(selectedColor)
            setTextColor(selectedColor)
        } else if (!isEnabled) {
            setColorFilter(disabledColor)
            setTextColor(disabledColor)
        } else {
            setColorFilter(normalColor)
            setTextColor(normalColor)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        // Calling super first makes isEnabled report the new value; for example, enabling a
        // selected view gives selectedColor.
        super.setEnabled(enabled)
        if (!isEnabled) {
            setColorFilter(disabledColor)
            setTextColor(disabledColor)
        } else if (isSelected) {
            setColorFilter(selectedColor)
            setTextColor(selectedColor)
        } else {
            setColorFilter(normalColor)
            setTextColor(normalColor)
        }
    }
}
