/*
 * Hosts the settings fragment under a toolbar, with an ad area and an optional gift switch.
 * Leaving the screen, by Back or by the toolbar's up arrow, goes through runWithAd, which is given
 * the actual finishing step as its block. The billing manager is attached to the ad container in
 * onCreate and detached in onDestroy, and an ad-visibility flow shows or hides that container
 * while the activity's lifecycle allows.
 */
package com.faceunity.fu_ui.view

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import billing.InAppBillingAndAdsManager
import flags.FeatureFlags
import gift.GiftUtils
import app.camera.SettingsActivityBase
import app.camera.SettingsFragment
import app.checksum.ColorIds
import app.checksum.StringResources
import app.checksum.ViewIds
import app.ui.binding.GiftToolbarBinding
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * A screen for managing application settings.
 *
 * This activity hosts the [SettingsFragment] to display the settings page.
 */
class SettingsActivity : SettingsActivityBase() {
    @Inject
    lateinit var inAppBillingAndAdsManager: InAppBillingAndAdsManager

    private lateinit var binding: GiftToolbarBinding

    /**
     * super.onBackPressed runs only inside the runWithAd block, so when the screen closes is up to
     * that manager.
     */
    override fun onBackPressed() {
        inAppBillingAndAdsManager.runWithAd(this) { super.onBackPressed() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, with transparent navigation-bar scrims in both light and
        // dark mode.
        enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.auto(
                lightScrim = Color.TRANSPARENT,
                darkScrim = Color.TRANSPARENT,
            ),
        )
        super.onCreate(savedInstanceState)

        binding = GiftToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = getString(StringResources.settingsTitle)
        binding.toolbar.setTitleTextColor(resources.getColor(ColorIds.colorA, null))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)

        // The gift switch is set up only for users who are not ad-free and only while the gift
        // flag is on.
        if (!inAppBillingAndAdsManager.isAdFree() && FeatureFlags.isGiftEnabled) {
            GiftUtils.setupGiftView(this, binding.giftSwitch)
        }

        supportFragmentManager.beginTransaction()
            .replace(ViewIds.fragmentContainer, SettingsFragment())
            .commit()

        val adContainer = binding.adLayout
        inAppBillingAndAdsManager.attach(
            lifecycleOwner = this,
            adContainer = adContainer,
        )

        // flowWithLifecycle collects only while the lifecycle is at least STARTED. A true value
        // hides the ad layout with GONE, which frees its space.
        lifecycleScope.launch {
            inAppBillingAndAdsManager.adVisibility
                .flowWithLifecycle(lifecycle)
                .collect { isAdFree ->
                    binding.adLayout.visibility = if (isAdFree) View.GONE else View.VISIBLE
                }
        }
    }

    /**
     * Releases the container passed to attach in onCreate. `binding` is always assigned there
     * before this runs.
     */
    override fun onDestroy() {
        super.onDestroy()

        inAppBillingAndAdsManager.detach(
            lifecycleOwner = this,
            adContainer = binding.adLayout,
        )
    }

    private fun onNavigationClick(view: View) {
        inAppBillingAndAdsManager.runWithAd(this) { finish() }
    }
}
