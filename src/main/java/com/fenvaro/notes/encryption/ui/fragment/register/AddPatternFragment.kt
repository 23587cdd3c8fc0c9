/*
 * Lets the user set an unlock pattern by drawing it twice, and in "change" mode first checks a
 * drawing against the current pattern, then saves the result through AppLockManager. The "type"
 * argument picks the starting state in setupInitialState and the final action in onClick. The
 * listener's onDetected moves through the states: verifying while changeMode is set, then
 * capturing firstPattern, then confirming a second drawing against it. A confirmed match puts the
 * encoded pattern into AppLockManager.passwordCache and enables the next button. showError and
 * resetForm return the screen to the drawing hint and clear the grid.
 */
package com.fenvaro.notes.encryption.ui.fragment.register

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import effects.ViewEffects
import app.ui.binding2.PatternSetupBinding
import com.fenvaro.notes.encryption.model.Password
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.lock.AppLockManager
import com.fenvaro.tools.patternlocker.PatternLockerView
import listener.PatternListener
import resources2.ColorIds
import resources2.StringIds
import resources2.ViewIds
import util.PatternUtils

internal class AddPatternFragment : Fragment(), View.OnClickListener {

    /**
     * Lazy, so one binding and one view tree serve the whole fragment instance, and onCreateView
     * hands back the same root each time.
     */
    private val binding by lazy { PatternSetupBinding.inflate(layoutInflater) }
    /**
     * Empty means no first drawing has been captured yet; non-empty means the next drawing is the
     * confirmation.
     */
    private var firstPattern: String = ""
    /**
     * Holds the delayed error-restore coroutine so onStarted can cancel it; otherwise its
     * updateHint would clear the grid while the user is drawing.
     */
    private var patternJob: Job? = null
    /**
     * The binding outlives view recreation, so onViewCreated can run more than once on the same
     * PatternLockerView; this guard keeps it to one listener, otherwise every detection would be
     * handled twice.
     */
    private var patternListenerAdded = false
    /**
     * True only while the existing pattern must be verified; a correct drawing clears it so later
     * drawings go through the set-and-confirm path.
     */
    private var changeMode = false

    // 初始化根据类型设置界面
    private fun setupInitialState() {
        // Only "add" restyles the next button up front, and "change" gets the same styling in
        // resetForm after verification; any other type, including "reset" or none, falls to else.
        when(arguments?.getString("type")) {
            "add" -> {
                changeMode = false
                binding.setPasswordTipTitleTv.text = getString(StringIds.setPatternTitle)
                binding.setPasswordTipDescTv.visibility = View.VISIBLE
                binding.nextBt.text = getString(StringIds.confirmText)
                binding.nextBt.setTextColor(Color.WHITE)
                binding.nextBt.setBackgroundColor(ContextCompat.getColor(requireContext(), ColorIds.themeColor))
            }
            "change" -> {
                changeMode = true
                binding.setPasswordTipTitleTv.text = getString(StringIds.verifyPatternTitle)
                binding.setPasswordTipDescTv.visibility = View.INVISIBLE
            }
            else -> {
                changeMode = false
                binding.setPasswordTipTitleTv.text = getString(StringIds.setPatternTitle)
                binding.setPasswordTipDescTv.visibility = View.VISIBLE
            }
        }
    }

