/*
 * Builds the camera screen's top toolbar and its two pop-up panels, keeping button icons and
 * toggle states in step with a shared UserPreferencesViewModel. The toolbar inflates its layout
 * and wires click listeners during construction. While attached to a window it collects the
 * rotation and camera-size flows to swap icons, and it cancels that collection on detach. Clicks
 * either write preferences directly, forward to OnCameraToolBarCallback, or open SizeMenuPopup or
 * MoreMenuPopup. Each popup inflates its content asynchronously, holds a show() request until
 * inflation finishes, and refreshes its toggles from the view model before every display.
 */
package com.faceunity.fu_ui.widget.camera

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import base.BaseToolBarView
import app.ui.binding.ControlPanelBinding
import app.ui.binding.PopupMenuBinding
import app.ui.binding.ToolbarButtonsBinding
import app.checksum.CameraNavigator
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import viewmodel.UserPreferencesViewModel

/**
 * 拍摄页顶部工具栏：主页、旋转、片幅、更多等按钮
 * 点击"更多"或片幅按钮弹出对应面板
 */
class CameraToolBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseToolBarView(context, attrs, defStyleAttr), View.OnClickListener {

    private val tag = javaClass.simpleName

    lateinit var fuCallback: CameraNavigator

    /**
     * One entry in the music filter cycle; the "none" entry has both paths null, and the paths are
     * passed unchanged to onMusicFilterSelected.
     */
    data class MusicFilterItem(val iconRes: Int, val nameRes: Int, val bundlePath: String?, val musicPath: String?)

    /**
     * Host hooks. isMoreEnabled is asked each time the more panel refreshes and only gates the
     * delay toggle. onMenuDismissed fires only from the panel's close button, not when a touch
     * outside closes the popup.
     */
    interface OnCameraToolBarCallback {
        fun onBackClick()
        fun onCaptureClick()
        /** @param musicPath 伴奏音频资产路径，null 表示无音乐 */
        fun onMusicFilterSelected(bundlePath: String?, musicPath: String?)
        fun isMoreEnabled(): Boolean
        fun onMenuDismissed()
    }

    /**
     * Optional. When it is null, clicks routed to it do nothing and the more panel treats the
     * feature as enabled.
     */
    var onCameraToolBarCallback: OnCameraToolBarCallback? = null

    /**
     * Lazy, so a popup's async inflation starts on its first show() or the first time
     * dismissPopups checks it.
     */
    private val moreMenuPopup by lazy { MoreMenuPopup(context) }
    private val sizeMenuPopup by lazy { SizeMenuPopup(context) }
    /**
     * Resolved once on first access. If no ViewModelStoreOwner is found at that moment, the lazy
     * value stays null and every preference read or write here is skipped.
     */
    private val userPreferences by lazy {
        findViewTreeViewModelStoreOwner()?.let { ViewModelProvider(it)[UserPreferencesViewModel::class.java] }
    }

    /** 运行时同步更新片幅模式 */
    fun setCameraSize(size: Int) {
        // Passes false as the second argument, whereas choices made in the size popup pass true.
        userPreferences?.setCameraSize(size,false)
    }

    /**
     * Read by the popups' inflation callbacks so a queued show() is dropped if the view left the
     * window before inflation finished.
     */
    private var detached = false

    /**
     * Parent of both flow collectors; cancelling it stops rotation and size updates together.
     */
    private var observeJob: Job? = null

    /**
     * Must stay above the init block, because Kotlin runs initializers in declaration order and
     * setupViews reads this binding.
     */
    private val toolBarBinding = ToolbarButtonsBinding.bind(
        android.view.View.inflate(context, fuUI.R.layout.camera_tool_bar, this)
    )

    init {
        setupViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        detached = false
        // Collection restarts on every attach, since onDetachedFromWindow cancelled the previous
        // job.
        observeState()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detached = true
        observeJob?.cancel()
    }

