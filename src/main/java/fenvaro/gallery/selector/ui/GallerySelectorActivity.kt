/*
 * Runs a media selection screen that reads a SelectorOption from the launch intent, sets the
 * screen's night mode from it and shows a SelectorFragment. It collects events from two view
 * models. A detail FinishResult event leads to submitSelection, which either returns the
 * SelectionManager data at once or, when showCamera is set, sends it to the selector view model
 * for processing with a size cap. Processing events drive a ProgressDialog, and a Completed event
 * returns the processed list. The slideshow callback receives the options' extras bundle on resume
 * and again on finish.
 */
package fenvaro.gallery.selector.ui

import androidx.core.content.IntentCompat
import androidx.core.view.WindowCompat
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import base.BaseActivity
import fenvaro.gallery.selector.SelectorOption
import fenvaro.gallery.selector.data.MediaItem
import fenvaro.gallery.selector.ui.detail.DetailEvent
import fenvaro.gallery.selector.ui.detail.GallerySelectorDetailViewModel
import databinding.ActivityGallerySelectorBinding
import ui.progress.ProgressDialog
import kotlinx.coroutines.launch
import gallery.selector.ViewIds
import slideshow.SlideshowCallback
import slideshow.SlideshowCallbackUtils
import selection.SelectionManager
import app.gallery3.MediaItemUtilsKt
import java.lang.ref.WeakReference

class GallerySelectorActivity : BaseActivity() {

    private var galleryHelper: SlideshowCallback? = null
    private var sessionState: Bundle? = null
    private var loadingDialog: ProgressDialog? = null
    private val selectorViewModel by viewModels<SelectorViewModel>()
    private val detailViewModel by viewModels<GallerySelectorDetailViewModel>()
    private lateinit var binding: ActivityGallerySelectorBinding
    private var selectorOption: SelectorOption? = null

    override val isNightMode: Boolean
        get() = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    override fun finish() {
        super.finish()
        // Runs after super.finish, so any result set before finish is already in place; a null
        // galleryHelper skips it.
        galleryHelper?.onCreate(WeakReference(this), sessionState)
    }

    override fun observeState() {
        SelectionManager.unRegister()
        if (intent.hasExtra("options")) {
            selectorOption = IntentCompat.getParcelableExtra(intent, "options", SelectorOption::class.java)
            // The fragment is added only when the extra parses to a non-null SelectorOption;
            // otherwise the container stays empty.
            selectorOption?.let { options ->
                supportFragmentManager.beginTransaction()
                    .replace(ViewIds.fragmentContainer, SelectorFragment.newInstance(options))
                    .commit()
            }
        }
        lifecycleScope.launch {
            // CREATED keeps collection running while the activity is stopped and cancels it only
            // on destroy, so events sent in the background are still handled.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                selectorViewModel.events.collect { handleState(it) }
            }
        }
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                detailViewModel.events.collect { handleEvent(it) }
            }
        }
        // With a null helper the safe call yields null, so onDestroy is skipped as well; it runs
        // only when a helper exists and isActive returns false.
        if (galleryHelper?.isActive() != true) {
            galleryHelper?.onDestroy(this)
        }
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        // A missing shared_media_item emits nothing, and a missing type_filters extra defaults to
        // 0.
        if (resultCode == RESULT_OK && data != null) {
            val item = IntentCompat.getParcelableExtra(data, "shared_media_item", MediaItem::class.java)
            val typeFilters = data.getIntExtra("type_filters", 0)
            item?.let {
                detailViewModel.emitItemSelected(typeFilters, item)
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The callback factory may yield null, so every later use of galleryHelper is null-safe.
        galleryHelper = SlideshowCallbackUtils.createCallback()?.getCallback()
        super.onCreate(savedInstanceState)
        binding = ActivityGallerySelectorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (intent.hasExtra("options")) {
            IntentCompat.getParcelableExtra(intent, "options", SelectorOption::class.java)?.let { options ->
                sessionState = options.extras
                // spanCount picks the local night mode: 0 gives 1, 1 gives 2, 2 gives -1, and any
                // other value leaves the delegate unchanged.
                when (options.spanCount) {
                    0 -> {
                        delegate.localNightMode = 1
                    }

                    1,
                    -> {
                        delegate.localNightMode = 2
                    }

                    2,
                    -> {
                        delegate.localNightMode = -1
                    }
                }
            }
        }

        // Read after localNightMode is set, so the bar icons follow the current configuration:
        // light bars when not in night mode.
        val nightMode = isNightMode
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        insetsController.isAppearanceLightStatusBars = !nightMode
        insetsController.isAppearanceLightNavigationBars = !nightMode
    }

    override fun onResume() {
        super.onResume()
        galleryHelper?.onSaveState(WeakReference(this), sessionState)
    }

    fun submitSelection() {
        val shouldOpenCamera = selectorOption?.showCamera == true
        // Largest output dimension for the chosen quality level
        val maxSize = when (selectorOption?.quality ?: 0) {
            0, 1 -> 2160
            2 -> 1440
            3 -> 1080
            else -> 2160
        }
        if (shouldOpenCamera) {
            // Returns without finishing; the result is delivered later when the view model emits
            // Completed.
            selectorViewModel.processSelectedItems(SelectionManager.getData(), maxSize)
            return
        }
        val files = SelectionManager.getData() as ArrayList<Parcelable>
        val intent = Intent()
        // Uses the same media_image_list key as finishWithResult, so the caller reads both paths
        // the same way.
        intent.putParcelableArrayListExtra("media_image_list", files)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun handleState(action: SelectorAction) {
        when (action) {
            is SelectorAction.Start -> {
                // Created once and reused on later Start events; cancelling it resets the view
                // model's processor.
                if (loadingDialog == null) {
                    loadingDialog = ProgressDialog(this, object : ProgressDialog.CancelListener {
                        override fun onCancel() {
                            selectorViewModel.resetProcessor()
                        }
                    })
                }
                loadingDialog?.show()
            }

            is SelectorAction.Progress -> {
                loadingDialog?.updateProgress(
                    action.progress,
                    action.currentItem,
                    action.totalItem,
                    MediaItemUtilsKt.contentUri(action.item)
                )
            }

            is SelectorAction.Completed -> {
                loadingDialog?.dismiss()
                // Waits 200 ms after dismissing the dialog before returning the result.
                binding.root.postDelayed({ finishWithResult(action) }, 200)
            }

            is SelectorAction.Cancel -> {
                loadingDialog?.dismiss()
            }
        }
    }

    // Returns the processed items without notifying the session callback
    private fun finishWithResult(action: SelectorAction) {
        val intent = Intent()
        // Only the Completed branch calls this, so the cast holds for the current callers.
        val completed = action as SelectorAction.Completed
        intent.putParcelableArrayListExtra(
            "media_image_list",
            completed.selectedItems as ArrayList<Parcelable>
        )
        setResult(RESULT_OK, intent)
        super.finish()
    }

    private fun handleEvent(event: DetailEvent) {
        // Every other DetailEvent is ignored here.
        if (event !is DetailEvent.FinishResult) {
            return
        }
        submitSelection()
    }

}
