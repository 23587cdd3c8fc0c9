package app.inject2;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import adapter.HolderFactory;
import app.recycler.MediaListAdapter;
import app.util2.DimensionUtils;
import app.util2.EventBusRegistrar;
import events.MemoryUpdatedEvent;
import events.SelectModeEvent;
import events.SelectionChangedEvent;
import events.SelectionEvent;
import fenvaro.gallery.data.structure.bean.MediaItem;
import fenvaro.gallery.data.structure.bean.MediaObject;
import fenvaro.gallery.widgets.media.MediaLayoutManager;
import fenvaro.gallery.widgets.widgets.FastScrollBar;
import fenvaro.gallery.widgets.widgets.ScaleRecyclerView;
import hd.filter.camera.R;

/**
 * A grid of media: the list, its columns (pinch to change), the empty text and the selection.
 * A long press starts select mode; in select mode a tap toggles an item, otherwise it opens the
 * item through onItemClick. Subclasses load the media (reloadMedia, initViews), hand the list
 * and position to the detail screen (prepareDetailData, notifyDetailPosition) and react to the
 * selection through the hooks below. The selection is kept across recreation.
 */
public abstract class BaseMediaFragment extends HiltFragment {

    private static final int MIN_SPAN_COUNT = 2;
    private static final int MAX_SPAN_COUNT = 6;

    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public MediaListAdapter adapter;
    public TextView emptyView;
    /** Set only on pages that enable the scroll bar (isScrollBarEnabled). */
    public FastScrollBar scrollBarLayout;
    public final List<MediaItem> selectedItems = new ArrayList<>();
    private boolean selectMode;
    private boolean inDetail;
    private boolean pageShown;
    private int spanCount;
    private MediaItem clickedItem;
    private int clickedPosition = -1;
    private Drawable placeholder;
    private final MediaChangeReceiver mediaChangeReceiver = new MediaChangeReceiver(this);

    /** The layout holds the list (gallery_media_list) and the empty text (gallery_media_empty). */
    public int getLayoutId() {
        return R.layout.gallery_fragment_media;
    }

    public int getDefaultSpanCount() {
        return 4;
    }

    /** The page's index in the library's pager. */
    public abstract int getDefaultPosition();

    public int getInitialPosition() {
        return getDefaultPosition();
    }

    public boolean isScrollBarEnabled() {
        return false;
    }

    public boolean getHasScrollBar() {
        return scrollBarLayout != null;
    }

    /** Whether select mode and selection changes go out on the EventBus for the host's top bar. */
    public boolean getShouldPostSelectionEvent() {
        return true;
    }

    public boolean isSelectable() {
        return true;
    }

    public boolean isShowZoom() {
        return false;
    }

    public int getTitleResId() {
        return 0;
    }

    /** The tag the gift icon of this page is bound to. */
    public String getTriggerTag() {
        return getClass().getSimpleName();
    }

    public abstract MediaListAdapter createAdapter();

    /** Starts observing the data the page shows. */
    public abstract void initViews();

    public abstract void reloadMedia();

    /** Hands the shown list to the detail screen. */
    public abstract void prepareDetailData(MediaItem clickItem);

    /** Hands the tapped item's index in that list to the detail screen. */
    public abstract void notifyDetailPosition(int position);

    /** The page's view goes away: observers started in initViews stop. */
    public abstract void onPageHidden();

    public LayoutInflater getLayoutInflater2() {
        return getLayoutInflater();
    }

    /** Start and end of the loaded page: all of it. */
    public int getScrollSpanCount() {
        return 0;
    }

    public int getColumnCount() {
        return Integer.MAX_VALUE;
    }

    public int getSpanCount() {
        return spanCount;
    }

    /** How many items the selection may hold at most; a negative count (the picker's -1) sets no limit. */
    public int getMaxSelectCount() {
        return Integer.MAX_VALUE;
    }

    /** Lets an adapter ask whether one pick at a time is wanted, and tell of selection changes. */
    public interface SelectionListener {
        boolean onSingleSelection();

        void onSelectionChanged();
    }

    /** A new list reached the adapter. */
    public final AsyncListDiffer.ListListener<MediaObject> dataChangeListener = (previous, current) -> {
        // Items that left the list leave the selection too.
        if (!selectedItems.isEmpty() && selectedItems.retainAll(current)) {
            notifySelectedCount();
        }
    };