    fun observeState() {
        // Without a view-tree lifecycle owner nothing is observed, and icons keep whatever image
        // the layout set.
        val uiScope = this.findViewTreeLifecycleOwner()?.lifecycleScope ?: return
        // Cancels any earlier job first, so repeated calls never leave duplicate collectors
        // updating the same buttons.
        observeJob?.cancel()
        // The two child launches run concurrently under one parent, so a slow or suspended flow
        // does not block the other.
        observeJob = uiScope.launch {
            // 旋转角度变化 → 更新图标
            launch {
                val prefs = userPreferences ?: return@launch
                prefs.rotation?.collect { angle ->
                    rotationIconMap[angle]?.let { toolBarBinding.fifthButton.setImageResource(it) }
                    // Highlights the button for any non-zero angle. An angle missing from
                    // rotationIconMap keeps the old icon but still sets the highlight.
                    toolBarBinding.fifthButton.isSelected = angle != 0
                }
            }
            // 响应片幅模式 → 更新第四按钮图标
            launch {
                val prefs = userPreferences ?: return@launch
                // Each emission is a pair whose first element is the size mode; the second element
                // is ignored here.
                prefs.cameraSize?.collect { (size, _) ->
                    modeIconMap[size]?.let { toolBarBinding.fourthButton.setImageResource(it) }
                }
            }
        }
    }

    fun setupViews() {
        toolBarBinding.apply {
            // Hides the home button entirely, freeing its space, when fuCallback reports no login.
            cameraToolbarHome.visibility = (if (fuCallback.isLoggedIn()) View.VISIBLE else View.GONE)
            cameraToolbarHome.setOnClickListener(this@CameraToolBarView)
            fifthButton.setOnClickListener(this@CameraToolBarView)      // 第五个 = 旋转
            fourthButton.setOnClickListener(this@CameraToolBarView)     // 第四个 = 片幅设置
            firstButton.setOnClickListener(this@CameraToolBarView)
            thirdButton.setOnClickListener(this@CameraToolBarView)      // 第三个 = 更多
        }
    }

    /**
     * Dispatch is by resource id, so a view reaches a branch only if its id matches one of these
     * constants.
     */
    override fun onClick(v: View) {
        when (v.id) {
            fuUI.R.id.back_button -> onCameraToolBarCallback?.onBackClick()
            // Steps the current value by 3 modulo 12. For example, 9 becomes 12 % 12 = 0, which
            // wraps back to no rotation.
            fuUI.R.id.rotate_button -> {
                // 旋转切换：0→3→6→9→0
                userPreferences?.rotation?.also { userPreferences?.setRotation((it.value + 3) % 12) }
            }

            fuUI.R.id.size_button -> sizeMenuPopup.show()
            fuUI.R.id.capture_button -> onCameraToolBarCallback?.onCaptureClick()
            fuUI.R.id.more_button -> moreMenuPopup.show()
        }
    }
    /**
     * Checks the more panel first and closes at most one popup per call. It returns true only when
     * something was actually showing.
     */
    fun dismissPopups(): Boolean {
        return when{
            moreMenuPopup.isShowing() -> {
                true.also { moreMenuPopup.dismiss() }
            }
            sizeMenuPopup.isShowing() -> {
                true.also { sizeMenuPopup.dismiss() }
            }
            else -> {
                false
            }
        }
    }

    /** 片幅图标映射 */
    private val modeIconMap = mapOf(
        0 to fuUI.R.mipmap.ratio_full_screen,
        1 to fuUI.R.mipmap.ratio_three_four,
        2 to fuUI.R.mipmap.ratio_one_one,
        3 to fuUI.R.mipmap.ratio_twenty_one_nine,
    )

    /** 旋转角度图标映射 */
    private val rotationIconMap = mapOf(
        0 to fuUI.R.mipmap.rotate_0,
        3 to fuUI.R.drawable.rotate_90right,
        6 to fuUI.R.drawable.rotate_180,
        9 to fuUI.R.drawable.rotate_90left,
    )

