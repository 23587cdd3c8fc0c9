/*
 * Detail screen opened with a media URI. It shows a CameraDetailFragment and passes activity
 * results to it. Media is loaded through DetailViewModel with the album path from the extras, and
 * an observer reacts to the view model's media. A MemoryUpdatedEvent later reloads, on the main
 * thread, from the current item's play URI.
 */
package com.fenvaro.photos.gallery.detail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity
import com.fenvaro.photos.gallery.simple.ui.detail.DetailFragment
import com.fenvaro.photos.gallery.simple.viewmodel.DetailViewModel
import h3.MemoryUpdatedEvent
import N3.StatusBarHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import v3.VersionUtils

class LibCameraDetailActivity : BaseDetailActivity() {

    private val viewModel: DetailViewModel by viewModels()

    private var pendingRefresh: Boolean = false
    private var mediaUri: Uri? = null
    private var albumPath: String? = null

    override fun applyThemeForMode(isDarkMode: Boolean) {
        setTheme(
            if (isDarkMode) 2131951929
            else 2131951930
        )
    }

    override fun createFragment(savedInstanceState: Bundle?): DetailFragment {
        // The fragment receives the intent extras unchanged, so it sees the same key-album-path
        // value.
        return CameraDetailFragment().apply {
            arguments = intent?.extras
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        detailFragment().handleActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.attach(this)
        mediaUri = intent.data
        // The first load runs only when the intent has extras and a data URI. Without extras,
        // nothing is loaded even if data is present.
        intent.extras?.apply {
            albumPath = getString("key-album-path")
            mediaUri?.let {
                viewModel.loadMedia(it, albumPath)
            }
        }
        // initLoading runs only when VersionUtils.isNewApi returns false.
        if (!VersionUtils.isNewApi()) {
            initLoading()
        }
        viewModel.mediaLiveData.observe(this, Observer(CameraMediaObserver(this)))
    }

    override fun onDestroy() {
        super.onDestroy()
        StatusBarHelper.detach(this)
    }

    /**
     * When no item is current, the previous URI is kept and loaded again. The albumPath read in
     * onCreate is reused.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdated(event: MemoryUpdatedEvent) {
        val item = detailFragment().currentMediaItem()
        item?.let {
            mediaUri = item.getPlayUri()
        }
        mediaUri?.let {
            viewModel.loadMedia(it, albumPath)
        }
    }

}
