/*
 * A horizontally scrolling bottom row of three camera-mode tabs (video, photo and burst) plus a
 * cover thumbnail that shows the most recently saved media. The layout inflates asynchronously,
 * and initViews wires everything only once inflation is done. A tap or the release of a scroll
 * picks a tab: this sets cameraMode, restyles the tabs, scrolls the chosen tab to the screen
 * centre and reports the mode to onBottomViewListener. Two flags gate observeViewModel: laidOut is
 * set by onGlobalLayout and viewModelReady by attach, and whichever of the two happens second
 * starts the observation.
 */
package com.faceunity.fu_ui.widget.camera

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.checksum.CameraNavigator
import app.R
import base.BaseBottomView
import billing.InAppBillingAndAdsManager
import com.bumptech.glide.Glide
import app.ui.binding.ModeSelectorBinding
import kotlinx.coroutines.launch
import app.mediasave.BitmapUtils
import app.mediasave.MediaSaveTracker
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.core.view.ViewCompat
import androidx.fragment.app.findFragment
import base.PanelType
import beauty.viewmodel.MakeupViewModel
import beauty.viewmodel.ScaffoldViewModel
import com.faceunity.fu_ui.view.CameraFragment
import kotlinx.coroutines.delay

class CameraBottomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : BaseBottomView(context, attrs), ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * One of the three companion constants; it starts in photo mode. It is read by every restyle
     * and scroll path.
     */
    private var cameraMode = CAMERA_MODE_PHOTO

    /**
     * Stores the mode without notifying the listener. If the row is not laid out yet, the one-shot
     * layout listener set up in initViews applies the stored value later.
     */
    fun setCameraMode(mode: Int) {
        cameraMode = mode
        if (laidOut) {
            updateSelectedTab(false)
        }
    }

    private var hidden = false
    /**
     * Fetched lazily by the first vibrateFeedback call.
     */
    private var vibrator: Vibrator? = null

    /**
     * Becomes true in onGlobalLayout once the inflated root has a non-zero height.
     */
    private var laidOut = false

    private var viewModelReady = false

    /**
     * Only used when the video tab is chosen while an activity is attached, so it must be assigned
     * before that can happen.
     */
    lateinit var inAppBillingAndAdsManager: InAppBillingAndAdsManager

    /**
     * Assigned in the inflation callback, so any path that reads it before inflation finishes
     * throws, as lateinit does.
     */
    private lateinit var binding: ModeSelectorBinding

    /**
     * Set by attach and read only inside observeViewModel's collector.
     */
    private lateinit var viewMode: ScaffoldViewModel

    var onBottomViewListener: BottomViewListener? = null

    /**
     * Must be assigned before the asynchronous inflation completes, because initViews immediately
     * queries isPermissionGranted.
     */
    lateinit var fuCallback: CameraNavigator
    
    /**
     * The video tab passes this to showAd; when it is null the ad is skipped.
     */
    private var activity: Activity? = null

    /**
     * Main-looper handler that highlightCurrentTab uses to defer the centring scroll.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val tag = "CameraModeView"

    /**
     * Reported when the cover is tapped; it starts as the tracker's no-image value and is replaced
     * by every preview that loads.
     */
    private var selectedUri = MediaSaveTracker.getNoImageUri()

    /**
     * AsyncLayoutInflater delivers its callback on the main thread, so the view is added, bound
     * and wired there.
     */
    init {
        AsyncLayoutInflater(context).inflate(R.layout.mode_selector, this
        ) { view, resId, parent ->
            this@CameraBottomView.addView(view)
            binding = ModeSelectorBinding.bind(view)
            initViews()
        }
    }

    /**
     * Measures in window coordinates how far the tab's centre sits from the screen's horizontal
     * centre, then scrolls the row by that amount. For example, with a 1080 px screen the centre
     * is 540; a tab centred at 700 gives a distance of 160, and scrolling by 160 moves it left
     * onto the centre.
     */
    private fun scrollToCenter(itemView: AppCompatTextView, smooth: Boolean) {
        // 获取TextView在窗口中的位置
        val rect = Rect()
        itemView.getGlobalVisibleRect(rect)
        // 屏幕中间值
        val screenCenter = resources.displayMetrics.widthPixels / 2
        // 计算移动的距离
        val distance = rect.centerX() - screenCenter
        // The mode goes to the listener before the scroll, so it is reported even when the row
        // cannot scroll far enough to centre the tab. The mapping is: title to video, subtitle to
        // photo, count to burst.
        onBottomViewListener?.onModeSelected(
            when (itemView.id) {
                R.id.title_text -> CAMERA_MODE_VIDEO
                R.id.subtitle_text -> CAMERA_MODE_PHOTO
                R.id.count_text -> CAMERA_MODE_PHOTO_CONTINUOUS
                else -> CAMERA_MODE_PHOTO
            }
        )
        // scrollBy jumps at once, while smoothScrollBy animates the same distance.
        if (!smooth) {
            binding.modeView.scrollBy(distance, 0)
        } else {
            binding.modeView.smoothScrollBy(distance, 0)
        }
    }

    private fun initViews() {
        binding.root.isActivated = this.isActivated
        // Unscrolled, the Photo tab lies under the screen's centre, so the three tabs fit beside the
        // cover at any width; scrolling centres the chosen tab where the row's ends allow.
        binding.titleText.measure(0, 0)
        // A measure spec of 0 is UNSPECIFIED, which yields each tab's natural width before any
        // layout pass has run.
        binding.subtitleText.measure(0, 0)
        // This is the Photo tab's centre measured from the row's start. For example, a video width
        // of 200 and a photo width of 160 give 280; on a 1080 px screen the start padding becomes
        // 540 − 280 = 260.
        val photoCentre = binding.titleText.measuredWidth + binding.subtitleText.measuredWidth / 2
        // Only the start padding changes: the end padding is kept and the top and bottom are set
        // to zero.
        binding.editModeLayout.setPaddingRelative(resources.displayMetrics.widthPixels / 2 - photoCentre, 0, binding.editModeLayout.paddingEnd, 0)
        // Removed again by onGlobalLayout once the root has a height.
        viewTreeObserver.addOnGlobalLayoutListener(this)
        // INVISIBLE, unlike GONE, keeps the video tab's width, so the padding computed above still
        // centres the Photo tab.
        binding.titleText.visibility = if (fuCallback.isPermissionGranted()) VISIBLE else INVISIBLE
        binding.modeView.setOnTouchListener { v, event ->
            handleTouch(v, event)
        }
        // Every scroll makes all permitted tabs visible again, which undoes whatever
        // updateButtonVisibility hid.
        binding.modeView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            updateTabVisibility(
                v, scrollX, scrollY, oldScrollX, oldScrollY
            )
        }
        // Without permission the video tab gets no click handler, so tapping it does nothing.
        if (fuCallback.isPermissionGranted()) {
            binding.titleText.setOnClickListener { view -> onTabClick(view) }
        }
        binding.subtitleText.setOnClickListener { view -> onTabClick(view) }
        binding.countText.setOnClickListener { view -> onTabClick(view) }
        // Check if view is already laid out and scroll positions are available
        if (isLaidOut && !isLayoutRequested) {
            // View is already laid out, execute immediately
            updateSelectedTab(false)
        } else {
            // View is not laid out yet, use OnLayoutChangeListener
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                // A one-shot listener: it removes itself first so later layouts do not re-centre
                // the tab and override the user's scroll.
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // Remove the listener to avoid multiple calls
                    v.removeOnLayoutChangeListener(this)
                    // Scroll to selected tab
                    updateSelectedTab(false)
                }
            })
        }
        // Tapping the cover hands selectedUri to the listener, which may still be the no-image
        // value.
        binding.contentLayout.setOnClickListener { view -> onExportClicked(view) }

        // If no lifecycle owner is found yet, the preview is never observed. Null URIs from the
        // live data are ignored.
        findViewTreeLifecycleOwner()?.let { owner ->
            MediaSaveTracker.setPictureSaveDir(BitmapUtils.exportVideoDir).recentlyLiveData.observe(
                owner
            ) { uri -> uri?.let { loadPreview(it) } }
        }
    }

    /**
     * The scroll arguments are not used; only the permission state decides what is shown.
     */
    private fun updateTabVisibility(
        v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int
    ) {
        binding.titleText.visibility =
            if (fuCallback.isPermissionGranted()) VISIBLE else INVISIBLE
        binding.subtitleText.visibility = VISIBLE
        binding.countText.visibility = VISIBLE
    }


    private fun onExportClicked(view: View?) {
        onBottomViewListener?.onVideoSelected(selectedUri)
    }

    /**
     * Storing the URI before loading keeps the cover tap in step with the image being shown.
     */
    private fun loadPreview(uri: Uri) {
        Log.e(tag, "UiBottomView  observe  uri=${uri}")
        selectedUri = uri
        Glide.with(context)
            .load(uri)
            .placeholder(R.drawable.preview_placeholder)
            .centerCrop()
            .into(binding.coverImage)
    }

    /**
     * 是否是RTL布局
     */
    private fun isRtlLayout(): Boolean {
        return ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL
    }

    /**
     * Vibrates only when the mode actually changes. Tapping the current tab still re-highlights
     * it, which re-centres it and reports it again.
     */
    private fun onTabClick(view: View?) {
        when (view?.id) {
            R.id.title_text -> {
                if (cameraMode != CAMERA_MODE_VIDEO) {
                    vibrateFeedback()
                }
                cameraMode = CAMERA_MODE_VIDEO
                highlightCurrentTab(true)
            }

            R.id.subtitle_text -> {
                if (cameraMode != CAMERA_MODE_PHOTO) {
                    vibrateFeedback()
                }
                cameraMode = CAMERA_MODE_PHOTO
                highlightCurrentTab(true)
            }

            R.id.count_text -> {
                if (cameraMode != CAMERA_MODE_PHOTO_CONTINUOUS) {
                    vibrateFeedback()
                }
                cameraMode = CAMERA_MODE_PHOTO_CONTINUOUS
                highlightCurrentTab(true)
            }
        }
    }

    fun hide() {
        this.hidden = true
        // INVISIBLE keeps the row's space in the parent layout.
        this.visibility = INVISIBLE
    }

    fun show() {
        this.hidden = false
        this.visibility = VISIBLE
    }

    /**
     * Each call vibrates for 20 ms. If the service lookup returns null, the lookup is retried on
     * the next call.
     */
    internal fun vibrateFeedback() {
        if (vibrator != null) {
            vibrator?.vibrate(20L)
            return
        }
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        vibrator?.vibrate(20L)
    }


    /**
     * Starts observation at once only when the row is already laid out; otherwise onGlobalLayout
     * starts it. Each call made after layout starts another observation.
     */
    fun attach(viewModel: ScaffoldViewModel, activity: Activity?) {
        this.viewMode = viewModel
        this.viewModelReady = true
        this.activity = activity
        if (laidOut) {
            observeViewModel()
        }
    }

    interface BottomViewListener {
        fun onVideoSelected(uri: Uri)

        fun onModeSelected(cameraMode: Int)
    }

    override fun onGlobalLayout() {
        // An early global layout with zero height is ignored, and the listener stays registered
        // until a real height appears.
        if (binding.root.height == 0) {
            return
        }
        viewTreeObserver.removeOnGlobalLayoutListener(this)
        laidOut = true
        if (viewModelReady) {
            observeViewModel()
        }
    }


    /**
     * Tab mapping: titleText is video, subtitleText is photo and countText is burst.
     */
    companion object {
        private const val CAMERA_MODE_PHOTO = 0
        private const val CAMERA_MODE_PHOTO_CONTINUOUS = 1
        private const val CAMERA_MODE_VIDEO = 2
    }

    /**
     * Restyles the tabs and scrolls to the chosen one, but unlike highlightCurrentTab it does not
     * notify the listener, change the background or show an ad. The bold tab is at full alpha and
     * the others are at half. An unknown mode falls back to the photo tab without restyling.
     */
    private fun updateSelectedTab(smooth: Boolean) {
        val itemView = when(cameraMode) {
            CAMERA_MODE_PHOTO -> {
                binding.subtitleText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                binding.subtitleText.alpha = 1.0f
                binding.titleText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                binding.titleText.alpha = 0.5f
                binding.countText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                binding.countText.alpha = 0.5f
                binding.subtitleText
            }

            CAMERA_MODE_PHOTO_CONTINUOUS -> {
                binding.subtitleText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                binding.subtitleText.alpha = 0.5f
                binding.titleText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                binding.titleText.alpha = 0.5f
                binding.countText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                binding.countText.alpha = 1.0f
                binding.countText
            }

            CAMERA_MODE_VIDEO -> {
                binding.titleText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                binding.titleText.alpha = 1.0f
                binding.subtitleText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                binding.subtitleText.alpha = 0.5f
                binding.countText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                binding.countText.alpha = 0.5f
                binding.titleText
            }

            else -> binding.subtitleText
        }!!
        // 获取TextView在窗口中的位置
        val rect = Rect()
        itemView.getGlobalVisibleRect(rect)
        // 屏幕中间值
        val screenCenter = resources.displayMetrics.widthPixels / 2
        // 计算移动的距离
        val distance = rect.centerX() - screenCenter

        if (!smooth) {
            binding.modeView.scrollBy(distance, 0)
        } else {
            binding.modeView.smoothScrollBy(distance, 0)
        }
        // Runs after the scroll call, so it reads positions after scrollBy has moved the row; a
        // smooth scroll may still be in motion.
        updateButtonVisibility()
    }

    /**
     * Hides a tab whose horizontal span contains the right edge of the cover, computed as left +
     * width. For example, a cover at left 40 with width 120 has its edge at 160; if the video tab
     * spans 100..300, the video tab is hidden. When the edge falls in the photo tab, both video
     * and photo are hidden.
     */
    private fun updateButtonVisibility() {
        // 当前布局范围
        val baseViewRect = Rect()
        binding.contentLayout.getGlobalVisibleRect(baseViewRect)
        // Integer ranges are inclusive, so an edge lying exactly on a tab's boundary counts as
        // inside it.
        val baseViewRange = baseViewRect.left..baseViewRect.left + binding.contentLayout.width

        // 判断当前选中的Item是否与某一个按钮重叠 重叠则消失

        // 左边的范围
        val relativeRect_1 = Rect()
        // 获取按钮的位置
        binding.titleText.getGlobalVisibleRect(relativeRect_1)
        val relativeViewRange_1 =
            relativeRect_1.left..relativeRect_1.left + binding.titleText.width
        // 中间的范围
        val relativeRect_2 = Rect()
        // 获取按钮的位置
        binding.subtitleText.getGlobalVisibleRect(relativeRect_2)
        val relativeViewRange_2 =
            relativeRect_2.left..relativeRect_2.left + binding.subtitleText.width
        // 右边的范围
        val relativeRect_3 = Rect()
        // 获取按钮的位置
        binding.countText.getGlobalVisibleRect(relativeRect_3)
        val relativeViewRange_3 =
            relativeRect_3.left..relativeRect_3.left + binding.countText.width
        // 判断当前布局右边界是否在按钮范围内 在范围内则隐藏
        if (relativeViewRange_1.contains(baseViewRange.last)) {
            binding.titleText.visibility = INVISIBLE
        } else if (relativeViewRange_2.contains(baseViewRange.last)) {
            binding.titleText.visibility = INVISIBLE
            binding.subtitleText.visibility = INVISIBLE
        } else if (relativeViewRange_3.contains(baseViewRange.last)) {
            binding.countText.visibility = INVISIBLE
        } else {
            binding.titleText.visibility =
                if (fuCallback.isPermissionGranted()) VISIBLE else INVISIBLE
            binding.subtitleText.visibility = VISIBLE
            binding.countText.visibility = VISIBLE
        }
    }

    /**
     * Registers ExportDirCleaner and collects view-model events while the owner is at least
     * CREATED. The collection restarts if the lifecycle drops below CREATED and comes back.
     */
    private fun observeViewModel() {
        val lifecycleOwner = findViewTreeLifecycleOwner()
        lifecycleOwner?.apply {
            lifecycle.addObserver(ExportDirCleaner())
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {

                    viewMode.eventStateFlow
                        .collect { eventState ->
                            // A closed beauty, filter or style panel gives the bottom row back
                            // after the event's delay: no panel, the tabs, and burst shooting.
                            val delayMillis = when (eventState) {
                                is MakeupViewModel.Event.BeautyLayout -> eventState.delay
                                is MakeupViewModel.Event.StyleLayout -> eventState.delay
                                // A panel's compare: the preview without its effects while held.
                                is MakeupViewModel.Event.Processing -> return@collect findFragment<CameraFragment>().fuCameraPresenter.setEnabled(eventState.result)
                                else -> return@collect
                            }
                            // The collector is suspended here, so the next event is handled only
                            // after this delay has elapsed.
                            delay(delayMillis)
                            // findFragment throws if this view is not hosted inside a fragment's
                            // view.
                            val camera = findFragment<CameraFragment>()
                            camera.currentPanel = PanelType.None
                            // Skipped silently when the fragment has no bottom controller.
                            camera.cameraBottomController?.restoreBottomInstant()
                            camera.updateBurstShootLayout(true)
                        }
                }
            }
        }

    }

    /**
     * On finger release, picks the tab lying under the screen centre. Only the outer tabs also
     * catch a centre that lies past them (in LTR, left of the first or right of the last; mirrored
     * in RTL). A centre that falls in a gap between tabs changes nothing. Returning false leaves
     * the touch to the scrolling view.
     */
    private fun handleTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            // 当MotionEvent为向上的，触摸结束时显示对应的模式提示：
            MotionEvent.ACTION_UP -> {
                // 屏幕中间值
                val screenCenter = resources.displayMetrics.widthPixels / 2
                // 获取按钮一位置
                val relativeRect_1 = Rect()
                // 获取按钮的位置
                binding.titleText.getGlobalVisibleRect(relativeRect_1)
                val relativeViewRange_1 =
                    relativeRect_1.left..relativeRect_1.left + binding.titleText.width
                // 获取按钮二位置
                val relativeRect_2 = Rect()
                // 获取按钮的位置
                binding.subtitleText.getGlobalVisibleRect(relativeRect_2)
                val relativeViewRange_2 =
                    relativeRect_2.left..relativeRect_2.left + binding.subtitleText.width
                // 获取按钮三位置
                val relativeRect_3 = Rect()
                // 获取按钮的位置
                binding.countText.getGlobalVisibleRect(relativeRect_3)
                val relativeViewRange_3 =
                    relativeRect_3.left..relativeRect_3.left + binding.countText.width
                // Without permission the video tab is left out, and the photo tab takes over
                // catching a centre that lies before the first tab.
                if (fuCallback.isPermissionGranted()) {
                    if (relativeViewRange_1.contains(screenCenter) ||
                        if (!isRtlLayout()) screenCenter < relativeViewRange_1.first else screenCenter > relativeViewRange_1.first
                    ) {
                        if (cameraMode != CAMERA_MODE_VIDEO) {
                            vibrateFeedback()
                        }
                        cameraMode = CAMERA_MODE_VIDEO
                        highlightCurrentTab(true)
                    } else if (relativeViewRange_2.contains(screenCenter)) {
                        if (cameraMode != CAMERA_MODE_PHOTO) {
                            vibrateFeedback()
                        }
                        cameraMode = CAMERA_MODE_PHOTO
                        highlightCurrentTab(true)
                    } else if (relativeViewRange_3.contains(screenCenter) ||
                        if (!isRtlLayout()) screenCenter > relativeViewRange_3.last else screenCenter < relativeViewRange_3.last
                    ) {
                        if (cameraMode != CAMERA_MODE_PHOTO_CONTINUOUS) {
                            vibrateFeedback()
                        }
                        cameraMode = CAMERA_MODE_PHOTO_CONTINUOUS
                        highlightCurrentTab(true)

                    }
                } else {
                    if (relativeViewRange_2.contains(screenCenter) ||
                        if (!isRtlLayout()) screenCenter < relativeViewRange_2.first else screenCenter > relativeViewRange_2.first
                    ) {
                        if (cameraMode != CAMERA_MODE_PHOTO) {
                            vibrateFeedback()
                        }
                        cameraMode = CAMERA_MODE_PHOTO
                        highlightCurrentTab(true)
                    } else if (relativeViewRange_3.contains(screenCenter) ||
                        if (!isRtlLayout()) screenCenter > relativeViewRange_3.last else screenCenter < relativeViewRange_3.last
                    ) {
                        if (cameraMode != CAMERA_MODE_PHOTO_CONTINUOUS) {
                            vibrateFeedback()
                        }
                        cameraMode = CAMERA_MODE_PHOTO_CONTINUOUS
                        highlightCurrentTab(true)
                    }
                }
            }

        }
        return false
    }

    /**
     * Like updateSelectedTab, but choosing video also paints the background white and shows an ad
     * when an activity is attached. The other modes reset the background to transparent. The mode
     * is reported through scrollToCenter.
     */
    private fun highlightCurrentTab(smooth: Boolean) {
        val itemView = when (cameraMode) {
            CAMERA_MODE_PHOTO -> {
                setBackgroundColor(Color.TRANSPARENT)
                binding.subtitleText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                binding.subtitleText.alpha = 1.0f
                binding.titleText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                binding.titleText.alpha = 0.5f
                binding.countText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                binding.countText.alpha = 0.5f
                binding.subtitleText
            }

            CAMERA_MODE_PHOTO_CONTINUOUS -> {
                setBackgroundColor(Color.TRANSPARENT)
                binding.subtitleText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                binding.subtitleText.alpha = 0.5f
                binding.titleText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                binding.titleText.alpha = 0.5f
                binding.countText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                binding.countText.alpha = 1.0f
                binding.countText
            }

            CAMERA_MODE_VIDEO -> {
                setBackgroundColor(Color.WHITE)
                activity?.let {
                    inAppBillingAndAdsManager.showAd(it) {
                    }
                }
                binding.titleText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                binding.titleText.alpha = 1.0f
                binding.subtitleText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                binding.subtitleText.alpha = 0.5f
                binding.countText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                binding.countText.alpha = 0.5f
                binding.titleText
            }

            else -> binding.subtitleText
        }!!
        // The tab's position is read 50 ms later rather than at tap time, and every call posts its
        // own scroll.
        handler.postDelayed({ scrollToCenter(itemView, smooth) }, 50)
    }

    /**
     * Each resume sets the picture save directory back to the export video directory. A new
     * instance is added every time observeViewModel runs.
     */
    private class ExportDirCleaner : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            MediaSaveTracker.setPictureSaveDir(BitmapUtils.exportVideoDir)
        }
    }

}
