/*
 * Shows one page of media on a clean screen, where the user selects items by day or group and
 * deletes them. onAttach builds the progress dialog and the theme wrapper, onCreate reads the page
 * index, and onCreateView inflates with the themed inflater. onViewCreated wires the toolbar, the
 * select bar and the delete label, and initViews observes the shared view model. reloadMedia asks
 * that view model for the page, and each result goes to the adapter. groupedItems maps each group
 * key to its items so that group checkboxes can be compared with group sizes. Deleting runs
 * through a confirm dialog and then either a system delete request (request code 2) or a direct
 * view model update.
 */
package fenvaro.gallery.ui.base.clean

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.Context
import android.content.Intent
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isGone
import androidx.fragment.app.createViewModelLazy

import app.recycler.MediaListAdapter
import app.inject2.BaseMediaFragment
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.data.structure.bean.TimeLineGroupItem
import fenvaro.gallery.ui.base.widgets.SelectTopView
import app.dialog3.MediaProgressDialog
import app.dialog3.SelectCallback
import events.SelectionEvent
import flags.FeatureFlags
import gift.GiftUtils
import app.res2.GiftLayoutRes
import app.gallery.listener.CheckDayListener
import app.gallery.util.DialogUtils
import app.gallery.util.MediaIntentsKt as MediaIntents
import app.gallery.model.ProgressData
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import media.MediaLoadResult
import app.settings.AppSettings
import strings.StringRes
import app.util2.ThemeHelper
import app.gallery.ui.TimeLineAdapter
import gallery.ui.IdRes
import gallery.ui.LayoutRes
import gallery.ui.StyleRes
import settings.AlbumNames
import util.DisplayUtils
import app.gallery2.MediaViewModel2

open class CleanFragment : BaseMediaFragment() {
    companion object {
        /**
         * The key is stored under "key-clean-item", and onCreate reads it back into
         * cleanItemIndex.
         */
        fun newInstance(key: Int) = CleanFragment().apply {
            val args = Bundle()
            args.putInt("key-clean-item", key)
            arguments = args
        }
    }

    /**
     * Page index passed to the view model for loading and for detail selection; it stays 0 when no
     * arguments are set.
     */
    private var cleanItemIndex: Int = 0

    private lateinit var selectTopView: SelectTopView
    private lateinit var deleteText: TextView
    private lateinit var toolbar: Toolbar

    /**
     * Image and video counts from the latest load result; isAllSelected compares their sum with
     * the selection size.
     */
    private var primaryItemCount: Int = 0
    private var secondaryItemCount: Int = 0
    /**
     * Created in onAttach, so it exists before any progress update can reach onProgressChanged.
     */
    private lateinit var progressDialog: MediaProgressDialog
    private lateinit var contextThemeWrapper: ContextThemeWrapper

