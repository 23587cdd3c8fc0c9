/*
 * A sticker panel that inflates its layout asynchronously, then hosts sticker pages in a
 * ViewPager2 whose tabs are linked by a TabMediator. Setup needs both a call to bind and a first
 * layout with a non-zero root height. Whichever of the two comes second runs setupViewPager and
 * then observeData, which starts two collectors in the view tree lifecycle scope. show and
 * hideWithCallback slide the panel between its recorded height and 0.
 */
package com.faceunity.fu_ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2

import animation.AnimatorEndListener
import callback.AnimationEndCallback

import com.faceunity.fu_ui.view.BeautyViewMode
import com.google.android.material.tabs.TabLayout

import databinding.FilterViewBinding

import hd.filter.camera.R

import inflater.InflateFinishedCallback

import kotlinx.coroutines.launch

import pager.StickerPageAdapter
import tabs.TabMediator

import java.util.concurrent.ConcurrentLinkedQueue

class StickerView : FrameLayout, ViewTreeObserver.OnGlobalLayoutListener {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        AsyncLayoutInflater(context).inflate(
            R.layout.layout_sticker,
            this,
            InflateFinishedCallback(this, 22)
        )
    }

    companion object {
        const val INITIAL_VALUE: Int = 0
    }

    lateinit var binding: FilterViewBinding

    lateinit var viewModel: BeautyViewMode
    var viewHeight: Int = INITIAL_VALUE

    /**
     * Replaced by the caller's queue in bind. Through this star-projected type, elements can be
     * read but not added.
     */
    var stickerViewPool: ConcurrentLinkedQueue<*> =
        ConcurrentLinkedQueue<Any>()

    lateinit var fragmentManager: FragmentManager
    lateinit var stickerPageAdapter: StickerPageAdapter
    lateinit var tabMediator: TabMediator
    var laidOut = false
    /**
     * Set only by bind, so a layout that happens first records the height and waits.
     */
    var pendingSetup = false
    var shown = false

    /**
     * The pager receives its adapter before the mediator is built and attached, so the mediator is
     * given a pager that already has an adapter.
     */
    fun setupViewPager() {
        // throws when the view has no lifecycle owner
        stickerPageAdapter = findViewTreeLifecycleOwner()?.let { viewLifecycleOwner ->
            StickerPageAdapter(
                fragmentManager,
                viewLifecycleOwner.lifecycle
            )
        }!!
        (binding.bodyView as ViewPager2).adapter = stickerPageAdapter
        (binding.selectorView as TabLayout).a(StickerTabSelectedListener())

        val tabTitles = ArrayList<Any?>()
        val newStickerCategories = ArrayList<Any?>()
        // The cast assumes categories is an ArrayList at runtime; any other list type throws
        // ClassCastException here.
        @Suppress("UNCHECKED_CAST")
        (stickerPageAdapter.categories as ArrayList<Any?>).run {
            clear()
            addAll(newStickerCategories)
        }
        stickerPageAdapter.j()

        tabMediator = TabMediator(
            binding.selectorView as TabLayout,
            binding.bodyView as ViewPager2,
            true,
            androidx.fragment.app.d_2(6, this, tabTitles)
        )
        tabMediator.attach()
    }

    /**
     * If the view is already laid out, setup runs immediately. A second bind after layout runs
     * setupViewPager again, creating a new adapter and mediator.
     */
    fun bind(
        viewModel: BeautyViewMode,
        fragmentManager: FragmentManager,
        stickerViewPool: ConcurrentLinkedQueue<*>,
    ) {
        this.viewModel = viewModel

        pendingSetup = true
        this.fragmentManager = fragmentManager
        this.stickerViewPool = stickerViewPool
        if (laidOut) {
            setupViewPager()
            observeData()
        }
    }

    /**
     * Same slide-out as the filter panel: the position is reset to 0, then moved to viewHeight
     * with duration 0 before the callback wrapper fires.
     */
    fun hideWithCallback(startCallback: AnimationEndCallback) {
        clearAnimation()
        translationY = 0f
        animate()
            .translationY(viewHeight.toFloat())
            .setDuration(0)
            .setListener(
                AnimatorEndListener(
                    startCallback,
                    this,
                    5
                )
            )
            .start()
    }


    /**
     * There is no laidOut check here; before layout viewHeight is 0, so the panel appears without
     * sliding.
     */
    fun show(duration: Long) {
        Log.e("StickerView", "moveUpAnimator")
        clearAnimation()
        visibility = VISIBLE
        translationY = viewHeight.toFloat()
        animate()
            .translationY(0f)
            .setDuration(duration)
            .setListener(androidx.appcompat.widget.d_2(this, 5))
            .start()
    }


    fun observeData() {
        // This returns quietly when there is no owner, but setupViewPager runs first in both call
        // sites and throws in that case, so this branch is not reached from them.
        val viewLifecycleOwner =
            findViewTreeLifecycleOwner()
                ?: return
        viewLifecycleOwner.lifecycleScope.launch(block = StickerStateCollector(viewLifecycleOwner, this, null))
        viewLifecycleOwner.lifecycleScope.launch(block = StickerSelectionCollector(viewLifecycleOwner, this, null))
    }

    override fun onGlobalLayout() {
        if (binding.root.height == INITIAL_VALUE) return
        viewTreeObserver.removeOnGlobalLayoutListener(this)

        laidOut = true
        // Unlike the filter panel, the height is recorded on every non-empty layout, whether or
        // not bind has been called.
        viewHeight = height

        if (pendingSetup) {
            setupViewPager()
            observeData()
        }
    }

}
