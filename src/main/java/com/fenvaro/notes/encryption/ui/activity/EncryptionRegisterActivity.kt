/*
 * Hosts a navigation graph with two register destinations below a card header whose text follows
 * the current destination. onCreate inflates the layout, styles the system bars for the theme,
 * then wires up navigation. Back presses pop the navigation stack or finish the activity, and a
 * tap on the card goes through that same back path. A destination listener sets the title through
 * the overridden setTitle, which copies it into the header.
 */
package com.fenvaro.notes.encryption.ui.activity

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsetsController
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.ui.binding2.CardTextFragmentBinding
import resources2.R
import theme.ThemeSettings
import androidx.core.content.ContextCompat

class EncryptionRegisterActivity : AppCompatActivity(), View.OnClickListener {
    private val initialized = true

    companion object

    private val binding: CardTextFragmentBinding by lazy {
        CardTextFragmentBinding.inflate(layoutInflater)
    }

    private fun findNavController(): NavController {
        // The layout must hold a NavHostFragment under nav_host_fragment, or the as cast throws.
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return navHostFragment.navController
    }

    private fun configureSystemBars() {
        // Pads the root by the system bar insets, because enableEdgeToEdge lets the layout draw
        // under both bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        window.statusBarColor = ContextCompat.getColor(this, R.color.register_bar_color)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.register_bar_color)
        // "default" asks for light bars with dark icons, "night" clears those bits, and any other
        // mode leaves the bars as they are.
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
                    // Before R, the light-bar flags are ORed into the existing visibility flags,
                    // keeping the others.
                    window.decorView.systemUiVisibility =
                        window.decorView.systemUiVisibility or
                                android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                                android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                                android.view.View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                }
            }

            "night" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    window.insetsController?.setSystemBarsAppearance(
                        0,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or
                                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                    )
                } else {
                    // ANDing with the inverted flag clears just that bit.
                    window.decorView.systemUiVisibility =
                        window.decorView.systemUiVisibility and android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                    window.decorView.systemUiVisibility =
                        window.decorView.systemUiVisibility and android.view.View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
                }
            }
        }
    }

    private fun setupNavigation() {
        // The activity is the lifecycle owner, so the callback is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val navController = findNavController()
                // Close the activity when the navigation stack can't go back further
                if (!navController.popBackStack()) {
                    this@EncryptionRegisterActivity.finish()
                }
            }
        })
        // The card sends taps to onClick, which dispatches a back press, so tapping it pops one
        // destination or closes the screen just like the back key.
        binding.card.setOnClickListener(this)
        val navController = findNavController()
        // Only the two register destinations set a title; any other destination keeps the previous
        // one.
        navController.addOnDestinationChangedListener { controller, destination, bundle ->
            when (destination.id) {
                R.id.first_register_destination -> {
                    setTitle(R.string.first_register_title)
                }

                R.id.second_register_destination -> {
                    setTitle(R.string.second_register_title)
                }
            }
        }
    }

    /**
     * Activity.setTitle(Int) resolves the string and calls this overload, so titles set by
     * resource id also reach titleText.
     */
    override fun setTitle(titleId: CharSequence?) {
        super.setTitle(titleId)
        binding.titleText.text = titleId
    }

    private fun notifyLockStateChanged() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.card -> onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        notifyLockStateChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)
        configureSystemBars()
        notifyLockStateChanged()
        // setupNavigation must run after setContentView, since the nav host and the card come from
        // the inflated layout.
        setupNavigation()
    }

    override fun onDestroy() {
        super.onDestroy()
        notifyLockStateChanged()
    }
}
