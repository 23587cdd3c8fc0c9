/*
 * A progress dialog built on CustomDialogFragment whose circular bar animates from 0 to 100 over
 * shouldLast milliseconds, on a timer rather than from real progress. The duration is kept in the
 * arguments, so a recreated fragment still has it. The cancel text calls the overridden dismiss,
 * which also notifies the dismiss listener.
 */
package app.prompt

import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import app.checksum.IntegerIds
import app.checksum.ViewIds
import com.faceunity.fu_ui.widget.custom.CircleNumberProgressBar

class ProgressDialogFragment() : CustomDialogFragment() {
    /**
     * Only this constructor fills the arguments. An instance built with the no-argument
     * constructor makes shouldLast throw inside requireArguments.
     */
    constructor(shouldLast: Long) : this() { arguments = bundleOf("shouldLast" to shouldLast) }
    private val shouldLast get() = requireArguments().getLong("shouldLast")
    private var dismissListener: CustomDialogFragment.DismissListener? = null

    private fun onCancelClick(v: View) {
        dismiss()
    }

    /**
     * Every dismiss() call, including the cancel click, notifies dismissListener after super.dismiss().
     */
    override fun dismiss() {
        super.dismiss()
        dismissListener?.onDismiss()
    }


    override fun createProgressView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(IntegerIds.progressDialog, container, false)
        val tvCancel = view.findViewById<View>(ViewIds.cancelText) as TextView
        val circleNumberProgressBar = view.findViewById<View>(ViewIds.progressBar) as CircleNumberProgressBar
        tvCancel.setOnClickListener(this::onCancelClick)
        fullscreen = false
        // The duration comes from the arguments; for example, 3000 ms moves the bar roughly one
        // step every 30 ms.
        val animator = ValueAnimator.ofInt(0, 100).setDuration(shouldLast)
        animator.addUpdateListener { animation ->
            val progress = animation.animatedValue as Int
            // Each animation frame copies the current integer value straight into the bar.
            circleNumberProgressBar.progress = progress
        }
        animator.start()
        return view
    }

    fun setDismissListener(dismissListener: CustomDialogFragment.DismissListener?) {
        this.dismissListener = dismissListener
    }

}
