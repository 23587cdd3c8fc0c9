/*
 * Runs a four-digit PIN keypad that unlocks the app. Digit taps collect in a buffer that is
 * mirrored to the dot display, and 300 ms after each tap a coroutine checks whether four digits
 * are present and compares them with AppLockManager.password. A match posts an "Authentication"
 * result of "success" to the parent fragment manager. A mismatch clears the input, shows the
 * wrong-password tip for a second and then reattaches the key listeners. Fingerprint taps go to a
 * BiometricViewModel shared with the parent fragment, and key sizes are set once after the first
 * layout pass.
 */
package app.encryption.ui

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.biometric.BiometricViewModel
import app.lock.AppLockManager
import app.ui.binding2.PasswordPadBinding
import effects.ViewEffects
import com.fenvaro.notes.encryption.ui.activity.SendVerifyEmailActivity
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import resources2.StringIds
import resources2.ViewIds
import theme.ThemeSettings

class PinPadFragment : Fragment(), View.OnClickListener {

    private val enabled = true
    /**
     * Inflated on first access, which is onCreateView, and as a lazy property the same binding and
     * root view are kept for the fragment's lifetime.
     */
    private val binding by lazy { inflateBinding() }
    /**
     * Scoped to the parent fragment, so the parent and this pad share one instance;
     * requireParentFragment throws if this fragment is not nested in another fragment.
     */
    private val viewModel: BiometricViewModel by viewModels({ parentStoreOwner() })
    /**
     * Holds the typed digits; appendDigit keeps it at four characters or fewer.
     */
    private val inputBuffer by lazy { newInputBuffer() }

    /**
     * The delayed PIN check from the most recent digit tap, kept so the next tap can cancel it.
     */
    private var pendingJob: Job? = null

    private fun PinPadFragment.newInputBuffer() = StringBuilder()

    private fun PinPadFragment.inflateBinding() =
        PasswordPadBinding.inflate(layoutInflater)

    private fun PinPadFragment.parentStoreOwner() = requireParentFragment()

    /**
     * A fifth tap adds nothing but still restarts the check timer. For example, tapping 1, 2, 3, 4
     * within 300 ms cancels the first three jobs, and only the last one reaches the comparison.
     */
    private fun PinPadFragment.appendDigit(number: Int) {
        binding.setNumberTipTitleTv.setVisibility(View.INVISIBLE)
        if (inputBuffer.length < 4) {
            inputBuffer.append(number)
            binding.passwordInput.updateInput(inputBuffer.toString())
        }

        pendingJob?.cancel()
        // Once four digits are entered, check the PIN; on a mismatch show the tip briefly and re-enable the keypad.
        pendingJob = lifecycleScope.launch {
            delay(300)
            // With fewer than four digits the job just ends and waits for more input; this also
            // covers a delete tapped inside the 300 ms window.
            if (inputBuffer.length != 4) return@launch
            // Every key listener is detached, leaving only forgot-password active, so no input can
            // change the buffer while it is checked or while the error shows.
            binding.number1Layout.setOnClickListener(null)
            binding.number2Layout.setOnClickListener(null)
            binding.number3Layout.setOnClickListener(null)
            binding.number4Layout.setOnClickListener(null)
            binding.number5Layout.setOnClickListener(null)
            binding.number6Layout.setOnClickListener(null)
            binding.number7Layout.setOnClickListener(null)
            binding.number8Layout.setOnClickListener(null)
            binding.number9Layout.setOnClickListener(null)
            binding.number0Layout.setOnClickListener(null)
            binding.numberDeleteLayout.setOnClickListener(null)
            binding.fingerprintLayout.setOnClickListener(null)
            // Plain string equality. On success the listeners stay detached and the pad accepts no
            // more digits.
            if (inputBuffer.toString() == AppLockManager.password) {
                parentFragmentManager.setFragmentResult("Authentication", bundleOf("result" to "success"))
            } else {
                // The dots and the buffer are both cleared, so the next attempt starts from an
                // empty buffer.
                binding.passwordInput.clear()
                inputBuffer.clear()
                binding.setNumberTipTitleTv.setText(getString(StringIds.wrongPassword))
                binding.setNumberTipTitleTv.setVisibility(View.VISIBLE)
                ViewEffects.playErrorEffect(binding.setNumberTipTitleTv)
                // The tip stays visible for one second, and only after that do the keys respond
                // again.
                delay(1000)
                binding.setNumberTipTitleTv.setVisibility(View.INVISIBLE)
                binding.number1Layout.setOnClickListener(this@PinPadFragment)
                binding.number2Layout.setOnClickListener(this@PinPadFragment)
                binding.number3Layout.setOnClickListener(this@PinPadFragment)
                binding.number4Layout.setOnClickListener(this@PinPadFragment)
                binding.number5Layout.setOnClickListener(this@PinPadFragment)
                binding.number6Layout.setOnClickListener(this@PinPadFragment)
                binding.number7Layout.setOnClickListener(this@PinPadFragment)
                binding.number8Layout.setOnClickListener(this@PinPadFragment)
                binding.number9Layout.setOnClickListener(this@PinPadFragment)
                binding.number0Layout.setOnClickListener(this@PinPadFragment)
                binding.numberDeleteLayout.setOnClickListener(this@PinPadFragment)
                binding.fingerprintLayout.setOnClickListener(this@PinPadFragment)
            }
        }
    }