    /**
     * Lets the user pick one of four size modes (0 to 3) in a popup anchored under the fourth
     * toolbar button.
     */
    inner class SizeMenuPopup(context: Context) : View.OnClickListener {
        private var popupWindow: android.widget.PopupWindow? = null
        private var pendingShow = false
        private var sizeViewBinding: PopupMenuBinding? = null

        init {
            // Inflates off the main thread. The callback builds the binding, listeners and
            // PopupWindow, so until it runs, show() can only queue a request.
            androidx.asynclayoutinflater.view.AsyncLayoutInflater(context)
                .inflate(fuUI.R.layout.popup_camera_size, this@CameraToolBarView){
                        v, _, _ ->
                sizeViewBinding = PopupMenuBinding.bind(v)
                bindSizeViews()
                // The true argument makes the window focusable, and the transparent background
                // keeps its shape to the inflated content.
                popupWindow = android.widget.PopupWindow(v, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
                    setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
                    isOutsideTouchable = true; isTouchable = true
                    animationStyle = fuUI.R.style.SizePopupAnimation
                }
                // Replays a show() that arrived before inflation, unless the toolbar has since
                // detached.
                if (pendingShow && !detached) show()
            }
        }

        fun bindSizeViews() {
            val b = sizeViewBinding ?: return
            b.icon1.setOnClickListener(this)
            b.icon2.setOnClickListener(this)
            b.icon3.setOnClickListener(this)
            b.icon4.setOnClickListener(this)
        }

        fun show() {
            val b = sizeViewBinding
            // Content is not ready yet; remember the request for the inflation callback.
            if (b == null) { pendingShow = true; return }
            updateSizeViewState()
            val pw = context.resources.getDimension(fuUI.R.dimen.size_popup_width).toInt()
            val loc = IntArray(2)
            toolBarBinding.fourthButton.getLocationOnScreen(loc)
            val sw = context.resources.displayMetrics.widthPixels
            val arrowCenterX = loc[0] + toolBarBinding.fourthButton.width / 2
            val arrowW = context.resources.getDimensionPixelSize(fuUI.R.dimen.popup_arrow_width)
            // Centres the popup horizontally, then offsets the arrow so it points at the button's
            // centre. For example, with screen 1080, popup 600, a button at x 700 of width 100 and
            // arrow 40: popupX is 240, and the arrow margin is 750 - 20 - 240 = 490.
            val popupX = (sw - pw) / 2
            val arrowMarginStart = arrowCenterX - arrowW / 2 - popupX
            val arrowLp = b.popupArrow.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
            arrowLp.marginStart = arrowMarginStart
            b.popupArrow.layoutParams = arrowLp
            b.popupArrow.requestLayout()
            // Places the popup's top edge directly under the button's bottom edge in screen
            // coordinates.
            val popupY = loc[1] + toolBarBinding.fourthButton.height
            popupWindow?.showAtLocation(this@CameraToolBarView, android.view.Gravity.NO_GRAVITY, popupX, popupY)
        }

        // Safe to call before inflation or when hidden; it does nothing in either case.
        fun dismiss() { popupWindow?.takeIf { it.isShowing }?.dismiss() }
        fun isShowing(): Boolean = popupWindow?.isShowing == true

        // Any tap on a registered view closes the popup, including one whose id matches no option.
        override fun onClick(v: View) {
                when (v.id) {
                    fuUI.R.id.size_option0 -> {
                        userPreferences?.setCameraSize(0, true)
                        this.updateSizeViewState()
                    }

                    fuUI.R.id.size_option1 -> {
                        userPreferences?.setCameraSize(1, true)
                        this.updateSizeViewState()
                    }

                    fuUI.R.id.size_option2 -> {
                        userPreferences?.setCameraSize(2, true)
                        this.updateSizeViewState()
                    }

                    fuUI.R.id.size_option3 -> {
                        userPreferences?.setCameraSize(3, true)
                        this.updateSizeViewState()
                    }
                }
            dismiss()
        }

        fun updateSizeViewState() {
            val b = sizeViewBinding ?: return
            // Marks exactly one icon when the current mode is 0 to 3. If there is no value yet,
            // the previous selection state is left untouched.
            userPreferences?.cameraSize?.value?.first?.let { current ->
                b.icon1.isSelected = current == 0
                b.icon2.isSelected = current == 1
                b.icon3.isSelected = current == 2
                b.icon4.isSelected = current == 3
            }
        }
    }

