/*
 * Runs a four-digit PIN keypad that either sets a new PIN (enter, then re-enter to confirm) or
 * first checks the current PIN against AppLockManager.password before letting a new one be set.
 * Digit and delete clicks go through onClick into pressDigit and deleteDigit, which fill two
 * buffers: pinInput for the first entry and confirmInput for the confirmation. Outside change
 * mode, the description text shown in setNumberTipDescTv acts as the step marker, so every text
 * change there also moves the state. The Next button saves through AppLockManager, and what
 * follows depends on the "type" argument.
 */
package com.fenvaro.notes.encryption.ui.fragment.register

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import effects.ViewEffects
import binding.AddPinBinding
import com.fenvaro.notes.encryption.model.Password
import com.fenvaro.notes.encryption.weight.NumberPasswordInputView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.lock.AppLockManager
import resources2.ColorIds
import resources2.StringIds
import resources2.ViewIds
import theme.ThemeSettings

class AddPinFragment : Fragment(), View.OnClickListener {
    // true while the current PIN has to be verified before a new one can be set
    private var isChangeMode = false
    /**
     * Holds only the most recent mismatch display, so resetInputs can cancel it while its delay is
     * still running.
     */
    private var coroutineJob: Job? = null
    /**
     * Inflated once per fragment instance, and onCreateView returns this same root each time it is
     * called.
     */
    private val binding by lazy {
        AddPinBinding.inflate(layoutInflater)
    }
    private val showTips = true
    /**
     * Digits of the first entry; in change mode it holds the current PIN being checked.
     */
    private val pinInput = StringBuilder()
    /**
     * Digits of the confirmation entry, compared with pinInput once four digits are in.
     */
    private val confirmInput = StringBuilder()
    /**
     * Routes every keypad card and both buttons to onClick, which tells them apart by view id.
     */
    private fun setListeners() {
        binding.apply {
            number1Layout.setOnClickListener(this@AddPinFragment)
            number2Layout.setOnClickListener(this@AddPinFragment)
            number3Layout.setOnClickListener(this@AddPinFragment)
            number4Layout.setOnClickListener(this@AddPinFragment)
            number5Layout.setOnClickListener(this@AddPinFragment)
            number6Layout.setOnClickListener(this@AddPinFragment)
            number7Layout.setOnClickListener(this@AddPinFragment)
            number8Layout.setOnClickListener(this@AddPinFragment)
            number9Layout.setOnClickListener(this@AddPinFragment)
            number0Layout.setOnClickListener(this@AddPinFragment)
            numberDeleteLayout.setOnClickListener(this@AddPinFragment)
            reenterBt.setOnClickListener(this@AddPinFragment)
            nextBt.setOnClickListener(this@AddPinFragment)
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * The "type" argument picks the starting mode: "add" also styles the Next button, "change"
     * starts in verification with the description hidden, and any other value or no argument sets
     * a PIN without restyling Next.
     */
    private fun initState() {
        val args = arguments
        val type = args?.getString("type")
        if (type == "add") {
            isChangeMode = false
            binding.setNumberTipTitleTv.text = getString(StringIds.setPinTitle)
            binding.setNumberTipDescTv.visibility = View.VISIBLE
            binding.nextBt.text = getString(StringIds.nextButtonText)
            binding.nextBt.setTextColor(Color.WHITE)
            binding.nextBt.setBackgroundColor(
                ContextCompat.getColor(requireContext(), ColorIds.buttonBackground)
            )
        } else if (type == "change") {
            isChangeMode = true
            binding.setNumberTipTitleTv.text = getString(StringIds.enterCurrentPinTitle)
            binding.setNumberTipDescTv.visibility = View.INVISIBLE
        } else {
            isChangeMode = false
            binding.setNumberTipTitleTv.text = getString(StringIds.setPinTitle)
            binding.setNumberTipDescTv.visibility = View.VISIBLE
        }

        // Card sizes depend on the container's width, which is known only after layout, so the
        // styling waits for a layout pass.
        binding.numberContainerLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                // Removing the listener first means the cards are styled only once, even though
                // changing their layout params triggers another layout.
                binding.numberContainerLayout.removeOnLayoutChangeListener(this)
                // Six card widths fit across the container; for example, a 1080 px wide container
                // gives 180 px cards.
                val cardSize: Int = v.width / 6
                styleNumberCard(binding.number1Layout, binding.number1Text, cardSize)
                styleNumberCard(binding.number2Layout, binding.number2Text, cardSize)
                styleNumberCard(binding.number3Layout, binding.number3Text, cardSize)
                styleNumberCard(binding.number4Layout, binding.number4Text, cardSize)
                styleNumberCard(binding.number5Layout, binding.number5Text, cardSize)
                styleNumberCard(binding.number6Layout, binding.number6Text, cardSize)
                styleNumberCard(binding.number7Layout, binding.number7Text, cardSize)
                styleNumberCard(binding.number8Layout, binding.number8Text, cardSize)
                styleNumberCard(binding.number9Layout, binding.number9Text, cardSize)
                styleNumberCard(binding.number0Layout, binding.number0Text, cardSize)
                styleNumberCard(binding.numberDeleteLayout, null, cardSize)
            }

        })
        // The dot color follows the current theme mode string.
        updateDotColor(ThemeSettings.getThemeMode())

    }

    /**
     * Only "default" and "night" set a color; any other value keeps the dot color the view already
     * has.
     */
    private fun updateDotColor(skinName: String) {
        if (skinName == "default"){
            binding.passwordInput.setDotColor(Color.parseColor("#828282"))
        } else if (skinName == "night") {
            binding.passwordInput.setDotColor(Color.parseColor("#B7B7B7"))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initState()
        setListeners()
    }

    /**
     * Puts the screen back at the first-entry step: the description becomes enterPinTip, both
     * buffers and dots are cleared, the keypad shows, and both buttons are hidden.
     */
    fun resetInputs() {
        coroutineJob?.cancel()
        // A cancelled wrong-PIN display has not reattached the keypad nor restored the title.
        setListeners()
        // Only in change mode is the title set back to the verification prompt, so callers that
        // have already left change mode keep their own title.
        if (isChangeMode) binding.setNumberTipTitleTv.text = getString(StringIds.enterCurrentPinTitle)
        binding.setNumberTipDescTv.text = getString(StringIds.enterPinTip)
        binding.setNumberTipDescTv.visibility = View.VISIBLE
        binding.passwordInput.clear()
        pinInput.clear()
        confirmInput.clear()
        binding.numberContainerLayout.visibility = View.VISIBLE
        binding.reenterBt.visibility = View.INVISIBLE
        binding.nextBt.visibility = View.INVISIBLE
    }
    /**
     * Shows a wrong or mismatched PIN for a moment, then lets the user try again; the job is kept
     * so resetInputs can cut it short.
     */
    private fun showMismatch() {
        coroutineJob = lifecycleScope.launch {
            // While the mismatch tip is showing, pressDigit and deleteDigit match neither step
            // text, so key presses during the 1.5 s pause are ignored; only the confirmation is
            // cleared, so the first PIN stays.
            if (!isChangeMode) {
                binding.setNumberTipDescTv.text = getString(StringIds.pinsMismatchTip)
                delay(1500)
                binding.setNumberTipDescTv.text = getString(StringIds.reenterPinTip)
                binding.passwordInput.clear()
                confirmInput.clear()
            } else {
                // In change mode the keypad is detached during the one-second error display, then
                // reattached after pinInput is cleared.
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
                binding.setNumberTipTitleTv.text = getString(StringIds.wrongPinTitle)
                ViewEffects.playErrorEffect(binding.setNumberTipTitleTv)
                delay(1000)
                binding.setNumberTipTitleTv.text = getString(StringIds.enterCurrentPinTitle)
                binding.passwordInput.clear()
                pinInput.clear()
                binding.number1Layout.setOnClickListener(this@AddPinFragment)
                binding.number2Layout.setOnClickListener(this@AddPinFragment)
                binding.number3Layout.setOnClickListener(this@AddPinFragment)
                binding.number4Layout.setOnClickListener(this@AddPinFragment)
                binding.number5Layout.setOnClickListener(this@AddPinFragment)
                binding.number6Layout.setOnClickListener(this@AddPinFragment)
                binding.number7Layout.setOnClickListener(this@AddPinFragment)
                binding.number8Layout.setOnClickListener(this@AddPinFragment)
                binding.number9Layout.setOnClickListener(this@AddPinFragment)
                binding.number0Layout.setOnClickListener(this@AddPinFragment)
                binding.numberDeleteLayout.setOnClickListener(this@AddPinFragment)
            }
        }
    }
    /**
     * Makes each card a flat, transparent circle of the given size and scales its digit text to
     * match.
     */
    private fun styleNumberCard(materialCardView: MaterialCardView, textView: MaterialTextView?, layoutSize: Int) {
        materialCardView.setCardBackgroundColor(Color.TRANSPARENT)
        materialCardView.cardElevation = 0f
        val layoutParams = materialCardView.layoutParams
        layoutParams.width = layoutSize
        layoutParams.height = layoutSize
        materialCardView.layoutParams = layoutParams
        // A radius of half the side makes the card round; a 180 px card gets radius 90.
        val radius = layoutSize / 2f
        materialCardView.radius = radius
        if (textView != null) {
            // Dividing by density and font scale cancels the SP conversion, so the text height in
            // pixels equals the radius: with radius 90, density 3 and scale 1, that is 30 sp,
            // which renders at 90 px.
            val fontScale = resources.configuration.fontScale
            textView.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                radius / (resources.displayMetrics.density * fontScale)
            )
        }
        ViewEffects.applyClickEffect(materialCardView)
    }

    /**
     * Change mode checks the first four digits against the stored PIN; otherwise the current
     * description text decides whether a digit goes to the first entry or to the confirmation.
     */
    private fun pressDigit(number: Int) {
        if (isChangeMode) {
            if(pinInput.length < 4) {
                pinInput.append(number)
                binding.passwordInput.updateInput(pinInput.toString())
            }

            // The check runs as soon as the fourth digit arrives, with no confirm button.
            if(pinInput.length == 4) {
                val password = pinInput.toString()
                if(AppLockManager.password == password) {
                    // Change mode is cleared before resetInputs runs, so resetInputs leaves the
                    // new-PIN title in place and later digits take the set-PIN path.
                    isChangeMode = false
                    binding.setNumberTipTitleTv.text = getString(StringIds.enterNewPinTitle)
                    binding.nextBt.text = getString(StringIds.nextButtonText)
                    binding.nextBt.setTextColor(Color.WHITE)
                    binding.nextBt.setBackgroundColor(
                        ContextCompat.getColor(requireContext(), ColorIds.buttonBackground)
                    )
                    resetInputs()
                } else {
                    showMismatch()
                }
            }
        } else {
            // The step is read from the visible tip text, so digits do nothing unless it shows
            // enterPinTip or reenterPinTip.
            val tip = binding.setNumberTipDescTv.text.toString()
            if(tip == getString(StringIds.enterPinTip)) {
                pinInput.append(number)
                binding.passwordInput.updateInput(pinInput.toString())
                // At four digits the step text switches to re-entry, so later presses fill
                // confirmInput; Next appears but stays disabled at 60% opacity until the entries
                // match.
                if (pinInput.length == 4) {
                    binding.setNumberTipDescTv.text = getString(StringIds.reenterPinTip)
                    binding.passwordInput.clear()
                    binding.reenterBt.visibility = View.VISIBLE
                    binding.nextBt.isEnabled = false
                    binding.nextBt.alpha = 0.6f
                    binding.nextBt.visibility = View.VISIBLE
                }
            }
            else if(tip == getString(StringIds.reenterPinTip)) {
                // The length guard stops a fifth digit from being added after a match, while the
                // tip still shows the re-entry text.
                if (confirmInput.length < 4) {
                    confirmInput.append(number)
                    binding.passwordInput.updateInput(confirmInput.toString())
                    if (confirmInput.length == 4) {
                        val password = confirmInput.toString()
                        if (pinInput.toString() == password) {
                            binding.setNumberTipDescTv.text = getString(StringIds.pinsMatchTip)
                            binding.nextBt.alpha = 1f
                            binding.nextBt.isEnabled = true
                            // Only the confirmed PIN is put in passwordCache; the Next handler
                            // later copies it into password.
                            lifecycleScope.launch { AppLockManager.passwordCache = password }
                        } else {
                            showMismatch()
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the last digit from whichever buffer the tip text points to, going by the tip and
     * not by isChangeMode; on an empty buffer, or during the mismatch tip, it does nothing.
     */
    private fun deleteDigit() {
        val tip = binding.setNumberTipDescTv.text.toString()
        if(tip == getString(StringIds.enterPinTip)) {
            if (pinInput.isNotEmpty()) {
                pinInput.deleteCharAt(pinInput.length - 1)
                binding.passwordInput.updateInput(pinInput.toString())
            }
        }
        else if(tip == getString(StringIds.reenterPinTip)) {
            if (confirmInput.isNotEmpty()) {
                confirmInput.deleteCharAt(confirmInput.length - 1)
                binding.passwordInput.updateInput(confirmInput.toString())
            }
        }
    }

    /**
     * A null view or an unknown id matches no branch and is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.number1 -> pressDigit(1)
            ViewIds.number2 -> pressDigit(2)
            ViewIds.number3 -> pressDigit(3)
            ViewIds.number4 -> pressDigit(4)
            ViewIds.number5 -> pressDigit(5)
            ViewIds.number6 -> pressDigit(6)
            ViewIds.number7 -> pressDigit(7)
            ViewIds.number8 -> pressDigit(8)
            ViewIds.number9 -> pressDigit(9)
            ViewIds.number0 -> pressDigit(0)
            ViewIds.numberDelete -> deleteDigit()
            ViewIds.reenter -> resetInputs()
            // Next is enabled only after a matching confirmation; what happens next depends on the
            // "type" argument.
            ViewIds.next -> {
                val type = arguments?.getString("type")
                when (type) {
                    "add", "change" -> {
                        // With no bind email, the PIN is saved and another PIN screen is opened
                        // with "add"; with one, PIN unlock is switched on, pattern unlock is
                        // switched off, and the cached PIN becomes the active one.
                        if (AppLockManager.bindEmail == null) {
                            lifecycleScope.launch { AppLockManager.savePassword(Password.PIN) }
                            findNavController().navigate(ViewIds.toAddPin, bundleOf("type" to "add"))
                        } else {
                            lifecycleScope.launch {
                                AppLockManager.savePassword(Password.PIN)
                                AppLockManager.setPinUnlockEnabled(true)
                                AppLockManager.setPatternUnlockEnabled(false)
                                AppLockManager.password = AppLockManager.passwordCache
                            }
                            // Navigation starts without waiting for the launched save to finish.
                            findNavController().popBackStack(ViewIds.toPinSettings, false)
                        }
                    }
                    "reset" -> {
                        lifecycleScope.launch {
                            AppLockManager.savePassword(Password.PIN)
                            AppLockManager.setPinUnlockEnabled(true)
                            AppLockManager.setPatternUnlockEnabled(false)
                            AppLockManager.password = AppLockManager.passwordCache
                        }
                        // The fragment result under "requestKey" tells the parent screen that the
                        // reset is done.
                        parentFragmentManager.setFragmentResult("requestKey", bundleOf("value" to "data"))
                    }
                    else -> {
                        // Unknown types only save, then send the same fragment result.
                        lifecycleScope.launch { AppLockManager.savePassword(Password.PIN) }
                        parentFragmentManager.setFragmentResult("requestKey", bundleOf("value" to "data"))
                    }
                }
            }
        }
    }

    /**
     * Leaving the screen cancels any pending mismatch display and clears all input, so returning
     * starts at the first-entry step.
     */
    override fun onPause() {
        super.onPause()
        resetInputs()
    }
}
