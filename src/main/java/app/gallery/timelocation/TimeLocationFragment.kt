/*
 * Shows a grid of time-and-location items held in an activity-scoped view model, and opens a
 * location dialog when one is tapped. On view creation it restores the saved type, registers for
 * events, and wires the toolbar and optional gift switch. It then sets up the grid and its
 * observer and asks the view model to load the timeline for that type. Each loaded list replaces a
 * local list that the adapter reads, so the adapter is notified after every change. A
 * memory-updated event triggers the same reload, and the banner shown in portrait is destroyed
 * along with the view.
 */
package app.gallery.timelocation

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gallery2.GalleryViewModel2
import gallery.ui.location.LocationDialogFragment
import app.gallery.util.FragmentUtilsKt.addFragment
import app.res2.GiftLayoutRes
import app.util2.EventBusRegistrar
import fenvaro.gallery.data.structure.bean.TimeLocationItem
import gift.GiftUtils
import gallery.ui.DimenRes
import gallery.ui.IdRes
import gallery.ui.LayoutRes
import album.ui.GridSpacingItemDecoration
import gallery.util.OrientationKt.isLandscape
import ads.AdController
import flags.FeatureFlags
import events.MemoryUpdatedEvent
import app.gallery.listener.ItemClickListener
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TimeLocationFragment : BaseFragment() {

    /**
     * This is set by newInstance rather than stored in arguments, so it is written to the
     * saved-state bundle and restored from it when the fragment is recreated.
     */
    var locationType: Int = 0

    private lateinit var mBannerAdLayout: FrameLayout
    lateinit var mIAdController: AdController

    /**
     * It is scoped to the activity, so the dialog opened below can read the selection written into
     * timeLocationData.
     */
    private val viewModel: GalleryViewModel2 by activityViewModels()

    /**
     * The adapter holds this same list by reference, and only onItemsLoaded changes it, always
     * followed by a full notify.
     */
    private val items = mutableListOf<TimeLocationItem>()

    companion object {
        fun newInstance(bundle: Bundle?, type: Int): TimeLocationFragment {
            return TimeLocationFragment().apply {
                arguments = bundle
                locationType = type
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(LayoutRes.timeLocation, container, false)
        view.setOnClickListener(::onEmptyClick)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On first creation this is null, and the value set by newInstance stays.
        savedInstanceState?.let {
            locationType = it.getInt("key-time-location-type", 0)
        }
        // This is paired with unregister in onDestroyView, so events arrive only while the view
        // exists.
        EventBusRegistrar.register(this)
        val toolbar = view.findViewById<Toolbar>(IdRes.toolbar)
        toolbar.setNavigationOnClickListener(::onNavigationClick)
        // It is inflated without a parent because it becomes the gift menu item's action view
        // rather than part of the layout.
        val giftContainer = layoutInflater.inflate(GiftLayoutRes.giftSwitch, null)
        val giftSwitch = giftContainer.findViewById<GiftSwitchView>(IdRes.giftView)
        giftSwitch.bind(javaClass.simpleName)
        val gift = toolbar.menu.findItem(IdRes.menuGift)
        gift?.actionView = giftContainer
        // When the gift is disabled or hidden, the menu item's own visibility is left as the menu
        // defines it.
        if (FeatureFlags.isGiftEnabled && !GiftUtils.isGiftHidden()) {
            giftSwitch.visibility = View.VISIBLE
            gift?.isVisible = true
            GiftUtils.setupGiftView(activity, giftSwitch)
        } else {
            giftSwitch.visibility = View.GONE
        }
        val recyclerView = view.findViewById<RecyclerView>(IdRes.recyclerView)
        // Landscape gives a six-column grid and portrait gives three.
        recyclerView.layoutManager = if (view.context.resources.configuration.orientation ==
            Configuration.ORIENTATION_LANDSCAPE
        ) {
            GridLayoutManager(view.context, 6)
        } else {
            GridLayoutManager(view.context, 3)
        }
        val adapter = TimeLocationAdapter(
            layoutInflater,
            items,
            object : ItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // This ignores positions outside the current list, for example a click that
                    // arrives after the list was replaced with a shorter one.
                    if (position < 0 || position >= items.size) return
                    val item = items[position]
                    // The tapped item is wrapped as a one-element list and published before the
                    // dialog opens.
                    viewModel.timeLocationData.value = listOf(item)
                    showLocationDialog()
                }
            },
        )
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                recyclerView.context,
                DimenRes.itemSpacing,
                DimenRes.edgeSpacing,
                DimenRes.topSpacing
            )
        )
        recyclerView.adapter = adapter
        observeItems(adapter)
        viewModel.loadTimeLine(locationType)
        mBannerAdLayout = view.findViewById(IdRes.bannerAdLayout)
        // The banner is shown only in portrait, and onDestroyView applies the same orientation
        // check before destroying it.
        if (!isLandscape(view.context)) {
            activity?.let { activity ->
                mIAdController.showBanner(activity, mBannerAdLayout)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusRegistrar.unregister(this)
        activity?.let { activity ->
            if (!isLandscape(activity)) {
                mIAdController.destroyBanner(activity, mBannerAdLayout)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: MemoryUpdatedEvent) {
        // The reload uses the same type as the first load in onViewCreated.
        viewModel.loadTimeLine(locationType)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("key-time-location-type", locationType)
    }

    private fun observeItems(adapter: TimeLocationAdapter) {
        // The observer is bound to viewLifecycleOwner, so it is dropped with the view and added
        // again on the next onViewCreated.
        viewModel.timeLineData.observe(viewLifecycleOwner) { items ->
            onItemsLoaded(adapter, items)
        }
    }

    private fun onItemsLoaded(adapter: TimeLocationAdapter, items: List<TimeLocationItem>) {
        this.items.clear()
        this.items.addAll(items)
        // A full refresh is used because the whole list is replaced with no per-item diffing.
        adapter.notifyDataSetChanged()
    }

    private fun onEmptyClick(view: View) {
        // Swallows clicks so they don't reach the views underneath.
    }

    private fun onNavigationClick(view: View) {
        // This defers to the activity's back handling instead of removing this fragment directly.
        activity?.onBackPressed()
    }

    private fun showLocationDialog() {
        // The dialog is added only when the host is an AppCompatActivity, and it receives this
        // fragment's arguments; otherwise a tap only updates the view model.
        activity?.let { activity ->
            if (activity is AppCompatActivity) {
                addFragment(
                    activity,
                    LocationDialogFragment.newInstance(arguments),
                    IdRes.fragmentContainer,
                    LocationDialogFragment::class.qualifiedName, true, true
                )
            }
        }
    }
}
