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
import r.f_2
import resources2.StringIds
import resources2.ViewIds
import T.c_2

/**
 * 指纹添加页面
 */
class AddFingerprintFragment : Fragment(), View.OnClickListener {

    private val binding by lazy {
        ItemActionBinding.inflate(layoutInflater)
    }

    private val viewModel: BiometricViewModel by viewModels()

    /**
     * Only success acts here. Errors and failed attempts fall through to the base behaviour.
     */
    private val authCallback = object :  f_2.a_2(){
        override fun a(errorCode: Int, errString: CharSequence) {
            super.a(errorCode, errString)
        }

        override fun b() {
            super.b()
        }

        // On success, fingerprint unlock and note encryption are enabled before the parent is sent
        // "open_encryption_settings".
        override fun c(result: f_2.b_2) {
            super.c(result)
            lifecycleScope.launch {
                with(AppLockManager) {
                    setFingerprintUnlockEnabled(true)
                    setNoteEncryptionEnabled(true)
                }
                parentFragmentManager.setFragmentResult("open_encryption_settings", c_2.a())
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

    private fun showBiometricPrompt() {
        viewModel.showPrompt(
            this@AddFingerprintFragment,
            callback = authCallback,
            description = getString(StringIds.fingerprintPrompt)
        )
        // Posted so authentication starts after onViewCreated returns, once the prompt is set up.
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
     * Tapping either view retries authentication.
     */
    override fun onClick(v: View?) {
        if(v?.id == ViewIds.verifyTv || v?.id == ViewIds.fingerprintIv){
            viewModel.authenticate()
        }
    }
}
