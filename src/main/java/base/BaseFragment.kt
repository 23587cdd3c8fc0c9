package base

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import insets.InsetsHandler

/**
 * Base of the gallery's detail and picker fragments: the window insets its root view takes as
 * padding (status bar on top unless suppressed, navigation bar below, plus the keyboard when
 * imePadding is on).
 */
abstract class BaseFragment : Fragment() {
    private var topInset: InsetsHandler? = null
    private var bottomInset: InsetsHandler? = null
    private var imePadding = false
    private var suppressStatusBarInset = false

    fun setTopInset(handler: InsetsHandler?) {
        topInset = handler
    }

    fun setBottomInset(handler: InsetsHandler?) {
        bottomInset = handler
    }

    fun setImePadding(enabled: Boolean) {
        imePadding = enabled
    }

    fun setSuppressStatusBarInset(suppress: Boolean) {
        suppressStatusBarInset = suppress
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            if (!suppressStatusBarInset) {
                topInset?.applyTop(v, insets.getInsets(WindowInsetsCompat.Type.statusBars()).top)
            }
            var bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            if (imePadding) {
                bottom = maxOf(bottom, insets.getInsets(WindowInsetsCompat.Type.ime()).bottom)
            }
            bottomInset?.applyBottom(v, bottom)
            insets
        }
    }
}