    // 初始化监听器
    private fun setupListeners() {
        binding.redrawBt.setOnClickListener(this)
        binding.nextBt.setOnClickListener(this)
        if (!patternListenerAdded) binding.patternLockerView.addListener(object : PatternListener {
            override fun onStarted() {
                // Drops any pending error restore before the new drawing begins.
                patternJob?.cancel()
                if (changeMode) binding.setPasswordTipTitleTv.text = getString(StringIds.verifyPatternTitle)
                // Restores the normal drawing colour, since showError sets red and a confirmed
                // match sets the theme colour.
                binding.patternLockerView.setActiveColor(Color.parseColor("#4589D0"))
                binding.setPasswordTipDescTv.text = if (firstPattern.isEmpty()) getString(StringIds.drawPatternHint) else getString(StringIds.confirmPatternHint)
            }
            override fun onChanged(pattern: List<PatternLockerView.Dot>) {

            }
            override fun onDetected(pattern: List<PatternLockerView.Dot>) {
                Log.d("Devlog", "onComplete: pattern size -> " + pattern.size)
                // Patterns shorter than four dots are rejected, for example three dots go straight
                // to showError.
                if (pattern.size >= 4) {
                    // The encoded string is what gets compared with firstPattern and
                    // AppLockManager.password and what is cached.
                    val patternToString = PatternUtils.patternToString(binding.patternLockerView, pattern)
                    Log.d("Devlog", "onComplete: patternToString length -> " + patternToString.length)
                    if (changeMode) {
                        // A correct verification clears changeMode, and resetForm then switches
                        // the title to the new-pattern prompt.
                        if (AppLockManager.password == patternToString) {
                            changeMode = false
                            resetForm()
                        } else {
                            showError()
                        }
                    }else {
                        // First drawing: the grid is disabled for 300 ms so the drawn lines stay
                        // visible, then cleared for confirmation, with redraw shown and next shown
                        // but dimmed and disabled.
                        if (firstPattern.isEmpty()) {
                            firstPattern = patternToString
                            binding.patternLockerView.isEnabled = false
                            lifecycleScope.launch {
                                delay(300)
                                binding.patternLockerView.resetPattern()
                                binding.setPasswordTipDescTv.text = getString(StringIds.confirmPatternHint)
                                binding.patternLockerView.isEnabled = true
                                binding.redrawBt.visibility = View.VISIBLE
                                binding.nextBt.isEnabled = false
                                binding.nextBt.alpha = 0.6f
                                binding.nextBt.visibility = View.VISIBLE
                            }
                        } else {
                            // The two drawings must be identical strings; on a match the grid
                            // stays disabled until redraw or resetForm, and next becomes usable.
                            if (patternToString == firstPattern) {
                                binding.patternLockerView.isEnabled = false
                                binding.setPasswordTipTitleTv.text = getString(StringIds.setPatternTitle)
                                binding.setPasswordTipDescTv.text = getString(StringIds.patternMatchedHint)
                                binding.patternLockerView.setActiveColor(
                                    ContextCompat.getColor(requireContext(), ColorIds.themeColor)
                                )
                                binding.nextBt.alpha = 1.0f
                                binding.nextBt.isEnabled = true
                                lifecycleScope.launch {
                                    // onClick later copies passwordCache into
                                    // AppLockManager.password in some branches.
                                    AppLockManager.passwordCache = patternToString
                                }
                            } else {
                                // 两次图案不一致
                                showError()
                            }
                        }
                    }
                } else {
                    // 至少4位
                    showError()
                }
            }

            override fun onReset() {
            }
        })
        patternListenerAdded = true
    }

    /**
     * Called from the redraw button, after successful verification and from onPause. It chooses
     * the title by the type argument, not by changeMode.
     */
    fun resetForm() {
        // 恢复初始文字
        if (arguments?.getString("type") == "change") {
            binding.setPasswordTipTitleTv.text = getString(StringIds.setNewPatternTitle)
            binding.setPasswordTipDescTv.visibility = View.VISIBLE
            binding.nextBt.text = getString(StringIds.confirmText)
            binding.nextBt.setTextColor(Color.WHITE)
            binding.nextBt.setBackgroundColor(ContextCompat.getColor(requireContext(), ColorIds.themeColor))
        }else {
            binding.setPasswordTipTitleTv.text = getString(StringIds.setPatternTitle)
            binding.setPasswordTipDescTv.visibility = View.VISIBLE
        }
        // 清空密码状态并重置九宫格
        firstPattern = ""
        updateHint()
        binding.redrawBt.visibility = View.INVISIBLE
        binding.nextBt.visibility = View.INVISIBLE
        // Re-enables the grid, which a confirmed match or the 300 ms pause leaves disabled.
        binding.patternLockerView.isEnabled = true
    }

