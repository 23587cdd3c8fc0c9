/*
 * Drives an album grid with multi-selection and album management, and leaves the layout resource,
 * the sort and the data source to subclasses. Setup runs in order: onAttach creates the progress
 * dialog, back callback, result launcher and saved sort; onCreate restores the selection;
 * onCreateView inflates with a theme; onViewCreated builds the grid, observes sort, album and
 * progress LiveData and applies the current sort. A click either toggles selection or opens an
 * album, and the open may wait until an interstitial ad returns through onResume. Control-bar
 * actions pass the selection to the activity-scoped view model, and some delete and rename paths
 * finish in onActivityResult.
 */
package album.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.AdController
import settings.AlbumNames
import app.dialog3.MediaProgressDialog
import app.fastscroll.DialogActions
import app.gallery.adapter.AlbumAdapter
import app.gallery.adapter.DefaultAlbumAdapter
import albums.AlbumCallback
import hd.filter.camera.R
import hd.filter.camera.R as BaseR
import app.gallery.callback.ItemRangeListener
import events.MemoryUpdatedEvent
import app.gallery.model.AlbumData
import app.gallery.model.ProgressData
import events.SelectModeEvent
import events.SelectionChangedEvent
import app.gallery.sort.AlbumSortOption
import app.gallery.state.SortEvents
import app.gallery.util.DialogUtils
import app.gallery.util.BundleUtilsKt.getParcelableList
import app.gallery.util.BundleUtilsKt.putParcelableList
import app.gallery.util.FragmentUtilsKt.replaceFragment
import app.gallery.util.MediaIntentsKt.requestDeleteMedia
import app.gallery.util.MediaIntentsKt.trashMediaSafely
import app.gallery.util.MediaIntentsKt.requestWriteMedia
import app.gallery2.GalleryViewModel2
import app.inject2.AlbumMediaFragment
import resources2.FileOperationHelper
import app.pin.PinFragment
import app.settings.AppSettings
import app.ui.trash.RecycleBinFragment
import app.util2.EventBusRegistrar
import app.util2.ThemeHelper
import app.util2.ToastHelper.INSTANCE as ToastHelper
import fenvaro.gallery.data.structure.bean.AlbumItem
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.ui.base.picker.GalleryPickerActivity
import fenvaro.gallery.widgets.widgets.SelectAlbumControlBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 相册模式 Fragment 的基类。
 *
 * Encapsulates the lifecycle shared by the album fragments, including:
 * - Album grid setup and scroll tracking
 * - Multi-selection (long-press, select-all, toggle)
 * - Create / Rename / Delete album dialogs and logic
 * - Sort-option sync and album-data observation
 * - Activity result handling (note-encrypt flow)
 * - Back-press interception during selection mode
 *
 * Subclasses override hooks like [createLayoutManager],
 * [createSpanSizeLookup], [onSpecialAlbumClick] and
 * [createAlbumFragment] to customise behaviour while
 * sharing this common foundation.
 */
abstract class BaseAlbumFragment : BaseGalleryFragment() {

    /**
     * Assigned in onCreateView and again in setupRecyclerView, so it is usable from onViewCreated
     * onwards.
     */
    lateinit var mRecyclerView: RecyclerView
    /**
     * Built by createAdapter during setupRecyclerView; selection helpers, handleAlbumData and the
     * span size lookup all read through it, so they must not run before the view is created.
     */
    lateinit var mAdapter: AlbumAdapter
    /**
     * Shown only in selection mode; its action callbacks are wired in onViewCreated to delete,
     * rename and convertToPrivate.
     */
    lateinit var mBottomControlBar: SelectAlbumControlBar
    /**
     * Holds the theme-wrapped clone made in onCreateView; the default adapter inflates item views
     * with it, so items share the dark or light album theme.
     */
    lateinit var mLayoutInflater: LayoutInflater
    /**
     * Created in onAttach with the attaching context; delete and rename set its title, and
     * handleProgress shows and updates it.
     */
    lateinit var mProgressDialog: MediaProgressDialog
    /**
     * Not assigned in this class; it must be initialised before onItemClick runs, because reading
     * an unset lateinit property throws.
     */
    lateinit var mIAdController: AdController
    /**
     * Starts from the saved sort mode and order in onAttach, and is replaced whenever SortEvents
     * publishes a non-null option.
     */
    private var sortManager = AlbumSortOption()

