/*
 * A filter panel that inflates its layout off the main thread and finishes setup only after the
 * first layout pass with a non-zero root height. At that point onGlobalLayout records the panel
 * height and, if pendingShow is set, loads the filter state and lists from the view model and
 * starts collectors in the view tree lifecycle scope. show and hideWithCallback slide the panel
 * vertically between viewHeight and 0. laidOut, pendingShow and viewHeight are shared between the
 * layout callback and show, so show does nothing until a non-empty layout has happened.
 */
package com.faceunity.fu_ui.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import animation.AnimatorEndListener
import callback.AnimationEndCallback

import com.faceunity.fu_ui.adapter.FilterAdapter
import com.faceunity.fu_ui.adapter.FilterCategoryAdapter
import com.faceunity.fu_ui.adapter.OnFilterCategoryClickListener
import com.faceunity.fu_ui.adapter.OnFilterItemClickListener
import com.faceunity.fu_ui.view.BeautyViewMode
import com.faceunity.fu_ui.view.VideoViewMode
import com.faceunity.fu_ui.view.sticker.StyleItemFilter
import com.faceunity.fu_ui.widget.custom.seekbar.DiscreteSeekBar

import databinding.FilterViewBinding
import filter.FilterState
import filter.IntensityRange

import hd.filter.camera.R

import inflater.InflateFinishedCallback

import kotlinx.coroutines.launch

