/*
 * Shows a dialog where the user names a custom makeup look, either renaming an existing item or
 * saving the current makeup parameters as a new one. onCreateView binds the layout, onViewCreated
 * wires the listeners and fills the text field, and onClick passes the name to the activity-scoped
 * view model before dismissing. The confirm text is enabled only while the input holds non-blank
 * text, and onStart sizes the window from the screen width.
 */
package app.makeup.rename

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.R
import app.ui.binding.TextInputFormBinding
import beauty.viewmodel.MakeupViewModel2
import beauty.viewmodel.EffectPanelViewModel
import beauty.viewmodel.ScaffoldViewModel
import com.fenvaro.camera.beauty.fu.data.base.entity.makeup.MakeupCustomBean
import kotlinx.coroutines.launch
import makeup.panel.MakeupPanelFragment
import java.util.Locale

/**
 * The type argument picks the mode and defaults to SAVE.
 */
class RenameMakeupFragment(private val type: MakeupAction = SAVE) : DialogFragment(R.layout.text_input_form), View.OnClickListener {
    // When shown from inside the makeup panel, share the view model of the panel's own parent (the
    // camera's FuViewModel, which the panels render through).
    private val makeupViewModel: ScaffoldViewModel by viewModels<viewmodel.FuViewModel>(
        ownerProducer = {
            val parent = requireParentFragment()
            if (parent is MakeupPanelFragment) parent.requireParentFragment() else parent
        }
    )
    /**
     * Activity-scoped, so every fragment of the same activity that asks for this view model gets
     * the same instance.
     */
    private val renameViewModel: EffectPanelViewModel by activityViewModels<MakeupViewModel2>()

    private lateinit var viewBinding: TextInputFormBinding
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is set only when super.onCreateView returned a view, so without one no
        // listeners or text are set up.
        if (::viewBinding.isInitialized) viewBinding.apply {
            labelText.setOnClickListener(this@RenameMakeupFragment)
            helperText.setOnClickListener(this@RenameMakeupFragment)
            inputEdit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The helper text serves as the confirm button and is disabled whenever the
                    // input is empty or blank.
                    viewBinding.helperText.isEnabled = !s.isNullOrBlank()
                }

                override fun afterTextChanged(s: Editable?) = Unit
            })
            when (type) {
                is Rename -> {
                    subtitleText.setText(R.string.rename)
                    inputEdit.setText(type.item.name)
                    inputEdit.requestFocus()
                }

                else -> {
                    // Runs in the view's lifecycle scope, so the work is cancelled when the view
                    // is destroyed; the suggested name is the default index plus one, zero-padded,
                    // so an index of 4 shows "05".
                    viewLifecycleOwner.lifecycleScope.launch {
                        val index = renameViewModel.getDefaultIndex() + 1
                        viewBinding.inputEdit.setText(String.format(Locale.getDefault(), "%02d", index))
                        viewBinding.inputEdit.requestFocus()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MakeupDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        if (view != null) {
            viewBinding = TextInputFormBinding.bind(view)
        }
        return view
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.label_text -> dismiss()
            R.id.helper_text -> {
                val text = viewBinding.inputEdit.text
                // Blank input saves nothing, but the dialog still dismisses.
                if (!text.isNullOrBlank()) {
                    // A rename keeps the item's id, params and filter name and changes only the
                    // name; a save takes the current params from makeupViewModel with no filter
                    // name.
                    when (type) {
                        is Rename ->
                            renameViewModel.onItemApplied(MakeupCustomBean(type.item.id, text.toString(), type.item.params, type.item.filterName))

                        else -> {
                            val params = makeupViewModel.getMakeupParams()
                            renameViewModel.onItemSaved(MakeupCustomBean(name = text.toString(), params = params, filterName = null))
                        }
                    }
                }
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val margin = resources.getDimensionPixelSize(R.dimen.dialog_horizontal_margin)
        // With a 1080 px screen and a 24 px margin, width is 1032 and height is 1032 * 224 / 320 =
        // 722 after integer division.
        val width = resources.displayMetrics.widthPixels - 2 * margin
        // Keep the dialog at a 320:224 aspect ratio.
        val height = width * 224 / 320
        dialog?.window?.setLayout(width, height)
    }

    /**
     * Sealed, so the only implementations are Rename and SAVE, and the else branches in
     * onViewCreated and onClick handle SAVE.
     */
    sealed interface MakeupAction

    data class Rename(val item: MakeupCustomBean) : MakeupAction

    data object SAVE : MakeupAction
}
