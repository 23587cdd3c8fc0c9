/*
 * A card-button dialog that supplies its own layout and, in initViews, finds a title view and a
 * message view after the card lookups. setTitle hides the title for null or empty text. Both
 * setters do nothing if they are called before initViews has found the views.
 */
package app.dialog

import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * 带有标题和消息的提示dialog
 */
class MessageDialogFragment : CardButtonDialogFragment() {

    var titleView: AppCompatTextView? = null
    var messageView: AppCompatTextView? = null

    override val layoutRes: Int
        get() = DialogLayoutIds.messageDialog

    override fun initViews() {
        super.initViews()
        titleView = containerView?.findViewById(DialogViewIds.titleText)
        messageView = containerView?.findViewById(DialogViewIds.messageText)
    }

    fun setMessage(text: String) {
        messageView?.text = text
    }

    fun setTitle(text: String?) {
        if (text.isNullOrEmpty())
            titleView?.visibility = View.GONE
        else {
            titleView?.text = text
            titleView?.visibility = View.VISIBLE
        }
    }
}
