/*
 * A camera-result detail screen that hosts a CameraDetailFragment and loads one media Uri, with an
 * optional album path, through CameraViewModel. mediaLiveData is observed for results. On an
 * UpdatedEvent, the Uri is refreshed from the fragment's current item and the load is repeated.
 * The event subscription is registered in onCreate and released in onDestroy.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.camera

import N3.StatusBarHelper
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity
import com.fenvaro.photos.gallery.simple.ui.detail.DetailFragment
import com.fenvaro.photos.gallery.simple.viewmodel.CameraViewModel
import h3.UpdatedEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CameraSimpleDetailActivity : BaseDetailActivity() {
    var mediaUri: Uri? = null
    var albumPath: String? = null
    /**
     * Never read or written by this class.
     */
    var mediaLoaded = false
    val viewModelLazy = viewModels<CameraViewModel>()

    override fun applyTheme(dark: Boolean) {
        setTheme(if (dark) 2131951911 else 2131951912)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdated(event: UpdatedEvent) {
        // Prefers the item the fragment currently shows and falls back to the last known Uri when
        // the fragment has none.
        val mediaItem = detailFragment().currentMediaItem()
        if (mediaItem != null) {
            mediaUri = mediaItem.uri
        }
        mediaUri?.let {
            viewModelLazy.value.loadMedia(it, albumPath)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.registerEventBus(this)
        mediaUri = intent.data
        // The first load happens only when the intent carries both extras and a data Uri.
        intent.extras?.let {
            albumPath = it.getString("key-album-path")
            mediaUri?.let { uri ->
                viewModelLazy.value.loadMedia(uri, albumPath)
            }
        }

        // The observer receives the activity itself as a constructor argument.
        viewModelLazy.value.mediaLiveData.observe(
            this,
            MediaUpdateObserver(this)
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results so the detail fragment can handle requests it started.
        detailFragment().onActivityResult(requestCode, resultCode, data)
    }

    override fun createFragment(bundle: Bundle?): DetailFragment {
        return CameraDetailFragment()
    }

    override fun onDestroy() {
        super.onDestroy()
        StatusBarHelper.unregisterEventBus(this)
    }
}
