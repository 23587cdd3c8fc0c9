/*
 * Shows media on a timeline split into groups, and tracks which items in each group are selected
 * so that group headers can show a checked state. Load results arrive through dataObserver and are
 * passed to the adapter, and their photo and video counts are kept for the select-all check.
 * groupedItems maps each group key (the item field at index groupMode) to items, and is filled by
 * onItemsShown and by selection events. The group mode is read from settings in onAttach and sent
 * to MediaEventHub in onViewCreated; later mode changes from the hub reload the media. initViews
 * registers observers that are not tied to a lifecycle, so onPageHidden must remove them.
 */
package app.gallery.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.data.structure.bean.TimeLineGroupItem
import gallery.ui.IdRes
import gallery.ui.LayoutRes
import app.gallery.listener.CheckDayListener
import app.gallery.listener.HeaderListener
import mediaevent.MediaEventHub
import media.MediaLoadResult
import app.gallery.util.FragmentUtilsKt.addFragment
import app.recycler.MediaListAdapter
import gallery.search.SearchFragment
import events.SelectionEvent
import app.settings.AppSettings
import app.gallery2.MediaViewModel

open class TimelineFragment : HiltFragment() {
    companion object

    /**
     * Open so subclasses can use another source; onPageHidden removes dataObserver through this
     * same getter, so it must return the same instance each time.
     */
    open val mediaData: LiveData<MediaLoadResult>
        get() = mediaViewModel.mediaData

    /**
     * Set by the latest load, together with videoCount, and used only by isAllSelected.
     */
    private var photoCount = 0

    private var videoCount = 0

    /**
     * Scoped to the activity, so it is shared with other fragments of that activity; here it is
     * used only by the adapter's permission callback.
     */
    private val viewModel: MediaViewModel by viewModels(
        ownerProducer = {
            requireActivity()
        },
        extrasProducer = {
            requireActivity().defaultViewModelCreationExtras
        },
        factoryProducer = {
            requireActivity().defaultViewModelProviderFactory
        }
    )

    /**
     * The index passed to getFieldByIndex on both items and group headers to get a group key; it
     * stays 2 until onAttach reads the setting.
     */
    var groupMode = 2
        private set

    /**
     * Group key to items; isGroupChecked treats a group as checked when its list size equals the
     * header's groupSize.
     */
    private val groupedItems = mutableMapOf<String, MutableList<MediaItem>>()


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read before the view exists, so onViewCreated publishes the saved mode.
        groupMode = AppSettings.getInstance(context).getTimelineType(getDefaultGroupMode())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MediaEventHub.getInstance().setGroupMode(groupMode)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun reloadMedia() {
        mediaViewModel.refreshTimeLine(groupMode)
    }

    override fun getDefaultSpanCount(): Int
        {
            val spanCount = context?.let {
                AppSettings.getInstance(it).getSpanCount()
            } ?: 0
            // A stored value of 0 or a missing context falls back to the base default; a saved 4
            // gives 4.
            return if (spanCount == 0) super.defaultSpanCount else spanCount
        }

    override fun getTitleResId(): Int {
        return LayoutRes.timelineTitle
    }

    override fun isAllSelected(): Boolean {
        // The non-empty check stops an empty timeline (0 == 0 + 0) from counting as all selected.
        return selectedItems.size == photoCount + videoCount && selectedItems.isNotEmpty()
    }

    override fun onSelectCleared() {
        super.onSelectCleared()
        groupedItems.clear()
    }

    override fun onSelectionHidden() {
        super.onSelectionHidden()
        groupedItems.clear()
    }

    override fun onItemsShown() {
        super.onItemsShown()
        // Rebuilt from the adapter's current items, and items with a null key are skipped; three
        // items that share key "X" give a list of size 3.
        groupedItems.clear()
        for (item in adapter.currentItems) {
            if (item is MediaItem) {
                val key = item.getFieldByIndex(groupMode) ?: continue
                val list = groupedItems.getOrPut(key) { mutableListOf() }
                list.add(item)
            }
        }
    }

    override fun initViews() {
        // observeForever has no lifecycle owner, so this stays active until onPageHidden removes
        // it.
        mediaData.observeForever(dataObserver)
        MediaEventHub.getInstance().observe(groupObserver)
    }

    override fun onSelectionUpdated() {
        for(item in selectedItems) {
            // Replayed as add events in restore mode, so no header is refreshed per item; the
            // contains check in mapToDay skips items that are already present.
            mapToDay(SelectionEvent(0, item), true)
        }
    }

    override fun getDefaultPosition(): Int {
        return 0
    }

    open fun getDefaultGroupMode() = 2

    override fun prepareDetailData(clickItem: MediaItem) {
        mediaViewModel.viewTimeLineDetailList(clickItem, isPrivate = isSelectMode)
        setInDetail(true)
    }