    /**
     * Picks the hint from firstPattern and always clears the drawn dots.
     */
    private fun updateHint() {
        binding.setPasswordTipDescTv.text = if (firstPattern.isEmpty()) {
            getString(StringIds.drawPatternHint)
        } else {
            getString(StringIds.confirmPatternHint)
        }
        binding.patternLockerView.resetPattern()
    }

    /**
     * firstPattern is kept, so after a failed confirmation the user still has to match the first
     * drawing; only redraw discards it.
     */
    private fun showError() {
        // 显示错误，延迟后恢复提示
        patternJob = lifecycleScope.launch {
            binding.patternLockerView.setActiveColor(Color.RED)
            if (changeMode) {
                binding.setPasswordTipTitleTv.text = getString(StringIds.patternErrorHint)
                ViewEffects.playErrorEffect(binding.setPasswordTipTitleTv)
            } else {
                binding.setPasswordTipDescTv.text = getString(StringIds.patternErrorHint)
            }
            delay(1500)
            if (changeMode) {
                binding.setPasswordTipTitleTv.text = getString(StringIds.verifyPatternTitle)
            }
            updateHint()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupInitialState()
        setupListeners()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    /**
     * Only the redraw and next buttons are wired to this handler.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            ViewIds.redrawBt -> resetForm()
            ViewIds.nextBt -> {
                // 确定
                when(arguments?.getString("type")) {
                    "add" -> {
                        // Without a bound email the pattern is saved and the user goes on to
                        // bindEmailFragment with type "add"; otherwise pattern unlock is switched
                        // on, PIN unlock off, the cached pattern becomes the current password, and
                        // the stack pops to returnDestination.
                        if (AppLockManager.bindEmail == null) {
                            lifecycleScope.launch {
                                AppLockManager.savePassword(Password.PATTERN)
                            }
                            findNavController().navigate(ViewIds.bindEmailFragment, bundleOf("type" to "add"))
                        }else {
                            lifecycleScope.launch {
                                AppLockManager.savePassword(Password.PATTERN)
                                AppLockManager.setPatternUnlockEnabled(true)
                                AppLockManager.setPinUnlockEnabled(false)
                                AppLockManager.password = AppLockManager.passwordCache
                            }
                            findNavController().popBackStack(ViewIds.returnDestination, false)
                        }
                    }
                    "change" -> {
                        if (AppLockManager.bindEmail == null) {
                            lifecycleScope.launch {
                                AppLockManager.savePassword(Password.PATTERN)
                            }
                            findNavController().navigate(ViewIds.bindEmailFragment, bundleOf("type" to "add"))
                        }else {
                            lifecycleScope.launch {
                                AppLockManager.savePassword(Password.PATTERN)
                                AppLockManager.setPatternUnlockEnabled(true)
                                AppLockManager.setPinUnlockEnabled(false)
                                AppLockManager.password = AppLockManager.passwordCache
                            }
                            findNavController().popBackStack(ViewIds.returnDestination, false)
                        }
                    }
                    "reset" -> {
                        lifecycleScope.launch {
                            AppLockManager.savePassword(Password.PATTERN)
                            AppLockManager.setPatternUnlockEnabled(true)
                            AppLockManager.setPinUnlockEnabled(false)
                            AppLockManager.password = AppLockManager.passwordCache
                        }
                        parentFragmentManager.setFragmentResult("requestKey", bundleOf())
                    }
                    else -> {
                        lifecycleScope.launch {
                            AppLockManager.savePassword(Password.PATTERN)
                        }
                        parentFragmentManager.setFragmentResult("requestKey", bundleOf())
                    }
                }
            }
        }
    }

    /**
     * Leaving the screen discards a half-finished first drawing, so returning starts from a clean
     * grid.
     */
    override fun onPause() {
        super.onPause()
        resetForm()
    }
}
