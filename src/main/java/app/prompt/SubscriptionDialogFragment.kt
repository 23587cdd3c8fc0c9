/*
 * A full-screen, bottom-gravity dialog that offers a subscribe action and a watch-ad action, with
 * an optional duration line. The show overload stores both callbacks and the title resource before
 * handing off to DialogFragment.show, so onCreateView finds them already set. onCreateView makes
 * the window match its parent, applies immersive system-bar flags through setupWindow, then
 * inflates the binding and wires the click targets. Each action runs its callback, if one was
 * initialized, and then dismisses.
 */
package app.prompt

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.res.ids.ColorResIds
import app.ui.binding.ItemDetailBinding

class SubscriptionDialogFragment : DialogFragment() {

    /**
     * Assigned only through the show overload. The isInitialized checks below keep a plain show
     * call, or a recreated dialog, from throwing.
     */
    private lateinit var subscriptionCallback: () -> Unit
    private lateinit var watchAdCallback: () -> Unit
    lateinit var binding: ItemDetailBinding
    /**
     * Zero means no title, in which case the duration text is hidden; any other value is read as a
     * string resource.
     */
    private var titleRes: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.also {
            // The feature is requested before any content is set, as window features require.
            it.requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
            val window = dialog!!.window!!
            window.decorView.setPadding(0, 0, 0, 0)
            val lp = window.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = lp
            it.window?.setGravity(Gravity.BOTTOM)
            it.window?.setBackgroundDrawableResource(ColorResIds.dialogBackground)
        }
        setupWindow()
        binding = ItemDetailBinding.inflate(inflater, container, false)
        if (titleRes == 0) {
            binding.durationText.visibility = View.GONE
        } else {
            binding.durationText.visibility = View.VISIBLE
            binding.durationText.setText(getString(titleRes))
        }
        // Tapping the root or photoImage only calls dismiss(). The two action areas run their callback
        // first.
        binding.root.setOnClickListener(this::onBackClick)
        binding.photoImage.setOnClickListener(this::onDismissClick)
        binding.actionLayout.setOnClickListener(this::onSubscribeClick)
        binding.headerLayout.setOnClickListener(this::onWatchAdClick)
        return binding.root
    }

    //配置状态栏
    private fun setupWindow() {
        // dialog must be non-null here, because !! throws otherwise.
        dialog!!.also {
            val window = it.window
            if (window != null) {
                // These flags lay content out behind the status and navigation bars and hide both
                // bars; IMMERSIVE keeps them hidden while the user interacts, until an edge swipe
                // brings them back.
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // The navigation bar takes the same color as the dialog background. !! throws if
                // the fragment has no context.
                window.navigationBarColor = context?.resources?.getColor(ColorResIds.dialogBackground, null)!!
                // layoutInDisplayCutoutMode exists only from API 28. SHORT_EDGES lets the window
                // extend into a display cutout on the short edges.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val lp = window.attributes
                    lp.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    window.attributes = lp
                }
            }
        }

    }
    private fun onBackClick(v: View) {
        dismiss()
    }

    private fun onDismissClick(v: View) {
        dismiss()
    }

    /**
     * The callback runs before the dialog is dismissed.
     */
    private fun onSubscribeClick(v: View) {
        if (::subscriptionCallback.isInitialized) subscriptionCallback.invoke()
        dismiss()
    }

    private fun onWatchAdClick(v: View) {
        if (::watchAdCallback.isInitialized) watchAdCallback.invoke()
        dismiss()
    }

    fun show(
        manager: FragmentManager,
        tag: String?,
        subscriptionCallback: () -> Unit,
        watchAdCallback: () -> Unit,
        @StringRes titleRes: Int
    ) {
        // These are assigned before super.show, which commits the transaction asynchronously, so
        // onCreateView runs later with the values in place.
        this.subscriptionCallback = subscriptionCallback
        this.watchAdCallback = watchAdCallback
        this.titleRes = titleRes
        super.show(manager, tag)
    }
}
