/*
 * Hosts the encryption settings screens inside a navigation host, styles the system bars from the
 * theme mode and keeps a custom title view in step with the current destination. onCreate builds
 * the lazy binding, sets it as content and only then styles the window and registers listeners,
 * because both look up views and the nav host by id. System back and back taps both pop the
 * navigation back stack and finish the activity once nothing is left to pop. A process-wide
 * lifecycle observer finishes the activity when the app as a whole stops, and onDestroy removes
 * it.
 */
package com.fenvaro.notes.encryption.ui.activity

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import app.ui.binding2.CardFragmentBinding
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.navigation.fragment.NavHostFragment
import resources2.ColorIds
import resources2.StringIds
import resources2.ViewIds
import theme.ThemeSettings
import androidx.core.content.ContextCompat
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
import android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS

class EncryptionSettingsActivity : AppCompatActivity(), View.OnClickListener {

    companion object {
        private fun EncryptionSettingsActivity.inflateBinding(): CardFragmentBinding = CardFragmentBinding.inflate(layoutInflater)
        /**
         * Pads the root by the system bar insets so content clears the bars drawn edge to edge,
         * and returns the insets unconsumed so child views still receive them.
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
         * Maps a destination to its title: the two password destinations read the "type" argument,
         * so a value other than "add" or "change", null arguments or an unlisted destination leave
         * the previous title in place.
         */
        private fun EncryptionSettingsActivity.updateTitle(
            navController: NavController,
            destination: NavDestination,
            arguments: Bundle?
        ) {
            when (destination.id) {
                ViewIds.settingsDestination -> setTitle(StringIds.titleEncryptionSettings)
                ViewIds.detailDestination -> setTitle(StringIds.titleDetail)
                ViewIds.setPasswordDestination, ViewIds.confirmPasswordDestination -> {
                    when (arguments?.getString("type")) {
                        "add" -> setTitle(StringIds.titleAddPassword)
                        "change" -> setTitle(StringIds.titleChangePassword)
                    }
                }
            }
        }
    }

    val edgeToEdge = true

    /**
     * Kept so onDestroy can remove the exact instance it added; stays null until setupListeners
     * runs.
     */
    private var processObserver: DefaultLifecycleObserver? = null

    /**
     * First read by setContentView in onCreate, so setTitle and the listeners always see the same
     * inflated views.
     */
    val binding by lazy {
        inflateBinding()
    }

    private fun getNavController(): NavController {
        // The cast throws if the fragment is missing or is not a NavHostFragment, so this must
        // only be called after setContentView.
        val navHostFragment = supportFragmentManager.findFragmentById(ViewIds.encryptionNavHost) as NavHostFragment
        return navHostFragment.navController
    }

    private fun applyWindowStyle() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.rootLayout)) { v, insets ->
            applyInsetPadding(v, insets)
        }
        window.statusBarColor =
            ContextCompat.getColor(this, ColorIds.settingsBarColor)
        window.navigationBarColor =
            ContextCompat.getColor(this, ColorIds.settingsBarColor)

        // Only "default" and "night" touch the bar appearance; any other mode keeps whatever icon
        // colour the window already has.
        when(ThemeSettings.getThemeMode()){
            "default" -> {  //深色字
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    window.insetsController?.apply {
                        // The first argument is the value and the second the mask, so passing the
                        // same flag twice turns on just that bit and leaves the others alone.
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
                    // This adds the three flags to the existing visibility flags.
                    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                        (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
                }
            }
            "night" -> {    //浅色字
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    window.insetsController?.apply {
                        // A value of 0 under a mask holding both flags clears both, giving light
                        // icons on the status and navigation bars.
                        setSystemBarsAppearance(
                            0,
                            (APPEARANCE_LIGHT_STATUS_BARS or APPEARANCE_LIGHT_NAVIGATION_BARS)
                        )
                    }
                } else {
                    // ANDing with the inverted flag clears only that bit and keeps every other
                    // visibility flag already set.
                    window.decorView.systemUiVisibility =
                        window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                    window.decorView.systemUiVisibility =
                        window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
                }
            }
        }
    }

    private fun setupListeners() {
        // Close the settings when the whole app goes to the background
        processObserver = object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
            }

            override fun onStop(owner: LifecycleOwner) {
                finish()
            }
        }.also { ProcessLifecycleOwner.get().lifecycle.addObserver(it) }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // If popBackStack() returns false, the activity finishes.
                if (!getNavController().popBackStack())
                    finish()
            }
        })
        binding.card.setOnClickListener(this)
        // NavController also calls a new listener at once for the current destination, so the
        // start screen gets its title without a separate call.
        getNavController().addOnDestinationChangedListener { controller, dest, args ->
            updateTitle(controller, dest, args)
        }
    }

    private fun applyNightMode() {
    }


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)
        applyWindowStyle()
        applyNightMode()
        setupListeners()
    }

    /**
     * updateTitle calls the resource-id setTitle, which resolves the text and calls this overload,
     * so the custom title view follows every title change.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        binding.titleText.text = title
    }

    /**
     * This goes through the dispatcher so the same popBackStack()/finish rule applies as for system back.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.backButton -> onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    public override fun onDestroy() {
        // The process lifecycle outlives this activity, so without removal the observer would keep
        // a reference to it and call finish on a destroyed instance when the app next stops.
        processObserver?.let { ProcessLifecycleOwner.get().lifecycle.removeObserver(it) }
        super.onDestroy()
    }
}
