/*
 * Keeps a lock screen open until the user unlocks, either through the biometric prompt requested
 * in onCreate or through an unlock fragment that reports back by fragment result. Both paths end
 * in finishWithResult. After the window gains focus and 250 ms pass, the fragment for the enabled
 * mode is placed once, and a "changeEncryption" result can switch modes later. The authenticated
 * and hasWindowFocus flags are shared by the focus callback, its delayed coroutine, onPause and
 * onDestroy.
 */
package com.fenvaro.notes.encryption.ui.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowInsetsController
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import app.biometric.BiometricViewModel
import app.encryption.ui.EncryptionSettingsFragment
import app.encryption.ui.PasscodeFragment
import app.encryption.ui.PatternUnlockFragment
import app.lock.AppLockManager
import app.ui.binding2.FragmentContainerBinding
import app.ui.fragment.addFragment
import app.ui.fragment.removeFragment
import app.ui.fragment.removeFragmentsByTags
import com.fenvaro.notes.encryption.model.Password
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import resources2.R
import theme.ThemeSettings
import androidx.core.content.ContextCompat

class AppLockActivity : AppCompatActivity() {
    private val initialized = true

    companion object {
        /**
         * Tags the launch as "open_source_other", so the back callback leaves the screen open and
         * only a successful unlock closes it.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, AppLockActivity::class.java).apply {
                putExtra("open_source", "open_source_other")
            })
        }
    }

    /**
     * Set true once the unlock fragment has been placed after a focus gain, so later focus changes
     * don't rebuild it; only onDestroy resets it.
     */
    private var authenticated = false
    /**
     * Mirrors window focus; onPause clears it so a coroutine still waiting in onWindowFocusChanged
     * finds it false and does nothing.
     */
    private var hasWindowFocus = false
    private val binding: FragmentContainerBinding by lazy {
        FragmentContainerBinding.inflate(layoutInflater)
    }

    private val viewModel: BiometricViewModel by viewModels()

    /**
     * replaceFragment uses these lazy instances whenever the manager has no fragment under the
     * tag, so a removed fragment comes back as the same object.
     */
    private val fingerprintFragment by lazy { EncryptionSettingsFragment() }

    private val patternFragment by lazy { PatternUnlockFragment() }

    private val pinFragment by lazy { PasscodeFragment() }

    /**
     * Tag of the fragment last shown; it is empty until the first showFragment call, which then
     * skips the removal step.
     */
    private var currentFragmentTag = ""

    private fun registerFragmentResultListeners() {
        onBackPressedDispatcher.addCallback {
            // Back only closes the lock screen when it was opened from the launcher
            if (intent.getStringExtra("open_source") == "open_source_launcher") {
                finish()
            }
        }
        // A fragment that reports "result" == "success" under this key closes the screen; any
        // other result leaves it open.
        supportFragmentManager.setFragmentResultListener(
            "Authentication",
            this
        ) { requestKey, bundle ->
            if (bundle.getString("result") == "success") {
                finishWithResult()
            }
        }
        supportFragmentManager.setFragmentResultListener(
            "changeEncryption",
            this
        ) { requestKey, bundle ->
            val usedMethod = bundle.getString("use") ?: return@setFragmentResultListener
            if (usedMethod == "fingerprint") {
                showFragment("fragment_tag_fingerprint")
            } else {
                when (Password.valueOf(usedMethod)) {
                    Password.PATTERN -> showFragment("fragment_tag_pattern")
                    Password.PIN -> showFragment("fragment_tag_pin")
                }
            }
        }
    }

    private fun showAuthPrompt() {
        // The prompt reports through authCallback, so a biometric success closes the screen the
        // same way a fragment success does.
        viewModel.showPrompt(
            this,
            description = getString(R.string.app_lock_prompt_description),
            callback = authCallback
        )
    }

    fun finishWithResult() {
        // Both known sources finish with the same transition; a missing or unknown "open_source"
        // extra leaves the activity open.
        when (intent.getStringExtra("open_source")) {
            "open_source_other" -> {
                finish()
                overridePendingTransition(R.anim.transition_enter, R.anim.transition_exit)
            }

            "open_source_launcher" -> {
                finish()
                overridePendingTransition(R.anim.transition_enter, R.anim.transition_exit)
            }
        }
    }

    fun showFragment(tag: String) {
        if (tag == currentFragmentTag) return
        if (currentFragmentTag.isNotEmpty()) {
            // The previous mode's fragment leaves the container before the new one is added.
            val currentFragment = supportFragmentManager.findFragmentByTag(currentFragmentTag)
            currentFragment?.let { supportFragmentManager.removeFragment(it) }
        }
        replaceFragment(tag)
    }

    fun showFragmentForCurrentMode() {
        // Checks run in the order fingerprint, pattern, PIN. With fingerprint and PIN both
        // enabled, the fingerprint fragment is shown; with none enabled, nothing is shown.
        when {
            AppLockManager.isFingerprintUnlockEnabled -> showFragment("fragment_tag_fingerprint")
            AppLockManager.isPatternUnlockEnabled -> showFragment("fragment_tag_pattern")
            AppLockManager.isPinUnlockEnabled -> showFragment("fragment_tag_pin")
        }
    }

    private val authCallback = object : BiometricPrompt.AuthenticationCallback() {
        // Errors and failed attempts are only logged and the screen stays open, which leaves the
        // fragment as the other way to unlock.
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            super.onAuthenticationError(errorCode, errString)
            Log.d(
                "Tomsen",
                "AppLockActivity: onAuthenticationError: errorCode -> $errorCode, errString -> $errString"
            )
        }

        override fun onAuthenticationFailed() {
            super.onAuthenticationFailed()
            Log.d("Tomsen", "AppLockActivity: onAuthenticationFailed.....")
        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            super.onAuthenticationSucceeded(result)
            finishWithResult()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        notifyLockStateChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // configureSystemBars must follow setContentView because it looks up R.id.main in the
        // inflated layout.
        setContentView(binding.root)
        configureSystemBars()
        notifyLockStateChanged()
        showAuthPrompt()
        registerFragmentResultListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        authenticated = false
        hasWindowFocus = false
        notifyLockStateChanged()
    }

    override fun onPause() {
        super.onPause()
        hasWindowFocus = false
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        hasWindowFocus = hasFocus
        // After a short delay, show the unlock fragment once while the window still has focus
        lifecycleScope.launch {
            // Each focus change launches its own coroutine. If focus arrives at 0 ms and onPause
            // clears hasWindowFocus at 100 ms, the check at 250 ms fails. If focus holds, the
            // first check to pass sets authenticated, and every later check is skipped.
            delay(250)
            if (hasWindowFocus && !authenticated) {
                // Drops any of the three fragments the manager already holds before the fragment
                // for the mode is added.
                supportFragmentManager.removeFragmentsByTags(
                    "fragment_tag_fingerprint",
                    "fragment_tag_pattern",
                    "fragment_tag_pin"
                )
                showFragmentForCurrentMode()
                authenticated = true
            }
        }
    }

    fun replaceFragment(tag: String) {
        // A removal still pending would otherwise leave its fragment to be found here, then removed.
        supportFragmentManager.executePendingTransactions()
        // A fragment already held under the tag is only shown. Otherwise the lazy instance for the
        // tag is added, and any tag other than pattern or PIN falls back to the fingerprint
        // fragment.
        var fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment == null) {
            fragment = when (tag) {
                "fragment_tag_pattern" -> patternFragment
                "fragment_tag_pin" -> pinFragment
                else -> fingerprintFragment
            }
            supportFragmentManager.addFragment(
                R.id.fragment_container,
                fragment,
                tag
            )
        } else {
            supportFragmentManager.beginTransaction().show(fragment).commit()
        }

        // This is recorded after either branch, so the next showFragment call removes this
        // fragment.
        currentFragmentTag = tag
    }