    /**
     * Activity-scoped, so every fragment of the same activity shares this instance and its
     * progress LiveData.
     */
    val viewModel: GalleryViewModel2 by activityViewModels()
    /**
     * Registered in onAttach, which comes before onCreate as registerForActivityResult requires;
     * its result goes to handleLauncherResult.
     */
    private lateinit var noteEncryptLauncher: ActivityResultLauncher<Intent>

    // ── Multi-selection state ───────────────────────────────────────
    private val selectedItems: MutableList<AlbumItem> = ArrayList()
    /**
     * Snapshot handed to the view model, so clearing or toggling selectedItems afterwards does not
     * change the list already passed; the next action refills it.
     */
    private val selectedItemsCopy: MutableList<AlbumItem> = ArrayList()
    /**
     * Kept in step with setSelectMode and backCallback.isEnabled; saved per class so a recreated
     * view re-enters selection mode.
     */
    private var selectMode = false

    // ── Option passed to the delete dialog ──────────────────────────
    private var dialogShowCheck = false

    // ── Delete confirmation check state ─────────────────────────────
    private var deleteFlagCheck = true

    /**
     * Number of albums that can be selected, taken from the latest AlbumData; isAllSelected
     * compares the selection size against it.
     */
    var albumCount = 0
    /**
     * True while an album open waits for an interstitial ad to close; checkInterstitialAd consumes
     * it on the next resume.
     */
    var showInterstitialAd = false
    /**
     * Name typed in the rename dialog, kept until the write-access request returns REQUEST_RENAME.
     */
    private var pendingAlbumName: String? = null
    /**
     * Media of the album being renamed, kept for the same pending write-access result as
     * pendingAlbumName.
     */
    private val pendingItems: MutableList<MediaItem> = ArrayList()
    /**
     * Album waiting to be opened after the ad; saved only while showInterstitialAd is true, so it
     * is set whenever that flag is restored as true.
     */
    private lateinit var mClickAlbumItem: AlbumItem

    private var showSetPinFragment = false
    /**
     * Whether the first visible grid item is past position 0 after scrolling stops; the mark and
     * clear helpers change it only when it differs.
     */
    private var scrolledPastTop = false

    /**
     * Main-looper handler used by resetSelectionLater to run the reset after the current callback
     * returns.
     */
    private val uiMainHandler = Handler(Looper.getMainLooper())

    // ══════════════════════════════════════════════════════════════════
    //  Abstract / open hooks for subclasses
    // ══════════════════════════════════════════════════════════════════

    abstract fun layoutResId(): Int

    /**
     * The default adapter asks itemCallback for selection state and reports clicks and long
     * presses back through it.
     */
    open fun createAdapter(): AlbumAdapter = DefaultAlbumAdapter(
        mLayoutInflater,
        itemCallback
    )

    /**
     * Returns a spacing decoration built from the album spacing dimensions; setupRecyclerView adds
     * the result as the grid's item decoration.
     */
    open fun createLayoutManager(context: Context): RecyclerView.ItemDecoration =
        GridSpacingItemDecoration(
            context,
            R.dimen.album_item_spacing,
            R.dimen.album_edge_spacing,
            R.dimen.album_top_spacing
        )

    /**
     * Receives the current screen orientation and decides how many of the grid's 12 spans each
     * item takes.
     */
    open fun createSpanSizeLookup(orientation: Int): GridLayoutManager.SpanSizeLookup =
        AlbumSpanSizeLookup(mAdapter, orientation)

    abstract fun applySort(sortManager: AlbumSortOption)
    abstract fun getCurrentAlbumData(): LiveData<AlbumData>

    /**
     * Read by the back callback, by handleProgress and, through itemCallback, by the adapter.
     */
    fun isSelectMode(): Boolean = selectMode
    open fun isItemSelectable(): Boolean = true

    open fun createPickerFragment(args: Bundle?): AlbumModeFragment {
        return AlbumModeFragment.newInstance(args, getMediaType())
    }