    /**
     * Full-width settings panel under the third toolbar button, holding toggles for mirror, music
     * filter, flash, burst, grid, timer and delay.
     */
    inner class MoreMenuPopup(context: Context) : View.OnClickListener {
        private var popupWindow: android.widget.PopupWindow? = null
        private var pendingShow = false
        private var moreViewBinding: ControlPanelBinding? = null

        init {
            androidx.asynclayoutinflater.view.AsyncLayoutInflater(context)
                .inflate(fuUI.R.layout.popup_camera_more, null) { v, _, _ ->
                    moreViewBinding = ControlPanelBinding.bind(v)
                    bindMoreViews()
                    // Makes the panel span the screen width minus the same margin on each side;
                    // show() uses that margin as its x position.
                    val margin = resources.getDimensionPixelSize(fuUI.R.dimen.more_popup_margin)
                    val pw = resources.displayMetrics.widthPixels - margin * 2
                    popupWindow = android.widget.PopupWindow(v, pw, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
                        setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
                        isOutsideTouchable = true; isTouchable = true
                        animationStyle = fuUI.R.style.MorePopupAnimation
                    }
                    if (pendingShow && !detached) show()
                }
        }

        fun bindMoreViews() {
            val b = moreViewBinding ?: return
            b.moreMirror.setOnClickListener(this)
            b.moreMusicFilter.setOnClickListener(this)
            b.moreFlash.setOnClickListener(this)
            b.panel.setOnClickListener(this)
            b.moreGrid.setOnClickListener(this)
            b.moreTimer.setOnClickListener(this)
            b.moreDelay.setOnClickListener(this)
            b.moreClose.setOnClickListener(this)
        }

        /**
         * Fixed cycle order for the music filter button. Index 0 is "none", and later entries
         * carry the effect bundle and audio asset paths.
         */
        private val musicFilterItems = listOf(
            MusicFilterItem(fuUI.R.mipmap.music_filter_none, fuUI.R.string.musicNone, null, null),
            MusicFilterItem(fuUI.R.mipmap.music_filter_douyin_01, fuUI.R.string.musicDouyin01, "effect/musicfilter/douyin_01.bundle", "effect/musicfilter/douyin_01.mp3"),
            MusicFilterItem(fuUI.R.mipmap.music_filter_douyin_02, fuUI.R.string.musicDouyin02, "effect/musicfilter/douyin_02.bundle", "effect/musicfilter/douyin_02.mp3"),
        )
        /**
         * Kept only in this popup, not in the view model, so the panel starts at "none" each time
         * the popup object is created.
         */
        private var selectedFilterIndex = 0

        fun show() {
            val b = moreViewBinding
            if (b == null) { pendingShow = true; return }
            updateMoreViewState()
            val margin = resources.getDimensionPixelSize(fuUI.R.dimen.more_popup_margin)
            val loc = IntArray(2)
            toolBarBinding.thirdButton.getLocationOnScreen(loc)
            val arrowCenterX = loc[0] + toolBarBinding.thirdButton.width / 2
            val arrowW = resources.getDimensionPixelSize(fuUI.R.dimen.popup_arrow_width)
            // The popup's left edge sits at margin, so subtracting it turns the button centre into
            // an offset inside the panel.
            val arrowStart = arrowCenterX - arrowW / 2 - margin
            val arrowLp = b.popupArrow.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
            arrowLp.marginStart = arrowStart
            b.popupArrow.layoutParams = arrowLp
            val popupY = loc[1] + toolBarBinding.thirdButton.height
            popupWindow?.showAtLocation(this@CameraToolBarView, android.view.Gravity.NO_GRAVITY, margin, popupY)
        }

        fun dismiss() { popupWindow?.takeIf { it.isShowing }?.dismiss() }
        fun isShowing(): Boolean = popupWindow?.isShowing == true

        override fun onClick(v: View) {
            when (v.id) {
                fuUI.R.id.mirror_button -> {
                    // Each toggle reads the current value, flips the icon to the opposite state,
                    // then writes that state. With no current value, the tap does nothing.
                    userPreferences?.mirror?.value?.also {
                        moreViewBinding?.moreMirror?.isSelected = !it
                        userPreferences?.setMirror(!it)
                    }
                }
                fuUI.R.id.music_filter_button -> {
                    // Cycles 0 → 1 → 2 → 0 through the three entries and reports the new entry's
                    // paths to the host on every tap.
                    selectedFilterIndex = (selectedFilterIndex + 1) % musicFilterItems.size
                    val item = musicFilterItems[selectedFilterIndex]
                    val selectedDrawable = ContextCompat.getDrawable(context, item.iconRes)
                    moreViewBinding!!.apply {
                        if (selectedDrawable != null) {
                            moreMusicFilterIcon.setImageDrawable(selectedDrawable)
                        }
                        // A tint is applied only to the "none" icon; effect icons show in their
                        // own colours.
                        if (selectedFilterIndex == 0) {
                            moreMusicFilterIcon.imageTintList = resources.getColorStateList(
                                fuUI.R.color.music_filter_none_tint,
                                null
                            )
                        } else {
                            moreMusicFilterIcon.imageTintList = null
                        }
                        moreMusicFilterName.text = resources.getString(item.nameRes)
                    }
                    moreViewBinding!!.moreMusicFilter.isSelected = selectedFilterIndex != 0
                    onCameraToolBarCallback?.onMusicFilterSelected(item.bundlePath, item.musicPath)
                }
                fuUI.R.id.flash_button -> {
                    userPreferences?.flashEnabled?.value?.also {
                        moreViewBinding?.moreFlash?.isSelected = !it
                        userPreferences?.setFlashEnabled(!it)
                    }

                }
                fuUI.R.id.burst_button -> {
                    // Turning burst on reveals the shot count and turning it off hides it; the
                    // count value itself is not changed here.
                    userPreferences?.burstState?.value?.also { (enabled, _) ->
                        moreViewBinding!!.apply {
                            panel.isSelected = !enabled
                            moreBurstShootNum.visibility = if (enabled) View.GONE else View.VISIBLE
                        }
                        userPreferences?.setBurstEnabled(!enabled)
                    }


                }
                fuUI.R.id.grid_button -> {
                    userPreferences?.gridEnabled?.value?.also {
                        moreViewBinding?.moreGrid?.isSelected = !it
                        userPreferences?.setGridEnabled(!it)
                    }

                }
                fuUI.R.id.timer_button -> {
                    userPreferences?.timerEnabled?.value?.also{
                        moreViewBinding?.moreTimer?.isSelected = !it
                        userPreferences?.setTimerEnabled(!it)
                    }

                }
                fuUI.R.id.delay_button -> {
                    userPreferences?.delayEnabled?.value?.also{
                        moreViewBinding?.moreDelay?.isSelected = !it
                        userPreferences?.setDelayEnabled(!it)

                    }

                }
                fuUI.R.id.close_button -> {
                    popupWindow?.dismiss()
                    onCameraToolBarCallback?.onMenuDismissed()
                }
            }
        }

        fun updateMoreViewState() {
            val b = moreViewBinding ?: return
            b.moreMirror.isSelected = userPreferences?.mirror?.value == true
            b.moreFlash.isSelected = userPreferences?.flashEnabled?.value == true
            // Falls back to burst off with a count of 0 when the view model or its value is
            // missing.
            val (burstOn, burstCount) = userPreferences?.burstState?.value ?: (false to 0)
            b.panel.isSelected = burstOn
            b.moreBurstShootNum.text = burstCount.toString()
            // Shrinks the count text as digits grow so it fits the badge. For example, 5 gives
            // 11f, 42 gives 10f and 150 gives 8f.
            b.moreBurstShootNum.textSize = when {
                burstCount >= 100 -> 8f
                burstCount >= 10 -> 10f
                else -> 11f
            }
            b.moreBurstShootNum.visibility = if (burstOn) android.view.View.VISIBLE else android.view.View.GONE
            b.moreGrid.isSelected = userPreferences?.gridEnabled?.value == true
            b.moreTimer.isSelected = userPreferences?.timerEnabled?.value == true
            b.moreDelay.isSelected = userPreferences?.delayEnabled?.value == true
            // The delay toggle is disabled and half transparent only when the host says more is
            // not enabled; with no callback it stays enabled.
            val moreEnabled = onCameraToolBarCallback?.isMoreEnabled() ?: true
            b.moreDelay.isEnabled = moreEnabled
            b.moreDelay.alpha = if (moreEnabled) 1f else 0.5f
        }
    }

}
