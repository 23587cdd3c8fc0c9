/*
 * Shows an undraggable, fully expanded bottom sheet that starts a biometric prompt and hosts one
 * unlock child fragment at a time, picked from AppLockManager settings. Children post results
 * under "Authentication", "changeEncryption" and "dismiss". The sheet forwards the first to its
 * parent fragment manager, swaps the child on the second and closes on the third. currentTag
 * records which child is shown, and switchFragment reads it to skip repeat switches and to remove
 * the previous child. A caller can attach a listener that onDismiss calls.
 */
package app.encryption.verify

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.biometric.BiometricPrompt
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.biometric.BiometricViewModel
import app.encryption.ui.PasswordOptionsFragment
import app.encryption.ui.PatternAuthFragment
import app.encryption.ui.PinPadFragment
import app.lock.AppLockManager
import app.ui.fragment.addFragment
import app.ui.fragment.hideFragment
import app.ui.fragment.removeFragment
import app.ui.fragment.removeFragmentsByTags
import com.fenvaro.notes.encryption.model.Password
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import resources1.DialogViewIds
import resources2.LayoutIds
import resources2.StringIds
import resources2.StyleIds
import resources2.ViewIds

class AuthBottomSheet : BottomSheetDialogFragment() {
    companion object {

    }

    /**
     * Set through setDismissListener and called with this sheet each time onDismiss runs.
     */
    private var dismissListener: ((AuthBottomSheet) -> Unit)? = null

    private val viewModel: BiometricViewModel by viewModels()

    /**
     * Tag of the child now shown. It is empty until the first switch, so switchFragment then has
     * nothing to remove.
     */
    private var currentTag: String = ""

    /**
     * Only success is acted on: it posts "Authentication" with result "success" to the parent, the
     * same key that children's results are forwarded under. Errors and failed attempts go no
     * further than the base callback.
     */
    private val authCallback = object : BiometricPrompt.AuthenticationCallback() {
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            super.onAuthenticationError(errorCode, errString)
        }

        override fun onAuthenticationFailed() {
            super.onAuthenticationFailed()
        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            super.onAuthenticationSucceeded(result)
            // Authentication succeeded
            parentFragmentManager.setFragmentResult("Authentication", bundleOf("result" to "success"))
        }
    }

    /**
     * When no child carries the tag, one is built: the pattern and pin tags map to their
     * fragments, and any other tag, "fragment_tag_fingerprint" included, gets
     * PasswordOptionsFragment. A child already present is passed to hideFragment instead. In both
     * cases currentTag then takes the tag.
     */
    private fun showFragment(fragmentTag: String) {
        val fragment = childFragmentManager.findFragmentByTag(fragmentTag)
        if (fragment == null) {
            val fragment: Fragment = when (fragmentTag) {
                "fragment_tag_pattern" -> PatternAuthFragment()
                "fragment_tag_pin" -> PinPadFragment()
                else -> PasswordOptionsFragment()
            }
            childFragmentManager.addFragment(
                ViewIds.fragmentContainer,
                fragment,
                tag = fragmentTag
            )
        } else {
            childFragmentManager.hideFragment(fragment)
        }
        currentTag = fragmentTag
    }

    /**
     * The listeners are tied to this sheet's lifecycle, so results are delivered only while it is
     * at least started.
     */
    private fun registerResultListeners() {
        // Listen for results sent by the child fragments
        childFragmentManager.setFragmentResultListener(
            "Authentication",
            this@AuthBottomSheet
        ) { requestKey, bundle -> forwardAuthentication(requestKey, bundle) }
        childFragmentManager.setFragmentResultListener(
            "changeEncryption",
            this@AuthBottomSheet
        ) { requestKey, bundle -> onChangeEncryption(requestKey, bundle) }
        childFragmentManager.setFragmentResultListener(
            "dismiss",
            this@AuthBottomSheet
        ) { requestKey, bundle -> onDismissRequest(requestKey, bundle) }
    }

    /**
     * Keeps the child's request key and bundle, so the parent receives the child's result
     * unchanged.
     */
    private fun forwardAuthentication(requestKey: String, bundle: Bundle) {
        // Forward result to the parent
        parentFragmentManager.setFragmentResult(requestKey, bundle)
    }

    /**
     * A missing "use" value is ignored. "fingerprint" maps straight to its tag. Any other value is
     * parsed with Password.valueOf, so a name outside the enum throws IllegalArgumentException.
     */
    private fun onChangeEncryption(requestKey: String, bundle: Bundle) {
        val use = bundle.getString("use") ?: return
        if (use == "fingerprint") {
            switchFragment("fragment_tag_fingerprint")
        } else {
            when (Password.valueOf(use)) {
                Password.PATTERN -> {
                    switchFragment("fragment_tag_pattern")
                }

                Password.PIN -> {
                    switchFragment("fragment_tag_pin")
                }
            }
        }
    }

    private fun onDismissRequest(requestKey: String, bundle: Bundle) {
        dismiss()
    }

    /**
     * Removing the previous child before showing the next keeps one unlock view in the container.
     * Asking for the tag already shown returns at once, so a switch from pin to pin does nothing.
     */
    private fun switchFragment(fragmentTag: String) {
        if (fragmentTag == currentTag) return
        if (currentTag.isNotEmpty()) {
            val fragment = childFragmentManager.findFragmentByTag(currentTag)
            fragment?.let {
                childFragmentManager.removeFragment(it)
            }
        }
        showFragment(fragmentTag)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the dialog has no view with this id.
        val bottomSheet =
            requireDialog().findViewById<View>(DialogViewIds.viewLoF)!!
        bottomSheet.apply {
            BottomSheetBehavior.from(this).apply {
                isDraggable = false
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        // The prompt is requested before the children and result listeners are set up.
        viewModel.showPrompt(
            fragment = this,
            title = getString(StringIds.authTitle),
            callback = authCallback
        )
        checkBiometricAvailability()
        registerResultListeners()
    }

    override fun getTheme(): Int {
        return StyleIds.authStyle
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutIds.layout_auth_sheet, container, false)
    }

    /**
     * First clears all three tagged children through removeFragmentsByTags. It then picks the
     * first enabled method in the order fingerprint, pattern, pin. With none enabled, no switch
     * happens.
     */
    fun checkBiometricAvailability() {
        childFragmentManager.removeFragmentsByTags("fragment_tag_fingerprint", "fragment_tag_pattern", "fragment_tag_pin")
        if (AppLockManager.isFingerprintUnlockEnabled) {
            switchFragment("fragment_tag_fingerprint")
        } else if (AppLockManager.isPatternUnlockEnabled) {
            switchFragment("fragment_tag_pattern")
        } else if (AppLockManager.isPinUnlockEnabled) {
            switchFragment("fragment_tag_pin")
        }
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    fun setDismissListener(dismissListener: (AuthBottomSheet) -> Unit): AuthBottomSheet {
        this.dismissListener = dismissListener
        return this
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke(this)
    }
}