    open fun createEncryptFragment(args: Bundle?): RecycleBinFragment {
        return RecycleBinFragment.newInstance(arguments)
    }

    open fun createAlbumFragment(args: Bundle?): AlbumMediaFragment {
        return AlbumMediaFragment.newInstance(args)
    }

    // ── Overridable hook points ─────────────────────────────────────
    open fun onAlbumDataLoaded(albumData: AlbumData) {}
    /**
     * Called when the trash bucket is clicked, instead of any fragment transaction.
     */
    open fun onSpecialAlbumClick() {}
    /**
     * Runs at the end of restoreState with the same saved bundle, so subclasses can read their own
     * keys.
     */
    open fun onRestoreExtras(bundle: Bundle) {}
    open fun getMediaType(): Int = MEDIA_ALBUM
    /**
     * Publishes the count and all-selected state on the EventBus, then pushes the current
     * selection to the control bar.
     */
    open fun notifySelectionChanged() {
        EventBus.getDefault().post(SelectionChangedEvent(getSelectedCount(), isAllSelected()))
        mBottomControlBar.updateSelection(selectedItems)
    }

    /**
     * Publishes the mode change and shows or hides the control bar; it does not change selectMode
     * itself, so callers set the flag as well.
     */
    open fun setSelectMode(isSelectMode: Boolean) {
        EventBus.getDefault().post(SelectModeEvent(isSelectMode))
        mBottomControlBar.visibility = if (isSelectMode) View.VISIBLE else View.GONE
    }

    open fun onViewReady(view: View) {}

    // ── Computed properties ─────────────────────────────────────────
    fun getSelectedCount(): Int = selectedItems.size
    /**
     * For example, with albumCount 5 and five albums selected this is true; with no selectable
     * albums and nothing selected it is also true.
     */
    fun isAllSelected(): Boolean = selectedItems.size == albumCount

    // ══════════════════════════════════════════════════════════════════
    //  Shared lifecycle
    // ══════════════════════════════════════════════════════════════════

    override fun onAttach(context: Context) {
        // The dialog and the back callback need a context and an activity, which are first
        // available here.
        super.onAttach(context)
        mProgressDialog = MediaProgressDialog(context)
        // Tied to this fragment's lifecycle, so the callback is removed when the fragment is
        // destroyed; it starts disabled.
        if (activity != null) {
            (activity as FragmentActivity).onBackPressedDispatcher
                .addCallback(this, backCallback)
        }
        noteEncryptLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> handleLauncherResult(result) }

        // The arguments to the two getters are the fallbacks used when no sort has been saved.
        val settings = AppSettings.getInstance(context)
        sortManager.setSortMode(settings.getAlbumSortMode(3))
        sortManager.sortOrder = settings.getAlbumSortOrder(2)
        // Runs after the sort is read; not defined in this class.
        initDependencies()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before the view exists, so onViewCreated can replay selection mode onto the new
        // views.
        restoreState(savedInstanceState)
        val args = arguments
        if (args != null) {
            // Stored for the delete dialog, which receives it as its option flag.
            dialogShowCheck = args.getBoolean(KEY_SHOW_CREATE_CHECK)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Picks the dark or light album theme, then inflates through a cloned inflater so only
        // this fragment's views use it.
        val themeRes = if (ThemeHelper.getInstance(inflater.context).isDarkMode()) {
            R.style.AlbumVipTheme_Black
        } else {
            R.style.AlbumVipTheme_White
        }
        val themed = inflater.cloneInContext(
            ContextThemeWrapper(inflater.context, themeRes)
        )
        mLayoutInflater = themed
        val view = mLayoutInflater.inflate(layoutResId(), container, false)
        // Both views must exist in the subclass layout, because these lookups are typed as
        // non-null.
        mRecyclerView = view.findViewById(R.id.album_recycler_view)
        mBottomControlBar = view.findViewById(R.id.album_control_bar)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered with the view and unregistered in onDestroyView, so onMemoryUpdate arrives
        // only while the grid exists.
        EventBusRegistrar.register(this)
        mBottomControlBar.mCallback = actionCallback

        setupRecyclerView(view)
        onViewReady(view)
        // Observers use viewLifecycleOwner, so they stop with the view and are added again when
        // the view is recreated.
        observeData()
        applySort(sortManager)

        // After recreation selectMode comes from restoreState, so the control bar, selection
        // events and back handling are turned back on here.
        if (selectMode) {
            setSelectMode(true)
            notifySelectionChanged()
            backCallback.isEnabled = true
        }
    }

