/*
 * Lets the user type a label for one media item in a full-window dialog anchored to the bottom of
 * the screen. The item travels in the arguments under "args-items" and is read back in onCreate.
 * onViewCreated then prefills the input, which relies on onCreateView having already bound mInput.
 * An insets listener on the window moves the content above the keyboard. Confirming trims the
 * text, stores it through the activity-scoped view model and then passes it to the optional submit
 * listener.
 */
package fenvaro.gallery.ui.base.detail

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import strings.StringRes
import fenvaro.gallery.data.structure.bean.MediaItem
import gallery.ui.IdRes
import gallery.ui.LayoutRes
import app.gallery2.GalleryViewModel2

class TextInputDialogFragment: DialogFragment(), View.OnClickListener, TextWatcher {
    companion object {
        /**
         * The item is parcelled into the arguments rather than held in a field, so it is still
         * available when the system recreates the fragment.
         */
        fun newInstance(mediaItem: MediaItem): TextInputDialogFragment =
            TextInputDialogFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable("args-items", mediaItem)
                arguments = bundle
            }
    }

    private val viewModel by activityViewModels<GalleryViewModel2>()

    private lateinit var mInput: AppCompatEditText
    private var listener: OnTextSubmitListener? = null
    private var mediaItem: MediaItem? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The field takes focus first, so the keyboard shown next types into it.
        mInput.requestFocus()
        dialog?.window?.let {
            WindowCompat.getInsetsController(it, mInput).show(WindowInsetsCompat.Type.ime())
        }

        mediaItem?.run {
            if (!TextUtils.isEmpty(checksum)) {
                mInput.setText(checksum)
                // The cursor goes after the last character, so typing appends. A 12-character
                // checksum puts the cursor at 12.
                mInput.setSelection(checksum!!.length)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        configureDialogWindow()
    }

    private fun configureDialogWindow() {
        // A transparent background, match-parent size and bottom gravity let the inflated layout
        // fill the window and draw its own backdrop, while ADJUST_RESIZE lets the window respond
        // to the keyboard.
        dialog?.window?.run {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            setBackgroundDrawableResource(android.R.color.transparent)
            attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes?.height = WindowManager.LayoutParams.MATCH_PARENT
            attributes?.gravity = Gravity.BOTTOM
        }
    }

    override fun afterTextChanged(s: Editable?) {
        context?.let {
            // This only warns once the text reaches 100 characters. It does not block input, and
            // it shows again on every change past the limit.
            if (s != null && s.length >= 100) {
                Toast.makeText(it, StringRes.textLimit, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // This runs before onViewCreated, so mediaItem is set before the input is prefilled.
            // With no arguments it stays null, and confirm then only dismisses.
            mediaItem = getParcelable("args-items")
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    fun setOnTextSubmitListener(listener: OnTextSubmitListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val content = inflater.inflate(LayoutRes.textInput, container, false)
        dialog?.window?.let { window ->
            ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { _, windowInsets ->
                val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
                val systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

                val keyboardHeight = imeInsets.bottom
                val systemBarHeight = systemBarInsets.bottom

                // Lift the content above the keyboard, otherwise keep it clear of the system bars
                if (windowInsets.isVisible(WindowInsetsCompat.Type.ime()) && keyboardHeight > 0) {
                    // With a 900px keyboard, bottom padding drops to 0 and the content shifts up
                    // by 900. Once the keyboard hides, the shift resets and the bottom padding
                    // becomes the system bar height, for example 48.
                    content.setPadding(0, 0, 0, 0)
                    content.translationY = -keyboardHeight.toFloat()
                } else {
                    content.translationY = 0f
                    content.setPadding(0, 0, 0, systemBarHeight)
                }

                // The insets are returned unchanged, so other views still receive them.
                windowInsets
            }
        }
        // A tap on the root layout itself, rather than on a clickable child, dismisses the dialog.
        content.setOnClickListener { dismiss() }
        mInput = content.findViewById(IdRes.input)
        mInput.addTextChangedListener(this)
        content.findViewById<AppCompatImageView>(IdRes.cancel).setOnClickListener(this)
        content.findViewById<AppCompatImageView>(IdRes.confirm).setOnClickListener(this)
        return content
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == IdRes.cancel) {
            dismiss()
        } else if (id == IdRes.confirm) {
            // Dismissing first does not lose the text, because mInput is still referenced. For
            // example, "  Sunset " is saved and reported as "Sunset".
            dismiss()
            mediaItem?.run {
                mInput.text?.let {
                    val display = it.toString().trim()
                    viewModel.setMediaLabel(this, display)
                    // The listener is optional and receives the same trimmed value that was
                    // stored.
                    listener?.submit(display)
                }
            }
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    interface OnTextSubmitListener {
        fun submit(value: String)
    }
}
