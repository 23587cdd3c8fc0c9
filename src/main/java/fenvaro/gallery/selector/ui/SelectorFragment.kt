/*
 * Shows one selector page in a view pager, with the title hidden and the content's end constraint
 * dropped. newInstance stores the SelectorOption in the arguments under "selector_options", and
 * initSelectedState builds a single-page adapter from the base class's selectorOptions. A callback
 * created in onAttach is given the activity and the ad container: onExit during initSelectedState
 * and onEnter in onDestroyView, each only when its isActive is not true.
 */
package fenvaro.gallery.selector.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import selector.ui.SelectorBaseFragment
import fenvaro.gallery.selector.SelectorOption
import pages.SelectorPageFragment
import hd.filter.camera.R
import slideshow.SlideshowCallback
import slideshow.SlideshowCallbackUtils

class SelectorFragment: SelectorBaseFragment() {
    companion object {
        fun newInstance(
            selectorOption: SelectorOption
        ) = SelectorFragment().apply {
            arguments = Bundle().apply {
                putParcelable("selector_options", selectorOption)
            }
        }
    }

    override fun initViews() {
        binding.titleView.visibility = View.GONE

        // Cloning copies every current constraint, so only the END constraint of selector_content
        // changes when the set is applied back.
        ConstraintSet().apply {
            clone(binding.constraintLayout)
            clear(R.id.selector_content, ConstraintSet.END)
            applyTo(binding.constraintLayout)
        }
    }

    var adManager: SlideshowCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // createCallback can yield null, which leaves adManager null and turns both later calls
        // into no-ops.
        adManager = SlideshowCallbackUtils.createCallback()?.callback
    }

    override fun initSelectedState() {
        selectorOptions?.also {
            val fragments = listOf(SelectorPageFragment.newInstance(it))
            binding.viewPager.adapter = FragmentAdapter(this, fragments)
        }

        // A null adManager passes this check, but the safe call below then does nothing.
        if (adManager?.isActive != true) {
            activity?.also {
                adManager?.onExit(it, binding.cooAdContainer)
            }
        }
    }

    override fun onDestroyView() {
        if (adManager?.isActive != true) {
            activity?.also {
                adManager?.onEnter(it, binding.cooAdContainer)
            }
        }
        super.onDestroyView()
    }

    inner class FragmentAdapter(
        fragment: Fragment,
        private val resFragments: List<Fragment>
    ) : FragmentStateAdapter(fragment) {
        override fun getItemCount() = resFragments.size

        /**
         * Returns the pre-built instance rather than a new one; with the one-element list from
         * initSelectedState, position is always 0.
         */
        override fun createFragment(position: Int): Fragment = resFragments[position]
    }
}
