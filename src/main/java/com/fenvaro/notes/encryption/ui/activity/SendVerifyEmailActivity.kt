/*
 * Hosts a verification-email flow inside a navigation host, used both to update the email and to
 * reset the password. The companion starters put the page type under one intent key, and
 * setupPageTitle reads it back to pick the title, so a missing or unknown value leaves the title
 * unchanged. onCreate sets the content before styling the window, because the inset listener looks
 * up the root layout by id, then sets the title and wires back handling. Back presses pop the
 * navigation back stack and finish the activity once there is nothing left to pop.
 */
package com.fenvaro.notes.encryption.ui.activity

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.NavController
import app.ui.binding2.CardFragmentVariantBinding
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import resources2.ColorIds
import resources2.StringIds
import resources2.ViewIds
import theme.ThemeSettings
import androidx.core.content.ContextCompat
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
import android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS

class SendVerifyEmailActivity : AppCompatActivity(), View.OnClickListener {

    companion object {
        private fun SendVerifyEmailActivity.inflateBinding(): CardFragmentVariantBinding = CardFragmentVariantBinding.inflate(layoutInflater)
        /**
         * Pads the root by the system bar insets so content clears the edge-to-edge bars, and
         * returns the insets unconsumed so children still get them.
         */
        private fun applyInsetPadding(
            v: View,
            insets: WindowInsetsCompat
        ): WindowInsetsCompat {
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            return insets
        }

        /**
         * Opens the flow in update-email mode; the key and value strings must match exactly what
         * setupPageTitle compares against.
         */
        fun startUpdateEmail(context: Context) {
            context.startActivity(
                Intent(context, SendVerifyEmailActivity::class.java).putExtra(
                    "intent_key_page_type",
                    "page_type_update_email"
                )
            )
        }

        /**
         * Opens the flow in reset-password mode under the same intent key, with the second value
         * setupPageTitle recognises.
         */
        fun startResetPassword(context: Context) {
            context.startActivity(
                Intent(context, SendVerifyEmailActivity::class.java).putExtra(
                    "intent_key_page_type",
                    "page_type_reset_password"
                )
            )
        }
    }

    val edgeToEdge = true

    /**
     * First read by setContentView in onCreate, so the title and click setup later reuse these
     * same views.
     */
    val binding by lazy {
        inflateBinding()
    }

    private fun getNavController(): NavController {
        // The cast throws if the fragment is missing or is not a NavHostFragment, so back handling
        // only works once the content is set.
        val navHostFragment = supportFragmentManager.findFragmentById(ViewIds.verifyEmailNavHost) as NavHostFragment
        return navHostFragment.navController
    }

    private fun applyWindowStyle() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.rootLayout)) { v, insets ->
            applyInsetPadding(v, insets)
        }
        window.statusBarColor =
            ContextCompat.getColor(this, ColorIds.verifyEmailBarColor)
        window.navigationBarColor =
            ContextCompat.getColor(this, ColorIds.verifyEmailBarColor)
        // Only "default" and "night" change the bar icons; any other mode leaves the current
        // appearance as it is.
        when(ThemeSettings.getThemeMode()){
            "default" -> {  //深色字
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    window.insetsController?.apply {
                        // Value and mask are the same flag, so only that bit is set and the rest
                        // of the appearance is kept.
                        setSystemBarsAppearance(
                            APPEARANCE_LIGHT_STATUS_BARS,
                            APPEARANCE_LIGHT_STATUS_BARS
                        )
                        setSystemBarsAppearance(
                            APPEARANCE_LIGHT_NAVIGATION_BARS,
                            APPEARANCE_LIGHT_NAVIGATION_BARS
                        )
                    }
                } else {
                    // On older releases this adds the flags to the existing visibility flags.
                    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                        (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
                }
            }
            "night" -> {    //浅色字
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    window.insetsController?.apply {
                        // A value of 0 under a mask of both flags clears both, giving light icons
                        // on both bars.
                        setSystemBarsAppearance(
                            0,
                            (APPEARANCE_LIGHT_STATUS_BARS or APPEARANCE_LIGHT_NAVIGATION_BARS)
                        )
                    }
                } else {
                    // Each AND with an inverted flag clears one light-bar bit and keeps every
                    // other visibility flag.
                    window.decorView.systemUiVisibility =
                        window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                    window.decorView.systemUiVisibility =
                        window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
                }
            }
        }
    }

    private fun setupBackHandling() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // If popBackStack() returns false, the activity finishes.
                if (!getNavController().popBackStack()) {
                    finish()
                }
            }

        })
        // Card clicks go to onClick, which acts only when the clicked view carries the back button
        // id.
        binding.card.setOnClickListener(this)
    }

    private fun setupPageTitle() {
        // getStringExtra gives null when the activity was started without the extra, and null
        // matches neither branch, so the layout's default title stays.
        val pageType = intent.getStringExtra("intent_key_page_type")
        if (pageType == "page_type_update_email") {
            binding.titleText.text = getString(StringIds.titleUpdateEmail)
        } else if (pageType == "page_type_reset_password") {
            binding.titleText.text = getString(StringIds.titleResetPassword)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)
        applyWindowStyle()
        setupPageTitle()
        setupBackHandling()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            // Back taps are routed through the dispatcher so they follow the same popBackStack()/finish rule
            // as system back.
            ViewIds.backButton -> onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    public override fun onDestroy() {
        super.onDestroy()
    }
}
