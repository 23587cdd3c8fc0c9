/*
 * Shows the lock settings screen, with three switches for app lock, fingerprint unlock and note
 * encryption, each mirroring a flag in AppLockManager. The switches never flip on their own: each
 * click branch first updates AppLockManager, or opens a dialog or a biometric prompt, and only
 * then sets isChecked to match. Fingerprint unlock is only switched on from the biometric callback
 * after a successful match. When a change would leave no unlock method or lock mode in place,
 * showEnableEncryptionDialog offers to reset everything and close the activity.
 */
package com.fenvaro.notes.encryption.ui.fragment.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.ui.binding2.SettingsSwitchesBinding
import app.biometric.BiometricViewModel
import app.dialog.MessageDialogFragment
import app.dialog2.DialogBinder
import fingerprint.FingerprintHelper
import app.lock.AppLockManager
import androidx.biometric.BiometricPrompt
import resources2.StringIds
import resources2.ViewIds

/**
 * 笔记加密设置
 *
 */
class SettingsEncryptionFragment : Fragment(), View.OnClickListener {
    private val binding by lazy { SettingsSwitchesBinding.inflate(layoutInflater) }
    /**
     * Scoped to this fragment, so the prompt set up in initSwitches is the one that authenticate
     * later shows.
     */
    private val viewModel: BiometricViewModel by viewModels()
    /**
     * Only success changes any state; failure and error just call super, so the fingerprint switch
     * stays off.
     */
    private val biometricCallback = object : BiometricPrompt.AuthenticationCallback() {
        override fun onAuthenticationFailed() {
            super.onAuthenticationFailed()
        }

        override fun onAuthenticationError(i: Int, errString: CharSequence) {
            super.onAuthenticationError(i, errString)
        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            super.onAuthenticationSucceeded(result)
            // Example: fingerprint switch off, click, finger matches, then the flag and the switch
            // both become true.
            AppLockManager.setFingerprintUnlockEnabled(true)
            binding.secondSwitch.isChecked = true
        }
    }

    private fun initSwitches() {
        // 验证指纹
        viewModel.showPrompt(
            this,
            description = getString(StringIds.fingerprintPromptDescription),
            callback = biometricCallback
        )

        // Initial switch states are read from AppLockManager and not from saved view state.
        binding.secondSwitch.isChecked = AppLockManager.isFingerprintUnlockEnabled
        binding.thirdSwitch.isChecked = AppLockManager.isNoteEncryptionEnabled
        binding.firstSwitch.isChecked = AppLockManager.isAppLockEnabled
    }

    private fun bindClickListeners() {
        binding.fingerprintUnlockLayout.setOnClickListener(this)
        binding.fourthCard.setOnClickListener(this)
        binding.thirdCard.setOnClickListener(this)
        binding.firstCard.setOnClickListener(this)
    }

    private fun updateFingerprintVisibility() {
        // 是否启用指纹调整
        if (FingerprintHelper.isFingerprintAvailable(requireContext())) {
            binding.fingerprintUnlockLayout.visibility = View.VISIBLE
        } else {
            binding.fingerprintUnlockLayout.visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateFingerprintVisibility()
        initSwitches()
        bindClickListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.fingerprintUnlockLayout -> {
                // 是否开启生物识别加密
                if (binding.secondSwitch.isChecked) {
                    // 如果未设置图案密码、pin密码
                    if (!AppLockManager.isPatternUnlockEnabled && !AppLockManager.isPinUnlockEnabled) {
                        showEnableEncryptionDialog()
                    } else {
                        AppLockManager.setFingerprintUnlockEnabled(false)
                        binding.secondSwitch.isChecked = false
                    }
                } else {
                    // Turning fingerprint on waits for the prompt; the switch is checked in
                    // onAuthenticationSucceeded.
                    viewModel.authenticate()
                }
            }

            ViewIds.noteEncryptionLayout -> {
                // 是否开启笔记加密
                if (binding.thirdSwitch.isChecked) {
                    // Note encryption may only be switched off directly while app lock is still
                    // on, and then only after confirming; otherwise switching it off would leave
                    // both modes off, so the reset dialog is offered.
                    if (AppLockManager.isAppLockEnabled) {
                        // 二次确认->关闭笔记加密
                        DialogBinder.bindCreateListener(
                            MessageDialogFragment(),
                            this
                        ) { dialog ->
                            dialog.setTitle(getString(StringIds.disableNoteEncryptionTitle))
                            dialog.setMessage(getString(StringIds.disableNoteEncryptionMessage))
                            dialog.setOnFirstClickListener {
                                AppLockManager.setNoteEncryptionEnabled(false)
                                binding.thirdSwitch.isChecked = false
                                dialog.dismissDialog()
                            }
                        }
                    } else {
                        showEnableEncryptionDialog()
                    }
                } else {
                    // Switching on needs no confirmation.
                    AppLockManager.setNoteEncryptionEnabled(true)
                    binding.thirdSwitch.isChecked = true
                }
            }

            ViewIds.appLockLayout -> {
                // 是否启用应用加密
                if (binding.firstSwitch.isChecked) {
                    // Same rule as for note encryption: app lock may only be dropped directly
                    // while note encryption stays on.
                    if (AppLockManager.isNoteEncryptionEnabled) {
                        // 二次确认->关闭应用加密
                        DialogBinder.bindCreateListener(
                            MessageDialogFragment(),
                            this
                        ) { dialog ->
                            dialog.setTitle(getString(StringIds.disableAppLockTitle))
                            dialog.setMessage(getString(StringIds.disableAppLockMessage))
                            dialog.setOnFirstClickListener {
                                AppLockManager.setAppLockEnabled(false)
                                binding.firstSwitch.isChecked = false
                                dialog.dismissDialog()
                            }
                        }
                    } else {
                        showEnableEncryptionDialog()
                    }
                } else {
                    // 开启应用加密
                    AppLockManager.setAppLockEnabled(true)
                    binding.firstSwitch.isChecked = true
                }
            }

            ViewIds.passwordLayout -> {
                // 添加密码加密
                findNavController().navigate(ViewIds.actionAddPassword)
            }
        }
    }

    /**
     * Confirming clears every setting in AppLockManager, unchecks all three switches, dismisses
     * the dialog and then finishes the activity; cancelling leaves everything as it was.
     */
    fun showEnableEncryptionDialog() {
        DialogBinder.bindCreateListener(
            MessageDialogFragment(),
            this
        ) { dialog ->
            dialog.setTitle(getString(StringIds.resetEncryptionTitle))
            dialog.setMessage(getString(StringIds.resetEncryptionMessage))
            dialog.setOnFirstClickListener {
                AppLockManager.resetSettings()
                binding.secondSwitch.isChecked = false
                binding.thirdSwitch.isChecked = false
                binding.firstSwitch.isChecked = false
                dialog.dismissDialog()
                requireActivity().finish()
            }
        }
    }
}
