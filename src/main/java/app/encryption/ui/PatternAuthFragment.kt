/*
 * Runs pattern unlock: a drawn pattern is turned into a string by PatternUtils and compared with
 * AppLockManager.password. On a match it posts an "Authentication" result of "success" to the
 * parent fragment manager. On a mismatch, or with fewer than four dots, the pattern is cleared and
 * a wrong-pattern tip shows for one second. The fingerprint link appears only when fingerprint
 * unlock is enabled, and it calls authenticate on the BiometricViewModel shared with the parent.
 * The forgot-password link opens the reset activity and posts "dismiss". The countdown and the
 * listener's onStarted share resetJob, so starting a new stroke cancels the pending hide.
 */
package app.encryption.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.biometric.BiometricViewModel
import app.lock.AppLockManager
import app.ui.binding2.PatternVerifyBinding
import effects.ViewEffects
import com.fenvaro.notes.encryption.ui.activity.SendVerifyEmailActivity
import com.fenvaro.tools.patternlocker.PatternLockerView
import com.fenvaro.tools.patternlocker.model.PatternUnlockMode
import listener.PatternListener
import util.PatternUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import resources2.ColorIds
import resources2.StringIds
import resources2.ViewIds

class PatternAuthFragment : Fragment(), View.OnClickListener {

    /**
     * Holds the latest countdown coroutine so that onStarted can cancel it; it is null until the
     * first failed attempt.
     */
    private var resetJob: Job? = null
    private val binding by lazy { PatternVerifyBinding.inflate(layoutInflater) }
    private val viewModel by viewModels<BiometricViewModel>(
        ownerProducer = { requireParentFragment() })

    private fun setupPatternListeners() = binding.run {
        useFingerprintTv.setOnClickListener(this@PatternAuthFragment)
        forgotPasswordTv.setOnClickListener(this@PatternAuthFragment)
        patternLockerView.addListener(object : PatternListener {
            override fun onStarted() {
                // A new stroke cancels any running countdown and hides the tip at once instead of
                // waiting for the one-second delay.
                resetJob?.cancel()
                usePatternTipTitleTv.visibility = View.INVISIBLE
            }

            override fun onChanged(pattern: List<PatternLockerView.Dot>) {
            }

            override fun onReset() {
            }

            override fun onDetected(pattern: List<PatternLockerView.Dot>) {
                // A pattern shorter than four points is rejected without checking it
                if (pattern.size >= 4) {
                    val patternKey = PatternUtils.patternToString(patternLockerView, pattern)
                    // This is a plain string equality, so any difference in the produced key
                    // counts as a wrong pattern and starts the countdown.
                    if (AppLockManager.password == patternKey) {
                        parentFragmentManager.setFragmentResult(
                            "Authentication",
                            bundleOf("result" to "success")
                        )
                    } else startResetCountdown()
                } else startResetCountdown()
            }
        })
    }

    private fun configurePatternView() = binding.run {
        // GONE removes the link from the layout entirely, unlike the INVISIBLE used for the tip,
        // which keeps its space.
        useFingerprintTv.visibility =
            if (AppLockManager.isFingerprintUnlockEnabled) View.VISIBLE
            else View.GONE
        patternLockerView.setMode(PatternUnlockMode.RELEASE)
        patternLockerView.setActiveColor(
            ContextCompat.getColor(requireContext(), ColorIds.patternLockerColor))
        ViewEffects.fadeIn(forgotPasswordTv)
        ViewEffects.fadeIn(useFingerprintTv)
    }

    private fun startResetCountdown() = binding.run {
        // The job runs in lifecycleScope, so it is also cancelled when the fragment's lifecycle is
        // destroyed. The pattern is cleared and the tip shown right away, then hidden after 1000
        // ms unless cancelled first.
        resetJob = lifecycleScope.launch {
            patternLockerView.resetPattern()
            usePatternTipTitleTv.text = getString(StringIds.wrongPatternTip)
            usePatternTipTitleTv.visibility = View.VISIBLE
            ViewEffects.playErrorEffect(usePatternTipTitleTv)
            delay(1000)
            usePatternTipTitleTv.visibility = View.INVISIBLE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configurePatternView()
        setupPatternListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onClick(v: View?) {
        when (v?.id) {
            // This targets the parent-scoped view model, so the biometric flow is handled by
            // whoever observes that shared instance.
            ViewIds.useFingerprintTv -> viewModel.authenticate()
            ViewIds.forgotPasswordTv -> {
                SendVerifyEmailActivity.startResetPassword(requireContext())
                // The bundle is empty; the "dismiss" key alone tells the parent to close this
                // screen after starting the reset activity.
                parentFragmentManager.setFragmentResult("dismiss", bundleOf())
            }
        }
    }
}
