/*
 * Shows one media item in a detail screen, opened from an intent's data Uri and optional album
 * path, and keeps it in step with memory events. onCreate registers with the event bus and asks
 * the view model to load that media. The view model's pair stream feeds the shared memory live
 * data on every emission. Only its first emission adds the detail fragment and sets the pager
 * position. onMemoryUpdated reloads from the item currently on screen, so the view model is asked
 * again after each memory change.
 */
package fenvaro.gallery.ui.base.libs

import settings.AlbumNames
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.activity.viewModels
import app.util2.EventBusRegistrar as EventBusHolder
import common.GalleryDetailViewModel
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.ui.base.detail.BaseDetailFragment
import fenvaro.gallery.ui.base.detail.MediaDetailFragment
import events.MemoryEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import hd.filter.camera.R
import livedata.LiveDataHub
class GalleryLibsDetailActivity : LibsDetailBase() {
    val viewModel: GalleryDetailViewModel by viewModels()

    private var dataUri: Uri? = null
    private var albumPath: String? = null
    /**
     * Same instance that createDetailFragment returns, kept with its concrete type so
     * onPrepareFinish can reach pauseAndHidePlayer; null until the base class calls
     * createDetailFragment.
     */
    private var detailFragment3: MediaDetailFragment? = null
    /**
     * Makes the fragment setup and pager positioning run once, while later pair emissions only
     * refresh the memory live data.
     */
    private var hasInitialized = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHolder.register(this)

        dataUri = intent.data
        intent.extras?.apply {
            albumPath = getString("key-album-path")
            // This call sits inside the extras block, so an intent without extras loads nothing
            // here even when it carries a data Uri.
            loadMediaUri()
        }

        if (!AlbumNames.isLoaded()) {
            showFallback()
        }

        viewModel.getPairLiveData().observe(this) { pair ->
            LiveDataHub.getMemoryLiveData().value = pair.second

            if (!hasInitialized) {
                hasInitialized = true
                showDetailFragment()
                // A negative position from the view model is clamped, for example -1 becomes page
                // 0.
                val index = pair.first.coerceAtLeast(0)
                Log.i("CameraDetailActivity", "onCreate: index=$index")
                LiveDataHub.getPagerLiveData().value = index
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHolder.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdated(event: MemoryEvent) {
        // The Uri of the item now shown replaces the one from the intent; with no current item the
        // previous dataUri is loaded again.
        val currentMediaItem: MediaItem? = detailFragment.getCurrentMediaItem()

        currentMediaItem?.let {
            dataUri = it.previewUri
        }

        loadMediaUri()
    }


    /**
     * Does nothing while dataUri is null; albumPath may be null and is passed on as is.
     */
    fun loadMediaUri() {
        dataUri?.let {
            viewModel.loadMedia(it, albumPath)
        }
    }

    override fun onPrepareFinish() {
        detailFragment3?.pauseAndHidePlayer()
    }

    override fun createDetailFragment(extras: Bundle?): BaseDetailFragment {
        detailFragment3 = MediaDetailFragment.newInstance(extras)

        return detailFragment3!!
    }


    override fun configureAds(isDarkMode: Boolean) {
        setTheme(if (isDarkMode) R.style.DetailTheme_Dark else R.style.DetailTheme_Light)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        detailFragment.onActivityResult(requestCode, resultCode, data)
    }

}