class FilterView : FrameLayout, ViewTreeObserver.OnGlobalLayoutListener, OnFilterItemClickListener,
    OnFilterCategoryClickListener {
    constructor(context: Context) : this(context, null)
    /**
     * binding is lateinit, so any method here that reads it before it has been assigned throws
     * UninitializedPropertyAccessException.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        AsyncLayoutInflater(context).inflate(
            R.layout.layout_filter,
            this,
            InflateFinishedCallback(this, 21)
        )
    }

    companion object {
        const val INITIAL_VALUE: Int = 0
    }

    lateinit var binding: FilterViewBinding

    lateinit var viewMode: BeautyViewMode
    /**
     * Stays 0 unless onGlobalLayout runs with pendingShow set; with 0, show and hideWithCallback
     * animate from 0 to 0, so the panel appears without sliding.
     */
    var viewHeight: Int = INITIAL_VALUE

    lateinit var filterCategoryAdapter: FilterCategoryAdapter

    lateinit var filterAdapter: FilterAdapter

    /**
     * Set only by onGlobalLayout, once the root has a non-zero height; show checks it first and
     * returns if it is false.
     */
    var laidOut = false

    var pendingShow = false

    /**
     * Passed to viewMode.loadFilterState in bindData; afterwards its selectedPosition picks the
     * initial filter.
     */
    val state = FilterState()

    /**
     * Holds the last value passed to setMode; starts at 1.
     */
    var mode: Int = 1

    // Modes 0 to 2 use the normal panel style, mode 3 the activated one.
    fun setMode(i: Int, isShowLoading: Int) {
        // The second argument only activates the body and intensity bar when it equals 1,
        // independent of mode; a mode outside 0..3 changes only these two views and the stored
        // mode.
        mode = i
        (binding.bodyView as ConstraintLayout).isActivated = isShowLoading == 1
        (binding.intensityBar as DiscreteSeekBar).isActivated = isShowLoading == 1
        // Branches 0/1 and 2 make the same assignments; in each branch the adapter's activated
        // flag is set before j() is called on it.
        when (mode) {
            0, 1 -> {
                (binding.backgroundLayout as ConstraintLayout).isActivated = false
                (binding.contentLayout as ConstraintLayout).isActivated = false
                filterCategoryAdapter.activated = false
                filterCategoryAdapter.j()
                (binding.panelLayout as ConstraintLayout).isActivated = false
            }
            2 -> {
                (binding.backgroundLayout as ConstraintLayout).isActivated = false
                (binding.contentLayout as ConstraintLayout).isActivated = false
                filterCategoryAdapter.activated = false
                filterCategoryAdapter.j()
                (binding.panelLayout as ConstraintLayout).isActivated = false
            }
            3 -> {
                (binding.backgroundLayout as ConstraintLayout).isActivated = true
                (binding.contentLayout as ConstraintLayout).isActivated = true
                filterCategoryAdapter.activated = true
                filterCategoryAdapter.j()
                (binding.panelLayout as ConstraintLayout).isActivated = true
            }

        }
    }

    /**
     * state is handed to loadFilterState before its selectedPosition is read for the select call,
     * so the selection reflects what was loaded.
     */
    fun bindData() {
        viewMode.loadFilterState(state)
        filterCategoryAdapter.x(viewMode.filterData().categories)
        filterAdapter.y(
            viewMode.filterData().filters,
            StyleItemFilter(8),
        )
        filterAdapter.select(state.selectedPosition)
        // For video mode the panel is forced into mode 3 and the icon is made INVISIBLE, which
        // keeps its space in the layout.
        if (viewMode is VideoViewMode) {
            setMode(3, 1)
            (binding.iconImage as ImageView).visibility = INVISIBLE
        }
    }
    fun hideWithCallback(callback: AnimationEndCallback) {
        clearAnimation()
        translationY = 0f
        // Duration 0 means the panel moves straight to viewHeight, and the callback is wrapped in
        // an AnimatorEndListener.
        animate()
            .translationY(viewHeight.toFloat())
            .setDuration(0)
            .setListener(
                AnimatorEndListener(
                    callback,
                    this,
                    4
                )
            )
            .start()
    }



    fun show(duration: Long) {
        // Before the first non-empty layout nothing happens at all, not even a visibility change.
        if (!laidOut) return
        // The seek bar, category highlight and list positions are synced only when filters exist
        // and one is selected; -1 means no selection.
        if (filterAdapter.J.f.isNotEmpty() && filterAdapter.selectedPosition != -1) {
            val currentItem = filterAdapter.J.f[filterAdapter.selectedPosition]
            updateSeekBar(currentItem.intensity, currentItem.range)
            (binding.intensityBar as DiscreteSeekBar).visibility = if (currentItem.key == "origin") {
                // GONE, not INVISIBLE, so the bar also gives up its space for the "origin" filter.
                GONE
            } else {
                VISIBLE
            }
            val itemWidth = resources.getDimension(R.dimen.beauty_view_item_width)
            // Half the leftover width: on a 1080 px screen with 200 px items this is 440, and an
            // item starting 440 px from the left spans 440..640, centred on 540.
            val marginStartEnd =
                (resources.displayMetrics.widthPixels - itemWidth) / 2

            // The old category index must be read here, before the next lines overwrite
            // selectedPosition with the item's category.
            val pos = filterCategoryAdapter.selectedPosition

            filterCategoryAdapter.lastSelectedPosition = pos
            filterCategoryAdapter.selectedPosition = currentItem.categoryIndex
            filterCategoryAdapter.k(pos)
            // k is called with the previous position and then with the new one.
            filterCategoryAdapter.k(filterCategoryAdapter.selectedPosition)

            val categoryLayoutManager =
                (binding.categoryList as RecyclerView).layoutManager as LinearLayoutManager

            // scroll the selected category into place
            categoryLayoutManager.h1(
                currentItem.categoryIndex,
                marginStartEnd.toInt()
            )

            val filterLayoutManager: LinearLayoutManager =
                (binding.selectorView as RecyclerView).layoutManager as LinearLayoutManager

            // scroll the selected filter into place
            filterLayoutManager.h1(
                filterAdapter.selectedPosition,
                marginStartEnd.toInt()
            )
        }

        clearAnimation()
        visibility = VISIBLE
        // The panel starts offset by its full height and slides up to 0 over duration; visibility
        // is set first so the motion is seen.
        translationY = viewHeight.toFloat()
        animate()
            .translationY(INITIAL_VALUE.toFloat())
            .setDuration(duration)
            .setListener(SimpleAnimatorListener(0))
            .start()
    }

    override fun onGlobalLayout() {
        // Zero-height passes are ignored and the listener stays registered, so this runs again on
        // the next layout.
        if (binding.root.height == INITIAL_VALUE) return
        viewTreeObserver.removeOnGlobalLayoutListener(this)
        laidOut = true
        if (pendingShow) {
            // The height recorded is this view's own height, not the root's.
            viewHeight = height
            bindData()
            startObserving()
        }
    }

    fun startObserving() {
        // Without a view tree lifecycle owner no collectors start; with one, the three coroutines
        // end when its lifecycleScope is cancelled on destroy.
        val viewLifecycleOwner =
            findViewTreeLifecycleOwner() ?: return
        viewLifecycleOwner.lifecycleScope.launch(block = FilterStateCollector(viewLifecycleOwner, this, null))
        viewLifecycleOwner.lifecycleScope.launch(block = FilterListCollector(viewLifecycleOwner, this, null))
        viewLifecycleOwner.lifecycleScope.launch(block = FilterSelectionCollector(viewLifecycleOwner, this, null))
    }

    // Scrolls the list so that the newly selected item is centred when it is not yet in place.
    fun scrollIntoView(
        recyclerView: androidx.recyclerview.widget.RecyclerView,
        oldPos: Int,
        newPos: Int,
    ) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstVisibleItemPosition = layoutManager.N0()
        val lastVisibleItemPosition = layoutManager.R0()

        val itemWidth = resources.getDimension(R.dimen.beauty_view_item_width)
        val viewRect = Rect()
        // If the safe-call chain yields null, viewRect keeps Rect()'s zero bounds and only the
        // width fix-up below changes it.
        recyclerView.layoutManager?.r(newPos)?.getGlobalVisibleRect(viewRect)
        val center = resources.displayMetrics.widthPixels / 2

        val adapter =
            recyclerView.adapter as? FilterAdapter ?: recyclerView.adapter as FilterCategoryAdapter

        if (newPos < adapter.g()) {
            val needScroll = if (oldPos < newPos) {
                // For forward moves the right edge is rebuilt from the left plus one item width.
                // Example: left 700, width 200 gives right 900 and centerX 800, which is past a
                // 540 centre, so a scroll is needed.
                viewRect.right = viewRect.left + itemWidth.toInt()
                if (firstVisibleItemPosition == 0) viewRect.centerX() > center else lastVisibleItemPosition != adapter.g() - 1
            } else {
                // For backward moves the left edge is rebuilt from the right, mirroring the
                // forward case against the list's last position.
                viewRect.left = viewRect.right - itemWidth.toInt()
                if (lastVisibleItemPosition == adapter.g() - 1) viewRect.centerX() < center else firstVisibleItemPosition != 0
            }
            Log.e("FilterView", "needScroll:$needScroll")
            if (needScroll) {
                // Positive dx means the item sits right of centre; the example above gives 800 -
                // 540 = 260.
                val dx = viewRect.centerX() - center
                Log.e("FilterView", "dx:$dx")

                recyclerView.V0(dx, 0, false)
            }
        }
    }

    fun updateSeekBar(variable: Double, range: IntensityRange) {
        // Progress is the value's share of maxValue in percent: 0.4 of 1.0 gives 40, and toInt
        // truncates, so 45.6 becomes 45. A maxValue of 0 gives a non-finite result.
        val progress = (variable - 0.0) / (range.maxValue - 0.0) * 100
        // The marker position is a 0..1 fraction, not a percentage: default 0.7 of max 1.0 gives
        // 0.7.
        val origin = (range.defaultValue - 0.0) / (range.maxValue - 0.0) * 1
        (binding.intensityBar as DiscreteSeekBar).setProgress(progress.toInt())
        (binding.intensityBar as DiscreteSeekBar).setOutstandingPointPosition(origin.toFloat())
    }

}
