/*
 * Shows one media item from an incoming intent's data URI and MIME type on a detail screen.
 * onCreate stores both in fields and asks the activity-scoped CommonViewModel to load them. It
 * then passes each value posted to resultLiveData to a MediaResultHandler. A MemoryUpdatedEvent,
 * delivered on the main thread, swaps in the item the detail fragment currently shows and loads
 * again. onDestroy overwrites the view model's last result and sets the shared detail position to
 * -1.
 */
package com.fenvaro.photos.gallery.common.lib.ui.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import com.fenvaro.photos.gallery.common.lib.viewmodel.CommonViewModel
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity
import com.fenvaro.photos.gallery.simple.ui.detail.DetailFragment
import event.MemoryUpdatedEvent
import helper.StatusBarHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import state.DetailPositionHolder

class ActionViewActivity : BaseDetailActivity() {
    private val viewModel by viewModels<CommonViewModel>()
    private var mediaUri: Uri? = null
    private var mediaType: String? = null
    private var needsReload = false

    override fun createDetailFragment(savedInstanceState: Bundle?): DetailFragment {
        return ActionViewFragment()
    }

    override fun applyTheme(isDark: Boolean) {
        // Picks one of two theme resources depending on isDark.
        setTheme(if (isDark) 2131951917 else 2131951918)
    }

    /**
     * Does nothing while mediaUri is null, for example when the intent carried no data; a null
     * mediaType is passed on unchanged.
     */
    fun loadMedia() {
        mediaUri?.also { uri ->
            viewModel.loadMedia(uri, mediaType)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every activity result to the detail fragment after the base class has seen it.
        getDetailFragment().onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        StatusBarHelper.attach(this)
        mediaUri = intent.data
        mediaType = intent.type
        // Loading starts before the observer is attached; LiveData still hands its latest value to
        // the observer once the activity is active, so that result reaches the handler.
        loadMedia()
        val resultHandler = MediaResultHandler(this)
        viewModel.resultLiveData.observe(this) {
            resultHandler(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        StatusBarHelper.detach(this)
        // Leaves Pair(0, Unit) as the value, so an observer attached to this view model later, as
        // after recreation, receives that pair instead of the previous result.
        viewModel.resultLiveData.value = Pair(0, Unit)
        DetailPositionHolder.setPosition(-1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdated(event: MemoryUpdatedEvent) {
        // Reload from the item currently shown, if any
        getDetailFragment().getCurrentMediaItem()?.also {
            // When the fragment shows no item, the old URI and type stay, so the same media is
            // loaded again.
            mediaUri = it.getContentUri()
            mediaType = it.mimeType
        }
        loadMedia()
    }
}