    /**
     * Every key shares this fragment as its one listener, and onClick tells the keys apart by view
     * id.
     */
    private fun PinPadFragment.bindClickListeners() {
        binding.forgotPasswordTv.setOnClickListener(this)
        binding.number1Layout.setOnClickListener(this)
        binding.number2Layout.setOnClickListener(this)
        binding.number3Layout.setOnClickListener(this)
        binding.number4Layout.setOnClickListener(this)
        binding.number5Layout.setOnClickListener(this)
        binding.number6Layout.setOnClickListener(this)
        binding.number7Layout.setOnClickListener(this)
        binding.number8Layout.setOnClickListener(this)
        binding.number9Layout.setOnClickListener(this)
        binding.number0Layout.setOnClickListener(this)
        binding.numberDeleteLayout.setOnClickListener(this)
        binding.fingerprintLayout.setOnClickListener(this)
    }

    private fun PinPadFragment.setupViews() {
        ViewEffects.applyClickEffect(binding.forgotPasswordTv)

        // INVISIBLE rather than GONE keeps the fingerprint key's slot, so the grid positions of
        // the other keys do not shift.
        if (AppLockManager.isFingerprintUnlockEnabled) {
            binding.fingerprintLayout.setVisibility(View.VISIBLE)
        } else {
            binding.fingerprintLayout.setVisibility(View.INVISIBLE)
        }

        // Size each key to a sixth of the keypad width once it has been laid out.
        binding.layout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // The listener removes itself on its first call, so sizing runs once and later
                // layout changes do not resize the keys.
                binding.layout.removeOnLayoutChangeListener(this)
                // For example, a keypad 1080 px wide gives keys of 180 px with a corner radius of
                // 90 px.
                val cardSize = v.width / 6

                binding.number1Layout.applyCardLayout(binding.text3, cardSize)
                binding.number2Layout.applyCardLayout(binding.text4, cardSize)
                binding.number3Layout.applyCardLayout(binding.text5, cardSize)
                binding.number4Layout.applyCardLayout(binding.text6, cardSize)
                binding.number5Layout.applyCardLayout(binding.text7, cardSize)
                binding.number6Layout.applyCardLayout(binding.text8, cardSize)
                binding.number7Layout.applyCardLayout(binding.text9, cardSize)
                binding.number8Layout.applyCardLayout(binding.text10, cardSize)
                binding.number9Layout.applyCardLayout(binding.text11, cardSize)
                // The fingerprint key has no digit text to size and gets its click effect without
                // haptic feedback.
                binding.fingerprintLayout.applyCardLayout(null, cardSize, false)
                binding.number0Layout.applyCardLayout(binding.text2, cardSize)
                binding.numberDeleteLayout.applyCardLayout(null, cardSize)
            }
        })

        applySkin()
    }

    /**
     * Turns a card into a flat, transparent circle: a square of layoutSize with a radius of half
     * that size. It also sizes the optional digit label from that radius.
     */
    private fun MaterialCardView.applyCardLayout(
        textView: MaterialTextView?,
        layoutSize: Int,
        enableHapticFeedback: Boolean = true
    ) {
        setCardBackgroundColor(Color.TRANSPARENT)
        setCardElevation(0f)
        // The params are changed in place and then assigned back, because assigning layoutParams
        // is what makes the view request a new layout.
        layoutParams.also {
            it.width = layoutSize
            it.height = layoutSize
        }.also {
            layoutParams = it
        }
        radius = layoutSize / 2f
        if (textView != null) {
            val fontScale = this@PinPadFragment.resources.configuration.fontScale
            // Dividing by density times fontScale cancels the SP conversion, so the text ends up
            // radius pixels tall. For example, a radius of 90 at density 3 and font scale 1 gives
            // 30 sp, which is 90 px.
            val fontPixels = radius / (this@PinPadFragment.resources.displayMetrics.density * fontScale)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontPixels)
        }
        ViewEffects.applyClickEffect(this, haptic = enableHapticFeedback)
    }

    /**
     * Sets the dot color from the theme mode; any mode other than these two leaves the dot view's
     * own color.
     */
    private fun PinPadFragment.applySkin(skinName: String = ThemeSettings.getThemeMode()) {
        when (skinName) {
            "default" -> {
                binding.passwordInput.setDotColor(Color.parseColor("#828282"))
            }

            "night" -> {
                binding.passwordInput.setDotColor(Color.parseColor("#B7B7B7"))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        bindClickListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returns the root of the lazily inflated binding. The container is not used here; the
        // fragment manager attaches the view.
        return binding.root
    }

    /**
     * A null view matches no branch and is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.forgotPasswordTv -> {
                SendVerifyEmailActivity.startResetPassword(requireContext())
                // After the reset screen is started, the parent is told through the "dismiss"
                // result key.
                parentFragmentManager.setFragmentResult("dismiss", bundleOf())
            }

            ViewIds.number1Layout -> {
                appendDigit(1)
            }

            ViewIds.number2Layout -> {
                appendDigit(2)
            }

            ViewIds.number3Layout -> {
                appendDigit(3)
            }

            ViewIds.number4Layout -> {
                appendDigit(4)
            }

            ViewIds.number5Layout -> {
                appendDigit(5)
            }

            ViewIds.number6Layout -> {
                appendDigit(6)
            }

            ViewIds.number7Layout -> {
                appendDigit(7)
            }

            ViewIds.number8Layout -> {
                appendDigit(8)
            }

            ViewIds.number9Layout -> {
                appendDigit(9)
            }

            ViewIds.number0Layout -> {
                appendDigit(0)
            }

            ViewIds.numberDeleteLayout -> {
                // Delete on an empty buffer does nothing. It does not cancel a pending check, but
                // that check will then see fewer than four digits and skip the comparison.
                if (inputBuffer.isNotEmpty()) {
                    inputBuffer.deleteCharAt(inputBuffer.length - 1)
                    binding.passwordInput.updateInput(inputBuffer.toString())
                }
            }

            ViewIds.fingerprintLayout -> {
                // Only starts biometric authentication through the shared view model; this
                // fragment does not observe the outcome.
                viewModel.authenticate()
            }
        }
    }

}
