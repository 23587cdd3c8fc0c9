/*
 * Shows a full-screen, bottom-anchored dialog with three tappable views: the icon only closes it,
 * the subtitle runs the single-item callback and the title runs the all-items callback, each then
 * dismissing the dialog. Callers must go through showWithCallbacks so both lateinit callbacks are
 * set before a tap; calling show directly leaves them unset and a tap would throw
 * UninitializedPropertyAccessException. onCreateView sizes and styles the window first, then
 * applies immersive system UI flags, then inflates the layout and wires the click listeners.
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
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.res.ids.ColorResIds
import app.ui.binding.TitleInfoBinding

/**
 * Full screen dialog that lets the user apply an action to a single item or to all items
 * */
class DeleteChoiceDialog : DialogFragment() {

    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    lateinit var binding: TitleInfoBinding

    lateinit var singleCallback: () -> Unit
    lateinit var allCallback: () -> Unit

    /**
     * Stores both callbacks before show so they exist by the time onCreateView wires the listeners
     * and any click can fire.
     */
    fun showWithCallbacks(manager: FragmentManager, tag: String?, singleCallback: () -> Unit, allCallback: () -> Unit) {
        this.singleCallback = singleCallback
        this.allCallback = allCallback
        show(manager, tag)
    }

    /**
     * This function is used to add Click on Close Button
     * */
    private fun onCancelClicked(view: View) {
        dismiss()
    }

    /**
     * This function is used to add Click on Single Item Button
     * */
    private fun onSingleClicked(view: View) {
        // The callback runs before dismiss, so it executes while the dialog is still showing.
        singleCallback.invoke()
        dismiss()
    }
    private fun onAllClicked(view: View) {
        allCallback.invoke()
        dismiss()
    }

    /**
     * This function applies System ui visibility
     * */
    private fun applyWindowStyle() {
        // Relies on the dialog already existing, as it does once the DialogFragment has created it
        // before onCreateView.
        val window = dialog!!.window
        window?.apply {
            //Full Screen apis for Android SDK more or less than 28
            decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION    //hide navigation bar
                            or View.SYSTEM_UI_FLAG_FULLSCREEN         //hide status bar
                            or View.SYSTEM_UI_FLAG_IMMERSIVE)
            // Passing the same flag as value and mask turns FLAG_FULLSCREEN on without touching
            // other window flags.
            setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
            )
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Colors the navigation bar with the dialog background; the !! throws if the fragment
            // has no context when this runs.
            setNavigationBarColor(this@DeleteChoiceDialog.context?.resources?.getColor(ColorResIds.dialogBackground, null)!!)

            // Cutout mode exists only from API 28; the attributes are read, changed and reassigned
            // so the window applies the new value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val lp = attributes
                lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                attributes = lp
            }
        }

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inside this block the receiver is the Dialog, so setCancelable and
        // setCanceledOnTouchOutside act on the dialog, not the fragment.
        dialog?.apply {
            requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
            val window = dialog!!.window
            window!!.decorView.setPadding(0, 0, 0, 0)
            // Width and height are set to MATCH_PARENT and written back so the window fills the
            // screen before gravity is set.
            val lake = window!!.attributes
            lake.height = WindowManager.LayoutParams.MATCH_PARENT
            lake.width = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = lake
            window?.setGravity(Gravity.BOTTOM)
            //Full Screen Background
            window?.setBackgroundDrawableResource(ColorResIds.dialogBackground)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
        applyWindowStyle()
        // attachToRoot is false because the fragment attaches the returned root view itself.
        binding = TitleInfoBinding.inflate(inflater, container, false)

        binding.apply {
            icon.setOnClickListener(::onCancelClicked)
            subtitle.setOnClickListener(::onSingleClicked)
            title.setOnClickListener(::onAllClicked)
        }

        return binding.root
    }

}