    public final HolderFactory touchListener = new HolderFactory() {
        @Override
        public RequestManager getRequestManager() {
            return Glide.with(BaseMediaFragment.this);
        }

        @Override
        public Drawable getPlaceholder() {
            if (placeholder == null) {
                placeholder = new ColorDrawable(0xFF9E9E9E);
            }
            return placeholder;
        }

        @Override
        public int getItemSize() {
            return DimensionUtils.getScreenWidth() / Math.max(1, spanCount);
        }

        @Override
        public int getDisplayStyle() {
            return spanCount <= MIN_SPAN_COUNT ? 2 : 1;
        }

        @Override
        public int getChoiceMode() {
            return 0;
        }

        @Override
        public boolean isCompact() {
            return spanCount >= MAX_SPAN_COUNT;
        }

        @Override
        public boolean isPlayIconMode() {
            return false;
        }

        @Override
        public boolean isActionIconVisible() {
            return isShowZoom();
        }

        @Override
        public boolean isSelectMode() {
            return BaseMediaFragment.this.isSelectMode();
        }

        @Override
        public boolean isSelected(int position) {
            MediaObject item = adapter.getItemAt(position);
            return item instanceof MediaItem && selectedItems.contains(item);
        }

        @Override
        public void onImageClick(ImageView view, int position) {
            if (position < 0) {
                return;
            }
            if (isSelectMode()) {
                toggleSelection(position);
            } else {
                onItemClick(view, position);
            }
        }

        @Override
        public void onActionClick(ImageView view, int position) {
            if (position >= 0) {
                onItemClick(view, position);
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {
            if (position < 0 || !isSelectable()) {
                return;
            }
            if (!isSelectMode()) {
                setSelectMode(true);
            }
            toggleSelection(position);
        }
    };

    /** The column count changes by one per pinch, between 2 and 6. */
    public ScaleRecyclerView.ScaleListener createScaleListener() {
        return new ScaleRecyclerView.ScaleListener() {
            @Override
            public void onZoomOut() {
                changeSpanCount(spanCount + 1);
            }

            @Override
            public void onZoomIn() {
                changeSpanCount(spanCount - 1);
            }
        };
    }

    private void changeSpanCount(int count) {
        if (count < MIN_SPAN_COUNT || count > MAX_SPAN_COUNT || count == spanCount) {
            return;
        }
        spanCount = count;
        layoutManager.setSpanCount(count);
        adapter.refreshItems();
        onColumnChanged(count);
    }

    public void onColumnChanged(int spanCount) {
    }

    /** Select mode and the selection come back before the views exist; the pages show them once they find their views. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            restoreSavedState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (spanCount == 0) {
            spanCount = getDefaultSpanCount();
        }
        recyclerView = view.findViewById(R.id.gallery_media_list);
        emptyView = view.findViewById(R.id.gallery_media_empty);
        adapter = createAdapter();
        layoutManager = new MediaLayoutManager(view.getContext(), spanCount);
        layoutManager.setSpanSizeLookup(adapter.createSpanSizeLookup(layoutManager));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        if (isScrollBarEnabled()) {
            scrollBarLayout = view.findViewById(R.id.gallery_media_scroll_bar);
        }
        if (scrollBarLayout != null) {
            scrollBarLayout.setVisibility(View.VISIBLE);
            scrollBarLayout.setRecyclerView(recyclerView);
            scrollBarLayout.inflateScrollBar();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView list, int dx, int dy) {
                    scrollBarLayout.updateScrollBar();
                }
            });
        }
        if (recyclerView instanceof ScaleRecyclerView) {
            ((ScaleRecyclerView) recyclerView).setOnScaleListener(createScaleListener());
        }
        pageShown = true;
        initViews();
        reloadMedia();
        EventBusRegistrar.register(mediaChangeReceiver);
    }

    /** After every subclass's onViewCreated, so a restored select mode finds the views it shows. */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (selectMode) {
            updateSelectMode(true);
            onSelectionUpdated();
            if (getShouldPostSelectionEvent()) {
                EventBus.getDefault().post(new SelectModeEvent(true));
            }
            notifySelectedCount();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the detail screen: the media may have changed there.
        if (inDetail) {
            inDetail = false;
            reloadMedia();
        }
    }

    @Override
    public void onDestroyView() {
        EventBusRegistrar.unregister(mediaChangeReceiver);
        if (pageShown) {
            pageShown = false;
            onPageHidden();
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("key-select-mode", selectMode);
        outState.putParcelableArrayList("key-selected-items", new ArrayList<>(selectedItems));
        outState.putInt("key-span-count", spanCount);
    }

    public void restoreSavedState(Bundle savedInstanceState) {
        selectMode = savedInstanceState.getBoolean("key-select-mode", false);
        ArrayList<MediaItem> items = savedInstanceState.getParcelableArrayList("key-selected-items");
        selectedItems.clear();
        if (items != null) {
            selectedItems.addAll(items);
        }
        int savedSpanCount = savedInstanceState.getInt("key-span-count", 0);
        if (savedSpanCount > 0) {
            spanCount = savedSpanCount;
        }
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public boolean isInSelectMode() {
        return selectMode;
    }

    public boolean isAllSelected() {
        int count = 0;
        for (Object item : adapter.getCurrentItems()) {
            if (item instanceof MediaItem) {
                count++;
            }
        }
        return count > 0 && selectedItems.size() == count;
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    public List<MediaItem> getSelectedItems() {
        return selectedItems;
    }

    /** Select mode on or off; leaving it clears the selection. */
    public void setSelectMode(boolean isSelectMode) {
        if (selectMode == isSelectMode) {
            return;
        }
        selectMode = isSelectMode;
        if (!isSelectMode) {
            selectedItems.clear();
            onSelectCleared();
        }
        updateSelectMode(isSelectMode);
        if (adapter != null) {
            adapter.refreshItems();
        }
        if (getShouldPostSelectionEvent()) {
            EventBus.getDefault().post(new SelectModeEvent(isSelectMode));
        }
        notifySelectedCount();
    }

    /** Called whenever select mode changes, before the cells are redrawn. */
    public void updateSelectMode(boolean isSelectMode) {
    }

    public void exitSelectMode() {
        setSelectMode(false);
    }

    /** Leaves select mode after the running frame (a finished operation). */
    public void postSelectionReset() {
        View view = getView();
        if (view != null) {
            view.post(this::exitSelectMode);
        } else {
            exitSelectMode();
        }
    }

    /** Deselects everything; select mode stays on. */
    public void clearSelection() {
        reverseSelection();
    }

    public void toggleSelection(int position) {
        MediaObject item = adapter.getItemAt(position);
        if (item instanceof MediaItem) {
            updateItemSelection(position, !selectedItems.contains(item));
        }
    }

    /** Selects or deselects the item at position; other rows are left alone. */
    public void updateItemSelection(int position, boolean checked) {
        MediaObject item = adapter.getItemAt(position);
        if (!(item instanceof MediaItem)) {
            return;
        }
        MediaItem mediaItem = (MediaItem) item;
        if (checked && getMaxSelectCount() >= 0 && !selectedItems.contains(mediaItem) && selectedItems.size() >= getMaxSelectCount()) {
            return;
        }
        boolean changed = checked ? !selectedItems.contains(mediaItem) && selectedItems.add(mediaItem)
                : selectedItems.remove(mediaItem);
        if (!changed) {
            return;
        }
        adapter.notifyItemChanged(position);
        onSelectedChangedEvent(new SelectionEvent(checked ? 0 : 1, mediaItem));
        notifySelectedCount();
        onSelectionChanged();
    }

    /** Selects every item shown, or clears the selection when all are selected already. */
    public void selectAllOrReverse() {
        if (isAllSelected()) {
            reverseSelection();
        } else {
            selectAllItems();
        }
    }

    public void selectAllItems() {
        for (Object item : adapter.getCurrentItems()) {
            if (item instanceof MediaItem && !selectedItems.contains(item)) {
                selectedItems.add((MediaItem) item);
                onSelectedChangedEvent(new SelectionEvent(0, (MediaItem) item));
            }
        }
        onItemsShown();
        adapter.refreshItems();
        notifySelectedCount();
        onSelectionChanged();
    }

    /** Deselects everything and stays in select mode. */
    public void reverseSelection() {
        for (MediaItem item : new ArrayList<>(selectedItems)) {
            selectedItems.remove(item);
            onSelectedChangedEvent(new SelectionEvent(1, item));
        }
        onSelectionHidden();
        adapter.refreshItems();
        notifySelectedCount();
        onSelectionChanged();
    }

    public void onSelectedChangedEvent(SelectionEvent event) {
    }

    public void onSelectionChanged() {
    }

    /** The selection was emptied because select mode ended. */
    public void onSelectCleared() {
    }

    /** Every item was deselected while select mode stays on. */
    public void onSelectionHidden() {
    }

    /** A selection restored from saved state is back. */
    public void onSelectionUpdated() {
    }

    /** Every item shown was selected at once (select all). */
    public void onItemsShown() {
    }

    public void notifySelectedCount() {
        if (getShouldPostSelectionEvent() && selectMode) {
            EventBus.getDefault().post(new SelectionChangedEvent(selectedItems.size(), isAllSelected()));
        }
    }

    /** A tap outside select mode: the detail screen opens on the item. */
    public void onItemClick(View view, int position) {
        MediaObject item = adapter.getItemAt(position);
        if (item instanceof MediaItem) {
            setClickedItem((MediaItem) item);
            setClickedPosition(position);
        }
    }

    public void setClickedItem(MediaItem item) {
        clickedItem = item;
        prepareDetailData(item);
    }

    public void setClickedPosition(int position) {
        clickedPosition = position;
        notifyDetailPosition(position);
    }

    public MediaItem getClickedItem() {
        return clickedItem;
    }

    public int getClickedPosition() {
        return clickedPosition;
    }

    /** The detail screen is open on this page's list; the list reloads when the page returns. */
    public void setInDetail(boolean inDetail) {
        this.inDetail = inDetail;
    }

    public void setNoPhotosVisible(boolean visible) {
        if (emptyView != null) {
            emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * MediaStore's media changed (a trash, delete, move or copy done, here or elsewhere; the media
     * repository posts MemoryUpdatedEvent once it has read them again): the shown page reloads. Kept
     * apart from the fragment so that a subclass's own bus registration stays its own.
     */
    public static final class MediaChangeReceiver {
        private final BaseMediaFragment fragment;

        MediaChangeReceiver(BaseMediaFragment fragment) {
            this.fragment = fragment;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMediaChanged(MemoryUpdatedEvent event) {
            if (fragment.pageShown) {
                fragment.reloadMedia();
            }
        }
    }
}