    override fun onResume() {
        super.onResume()
        // Resume is where a pending album open continues after the interstitial ad closes.
        checkInterstitialAd()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusRegistrar.unregister(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        try {
            super.onSaveInstanceState(outState)
            // Keys are prefixed with the runtime class name, e.g. "AlbumModeFragment" +
            // "key-select-mode", so subclasses in one activity don't overwrite each other's
            // values.
            val key = javaClass.simpleName
            outState.putBoolean(key + KEY_SELECT_MODE, selectMode)
            putParcelableList(outState, key + KEY_SELECT_ALBUMS, selectedItems)
            outState.putBoolean(key + KEY_WATCH_AD, showInterstitialAd)
            if (showInterstitialAd) {
                outState.putParcelable(key + KEY_ALBUM_ITEM_CLICKED, mClickAlbumItem)
            }
            outState.putBoolean(key + KEY_SHOW_PIN, showSetPinFragment)
            viewModel.resetProgress()
        } catch (e: Exception) {
            // On any failure the whole bundle is emptied, so a restore finds nothing and starts
            // with no selection.
            outState.clear()
            e.printStackTrace()
        }
    }

    // ══════════════════════════════════════════════════════════════════
    //  State restore
    // ══════════════════════════════════════════════════════════════════

    private fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            try {
                val key = javaClass.simpleName
                selectMode = savedInstanceState.getBoolean(key + KEY_SELECT_MODE)
                // Restored albums are appended to the existing list, which is empty at onCreate.
                val saved: ArrayList<AlbumItem> = getParcelableList(savedInstanceState,
                    key + KEY_SELECT_ALBUMS
                )
                selectedItems.addAll(saved)
                showInterstitialAd = savedInstanceState.getBoolean(key + KEY_WATCH_AD)
                val clicked = savedInstanceState.getParcelable<AlbumItem>(key + KEY_ALBUM_ITEM_CLICKED)
                if (clicked != null) mClickAlbumItem = clicked
                showSetPinFragment = savedInstanceState.getBoolean(key + KEY_SHOW_PIN)
                onRestoreExtras(savedInstanceState)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // ══════════════════════════════════════════════════════════════════
    //  Back press
    // ══════════════════════════════════════════════════════════════════

    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            // Consumes the back press only to leave selection mode, and then disables itself so
            // the next press goes to the activity.
            if (isSelectMode()) {
                resetSelectionLater()
                isEnabled = false
            }
        }
    }

    // ══════════════════════════════════════════════════════════════════
    //  Back-to-top
    // ══════════════════════════════════════════════════════════════════

    fun markScrolledPastTop() {
        // Repeated calls while already past the top change nothing.
        if (scrolledPastTop) return
        scrolledPastTop = true
    }

    fun clearScrolledPastTop() {
        if (!scrolledPastTop) return
        scrolledPastTop = false
    }

    // ══════════════════════════════════════════════════════════════════
    //  Private — data observation & state helpers
    // ══════════════════════════════════════════════════════════════════