    private fun configureSystemBars() {
        // Pads the root by the system bar insets, since enableEdgeToEdge lets content draw under
        // the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        window.statusBarColor = ContextCompat.getColor(this, R.color.app_lock_bar_color)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.app_lock_bar_color)
        // "default" asks for light bars with dark icons and "night" clears that appearance; any
        // other mode keeps whatever the window already has.
        when (ThemeSettings.getThemeMode()) {
            "default" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    window.insetsController?.apply {
                        setSystemBarsAppearance(
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                        )
                        setSystemBarsAppearance(
                            WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                            WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                        )
                    }
                } else {
                    // Before R this adds the light-bar flags to the existing visibility flags.
                    window.decorView.systemUiVisibility =
                        window.decorView.systemUiVisibility or
                                android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                                android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                                android.view.View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                }
            }

            "night" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // A value of 0 under a mask holding both light bits clears just those two
                    // bits.
                    window.insetsController?.setSystemBarsAppearance(
                        0,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or
                                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                    )
                } else {
                    // ANDing with each flag's inverse clears that bit and keeps the other
                    // visibility flags.
                    window.decorView.systemUiVisibility =
                        window.decorView.systemUiVisibility and android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                    window.decorView.systemUiVisibility =
                        window.decorView.systemUiVisibility and android.view.View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
                }
            }
        }
    }

    private fun notifyLockStateChanged() {
    }
}
