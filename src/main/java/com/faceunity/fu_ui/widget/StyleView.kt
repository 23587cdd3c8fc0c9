/*
 * Hosts a horizontally scrolling style picker with an intensity seek bar, inflated asynchronously
 * into this frame. Setup waits for the first global layout with a non-zero content height. If a
 * view mode was supplied by then, that pass records the hidden offset, fills the adapter from the
 * mode's style list and starts three lifecycle-bound observers. show and hide slide the panel
 * vertically between hiddenOffsetY and zero, and show first syncs the seek bar and centers the
 * selected item. laidOut gates show, so calls made before layout completes do nothing.
 */
package com.faceunity.fu_ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.b4_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animation.AnimationEndListener
import callback.InflateCallback
import com.faceunity.fu_ui.adapter.StyleAdapter
import com.faceunity.fu_ui.adapter.StyleCallback
import com.faceunity.fu_ui.view.BeautyViewMode
import com.faceunity.fu_ui.view.VideoViewMode
import com.faceunity.fu_ui.view.sticker.StyleItemFilter
import com.faceunity.fu_ui.widget.custom.seekbar.DiscreteSeekBar
import hd.filter.camera.R
import inflater.AsyncInflater
import intensity.IntensityRange
import kotlinx.coroutines.launch
import selection.SelectionState

class StyleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs),
    ViewTreeObserver.OnGlobalLayoutListener,
    StyleCallback {

    // ── Views ─────────────────────────────────────────────────────────────────

    lateinit var binding: b4_2

    // ── Mode ──────────────────────────────────────────────────────────────────

    lateinit var viewMode: BeautyViewMode

    // ── Layout state ──────────────────────────────────────────────────────────

    var hiddenOffsetY: Int = 0

    // ── Adapter ───────────────────────────────────────────────────────────────

    lateinit var styleAdapter: StyleAdapter

    /**
     * Becomes true in onGlobalLayout once the content has a height; show returns early until then.
     */
    var laidOut: Boolean = false

    // Set once a view mode has been supplied; setup then runs after the first layout.
    var hasInput: Boolean = false

    val selection = SelectionState(2)

    /**
     * Last size passed to setModeState; only sizes 0 to 3 change the activation of the two layouts
     * it toggles.
     */
    var cameraSize: Int = 1

    // ── Init ──────────────────────────────────────────────────────────────────

    init {
        AsyncInflater(context).inflate(
            R.layout.layout_style,
            this,
            InflateCallback(this, 23),
        )
    }

    // ── Public API ────────────────────────────────────────────────────────────

    fun applyViewMode() {
        // viewMode and styleAdapter are lateinit, so both must be assigned before this runs, or
        // the access throws.
        viewMode.bindSelection(selection)
        val styles = viewMode.styleList().value
        styleAdapter.submitList(styles, StyleItemFilter(9))
        val selectedIndex = selection.index
        // The old selection is copied into previousIndex before being overwritten, so after a list
        // refresh the adapter holds both the prior index and the new one.
        styleAdapter.previousIndex = styleAdapter.selectedIndex
        styleAdapter.selectedIndex = selectedIndex

        // Video modes force size 3 with state 1, which activates every layout setModeState
        // touches.
        if (viewMode is VideoViewMode) {
            setModeState(3, 1)
            (binding.I as ImageView).visibility = INVISIBLE
        }
    }

    fun hide(onEnd: (() -> Unit)?) {
        clearAnimation()
        // Resets to the shown position before animating to hiddenOffsetY; the end listener is
        // given onEnd, which may be null.
        translationY = 0f
        animate()
            .translationY(hiddenOffsetY.toFloat())
            .setDuration(0L)
            .setListener(AnimationEndListener(onEnd, this, 6))
            .start()
    }

    fun show(duration: Long) {
        if (!laidOut) return
        if (styleAdapter.currentList.isNotEmpty()) {
            val selectedIndex = styleAdapter.selectedIndex
            // A value of -1 means nothing is selected, and then the seek bar and the scroll
            // position are left as they are.
            if (selectedIndex != -1) {
                val item = styleAdapter.currentList[selectedIndex]
                updateProgress(item.config.intensity, item.range)
                (binding.M as DiscreteSeekBar).visibility =
                    if (item.config.key == "origin") INVISIBLE else VISIBLE
                // Scroll the selected item to the horizontal center of the screen.
                val itemWidth = resources.getDimension(R.dimen.beauty_view_item_width)
                // This left inset centers the item: for a 1080 px screen and a 200 px item the
                // offset is (1080 - 200) / 2 = 440.
                val offset = (resources.displayMetrics.widthPixels - itemWidth) / 2
                val manager = (binding.L as RecyclerView).layoutManager as LinearLayoutManager
                manager.scrollToPositionWithOffset(styleAdapter.selectedIndex, offset.toInt())
            }
        }
        clearAnimation()
        visibility   = VISIBLE
        // Starts from the hidden offset, which is the view height captured at layout, and slides
        // up to zero over duration milliseconds.
        translationY = hiddenOffsetY.toFloat()
        animate()
            .translationY(0f)
            .setDuration(duration)
            .setListener(ViewAnimListener(1))
            .start()
    }

    fun observeState() {
        val owner = findViewTreeLifecycleOwner() ?: return
        // Each observer runs in its own coroutine in the owner's lifecycleScope, so all three end
        // when that lifecycle is destroyed; with no owner, nothing is observed.
        owner.lifecycleScope.launch  { owner.observeModeState(this@StyleView) }
        owner.lifecycleScope.launch  { owner.observeStyleList(this@StyleView) }
        owner.lifecycleScope.launch  { owner.observeProgress(this@StyleView) }
    }

    fun updateProgress(progress: Double, range: IntensityRange) {
        val defaultOffset = range.defaultValue - 0.0
        // Both values are measured from zero. The thumb gets progress / max as a percentage, and
        // the marker gets default / max as a fraction. With max 1.0, default 0.5 and progress 0.3,
        // the progress is 30 and the marker sits at 0.5. toInt truncates, so a progress of 0.299
        // gives 29.
        val span          = range.max - 0.0
        val position = defaultOffset / span * 1
        (binding.M as DiscreteSeekBar).setProgress(((progress - 0.0) / span * 100).toInt())
        (binding.M as DiscreteSeekBar).setOutstandingPointPosition(position.toFloat())
    }

    fun setModeState(size: Int, state: Int) {
        cameraSize = size
        (binding.N as ConstraintLayout).isActivated = state == 1
        (binding.M as DiscreteSeekBar).isActivated = state == 1
        // Sizes 0 to 2 deactivate both layouts and size 3 activates them; any other size leaves
        // their state unchanged.
        when (cameraSize) {
            0, 1, 2 -> {
                (binding.K as ConstraintLayout).isActivated = false
                (binding.J as ConstraintLayout).isActivated = false
            }
            3 -> {
                (binding.K as ConstraintLayout).isActivated = true
                (binding.J as ConstraintLayout).isActivated = true
            }
        }
    }

    // ── ViewTreeObserver ──────────────────────────────────────────────────────

    override fun onGlobalLayout() {
        val content: View = when (binding.x) {
            2    -> binding.y as ConstraintLayout
            else -> binding.y as ConstraintLayout
        }
        if (content.height != 0) {
            // The listener is removed on the first pass that has a real height, so setup runs
            // once; passes with zero height keep waiting.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            laidOut = true
            if (hasInput) {
                // The full view height is how far hide and show translate the panel off screen.
                hiddenOffsetY = height
                applyViewMode()
                observeState()
            }
        }
    }

    companion object {
        const val MODE_NONE = 0
    }
}
