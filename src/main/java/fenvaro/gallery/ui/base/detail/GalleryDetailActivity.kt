/*
 * Shows a media detail screen. On first creation it applies the screen orientation stored in app
 * settings and shows the detail fragment. It keeps a reference to the fragment it creates so the
 * player can be paused before the activity finishes. A URI returned with an OK result is loaded
 * into the gallery view model, and device type and dark mode decide ads and theme.
 */
package fenvaro.gallery.ui.base.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import device.DeviceInfo
import gallery.ui.StyleRes
import app.settings.AppSettings
import app.gallery2.GalleryViewModel

class GalleryDetailActivity: GalleryDetailActivityBase() {
    /**
     * Assigned only inside createDetailFragment, so it can still be unset when the activity
     * finishes, for example after recreation from saved state.
     */
    lateinit var detailFragment: MediaDetailFragment

    private val viewModel by viewModels<GalleryViewModel>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK){
            data?.data?.let {
                viewModel.loadMediaItemFromUri(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val appSettings = AppSettings.getInstance(this)
            applyOrientation(appSettings.getScreenFlip())
            showDetailFragment()
        }
    }

    override fun onPrepareFinish() {
        // Reading an unset lateinit property throws, so the player is paused only once a fragment
        // exists.
        if (::detailFragment.isInitialized) {
            detailFragment.pauseAndHidePlayer()
        }
    }

    override fun createDetailFragment(extras: Bundle?): BaseDetailFragment = MediaDetailFragment.newInstance(extras).apply {
        detailFragment = this
    }

    override fun shouldShowAds(): Boolean {
        val deviceType = DeviceInfo.getDeviceType()
        // Device types 2, 4 and 5 always turn ads on; every other type uses the base class
        // decision.
        return if (deviceType == 2 || deviceType == 4 || deviceType == 5) true else super.shouldShowAds()
    }

    override fun configureAds(isDarkMode: Boolean) {
        setTheme(
            when {
                isDarkMode -> StyleRes.dark
                else -> StyleRes.light
            }
        )
    }

}
