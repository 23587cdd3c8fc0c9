/*
 * Shows a four-digit passcode keypad and compares what the user types with
 * AppLockManager.password, reporting a match to the parent through the fragment result key
 * "Authentication". Key taps arrive in onClick and go to appendDigit, which updates the masked
 * input view and checks a full buffer 200 ms after the last tap. During that check every key loses
 * its click listener. A wrong code clears the buffer, shows an error for one second, then restores
 * the listeners. The fingerprint key hands off to the activity-scoped BiometricViewModel, and the
 * forgot-password link opens SendVerifyEmailActivity.
 */
package app.encryption.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.biometric.BiometricViewModel
import binding.FragmentPasscodeBinding
import com.fenvaro.notes.encryption.ui.activity.AppLockActivity
import com.fenvaro.notes.encryption.ui.activity.SendVerifyEmailActivity
import com.fenvaro.notes.encryption.weight.NumberPasswordInputView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import effects.ViewEffects
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.lock.AppLockManager
import resources2.StringIds
import resources2.ViewIds

class PasscodeFragment : Fragment(), View.OnClickListener {

    /**
     * Inflated lazily from the fragment's own layoutInflater, so onCreateView returns this same
     * view tree rather than inflating into the given container.
     */
    private val binding: FragmentPasscodeBinding by lazy { FragmentPasscodeBinding.inflate(layoutInflater) }
    /**
     * Holds the digits typed so far, between zero and four characters; appendDigit stops at four
     * and the delete key removes the last one.
     */
    private val pinBuffer = StringBuilder()
    /**
     * Filled in by launchWithCallback; lateinit, so the result contract checks isInitialized
     * before it invokes the callback.
     */
    private lateinit var resultCallback: ((ActivityResult) -> Unit)
    /**
     * The pending delayed check from the most recent tap; each new digit cancels and replaces it,
     * so only the last tap's check runs.
     */
    private var pinResetJob: Job? = null

