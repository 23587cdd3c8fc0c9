/*
 * Shows the authentication prompt row and turns its taps into requests for the parent fragment.
 * The icon and the action button start biometric authentication through a BiometricViewModel
 * shared with the parent. The other-password text is labelled for pattern or PIN and posts a
 * "changeEncryption" fragment result. The binding is inflated lazily and returned from
 * onCreateView, and onViewCreated then fills the text and attaches the click listeners.
 */
package app.encryption.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.biometric.BiometricViewModel
import app.lock.AppLockManager
import app.ui.binding2.ItemRowBinding
import effects.ViewEffects
import resources2.StringIds
import resources2.ViewIds

class PasswordOptionsFragment : Fragment(), View.OnClickListener {

    private val binding by lazy { ItemRowBinding.inflate(layoutInflater) }
    /**
     * The view model is owned by the parent fragment, so any fragment scoped the same way gets
     * this same instance; requireParentFragment throws if there is no parent.
     */
    private val viewModel by viewModels<BiometricViewModel>(
        ownerProducer = { requireParentFragment() })

    private fun setClickListeners() {
        with(binding) {
            iconView.setOnClickListener(this@PasswordOptionsFragment)
            actionButton.setOnClickListener(this@PasswordOptionsFragment)
            otherPasswordTv.setOnClickListener(this@PasswordOptionsFragment)
        }
    }

    private fun updateOtherPasswordText() {
        with(binding.otherPasswordTv) {
            when {
                // Pattern is checked before PIN, so if both flags are set the pattern label is
                // used; if neither is set the view is hidden but keeps its layout space.
                AppLockManager.isPatternUnlockEnabled -> text =
                    getString(StringIds.otherPasswordPatternText)
                AppLockManager.isPinUnlockEnabled -> text = getString(StringIds.otherPasswordPinText)
                else -> visibility = View.INVISIBLE
            }
            ViewEffects.fadeIn(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateOtherPasswordText()
        setClickListeners()
    }

    /**
     * The lazy binding means every call returns the same view tree, inflated with the fragment's
     * own layoutInflater rather than the inflater passed in.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.iconView,
            ViewIds.actionButton -> viewModel.authenticate()
            ViewIds.otherPasswordTv -> {
                // When passwordEnum is null nothing is posted; otherwise the parent gets the enum
                // constant's name under "use".
                AppLockManager.passwordEnum?.let {
                    parentFragmentManager.setFragmentResult(
                        "changeEncryption",
                        bundleOf("use" to it.name)
                    )
                }
            }
        }
    }
}