    override fun initViews() {
        // Both observers are tied to viewLifecycleOwner, so they stop delivering once the view is
        // destroyed.
        cleanViewModel.mediaPage.observe(viewLifecycleOwner) { state ->
            onSelectionStateChanged(state)
        }
        cleanViewModel.progressLiveData.observe(viewLifecycleOwner) { progress ->
            onProgressChanged(progress)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        progressDialog = MediaProgressDialog(context)
        progressDialog.setDialogTitle(StringRes.progressTitle)

        // Reads the saved timeline type, with 1 as the fallback, and replaces the field default of
        // 2 before any grouping runs.
        groupMode = AppSettings.getInstance(context).getTimelineType(1)
        val themeId = if (ThemeHelper.getInstance(context).isDarkMode) StyleRes.darkTheme else StyleRes.lightTheme
        // onCreateView needs this wrapper, and onAttach always runs before onCreateView in the
        // fragment lifecycle.
        contextThemeWrapper = ContextThemeWrapper(context, themeId)
    }

    override fun onSelectionHidden() {
        super.onSelectionHidden()
        groupedItems.clear()
    }

    override fun onItemsShown() {
        super.onItemsShown()
        // 构建时间线管理
        groupedItems.clear()
        // Non-MediaItem entries such as group headers are skipped, and so are items whose key is
        // null. Two items that share a key end up in one list.
        for (obj in adapter.currentItems) {
            (obj as? MediaItem)?.let { mediaItem ->
                mediaItem.getFieldByIndex(groupMode)?.let { key ->
                    val itemList = groupedItems.getOrPut(key) { mutableListOf() }
                    itemList.add(mediaItem)
                }
            }
        }
    }

    override fun onPageHidden() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reads the index before super.onCreate, so it is already set for anything the base class
        // triggers there.
        arguments?.let { args ->
            cleanItemIndex = args.getInt("key-clean-item")
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Add a theme wrapper.
        val cloneInContext = inflater.cloneInContext(contextThemeWrapper)

        return super.onCreateView(cloneInContext, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize Toolbar
        toolbar = view.findViewById(IdRes.toolbar)
        toolbar.setNavigationOnClickListener(::onNavigationClick)

        // Inflated with no parent; after this it is reached only through setupGiftMenu and the
        // gift menu item.
        val mGiftView = layoutInflater.inflate(GiftLayoutRes.giftSwitchLayout, null).findViewById<GiftSwitchView>(IdRes.giftSwitchView)
        val giftItem = toolbar.menu.findItem(IdRes.giftMenuItem)
        // The gift entry shows only when the feature flag is on and the gift is not hidden;
        // otherwise the view and the menu item are both hidden.
        if (FeatureFlags.isGiftEnabled && !GiftUtils.isGiftHidden()) {
            mGiftView.visibility = View.VISIBLE
            GiftUtils.setupGiftMenu(activity, giftItem, mGiftView)
            giftItem.isVisible = true
            mGiftView.bind(javaClass.simpleName)
        } else {
            mGiftView.visibility = View.GONE
            giftItem.isVisible = false
        }

        // Select top View
        selectTopView = view.findViewById(IdRes.selectTopView)
        selectTopView.setIcons()
        selectTopView.setOnClickListener(::onSelectTopClick)
        // Starts from the current selection, which may already hold items when the view is
        // recreated.
        selectTopView.setSelectCount(selectedItems.size)
        selectTopView.selectCallback = selectTopCallback

        // Delete Button
        deleteText = view.findViewById(IdRes.deleteText)
        // The label starts at "0 MB" until notifySelectedCount recomputes it from the selection.
        val deleteStr = getString(StringRes.deleteSize, "0 MB")
        deleteText.text = deleteStr
        deleteText.setOnClickListener { v -> onDeleteClick(view, v) }

        selectTopView.setSelectAllSelected(isAllSelected)
    }

    override fun getDefaultPosition(): Int = 0

    override fun prepareDetailData(clickItem: MediaItem) {
        // Tells the shared view model which item on this page was clicked, then switches into
        // detail mode.
        cleanViewModel.selectMediaItem(cleanItemIndex, clickItem)
        setInDetail(true)
    }

    override fun notifyDetailPosition(index: Int) {}


    override fun onSelectionUpdated() {
        // Replays each selected item as an add event in restore mode, which rebuilds groupedItems
        // without notifying the adapter.
        selectedItems.forEach {
            updateGroupedSelection(SelectionEvent(0, it), true)
        }
    }

    override fun onSelectedChangedEvent(event: SelectionEvent) {
        super.onSelectedChangedEvent(event)
        updateGroupedSelection(event)
    }

    private fun onSelectionStateChanged(result: MediaLoadResult) {
        // An empty result shows the empty view and the toolbar and hides the select bar and the
        // delete label; a non-empty result does the reverse. The counts are stored before the
        // items are submitted.
        val isEmpty = result.items.isEmpty()
        setNoPhotosVisible(isEmpty)
        selectTopView.isGone = isEmpty
        deleteText.isGone = isEmpty
        toolbar.isGone = !isEmpty
        primaryItemCount = result.imageCount
        secondaryItemCount = result.videoCount
        adapter.submitItems(result.items)
    }

    private fun onProgressChanged(g: ProgressData) {
        // The finished branch resets the dialog and shows it, so a total of 5 displays "0 / 5".
        // Other updates apply only while the dialog is showing.
        if (g.isFinished) {
            progressDialog.setMaxProgress(g.totalCount)
            progressDialog.setCurrentProgress(0)
            progressDialog.setProgressText("0 / ${g.totalCount}")
            progressDialog.show()
        } else if (g.isCancelled) {
            if (progressDialog.isShowing) progressDialog.dismiss()
        } else {
            // 更新进度
            if (progressDialog.isShowing) {
                progressDialog.setCurrentProgress(g.processedCount)
                progressDialog.setProgressText("${g.processedCount} / ${g.totalCount}")
            }
        }
    }

    private fun onNavigationClick(view: View) {
        activity?.onBackPressed()
    }

    private fun onSelectTopClick(view: View) {}

    private fun onDeleteClick(view: View, v: View) {
        // The confirm dialog opens only when at least one item is selected. onCleanRequested
        // ignores the Boolean it receives.
        if (selectedItems.size > 0) {
            DialogUtils.showDeleteDialog(view.context, false, ::onCleanRequested)
        }
    }

    private fun onCleanRequested(it: Boolean) {
        cleanSelectedItems()
    }

    override fun reloadMedia() {
        cleanViewModel.loadMediaPage(cleanItemIndex, groupMode)
    }

    override fun notifySelectedCount() {
        super.notifySelectedCount()
        selectTopView.setSelectCount(selectedItems.size)
        selectTopView.setSelectAllSelected(isAllSelected)
        // Sums each selected item's orientation value as a Long and formats the total for the
        // delete label. The cast needs every selected entry to be a MediaItem.
        var totalSize = 0L
        for (item in selectedItems) {
            totalSize += (item as MediaItem).orientation.toLong()
        }
        val size = DisplayUtils.formatFileSize(totalSize)
        deleteText.text = getString(StringRes.deleteSize, size)
    }

    val isSelectFeatureEnabled: Boolean
        get() = false

    val isPreloadEnabled: Boolean
        get() = true

    override fun isSelectMode(): Boolean =
        true

    override fun isScrollBarEnabled(): Boolean =
        true

    override fun getLayoutId(): Int =
        LayoutRes.fragmentClean

    override fun createAdapter(): MediaListAdapter {
        return TimeLineAdapter(
            layoutInflater,
            groupSelectionListener,
            dataChangeListener,
            touchListener,
            null, null
        )
    }

    /**
     * With 3 images and 2 videos, selecting 5 items gives true. A page with 0 items and 0 selected
     * gives false because of the second check.
     */
    override fun isAllSelected(): Boolean =
        selectedItems.size == (primaryItemCount + secondaryItemCount) && selectedItems.size != 0

    var groupMode = 2
        private set
    private val groupSelectionListener = object : CheckDayListener {
        override fun onGroupCheckChanged(fromIndex: Int, toIndex: Int, checked: Boolean) {
            // A group checkbox toggle selects or clears that group's adapter range through
            // checkRange.
            checkRange(fromIndex, toIndex, checked)
        }

        override fun isGroupChecked(groupItem: TimeLineGroupItem): Boolean {
            val key = groupItem.getFieldByIndex(groupMode)
            // A group counts as checked when its stored list size equals groupSize. A missing key
            // gives null, which never equals the size, so the result is false.
            return groupedItems[key]?.size == groupItem.groupSize
        }
    }

    private val selectTopCallback = object : SelectCallback {
        override fun onSelectAll() {
            selectAllItems()
        }

        override fun onCancel() {
            activity?.onBackPressed()
        }

        override fun onDeselectAll() {
            clearSelection()
        }
    }

    /**
     * Scoped to the activity, so other fragments of the same activity share this instance and its
     * LiveData.
     */
    private val cleanViewModel: MediaViewModel2 by createViewModelLazy(
        MediaViewModel2::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        { requireActivity().defaultViewModelProviderFactory })


    private val groupedItems = mutableMapOf<String, MutableList<MediaItem>>()

    private fun updateGroupedSelection(
        event: SelectionEvent, isRestoreSavedState: Boolean = false
    ) {
        val item = event.item
        // Items with no key for the current groupMode are ignored.
        val key = item.getFieldByIndex(groupMode) ?: return
        val itemList = groupedItems[key]
        if (itemList == null) {
            // For a key not yet stored, only an add event (type 0) creates the list; removals are
            // dropped.
            if (event.type != 0) return
            groupedItems[key] = arrayOf(item).toMutableList()
        } else {
            when (event.type) {
                0 -> {
                    // A duplicate add returns before the adapter is notified.
                    if (itemList.contains(item)) return
                    itemList.add(item)
                }
                1 -> itemList.remove(item)
                else -> return  // 非法类型直接返回
            }
        }
        // Redraws the item's group position so its checkbox reflects the change; this is skipped
        // while restoring.
        if (!isRestoreSavedState && adapter is TimeLineAdapter) {
            val position = (adapter as TimeLineAdapter).findGroupPosition(item)
            adapter.notifyItemChanged(position)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK continues, and request code 2 matches the delete request sent by
        // cleanSelectedItems.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            2 -> {
                cleanViewModel.updateMediaItems(selectedItems2)
                clearSelection()
            }
        }
    }

    /**
     * Snapshot of the selection. It outlives clearSelection, so the items are still known when the
     * system delete result arrives.
     */
    private val selectedItems2 = mutableListOf<MediaItem>()
    private fun cleanSelectedItems() {
        // Delete Items
        selectedItems2.clear()
        selectedItems2.addAll(selectedItems)
        // On scoped storage, deletion goes through a system request whose result returns in
        // onActivityResult; otherwise the view model is updated at once.
        if (AlbumNames.isScopedStorage()) {
            MediaIntents.requestDeleteMedia(this, selectedItems2, 2)
        } else {
            cleanViewModel.updateMediaItems(selectedItems2)
            clearSelection()
        }
    }

    private fun checkRange(startIndex: Int, endIndex: Int, checked: Boolean) {
        var positionCount = 0
        // Each group header found in the range shifts the end forward by one. With start 0, end 5
        // and one header inside, positions 0 to 4 and then 5 are updated.
        for (position in startIndex until endIndex) {
            updateItemSelection(position, checked)
            // 是时间轴 TimeLineGroupItem
            if (adapter.getItemAt(position) is TimeLineGroupItem) positionCount++
        }
        if (positionCount > 0) {
            for (i in 0 until positionCount) {
                updateItemSelection(endIndex + i, checked)
            }
        }
    }
}
