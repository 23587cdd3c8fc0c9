/*
 * Shows an unlock screen with the app's icon and starts biometric authentication as soon as the
 * view is laid out. The view model is taken from the activity, so the fragment shares one
 * BiometricViewModel with anything else scoped to that activity. Tapping the badge or the action
 * button asks for authentication again. Tapping the other-password link instead sends a
 * "changeEncryption" fragment result that names the configured password type. setupAppInfo decides
 * the link's text from the enabled unlock mode.
 */
package app.encryption.ui

import effects.ViewEffects
import resources2.StringIds
import resources2.ViewIds
import app.ui.binding2.ToolbarItemBinding
import app.lock.AppLockManager
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import app.biometric.BiometricViewModel

class EncryptionSettingsFragment : Fragment(), View.OnClickListener {

    val binding by lazy { ToolbarItemBinding.inflate(layoutInflater) }
    /**
     * Scoped to the activity rather than the fragment, so this instance lives as long as the
     * activity and is shared with its other owners.
     */
    val viewModel by viewModels<BiometricViewModel>(ownerProducer = { requireActivity() })


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAppInfo()
        // Posting defers authenticate until the root view is attached and the current message has
        // been handled, rather than running it during view creation.
        binding.root.post {
            viewModel.authenticate()
        }
        binding.badge.setOnClickListener(this)
        binding.actionButton.setOnClickListener(this)
        binding.otherPasswordTv.setOnClickListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returns the lazily inflated binding. It was inflated with the fragment's own inflater
        // and no container, so the container adds no layout params.
        return binding.root
    }

    private fun setupAppInfo() {
        // ORing in the flag underlines the title while keeping its existing paint flags.
        binding.titleText.paintFlags = binding.titleText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        val icon: Drawable =
            requireContext().packageManager.getApplicationIcon(requireContext().packageName)
        binding.icon.setImageDrawable(icon)
        // Pattern is checked before PIN, so if both are enabled the pattern wording wins.
        // INVISIBLE hides the title but keeps its space in the layout.
        if (AppLockManager.isPatternUnlockEnabled) {
            binding.titleText.visibility = View.INVISIBLE
            binding.otherPasswordTv.text = getString(StringIds.otherPasswordForPattern)
        } else if (AppLockManager.isPinUnlockEnabled) {
            binding.titleText.visibility = View.INVISIBLE
            binding.otherPasswordTv.text = getString(StringIds.otherPasswordForPin)
        } else {
            binding.otherPasswordTv.visibility = View.INVISIBLE
        }
        ViewEffects.applyClickEffect(binding.otherPasswordTv)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // A null view gives a null id, which matches no branch.
            ViewIds.badge, ViewIds.actionButton -> viewModel.authenticate()
            ViewIds.otherPasswordTv -> {
                // Without a configured password type no result is sent. Otherwise the bundle holds
                // the enum constant's name under the key "use".
                val passwordEnum = AppLockManager.passwordEnum ?: return
                val result = bundleOf("use" to passwordEnum.name)
                setFragmentResult("changeEncryption", result)
            }
        }
    }
}
