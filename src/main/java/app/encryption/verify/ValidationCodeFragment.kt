/*
 * Submitting locks the inputs and makes the dialog non-cancelable; after a one-second pause, the
 * typed text is checked with matchesCode. A match runs the confirm callback, and the caller then
 * ends the loading with succeedLoading or failLoading. A mismatch fails the button at once. The
 * button's status listener dismisses on success, and on failure unlocks the inputs, clears the
 * text and shows a new code.
 */
package app.encryption.verify

import android.content.res.Resources
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.dialog.BaseDialogFragment
import app.ui.binding2.PasswordValidationBinding
import com.fenvaro.tools.btnloader.LoadingButton
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import resources2.ColorIds
import resources2.LayoutIds
import resources2.ViewIds

/**
 * Dialog that asks the user to type the code shown by a validation code view.
 */
class ValidationCodeFragment : BaseDialogFragment(), View.OnClickListener {
    /**
     * Set in bindContainer, and every use goes through ?., so calls made before binding do
     * nothing.
     */
    private var binding: PasswordValidationBinding? = null

    /**
     * Invoked only after a matching code. The button's loading state ends only when succeedLoading
     * or failLoading is called.
     */
    private var confirmCallback: (() -> Unit)? = null

    /**
     * Result of the last submit check. onRestored reads it to decide whether to reset the inputs.
     */
    private var codeValid: Boolean = false


    override val layoutRes: Int get() = LayoutIds.layout_validation_code

    /** At the window's bottom, so the page's "Get code" row stays in sight above it. */
    override val gravity: Int get() = Gravity.BOTTOM

    override fun bindContainer(containerView: View) {
        super.bindContainer(containerView)
        binding = PasswordValidationBinding.bind(containerView)
        binding?.run {
            // Starts disabled, with the same fixed color the text watcher uses for empty input.
            bViewSubmit?.setBackgroundColor(Color.parseColor("#999999"))
            bViewSubmit?.setEnabled(false)
            bViewSubmit?.apply {
                // 2 dp converted with the system display metrics, so on a density-3 screen the
                // stroke is 6 px.
                loadingDrawable?.strokeWidth = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 2f,
                    Resources.getSystem().displayMetrics
                )
                setLoadingEndDrawableSize(60)
            }
        }
    }

    override fun setupListeners() {
        super.setupListeners()
        binding?.run {
            bViewValidationCode?.setOnClickListener(this@ValidationCodeFragment)
            bViewSubmit?.setOnClickListener(this@ValidationCodeFragment)
            bEdtValidationCode?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Only emptiness counts: one typed character enables submit with colorEnabled, and
                // clearing the text disables it again. The setText("") calls in the status
                // listener run through here too, so submit ends disabled after a reset.
                override fun afterTextChanged(s: Editable?) {
                    if (s.toString().isEmpty()) {
                        binding?.bViewSubmit?.setBackgroundColor(Color.parseColor("#999999"))
                        binding?.bViewSubmit?.setEnabled(false)
                    } else {
                        binding?.bViewSubmit?.setBackgroundColor(ContextCompat.getColor(
                            requireContext(),
                            ColorIds.colorEnabled
                        ))
                        binding?.bViewSubmit?.setEnabled(true)
                    }
                }
            })
            bViewSubmit?.setOnStatusChangedListener(object :
                LoadingButton.OnStatusChangedListener {
                // On failure, the inputs and cancelability come back, and the text is cleared and
                // the code refreshed, so a retry uses a new code.
                override fun onCompleted(success: Boolean) {
                    super.onCompleted(success)
                    if (success) {
                        this@ValidationCodeFragment.dismiss()
                    } else {
                        binding?.bViewSubmit?.setEnabled(true)
                        binding?.bViewValidationCode?.setEnabled(true)
                        binding?.bLlCode?.setEnabled(true)
                        binding?.bEdtValidationCode?.setEnabled(true)
                        setCancelable(true)
                        binding?.bEdtValidationCode?.setText("")
                        binding?.bViewValidationCode?.refreshCode()
                    }
                }

                // Only a failed check resets here. After a valid code the dialog stays locked
                // until the caller ends the loading. This branch also restores cancel on outside
                // touch, which onCompleted(false) leaves off.
                override fun onRestored() {
                    super.onRestored()
                    if (!codeValid) {
                        binding?.bEdtValidationCode?.setText("")
                        binding?.bViewValidationCode?.refreshCode()
                        binding?.bViewValidationCode?.setEnabled(true)
                        binding?.bLlCode?.setEnabled(true)
                        binding?.bEdtValidationCode?.setEnabled(true)
                        setCancelable(true)
                        requireDialog().setCanceledOnTouchOutside(true)
                    }
                }
            })
        }
    }

    /**
     * For the caller to use when its own work fails after the confirm callback; it leads to
     * onCompleted(false).
     */
    fun failLoading() {
        binding?.bViewSubmit?.complete(false)
    }

    fun setConfirmCallback(callback: () -> Unit) {
        confirmCallback = callback
    }

    /**
     * complete(true) leads to onCompleted(true), which calls dismiss.
     */
    fun succeedLoading() {
        binding?.bViewSubmit?.complete(true)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Tapping the code view gives a new code and leaves the typed text as it is.
            ViewIds.bViewValidationCode -> {
                binding?.bViewValidationCode?.refreshCode()
            }

            ViewIds.bViewSubmit -> {
                // Blocking back and outside touches first keeps the dialog open while the check
                // and the caller's work run.
                setCancelable(false)
                requireDialog().setCanceledOnTouchOutside(false)
                binding?.bViewSubmit?.setEnabled(false)
                lifecycleScope.launch {
                    binding?.bViewValidationCode?.setEnabled(false)
                    binding?.bLlCode?.setEnabled(false)
                    binding?.bEdtValidationCode?.setEnabled(false)
                    binding?.bViewSubmit?.start()
                    // Fixed one-second pause so the loading state shows before the check. Running
                    // in lifecycleScope means it is cancelled if the fragment is destroyed.
                    delay(1000)
                    // A null binding or null text falls to false through the elvis, which counts
                    // as a mismatch.
                    codeValid =
                        binding?.bViewValidationCode?.matchesCode(binding?.bEdtValidationCode?.text?.toString())
                            ?: false
                    if (codeValid) {
                        confirmCallback?.invoke()
                    } else {
                        binding?.bViewSubmit?.complete(false)
                    }
                }

            }
        }
    }
}
