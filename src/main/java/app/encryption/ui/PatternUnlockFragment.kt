/*
 * Shows a pattern-unlock screen that checks a drawn pattern against the stored app-lock password
 * and reports success to the fragment manager. Clicks on the two text views either start
 * authentication through a view model shared with the host activity or open an email-verification
 * screen through an activity-result launcher. A finished pattern of four or more dots is turned
 * into a string and compared with AppLockManager.password. A mismatch runs a coroutine that clears
 * the pattern and shows an error hint for one second, and a reset cancels that hint.
 */
package app.encryption.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.biometric.BiometricViewModel
import app.encryption.R
import app.lock.AppLockManager
import app.ui.binding2.PatternUnlockBinding
import effects.ViewEffects
import com.fenvaro.notes.encryption.ui.activity.AppLockActivity
import com.fenvaro.notes.encryption.ui.activity.SendVerifyEmailActivity
import com.fenvaro.tools.patternlocker.model.PatternUnlockMode
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.fenvaro.tools.patternlocker.PatternLockerView
import listener.PatternListener
import util.PatternUtils

class PatternUnlockFragment : Fragment(), View.OnClickListener {

    /**
     * Scoped to the activity, so authenticate() acts on the same instance the activity sees.
     */
    private val viewModel by viewModels<BiometricViewModel>(ownerProducer = { requireActivity() })

    /**
     * Inflated on first access and kept for the fragment's life, so onCreateView returns the same
     * root each time.
     */
    private val binding by lazy {
        PatternUnlockBinding.inflate(layoutInflater)
    }

    /**
     * Registered as a property initializer because result launchers must be registered before the
     * fragment is created. A result that arrives while resultCallback is null is dropped.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            resultCallback?.invoke(result)
        }

    /**
     * Holds only one callback, and each launchForResult call replaces it.
     */
    private var resultCallback: ((ActivityResult) -> Unit)? = null

    /**
     * Latest error-hint coroutine, kept so onReset can cancel it before it hides the hint.
     */
    private var patternTipJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupListeners()
    }

    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                R.id.useFingerprintTv -> {
                    viewModel.authenticate()
                }

                R.id.forgotPasswordTv -> {
                    val intent = Intent(context, SendVerifyEmailActivity::class.java)
                    intent.putExtra(
                        "intent_key_page_type",
                        "page_type_reset_password"
                    )
                    // On RESULT_OK the host, cast to AppLockActivity, shows the fragment for its
                    // current mode. Any other result code leaves this fragment showing.
                    launchForResult(intent) { result ->
                        if (result.resultCode == Activity.RESULT_OK) {
                            (requireActivity() as AppLockActivity).showFragmentForCurrentMode()
                        }
                    }
                }
            }
        }
    }

    private fun setupListeners() {
        binding.useFingerprintTv.setOnClickListener(this)
        binding.forgotPasswordTv.setOnClickListener(this)

        binding.patternLockerView.addListener(object : PatternListener {
            override fun onStarted() {
            }

            override fun onChanged(pattern: List<PatternLockerView.Dot>) {
            }

            override fun onDetected(pattern: List<PatternLockerView.Dot>) {
                // Patterns with fewer than four dots are rejected without checking
                if (pattern.size >= 4) {
                    val password = PatternUtils.patternToString(binding.patternLockerView, pattern)
                    // On a match the locker is disabled so no further pattern is taken, and the
                    // result goes out under key "Authentication" with result "success".
                    if (AppLockManager.password == password) {
                        binding.patternLockerView.isEnabled = false
                        setFragmentResult(
                            "Authentication",
                            bundleOf("result" to "success")
                        )
                    } else {
                        showPatternTip()
                    }
                } else {
                    showPatternTip()
                }
            }

            override fun onReset() {
                patternTipJob?.cancel()
                binding.usePatternTipTitleTv.visibility = View.INVISIBLE
            }
        })
    }

    private fun setupViews() {
        binding.forgotPasswordTv.paintFlags =
            binding.forgotPasswordTv.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        val applicationIcon = requireContext().packageManager
            .getApplicationIcon(requireContext().packageName)
        binding.appIcon.setImageDrawable(applicationIcon)

        // The fingerprint option appears only when fingerprint unlock is enabled, and GONE also
        // removes its space.
        binding.useFingerprintTv.visibility =
            if (AppLockManager.isFingerprintUnlockEnabled) View.VISIBLE else View.GONE

        //PatternLock
        binding.patternLockerView.setMode(PatternUnlockMode.RELEASE)
        binding.patternLockerView.setActiveColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorPrimary
            )
        )
        ViewEffects.fadeIn(binding.forgotPasswordTv)
        ViewEffects.fadeIn(binding.useFingerprintTv)
    }

    /**
     * The result comes back later through activityLauncher, so the callback stored after launch is
     * the one invoked.
     */
    fun launchForResult(intent: Intent, callback: (ActivityResult) -> Unit) {
        activityLauncher.launch(intent)
        resultCallback = callback
    }

    private fun showPatternTip() {
        // For example, a wrong pattern clears the dots, shows pattern_error_hint and plays the
        // error effect. After 1000 ms the hint is hidden, unless onReset cancels the job first.
        patternTipJob = lifecycleScope.launch {
            binding.patternLockerView.resetPattern()
            binding.usePatternTipTitleTv.text = getString(R.string.pattern_error_hint)
            binding.usePatternTipTitleTv.visibility = View.VISIBLE
            ViewEffects.playErrorEffect(binding.usePatternTipTitleTv)
            delay(1000)
            binding.usePatternTipTitleTv.visibility = View.INVISIBLE
        }
    }
}
