package insets

import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.fenvaro.photos.gallery.simple.widget.SelectDetailFitSystemLayout

/**
 * The window-inset listener of the gallery's fit-system layouts, one case per layout (as their
 * fenvaro copies do it): the bottom margin follows the bottom system bar inset. Case 7 puts
 * it on the layout itself (FitSystemWindowLinearLayout), case 8 on the content child of a
 * SelectDetailFitSystemLayout. The insets are returned unconsumed.
 */
class InsetsListener(private val view: View, private val case: Int) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val target: View? = when (case) {
            7 -> view
            8 -> (view as SelectDetailFitSystemLayout).contentContainer
            else -> null
        }
        val params = target?.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            params.bottomMargin = bars.bottom
            target.layoutParams = params
        }
        return insets
    }
}
