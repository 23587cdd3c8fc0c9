/*
 * Adds three optional card buttons to BaseDialogFragment. initViews finds each card and its text
 * by fixed ids in containerView, and setupListeners attaches the click handlers; the base calls
 * them in that order, so the fields are filled before they are bound. A card missing from the
 * layout stays null and gets no handler. A click runs the matching listener if one is set and
 * otherwise dismisses the dialog.
 */
package app.dialog

import android.view.View
import android.widget.TextView
import com.google.android.material.card.MaterialCardView

/**
 * 带有卡片按钮的dialog
 */
abstract class CardButtonDialogFragment : BaseDialogFragment() {

    var firstCard: MaterialCardView? = null
    var firstText: TextView? = null
    var secondCard: MaterialCardView? = null
    var secondText: TextView? = null
    var thirdCard: MaterialCardView? = null
    var thirdText: TextView? = null

    private var onFirstClickListener: ((BaseDialogFragment) -> Unit)? = null
    private var onSecondClickListener: ((BaseDialogFragment) -> Unit)? = null
    private var onThirdClickListener: ((BaseDialogFragment) -> Unit)? = null
    /**
     * super runs first so any base setup happens before these lookups. An id that is absent from
     * the layout leaves its field null.
     */
    override fun initViews() {
        super.initViews()
        firstCard = containerView?.findViewById(DialogViewIds.firstCard)
        firstText = containerView?.findViewById(DialogViewIds.firstText)
        secondCard = containerView?.findViewById(DialogViewIds.secondCard)
        secondText = containerView?.findViewById(DialogViewIds.secondText)
        thirdCard = containerView?.findViewById(DialogViewIds.thirdCard)
        thirdText = containerView?.findViewById(DialogViewIds.thirdText)
    }

    private fun onFirstClick(v: View) {
        // invoke returns Unit, never null, so dismiss() runs only when no listener is set.
        onFirstClickListener?.invoke(this) ?: dismiss()
    }

    /**
     * A set listener replaces the dismissal instead of adding to it, so a listener that wants the
     * dialog closed must call dismiss itself.
     */
    private fun onSecondClick(v: View) {
        onSecondClickListener?.invoke(this) ?: dismiss()
    }

    private fun onThirdClick(v: View) {
        onThirdClickListener?.invoke(this) ?: dismiss()
    }

    override fun setupListeners() {
        super.setupListeners()
        firstCard?.setOnClickListener(this::onFirstClick)
        secondCard?.setOnClickListener(this::onSecondClick)
        thirdCard?.setOnClickListener(this::onThirdClick)
    }
    
    /**
     * Returns this for chaining. Passing null restores the default behaviour of dismissing on
     * click.
     */
    fun setOnFirstClickListener(function: ((BaseDialogFragment) -> Unit)?): BaseDialogFragment {
        this.onFirstClickListener = function
        return this
    }
}
