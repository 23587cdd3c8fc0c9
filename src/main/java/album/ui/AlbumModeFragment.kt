/*
 * Shows an album list screen for one album mode, with a selection top bar, a toolbar and a banner
 * ad shown only in portrait around the list that the base fragment manages. The mode is stored in
 * the arguments bundle by newInstance, read back in onCreate, and passed to the view model each
 * time a sort is applied. Selection changes from the base class update the top bar, and the bar's
 * buttons call back into the base selection methods.
 */
package album.ui

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import app.dialog3.SelectCallback
import strings.StringRes
import fenvaro.gallery.ui.base.album.HiltAlbumFragment
import fenvaro.gallery.ui.base.widgets.SelectTopView
import gallery.ui.IdRes
import gallery.ui.LayoutRes
import gallery.util.OrientationKt.isLandscape
import app.gallery.sort.AlbumSortOption
class AlbumModeFragment : HiltAlbumFragment() {

    private lateinit var selectTopBar: SelectTopView
    private lateinit var bannerAdLayout: FrameLayout
    /**
     * Read from the arguments in onCreate; when true, the root view does not fit system windows,
     * so it gets no system-bar padding.
     */
    private var isFullScreen = false
    private val albumModeKey = "key-album-mode"
    /**
     * Holds 5 until onCreate reads the arguments; Bundle.getInt gives 0 for a missing key, but
     * newInstance always writes this one.
     */
    private var albumMode = 5
    fun getAlbumModeKey(): String {
        return albumModeKey
    }

    override fun getCurrentAlbumData() = viewModel.albumCountData

    companion object {
        fun newInstance(args: Bundle?, albumMode: Int): AlbumModeFragment {
            val fragment = AlbumModeFragment()
            fragment.arguments = args ?: Bundle()
            fragment.arguments!!.putInt(fragment.getAlbumModeKey(), albumMode)
            return fragment
        }
    }

    override fun layoutResId(): Int {
        return LayoutRes.fragment_album_mode
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            albumMode = it.getInt(albumModeKey)
            isFullScreen = it.getBoolean("key-full-screen")
        }
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        selectTopBar = view.findViewById(IdRes.select_top_bar)
        selectTopBar.setIcons()
        selectTopBar.selectCallback = selectCallback

        view.findViewById<Toolbar>(IdRes.toolbar).run {
            setNavigationOnClickListener { v: View -> onBackClick(v) }
            setTitle(StringRes.album_title)
        }

        bannerAdLayout = view.findViewById(IdRes.banner_ad_layout)

        // The banner is requested only in portrait, but onDestroyView clears and destroys the
        // container in either orientation.
        if (!isLandscape(view.context)) {
            activity?.let { mIAdController.showBanner(it, bannerAdLayout) }
        }

        view.fitsSystemWindows = !isFullScreen
    }

    /** The album list's clean-up entry opens the clean-up screen. */
    override fun onSpecialAlbumClick() {
        startActivity(android.content.Intent(requireContext(), fenvaro.gallery.ui.base.clean.PhotosCleanActivity::class.java))
    }

    override fun applySort(sortManager: AlbumSortOption) {
        // Sorting is delegated to the view model together with the album mode read in onCreate.
        viewModel.loadAlbumData(albumMode, sortManager)
    }

    override fun notifySelectionChanged() {
        super.notifySelectionChanged()
        // Uses selectTopBar, which is lateinit, so this must not run before onViewReady;
        // setSelectMode has the same requirement.
        selectTopBar.setSelectCount(getSelectedCount())
        selectTopBar.setSelectAllSelected(isAllSelected())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bannerAdLayout.removeAllViews()
        activity?.let { mIAdController.destroyBanner(it, bannerAdLayout) }
    }

    override fun setSelectMode(isSelectMode: Boolean) {
        super.setSelectMode(isSelectMode)
        selectTopBar.visibility = if (isSelectMode) View.VISIBLE else View.GONE
    }

    private val selectCallback: SelectCallback = object : SelectCallback {
        override fun onSelectAll() {
            selectAll()
        }

        override fun onCancel() {
            resetSelectionLater()
        }

        override fun onDeselectAll() {
            clearSelection()
        }
    }

    private fun onBackClick(view: View) {
        activity?.onBackPressed()
    }
}