    override fun notifyDetailPosition(position: Int) {

    }

    override fun onPageHidden() {
        mediaData.removeObserver(dataObserver)
        MediaEventHub.getInstance().removeObserver(groupObserver)
    }

    override fun setSelectMode(isSelectMode: Boolean) {
        super.setSelectMode(isSelectMode)
        if(!isSelectMode)
            groupedItems.clear()
    }

    private val groupObserver = Observer<Int> {
        onGroupModeChanged(it)
    }

    private val selectionListener: CheckDayListener = object : CheckDayListener {
        override fun onGroupCheckChanged(startPosition: Int, endPosition: Int, isChecked: Boolean) {
            // endPosition is ignored; checkRange finds the end of the group by itself.
            checkRange(startPosition, isChecked)
        }

        override fun isGroupChecked(groupItem: TimeLineGroupItem): Boolean {
            // Inside apply, this is groupMode. A null field or a missing list counts as unchecked;
            // a groupSize of 5 is checked only with exactly 5 listed items.
            groupMode.apply {
                val field = groupItem.getFieldByIndex(this) ?: return false
                val list = groupedItems[field]
                return list != null && list.size == groupItem.groupSize
            }
        }
    }

    private val actionListener: HeaderListener = object : HeaderListener {
        override fun onHeaderClick() {
            // On any other host activity, the header click does nothing.
            if (activity is AppCompatActivity) {
                addFragment(activity as AppCompatActivity,
                    SearchFragment.newInstance(),
                    IdRes.fragmentContainer,
                    SearchFragment::class.simpleName, true, true
                )
            }
        }
    }

    private val dataObserver = Observer<MediaLoadResult> {
        onDataLoaded(it)
    }

    override fun createAdapter(): MediaListAdapter {
        return TimeLineAdapter(
                layoutInflater2,
                selectionListener,
                dataChangeListener,
                touchListener,
                actionListener
        ) {
            // The trailing lambda asks the activity-scoped view model for more media permissions.
            viewModel.requestMoreMediasPermissions()
        }
    }

    override fun isScrollBarEnabled(): Boolean = true

    private fun onDataLoaded(data: MediaLoadResult) {
        val list = data.items
        // The adapter gets the items before the counts, empty view and scroll bar are updated, and
        // onDataChanged runs last.
        adapter.submitItems(list)
        this.photoCount = data.photoCount
        this.videoCount = data.videoCount
        setNoPhotosVisible(list.isEmpty())
        if (hasScrollBar)
            scrollBarLayout.setItems(list)
        onDataChanged(data)
    }

    open fun onDataChanged(data: MediaLoadResult) {

    }

    private fun onGroupModeChanged(mode: Int) {
        // Even when the mode is unchanged, the refresh hook and the reload still run.
        if (groupMode != mode) {
            groupMode = mode
        }
        onSelectionRefreshed()
        reloadMedia()
    }

    override fun onSelectedChangedEvent(event: SelectionEvent) {
        super.onSelectedChangedEvent(event)
        mapToDay(event)
    }

    open fun onSelectionRefreshed() {

    }

    // event type 0 adds the item to its group, 1 removes it
    private fun mapToDay(event: SelectionEvent, isRestoreSavedState: Boolean = false) {
        val item = event.item
        // An item whose group key is null is ignored completely.
        val key = item.getFieldByIndex(groupMode)
        if (key == null)
            return

        val list = groupedItems[key]
        if (list == null) {
            when (event.type) {
                // Removing from a group that has no list does nothing.
                0 -> groupedItems[key] = mutableListOf(item)
                else -> return
            }
        } else {
            when (event.type) {
                0 -> {
                    // A duplicate add returns early, so no header is refreshed.
                    if (list.contains(item)) return
                    list.add(item)
                }
                1 -> {
                    list.remove(item)
                }
                else -> return
            }
        }
        // After a change, only the row of the item's group header is redrawn, so it can update its
        // checked state.
        if (!isRestoreSavedState && adapter is TimeLineAdapter) {
            val groupIndex = (adapter as TimeLineAdapter).findGroupPosition(item)
            adapter.notifyItemChanged(groupIndex)
        }
    }

    /**
     * Updates rows from startPosition onward and stops after the first TimeLineGroupItem, which is
     * included; with a start of 3 and the next header at 7, rows 3 through 7 are updated.
     */
    private fun checkRange(startPosition: Int, isChecked: Boolean) {
        val count = adapter.itemCount

        for (i in startPosition until count) {
            updateItemSelection(i, isChecked)
            if (adapter.getItemAt(i) is TimeLineGroupItem)
                break
        }
    }

    override fun onColumnChanged(spanCount: Int) {
        context?.let {
            // Saved so that getDefaultSpanCount returns it next time.
            AppSettings.getInstance(it).saveSpanCount(spanCount)
        }
    }

}
