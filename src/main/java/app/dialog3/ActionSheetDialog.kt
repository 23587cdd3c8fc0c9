/*
 * Shows a bottom sheet with three choices: camera, image library and profile editing. It reports
 * the tapped choice to an ActionListener set by the caller, then closes itself. The binding is
 * inflated in onCreateView, and its three rows are wired to this fragment's onClick in
 * onViewCreated, so setActionListener should be called before the user can tap. The style is
 * applied in onCreate, and the window is resized in onStart once the dialog exists. Any
 * configuration change closes the sheet rather than rebuilding it.
 */
package app.dialog3

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import databinding.SheetBinding

class ActionSheetDialog : BottomSheetDialogFragment(), View.OnClickListener {

    private var binding: SheetBinding? = null
    /**
     * Throws if called before onCreateView has set binding. Nothing here sets binding back to
     * null, so it keeps pointing at the last inflated view.
     */
    private fun getBinding() = binding!!

    /**
     * Null until setActionListener runs, and then clicks only dismiss. The listener is held in
     * this field alone, so it is not restored if the system recreates the fragment.
     */
    private var actionListener: ActionListener? = null
    fun setActionListener(creativityListener: ActionListener) {
        actionListener = creativityListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SheetBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding().camera.setOnClickListener(this)
        getBinding().editProfile.setOnClickListener(this)
        getBinding().imageLibrary.setOnClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppCompat_Dialog_Date)
    }

    override fun onClick(v: View?) {
        // Each branch notifies the listener before calling dismiss; any other id does nothing.
        when (v?.id) {
            R.id.camera -> {
                actionListener?.onCameraClicked()
                dismiss()
            }
            R.id.image_library -> {
                actionListener?.onImageLibraryClicked()
                dismiss()
            }
            R.id.editProfile -> {
                actionListener?.onEditProfileClicked()
                dismiss()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismiss()
    }

    override fun onStart() {
        super.onStart()

        val dialog = dialog
        // Width is 92% of the display, truncated: 1080 px gives 993 px. Height fills the screen,
        // and that window is clear: only the sheet's rows are painted, the album shows above them.
        dialog?.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.92f).toInt(),
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    interface ActionListener {
        fun onCameraClicked()
        fun onImageLibraryClicked()
        fun onEditProfileClicked()
    }
}