    private fun setupRecyclerView(view: View) {
        // The grid uses 12 spans, and the subclass span size lookup divides them; for example, a
        // span size of 4 gives 3 albums per row and 3 gives 4.
        mRecyclerView = view.findViewById(R.id.album_recycler_view)
        mRecyclerView.isVerticalScrollBarEnabled = false
        mAdapter = createAdapter()
        mRecyclerView.adapter = mAdapter
        val gridLayoutManager = GridLayoutManager(view.context, 12)
        gridLayoutManager.spanSizeLookup = createSpanSizeLookup(
            view.context.resources.configuration.orientation
        )
        mRecyclerView.layoutManager = gridLayoutManager
        mRecyclerView.addItemDecoration(createLayoutManager(view.context))
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Position is checked only once scrolling stops; GridLayoutManager extends
                // LinearLayoutManager, so the grid passes this check.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lm = recyclerView.layoutManager
                    if (lm is LinearLayoutManager) {
                        val pos = lm.findFirstVisibleItemPosition()
                        // Position 0 and NO_POSITION (-1, for an empty grid) both count as at the
                        // top.
                        if (pos > 0) {
                            markScrolledPastTop()
                        } else {
                            clearScrolledPastTop()
                        }
                    }
                }
            }
        })
    }

    private fun observeData() {
        SortEvents.sortOptions().observe(
            viewLifecycleOwner, ::onSortChanged
        )
        getCurrentAlbumData().observe(
            viewLifecycleOwner, ::handleAlbumData
        )
        viewModel.progressLiveData.observe(
            viewLifecycleOwner, ::handleProgress
        )
    }

    private fun onSortChanged(sortOption: AlbumSortOption?) {
        // A null option is ignored and the previous sort stays active.
        if (sortOption != null) {
            sortManager = sortOption
            applySort(sortOption)
        }
    }

    private fun handleAlbumData(albumData: AlbumData) {
        // The count is stored before the adapter gets the new list, so selection events raised by
        // the update compare against the new count.
        albumCount = albumData.getCanSelectSize()
        onAlbumDataLoaded(albumData)
        mAdapter.setData(albumData.getAlbumList())
    }

    private fun handleProgress(progressData: ProgressData) {
        // Progress is handled only in selection mode, which is where delete and rename actions
        // start.
        if (isSelectMode()) {
            if (progressData.isFinished()) {
                mProgressDialog.setMax(progressData.getTotalCount())
                mProgressDialog.setProgress(0)
                mProgressDialog.setMessage("0 / " + progressData.getTotalCount())
                mProgressDialog.show()
            } else if (progressData.isCancelled()) {
                // A cancelled operation ends selection mode on the next main-loop pass and closes
                // the dialog if it is open.
                resetSelectionLater()
                if (mProgressDialog.isShowing()) mProgressDialog.dismiss()
            } else if (mProgressDialog.isShowing()) {
                // While running, the dialog shows processed over total, e.g. "3 / 10".
                mProgressDialog.setProgress(progressData.getProcessedCount())
                mProgressDialog.setMessage(
                    progressData.getProcessedCount().toString() + " / " + progressData.getTotalCount()
                )
            }
        }
    }

    // ══════════════════════════════════════════════════════════════════
    //  Private — clicking an album item
    // ══════════════════════════════════════════════════════════════════

    private val itemCallback = object : AlbumCallback {
        override fun isSelectionMode(): Boolean = selectMode

        override fun onItemLongClick(position: Int) {
            // Subclasses can disable selection by returning false from isItemSelectable.
            if (!isItemSelectable()) return
            val albumItem = mAdapter.getItem(position)
            if (albumItem != null) {
                // Only primary albums start selection mode, with the pressed album as the first
                // selected item; a long press while already selecting does nothing, and a
                // non-primary album shows a toast.
                if (albumItem.isPrimary) {
                    if (!selectMode) {
                        selectMode = true
                        setSelectMode(true)
                        backCallback.isEnabled = true
                        selectedItems.add(albumItem)
                        notifySelectionChanged()
                        mAdapter.refreshItems()
                    }
                } else {
                    val context = context
                    if (context != null) {
                        ToastHelper.showDefaultToast(context)
                    }
                }
            }
        }

        override fun onItemClick(view: View, position: Int) {
            super.onItemClick(view, position)
            // In selection mode a click only toggles the item; otherwise the album is remembered
            // before the ad check so it can still be opened after the ad closes.
            if (selectMode) {
                toggleItem(position)
            } else {
                val albumItem = mAdapter.getItem(position)
                if (albumItem != null) {
                    mClickAlbumItem = albumItem
                    val activity = activity
                    if (activity != null) {
                        showInterstitialAd = mIAdController.showInterstitial(activity)
                        // When no interstitial is shown the album opens at once; otherwise it
                        // opens in checkInterstitialAd on the next resume.
                        if (!showInterstitialAd) {
                            openAlbum(albumItem)
                        }
                    }
                }
            }
        }

        override fun isSelected(item: AlbumItem): Boolean {
            return selectedItems.contains(item)
        }

        override fun onAddAlbumClick() {
            val context = context
            if (context != null) {
                // The chosen name goes to the picker activity with album selection off and the
                // image media type; when this fragment has arguments, the same Bundle receives the
                // extra keys.
                DialogUtils.showCreateAlbumDialog(context) { albumName ->
                    val intent = Intent(context, GalleryPickerActivity::class.java)
                    val arguments = getArguments()
                    val options = if (arguments != null) arguments else Bundle()
                    options.putString(KEY_ALBUM_NAME, albumName)
                    options.putBoolean(KEY_SELECT_ALBUM, false)
                    options.putInt(KEY_MEDIA_TYPE, TYPE_IMAGE)
                    intent.putExtras(options)
                    startActivity(intent)
                }
            }
        }
    }

    // ── Shared open-album (used by item clicks & checkInterstitialAd) ──

    private fun openAlbum(albumItem: AlbumItem) {
        val fragment: Fragment
        var backStackName: String

        // Trash, filter-all-image and note buckets return without any fragment transaction. Note
        // only reaches FileOperationHelper when attached to an activity.
        if (albumItem.bucketId == TRASH_BUCKET_ID) {
            // Trash, filter-all-image and note buckets never reach the fragment replacement below.
            onSpecialAlbumClick()
            return
        } else if (albumItem.bucketId == FILTER_ALL_IMAGE) {
            return
        } else if (albumItem.bucketId == BUCKET_ALBUM_MODE) {
            fragment = createPickerFragment(arguments)
            backStackName = AlbumModeFragment::class.java.simpleName
        } else if (albumItem.bucketId == TYPE_ENCRYPT) {
            fragment = createEncryptFragment(arguments)
            backStackName = RecycleBinFragment::class.java.simpleName
        } else if (albumItem.bucketId == FILTER_ALL_NOTE) {
            val activity = activity
            if (activity != null) {
                // The intent it supplies is started through noteEncryptLauncher, and both a
                // successful result and onEncryptComplete lead to showPinFragment.
                FileOperationHelper.startEncrypt(
                    activity as AppCompatActivity,
                    { intent, _ ->
                        noteEncryptLauncher.launch(intent)
                    },
                    onEncryptComplete = {
                        showPinFragment()
                    }
                )
            }
            return
        } else {
            // Ordinary albums receive the clicked item under KEY_ALBUM_ITEM_CLICKED; when
            // arguments exist the item is written into that same Bundle object.
            val albumArgs = getArguments()
            val options = if (albumArgs != null) albumArgs else Bundle()
            options.putParcelable(KEY_ALBUM_ITEM_CLICKED, albumItem)
            fragment = createAlbumFragment(options)
            backStackName = AlbumMediaFragment::class.java.simpleName
        }

        // The transaction needs an attached activity; without one, nothing opens.
        val hostActivity = activity
        if (hostActivity != null) {
            replaceFragment(hostActivity as AppCompatActivity,
                fragment, R.id.fragment_container, backStackName, true, true
            )
        }
    }

    // ══════════════════════════════════════════════════════════════════
    //  Multi-selection helpers
    // ══════════════════════════════════════════════════════════════════

    fun selectAll() {
        // Clears the selection first and then adds only primary items, which matches long-press
        // selection; non-primary and null positions are skipped.
        selectedItems.clear()
        var i = 0
        val count = mAdapter.getItemCount()
        while (i < count) {
            val item = mAdapter.getItem(i)
            if (item != null && item.isPrimary) {
                selectedItems.add(item)
            }
            i++
        }
        notifySelectionChanged()
        mAdapter.refreshItems()
    }

    private fun toggleItem(position: Int) {
        val item = mAdapter.getItem(position)
        if (item != null) {
            // Selection is tested with contains, so it relies on AlbumItem equality; only the
            // changed position is redrawn.
            if (itemCallback.isSelected(item)) {
                selectedItems.remove(item)
            } else {
                selectedItems.add(item)
            }
            mAdapter.notifyItemChanged(position)
            notifySelectionChanged()
        }
    }

    fun resetSelectionLater() {
        // Deferred so that a reset requested inside a back press, progress update or dialog
        // callback runs after that callback returns.
        uiMainHandler.post { this.resetSelection() }
    }

    fun resetSelection() {
        // setSelectMode only updates the bar and events; the flag, the list and the back callback
        // are reset here in the same pass.
        setSelectMode(false)
        selectMode = false
        selectedItems.clear()
        notifySelectionChanged()
        mAdapter.refreshItems()
        backCallback.isEnabled = false
    }

    /**
     * Empties the selection but stays in selection mode, unlike resetSelection.
     */
    fun clearSelection() {
        selectedItems.clear()
        notifySelectionChanged()
        mAdapter.refreshItems()
    }

    // ══════════════════════════════════════════════════════════════════
    //  Action callbacks
    // ══════════════════════════════════════════════════════════════════

    private val actionCallback = object : DialogActions {
        // The control bar's three actions map to delete, rename of the first selected album, and
        // convertToPrivate.
        override fun onPrimary() {
            deleteAlbums()
        }

        override fun onSecondary() {
            if (selectedItems.size > 0) {
                renameAlbum(selectedItems[0])
            }
        }

        override fun onDismiss() {
            convertToPrivate()
        }
    }

    // ══════════════════════════════════════════════════════════════════
    //  Memory update
    // ══════════════════════════════════════════════════════════════════

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdate(event: MemoryUpdatedEvent) {
        // Re-runs the current sort so the subclass reloads its data after the media store changes.
        applySort(sortManager)
    }

    // ══════════════════════════════════════════════════════════════════
    //  Interstitial ad
    // ══════════════════════════════════════════════════════════════════

    fun checkInterstitialAd() {
        // Runs only while resumed and clears the flag first, so the album opens once even if
        // onResume fires again.
        if (showInterstitialAd && isResumed) {
            showInterstitialAd = false
            // Posted to the grid so the open happens after the resume pass completes.
            mRecyclerView.post { this.openClickedAlbum() }
        }
    }

    private fun openClickedAlbum() {
        openAlbum(mClickAlbumItem)
    }

    // ══════════════════════════════════════════════════════════════════
    //  Album management actions (delete / rename / remove)
    // ══════════════════════════════════════════════════════════════════

    /**
     * Receives the media of the selected albums, for deleting (0)
     * or renaming (1).
     */
    private val mediaCallback = object : ItemRangeListener {
        // An empty media list does nothing for either id; the list is copied before it is handed
        // on.
        override fun onItemsUpdated(mediaList: List<MediaItem>, callbackId: Int) {
            if (mediaList.isNotEmpty()) {
                val list = mediaList.toList()
                when (callbackId) {
                    0 -> { // delete
                        if (AlbumNames.isEnabled()) {
                            // deleteFlagCheck true asks for permanent deletion through
                            // REQUEST_DELETE, false asks to move to trash through REQUEST_TRASH;
                            // both results arrive in onActivityResult.
                            if (deleteFlagCheck) {
                                requestDeleteMedia(
                                    this@BaseAlbumFragment, list,
                                    REQUEST_DELETE
                                )
                            } else {
                                trashMediaSafely(
                                    this@BaseAlbumFragment, list,
                                    REQUEST_TRASH
                                )
                            }
                        } else {
                            // Without the request dialog the view model works directly, and its
                            // progress reaches handleProgress.
                            mProgressDialog.setTitle(BaseR.string.grid_delete)
                            if (deleteFlagCheck) {
                                viewModel.dropMedia(list)
                            } else {
                                viewModel.moveMediaToTrash(list)
                            }
                        }
                    }
                    1 -> { // rename
                        if (AlbumNames.isEnabled()) {
                            // Media are kept until the write request returns, and onActivityResult
                            // then completes the rename with pendingAlbumName.
                            pendingItems.clear()
                            pendingItems.addAll(list)
                            requestWriteMedia(
                                this@BaseAlbumFragment, list,
                                REQUEST_RENAME
                            )
                        }
                    }
                }
            }
        }
    }

    private fun deleteAlbums() {
        val context = context
        if (context != null) {
            DialogUtils.showDeleteDialog(context, dialogShowCheck) { flagCheck: Boolean ->
                deleteFlagCheck = !flagCheck // the dialog answers true for "to the recycle bin"
                selectedItemsCopy.clear()
                selectedItemsCopy.addAll(selectedItems)
                // Id 0 sends the fetched media to the delete branch of mediaCallback.
                viewModel.getAlbumDetail(
                    selectedItemsCopy,
                    mediaCallback,
                    0
                )
            }
        }
    }

    private fun renameAlbum(albumItem: AlbumItem) {
        val context = context
        if (context != null) {
            DialogUtils.showRenameDialog(context, albumItem) { newName, _ ->
                pendingAlbumName = newName
                if (AlbumNames.isEnabled()) {
                    selectedItemsCopy.clear()
                    selectedItemsCopy.addAll(selectedItems)
                    // Id 1 fetches media for the selection, which is later used to rename the
                    // album.
                    viewModel.getAlbumDetail(
                        selectedItemsCopy,
                        mediaCallback,
                        1
                    )
                } else {
                    mProgressDialog.setTitle(BaseR.string.grid_rename)
                    // The other path renames the album directly with the typed name and skips the
                    // media fetch.
                    viewModel.renameAlbum(
                        albumItem, newName
                    )
                }
            }
        }
    }

    private fun convertToPrivate() {
        selectedItemsCopy.clear()
        selectedItemsCopy.addAll(selectedItems)

        if (selectedItemsCopy.isNotEmpty()) {
            // Passes only the first selected album to removeAlbum; selection mode ends afterwards
            // in either case.
            viewModel.removeAlbum(selectedItemsCopy[0])
        }

        resetSelectionLater()
    }

    // ══════════════════════════════════════════════════════════════════
    //  Activity result handling
    // ══════════════════════════════════════════════════════════════════

    private fun handleLauncherResult(result: ActivityResult) {
        // Any result other than RESULT_OK leaves the current screen in place.
        if (result.resultCode == Activity.RESULT_OK) {
            showPinFragment()
        }
    }

    private fun showPinFragment() {
        // requireActivity throws if the fragment is detached; the PIN screen replaces the shared
        // container and goes on the back stack, so back returns to the albums.
        val fm = requireActivity().supportFragmentManager
        val transaction = fm.beginTransaction()
            .replace(R.id.fragment_container, PinFragment.newInstance(), PinFragment::class.simpleName)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Both delete request codes end selection mode once the user approves.
                REQUEST_DELETE, REQUEST_TRASH -> {
                    resetSelectionLater()
                }
                REQUEST_RENAME -> {
                    // Runs only when a rename is pending with media; pendingAlbumName and
                    // pendingItems are not cleared here.
                    if (pendingAlbumName != null && pendingItems.isNotEmpty()) {
                        mProgressDialog.setTitle(BaseR.string.grid_rename)
                        viewModel.renameAlbumAfterAndroidR(
                            pendingAlbumName!!,
                            pendingItems
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Public keys are shared with the picker activity and with callers that build this
         * fragment's arguments.
         */
        const val KEY_MEDIA_TYPE = "args-media-type"
        private const val KEY_SELECT_MODE = "key-select-mode"
        private const val KEY_SELECT_ALBUMS = "key-select-album-items"
        private const val KEY_WATCH_AD = "key-show-interstitial-ad"
        private const val KEY_ALBUM_ITEM_CLICKED = "key-album-item"
        private const val KEY_SHOW_PIN = "key-show-set-pin-fragment"
        const val KEY_SELECT_ALBUM = "key-select-album"
        const val KEY_SHOW_CREATE_CHECK = "key-show-recycler_check"
        const val KEY_ALBUM_NAME = "key-album-name"
        /**
         * Request codes used by the media request helpers and matched in onActivityResult.
         */
        private const val REQUEST_TRASH = 2
        private const val REQUEST_DELETE = 4
        private const val REQUEST_RENAME = 6
        /**
         * Bucket ids compared against AlbumItem.bucketId in openAlbum.
         */
        private const val BUCKET_ALBUM_MODE = 5
        private const val FILTER_ALL_NOTE = 8
        private const val FILTER_ALL_IMAGE = 9
        private const val TYPE_ENCRYPT = 4
        private const val MEDIA_ALBUM = 5
        private const val TRASH_BUCKET_ID = 18
        private const val TYPE_IMAGE = 1
    }
}
