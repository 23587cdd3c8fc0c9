/*
 * Detail screen for a media URI. It loads the media through DetailViewModel with no album path and
 * passes activity results to its FileManagerDetailFragment. The observer is registered before the
 * first load. A MemoryUpdatedEvent reloads, on the main thread, from the current item's play URI.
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

class LibFileManagerDetailActivity : BaseDetailActivity() {

    private val viewModel: DetailViewModel by viewModels()
    private var sortEnabled = false
    private var mediaUri: Uri? = null

    override fun applyThemeForMode(isDarkMode: Boolean) {
        setTheme(
            if (isDarkMode) 2131951933
            else 2131951934
        )
    }

    override fun createFragment(savedInstanceState: Bundle?): DetailFragment {
        return FileManagerDetailFragment().apply {
            arguments = intent?.extras
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The base class handles the result first, and then the fragment gets it.
        super.onActivityResult(requestCode, resultCode, data)
        detailFragment().handleActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.attach(this)
        mediaUri = intent.data
        viewModel.mediaLiveData.observe(this, Observer(FileManagerMediaObserver(this)))
        // Loading needs only a data URI; the extras play no part here.
        mediaUri?.let {
            viewModel.loadMedia(it, null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        StatusBarHelper.detach(this)
    }

    /**
     * When no item is current, the previous URI is kept and loaded again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdated(event: MemoryUpdatedEvent) {
        val item = detailFragment().currentMediaItem()
        item?.let {
            mediaUri = item.getPlayUri()
        }
        mediaUri?.let {
            viewModel.loadMedia(it, null)
        }
    }

}
