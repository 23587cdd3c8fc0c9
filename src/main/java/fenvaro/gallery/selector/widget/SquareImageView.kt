package fenvaro.gallery.selector.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * A custom AppCompatImageView that ensures its height matches its width,
 * making it always square regardless of layout parameters.
 */
class SquareImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * The height spec is ignored, so layout_height has no effect. With an exact width spec, both
     * sides measure equal.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measure both dimensions with the width spec so the view stays square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
