/*
 * Enables fingerprint unlock and note encryption once the user passes a biometric prompt, then
 * signals the parent fragment manager through a fragment result. The prompt is set up through
 * BiometricViewModel with this fragment's callback and starts as soon as the view is created.
 * Tapping the verify text or the fingerprint icon starts it again. Errors and failed attempts
 * change nothing, so the screen stays until a success.
 */
package com.fenvaro.notes.encryption.ui.fragment.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.biometric.BiometricViewModel
import app.lock.AppLockManager
import app.ui.binding2.ItemActionBinding
import kotlinx.coroutines.launch
import androidx.biometric.BiometricPrompt
import resources2.StringIds
import resources2.ViewIds
import androidx.core.os.bundleOf

/**
 * 指纹添加页面
 */
class AddFingerprintFragment : Fragment(), View.OnClickListener {

    private val binding by lazy {
        ItemActionBinding.inflate(layoutInflater)
    }

    private val viewModel: BiometricViewModel by viewModels()

    /**
     * Only success has an effect. In lifecycleScope it turns on both flags and then posts an empty
     * open_encryption_settings result, so a parent listener acts after the settings are written.
     */
    private val authCallback = object : BiometricPrompt.AuthenticationCallback(){
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            super.onAuthenticationError(errorCode, errString)
        }

        override fun onAuthenticationFailed() {
            super.onAuthenticationFailed()
        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            super.onAuthenticationSucceeded(result)
            lifecycleScope.launch {
                with(AppLockManager) {
                    setFingerprintUnlockEnabled(true)
                    setNoteEncryptionEnabled(true)
                }
                parentFragmentManager.setFragmentResult("open_encryption_settings", bundleOf())
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareView()
        showBiometricPrompt()
        bindListeners()
    }

    /**
     * showPrompt gets the fragment, callback and description first. authenticate is posted to the
     * root view, so it runs on a later main-thread pass after onViewCreated has finished.
     */
    private fun showBiometricPrompt() {
        viewModel.showPrompt(
            this@AddFingerprintFragment,
            callback = authCallback,
            description = getString(StringIds.fingerprintPrompt)
        )
        binding.root.post {
            viewModel.authenticate()
        }
    }

    private fun bindListeners() {
        binding.verifyTv.setOnClickListener(this)
        binding.fingerprintIv.setOnClickListener(this)
    }

    private fun prepareView() {

    }

    /**
     * Both views retry authentication with the prompt set up in showBiometricPrompt.
     */
    override fun onClick(v: View?) {
        if(v?.id == ViewIds.verifyTv || v?.id == ViewIds.fingerprintIv){
            viewModel.authenticate()
        }
    }
}