    /**
     * Registered as a property initializer, which the Activity Result API needs to happen before
     * the fragment is created. Every result goes to whichever callback was stored most recently.
     */
    private val startActivityForResultContract = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (::resultCallback.isInitialized) {
            resultCallback(result)
        }
    }

    /**
     * Scoped to the hosting activity, so this fragment shares one BiometricViewModel instance with
     * that activity.
     */
    private val viewModel: BiometricViewModel by viewModels(::requireActivity)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Styling and the one-shot sizing listener come first, then the click listeners that route
        // every key to onClick.
        setupViews()
        setClickListeners()
    }

    /**
     * Dispatches on view id; a null view gives a null id and matches no branch.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.forgotPasswordTv -> {
                val intent = Intent(context, SendVerifyEmailActivity::class.java)
                intent.putExtra("intent_key_page_type", "page_type_reset_password")
                launchWithCallback(intent) { result ->
                    when (result.resultCode) {
                        // Only RESULT_OK is handled, so any other result leaves the keypad as it
                        // was. The cast throws if the host is not an AppLockActivity.
                        Activity.RESULT_OK -> {
                            val activity = requireActivity() as AppLockActivity
                            activity.showFragmentForCurrentMode()
                        }
                    }
                }
            }
            ViewIds.number1Layout -> appendDigit(1)
            ViewIds.number2Layout -> appendDigit(2)
            ViewIds.number3Layout -> appendDigit(3)
            ViewIds.number4Layout -> appendDigit(4)
            ViewIds.number5Layout -> appendDigit(5)
            ViewIds.number6Layout -> appendDigit(6)
            ViewIds.number7Layout -> appendDigit(7)
            ViewIds.number8Layout -> appendDigit(8)
            ViewIds.number9Layout -> appendDigit(9)
            ViewIds.number0Layout -> appendDigit(0)
            ViewIds.numberDeleteLayout -> {
                // Deleting from an empty buffer does nothing.
                if (pinBuffer.isNotEmpty()) {
                    pinBuffer.deleteCharAt(pinBuffer.length - 1)
                    binding.numberPasswordInputView.updateInput(pinBuffer.toString())
                }
            }
            ViewIds.fingerprintLayout -> viewModel.authenticate()
        }
    }

    private fun setupViews() {
        binding.forgotPasswordTv.apply {
            // OR-ing the flag adds the underline and keeps any paint flags already set.
            paintFlags = paintFlags or android.graphics.Paint.UNDERLINE_TEXT_FLAG
        }
        val packageManager = requireContext().packageManager
        val icon: Drawable = packageManager.getApplicationIcon(requireContext().packageName)
        binding.appIconIv.setImageDrawable(icon)
        binding.forgotPasswordTv.apply(ViewEffects::applyClickEffect)
        // INVISIBLE rather than GONE keeps the fingerprint key's slot, so the 0 and delete keys
        // stay in place when fingerprint unlock is off.
        if (AppLockManager.isFingerprintUnlockEnabled) {
            binding.fingerprintLayout.setVisibility(View.VISIBLE)
        } else {
            binding.fingerprintLayout.setVisibility(View.INVISIBLE)
        }
        // Keys are sized once the keypad width is known: a sixth of it each.
        binding.keyboardLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // The listener removes itself first. Otherwise it would run again on later layout
                // passes, including the ones caused by resizing the keys below.
                binding.keyboardLayout.removeOnLayoutChangeListener(this)
                // Integer division; a 1080 px wide keypad gives 180 px keys and drops any
                // remainder.
                val toInt = view.width / 6
                applyCardSize(binding.number1Layout, binding.number1Tv, toInt)
                applyCardSize(binding.number2Layout, binding.number2Tv, toInt)
                applyCardSize(binding.number3Layout, binding.number3Tv, toInt)
                applyCardSize(binding.number4Layout, binding.number4Tv, toInt)
                applyCardSize(binding.number5Layout, binding.number5Tv, toInt)
                applyCardSize(binding.number6Layout, binding.number6Tv, toInt)
                applyCardSize(binding.number7Layout, binding.number7Tv, toInt)
                applyCardSize(binding.number8Layout, binding.number8Tv, toInt)
                applyCardSize(binding.number9Layout, binding.number9Tv, toInt)
                // The fingerprint key has no digit text, and its press gives no haptic feedback.
                applyCardSize(binding.fingerprintLayout, null, toInt, false)
                applyCardSize(binding.number0Layout, binding.number0Tv, toInt)
                // The delete key has no text view, so only its card is sized.
                applyCardSize(binding.numberDeleteLayout, null, toInt)
            }
        })
    }

    private fun setClickListeners() {
        with(binding) {
            forgotPasswordTv.setOnClickListener(this@PasscodeFragment)
            number1Layout.setOnClickListener(this@PasscodeFragment)
            number2Layout.setOnClickListener(this@PasscodeFragment)
            number3Layout.setOnClickListener(this@PasscodeFragment)
            number4Layout.setOnClickListener(this@PasscodeFragment)
            number5Layout.setOnClickListener(this@PasscodeFragment)
            number6Layout.setOnClickListener(this@PasscodeFragment)
            number7Layout.setOnClickListener(this@PasscodeFragment)
            number8Layout.setOnClickListener(this@PasscodeFragment)
            number9Layout.setOnClickListener(this@PasscodeFragment)
            number0Layout.setOnClickListener(this@PasscodeFragment)
            numberDeleteLayout.setOnClickListener(this@PasscodeFragment)
            fingerprintLayout.setOnClickListener(this@PasscodeFragment)
        }
    }

    /**
     * Turns a card into a flat, transparent circle of layoutSize pixels and sizes its digit text
     * to half the key's side. For a 180 px key at density 3 with font scale 1, the radius is 90 px
     * and the text is 90 / 3 = 30 sp. With font scale 1.3 the text is about 23.1 sp, which still
     * renders as 90 px, so the user's font scale does not change the digit size.
     */
    private fun applyCardSize(
        materialCardView: MaterialCardView, textView: MaterialTextView?,
        layoutSize: Int, enableHapticFeedback: Boolean = true
    ) {
        materialCardView.apply {
            setCardBackgroundColor(Color.TRANSPARENT)
            cardElevation = 0f
            // Assigning layoutParams back through the setter requests a new layout, so the new
            // size takes effect.
            layoutParams = layoutParams.apply {
                width = layoutSize
                height = layoutSize
            }
            (layoutSize / 2f).also {
                radius = it
                if (null != textView) {
                    val scaledDensity = this@PasscodeFragment.resources.configuration.fontScale
                    val density: Float = this@PasscodeFragment.resources.displayMetrics.density
                    val sp = it / (scaledDensity * density)
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
                }
            }
            ViewEffects.applyClickEffect(this, haptic = enableHapticFeedback)
        }
    }

    private fun launchWithCallback(intent: Intent, callback: ((ActivityResult) -> Unit)) {
        startActivityForResultContract.launch(intent)
        resultCallback = callback
    }

    /**
     * Hides the tip on every tap, which also hides a leftover wrong-password message.
     */
    private fun appendDigit(number: Int) {
        binding.numberTipTitleTv.setVisibility(View.INVISIBLE)
        // A fifth tap adds nothing to the buffer but still schedules a new check below.
        if (pinBuffer.length < 4) {
            pinBuffer.append(number)
            binding.numberPasswordInputView.updateInput(pinBuffer.toString())
        }
        pinResetJob?.cancel()
        // Runs in lifecycleScope, so the check is cancelled if the fragment's lifecycle is
        // destroyed during either delay.
        pinResetJob = lifecycleScope.launch {
            delay(200)
            // A buffer with fewer than four digits is not checked; the coroutine just ends.
            if (pinBuffer.length == 4) {
                binding.run {
                    // Disabling the keys stops taps during the check and the error display from
                    // changing the buffer. The forgot-password link stays clickable.
                    number1Layout.setOnClickListener(null)
                    number2Layout.setOnClickListener(null)
                    number3Layout.setOnClickListener(null)
                    number4Layout.setOnClickListener(null)
                    number5Layout.setOnClickListener(null)
                    number6Layout.setOnClickListener(null)
                    number7Layout.setOnClickListener(null)
                    number8Layout.setOnClickListener(null)
                    number9Layout.setOnClickListener(null)
                    number0Layout.setOnClickListener(null)
                    numberDeleteLayout.setOnClickListener(null)
                    fingerprintLayout.setOnClickListener(null)
                }
                // A plain string comparison with the stored password. On success the keys stay
                // disabled and only the fragment result is sent.
                if (AppLockManager.password == pinBuffer.toString()) {
                    setFragmentResult("Authentication", bundleOf("result" to "success"))
                } else {
                    // On a wrong code, the masked input and the buffer are both cleared before the
                    // error is shown, so the next tap starts a new code.
                    binding.numberPasswordInputView.clear()
                    pinBuffer.clear()
                    binding.numberTipTitleTv.setText(getString(StringIds.wrongPassword))
                    binding.numberTipTitleTv.setVisibility(View.VISIBLE)
                    binding.numberTipTitleTv.apply(ViewEffects::playErrorEffect)
                    // The error stays visible for one second; if the coroutine is cancelled during
                    // this delay, the keys are not re-enabled.
                    delay(1000)
                    binding.numberTipTitleTv.setVisibility(View.INVISIBLE)
                    binding.run {
                        number1Layout.setOnClickListener(this@PasscodeFragment)
                        number2Layout.setOnClickListener(this@PasscodeFragment)
                        number3Layout.setOnClickListener(this@PasscodeFragment)
                        number4Layout.setOnClickListener(this@PasscodeFragment)
                        number5Layout.setOnClickListener(this@PasscodeFragment)
                        number6Layout.setOnClickListener(this@PasscodeFragment)
                        number7Layout.setOnClickListener(this@PasscodeFragment)
                        number8Layout.setOnClickListener(this@PasscodeFragment)
                        number9Layout.setOnClickListener(this@PasscodeFragment)
                        number0Layout.setOnClickListener(this@PasscodeFragment)
                        numberDeleteLayout.setOnClickListener(this@PasscodeFragment)
                        fingerprintLayout.setOnClickListener(this@PasscodeFragment)
                    }
                }
            }
        }
    }
}
