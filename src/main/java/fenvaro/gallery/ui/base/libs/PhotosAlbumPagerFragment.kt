/*
 * Hosts a two-page ViewPager2 with a timeline page at position 0 and an album page at position 1,
 * behind a permission hint. The BasePermissionFragment callbacks are implemented here. Once
 * permission is granted, loadData runs on the activity-scoped MediaViewModel, which the pages can
 * share. Back, forward and select-all requests from the host go to whichever page is in select
 * mode, and the timeline page is checked first. Event bus messages lock or unlock swiping. The
 * last selected page is stored in AppSettings and restored on the next view creation.
 */
package fenvaro.gallery.ui.base.libs

import album.ui.BaseAlbumFragment
import albumpage.LibsAlbumFragment
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2
import app.util2.EventBusRegistrar
import common.BasePermissionFragment
import common.PageReadyCallback
import helpers.ViewPagerHelper
import gallery.util.PermissionDialogKt.showPermissionDialog
import app.gallery2.MediaViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pager.PhotosAlbumPagerAdapter
import photos.LibsPhotosFragment
import hd.filter.camera.R
import app.settings.AppSettings
import app.gallery.ui.TimelineFragment
import events.SelectModeEvent
import events.ViewPagerEnabledEvent
class PhotosAlbumPagerFragment : BasePermissionFragment() {

    private lateinit var photosFragment: TimelineFragment
    private lateinit var albumFragment: BaseAlbumFragment
    lateinit var mViewPager: ViewPager2
    private var isSelectMode = false
    private lateinit var hintView: ViewGroup
    /**
     * Called from onViewCreated right after the pager is set up, so it must be assigned before the
     * view is created to be notified.
     */
    var pageReadyCallback: PageReadyCallback? = null


    private val viewModel: MediaViewModel by activityViewModels()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews(view)
        pageReadyCallback?.onPageReady()
        // Registered only after initViews, because both subscribers touch mViewPager and hintView,
        // which initViews assigns.
        EventBusRegistrar.register(this)

        hintView.setOnClickListener {
            // Tapping the hint asks again with true, while a failed dialog retries with false.
            requestPermission(true)
        }
    }

    override fun isPermissionDenied(): Boolean {
        return AppSettings.getInstance(requireContext()).isPermissionDenied()
    }

    override fun openPermissionDialog(isGotoSettings: Boolean) {
        showPermissionDialog(requireActivity(), isGotoSettings) { success ->
            if (success) {
                onPermissionRestored()
            } else {
                requestPermission(false)
            }
        }
    }

    override fun setTipsVisible(isShowTips: Boolean) {
        hintView.visibility = if (isShowTips) View.VISIBLE else View.GONE
    }

    override fun markPermissionDenied() {
        AppSettings.getInstance(requireContext()).setPermissionDenied(true)
    }

    override fun onPermissionGranted() {
        viewModel.loadData()
    }


    fun goBack() {
        // Clears the timeline selection if it is active; the album page is handled only when the
        // timeline is not in select mode.
        if (photosFragment.isSelectMode()) {
            photosFragment.clearSelection()
        } else if (albumFragment.isSelectMode()) {
            albumFragment.clearSelection()
        }
    }

    fun goForward() {
        if (photosFragment.isSelectMode()) {
            // Uses the deferred reset variants rather than an immediate clear.
            photosFragment.postSelectionReset()
        } else if (albumFragment.isSelectMode()) {
            albumFragment.resetSelectionLater()
        }
    }


    fun initViews(view: View) {
        mViewPager = view.findViewById(R.id.view_pager)
        hintView = view.findViewById(R.id.layout_auth_hint)
        ViewPagerHelper.disableOverScroll(mViewPager)
        // Both child fragments receive this fragment's arguments, which may be null. On a recreation
        // the pages the pager restores (its tags "f0", "f1") are the ones kept.
        photosFragment = childFragmentManager.findFragmentByTag("f0") as? TimelineFragment ?: LibsPhotosFragment.newInstance(arguments)
        albumFragment = childFragmentManager.findFragmentByTag("f1") as? BaseAlbumFragment ?: LibsAlbumFragment.newInstance(arguments)
        val pagerAdapter =
            PhotosAlbumPagerAdapter(
                childFragmentManager,
                lifecycle,
                listOf(photosFragment, albumFragment)
            )

        // With only two pages, a limit of one keeps the page not shown alive beside the visible
        // one.
        mViewPager.offscreenPageLimit = 1
        mViewPager.adapter = pagerAdapter
        val appSettings: AppSettings = AppSettings.getInstance(view.context)
        // The stored value is used directly as the page index. After the user swipes to albums, 1
        // is saved and the next view opens on the album page.
        mViewPager.currentItem = appSettings.getSimpleUi()
        mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                appSettings.saveSimpleUi(position)
            }
        })


    }

    /**
     * Returns true when an active selection consumed the back press.
     */
    fun handleBackPress(): Boolean {
        // Checks the pages in the same order as goBack but resets through the deferred variants;
        // false lets the caller handle the back press itself.
        if (photosFragment.isSelectMode()) {
            photosFragment.postSelectionReset()
            return true
        } else if (albumFragment.isSelectMode()) {
            albumFragment.resetSelectionLater()
            return true
        }
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the registration in onViewCreated, so no event reaches this fragment between
        // onDestroyView and the next view's initViews.
        EventBusRegistrar.unregister(this)
    }

    fun selectAll() {
        if (photosFragment.isSelectMode()) {
            photosFragment.selectAllItems()
        } else if (albumFragment.isSelectMode()) {
            albumFragment.selectAll()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectModeChangeEvent(event: SelectModeEvent) {
        Log.e("HomeALbum", "   " + event.selectMode)
        // Swiping stays off while a page is selecting. ViewPagerEnabledEvent can set the same flag
        // independently, and whichever event arrives last decides it.
        mViewPager.isUserInputEnabled = !event.selectMode
        isSelectMode = event.selectMode

        if (event.selectMode) {
            hintView.visibility = View.GONE
        } else {
            // When select mode ends, the hint is shown only if the base class reports that the
            // permission tips are not already shown.
            hintView.visibility = if (!isPermissionTipsShown()) View.VISIBLE else View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onViewPagerEnabled(event: ViewPagerEnabledEvent) {
        mViewPager.isUserInputEnabled = event.enabled
    }

    companion object {
        /**
         * The arguments are forwarded unchanged to both child pages in initViews.
         */
        fun newInstance(arguments: Bundle?): PhotosAlbumPagerFragment {
            val fragment = PhotosAlbumPagerFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.photos_album_pager_page, container, false)
    }
}
