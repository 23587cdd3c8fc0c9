/*
 * Base for the sale views. While attached to a window, it runs collectStates on itself in the view
 * tree's lifecycleScope. The sale views in this package override updateState, which does nothing
 * here.
 */
package fenvaro.iab.lib.vip.cos_view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import sale.SaleState

abstract class KuxunVipSaleBaseView : FrameLayout {

    var attachJob: Job? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet?) : super(context, attr)

    constructor(
        context: Context,
        attr: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attr, defStyleAttr)

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Cancelling the old job first keeps a re-attach from leaving two collectStates
        // coroutines. With no lifecycle owner, attachJob becomes null.
        attachJob?.cancel()
        attachJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            collectStates(this@KuxunVipSaleBaseView)
        }
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attachJob?.cancel()
    }

    open fun updateState(state: SaleState) {

    }

    companion object {
        const val defaultState = 0
    }
}
