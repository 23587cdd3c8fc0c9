/*
 * Adapts a list of MediaObject rows to a RecyclerView grid, choosing a view type, layout, holder
 * and span width for each row. Rows come in through submitItems. On API 29 they're copied into the
 * items list and the whole adapter is notified. On other versions they pass through the
 * AsyncListDiffer, whose commit callback invalidates item decorations from the second commit on.
 * getCurrentItems picks the matching source by version, and count, id, type, span and binding all
 * read rows through it. Holder creation asks the optional item holder provider first and falls
 * back to createHolder.
 */
package app.recycler;

import kotlin.collections.CollectionsKt;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

import fenvaro.gallery.data.structure.bean.GroupItem;
import fenvaro.gallery.data.structure.bean.ImageItem;
import fenvaro.gallery.data.structure.bean.MediaItem;
import fenvaro.gallery.data.structure.bean.MediaObject;
import fenvaro.gallery.data.structure.bean.VideoItem;

import app.gallery.model.GalleryBean;
import app.gallery.model.IndexedGalleryBean;
import app.gallery.model.MediaGroupBean;

import gallery.MediaLayoutIds;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import holder.ContainerHolder;
import holder.ImageHolder;
import holder.MediaHolder;
import holder.VideoHolder;

import adapter.HolderFactory;

import java.util.ArrayList;
import java.util.List;

public abstract class MediaListAdapter extends RecyclerView.Adapter implements RecyclerViewItemFactory.ItemHolderListener {
    public static final Companion Companion = new Companion(null);
    /**
     * Row store read only on API 29, where submitItems refills it and getCurrentItems returns it
     * directly.
     */
    public final List items;
    public final LayoutInflater inflater;
    public final HolderFactory holderFactory;
    /**
     * True until the differ's first commit callback, so that commit skips the decoration refresh;
     * on API 29 the callback path isn't used and it stays true.
     */
    public boolean firstLoad;
    /**
     * Optional; when null, or when it returns no holder, onCreateViewHolder builds the holder
     * through createHolder.
     */
    public RecyclerViewItemFactory itemHolderProvider;
    public final RequestManager requestManager;
    /**
     * Set on attach and cleared on detach, so onListSubmitted posts a refresh only while the
     * adapter is attached.
     */
    public RecyclerView recyclerView;
    /**
     * Notified by the differ on other versions, and called directly by submitItems on API 29 with
     * the old and new lists.
     */
    public final AsyncListDiffer.ListListener differListener;
    public final AsyncListDiffer differ;
    public int itemMode;

    public MediaListAdapter(LayoutInflater layoutInflater, AsyncListDiffer.ListListener differListener, HolderFactory holderListener) {
        this.inflater = layoutInflater;
        this.differListener = differListener;
        this.holderFactory = holderListener;
        this.items = new ArrayList();
        this.firstLoad = true;

        differ = createDiffer();
        // On API 29 the list is kept in items instead of going through the differ
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.Q) {
            // Registering only off API 29 leaves submitItems' direct call as the single
            // notification on API 29.
            differ.addListListener(differListener);
        }

        this.requestManager = holderListener.getRequestManager();
    }

    // Skips the first commit; later commits refresh the attached RecyclerView
    public static final void onListSubmitted(MediaListAdapter adapter) {
        if (adapter.firstLoad) {
            adapter.firstLoad = false;
        } else {
            RecyclerView view = adapter.recyclerView;
            if (view != null) {
                // Posting runs invalidateItemDecorations later on the view's message queue, and
                // the lambda uses the captured view even if the adapter detaches before it runs.
                view.post(() -> refreshRecyclerView(view));
            }
        }
    }

    public static final void refreshRecyclerView(RecyclerView view) {
        view.invalidateItemDecorations();
    }

    /**
     * Linear scan of the current rows comparing media ids; returns the first match's index, or -1
     * when none matches, and rows that aren't MediaItem never match.
     */
    public final int getPositionOf(MediaItem mediaItem) {
        int size = getCurrentItems().size();
        for (int i = 0; i < size; i++) {
            MediaObject item = (MediaObject) getCurrentItems().get(i);
            if (item instanceof MediaItem && mediaItem.getMediaId() == ((MediaItem) item).getMediaId()) {
                return i;
            }
        }
        return -1;
    }

    public final AsyncListDiffer createDiffer() {
        return new AsyncListDiffer(this, createDiffCallback());
    }

    public final DiffUtil.ItemCallback createDiffCallback() {
        return new DiffCallback();
    }

    public final MediaHolder createImageHolder(View view) {
        return new ImageHolder(view, holderFactory);
    }

    public final MediaObject getItemAt(int position) {
        List currentList = getCurrentItems();
        // Returns null rather than throwing for positions outside the list, such as -1 or a
        // position equal to the size; callers then fall into their non-media branch.
        return (position >= 0 && position < currentList.size()) ? (MediaObject) currentList.get(position) : null;
    }

    public final GridLayoutManager.SpanSizeLookup createSpanSizeLookup(final GridLayoutManager layoutManager) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With a span count of 4, four MediaItem cells share one row, while a row of any
                // type outside the one-span list fills all 4 spans alone.
                MediaObject item = getItemAt(position);
                // MediaItem, MediaGroupBean and GalleryBean rows take one span. Every other row,
                // including the null from an out-of-range position, takes the value of
                // layoutManager.getSpanCount().
                return !(item instanceof MediaItem) && !(item instanceof MediaGroupBean) && !(item instanceof GalleryBean) ? layoutManager.getSpanCount() : 1;
            }
        };
    }

    /**
     * Non-final, unlike createImageHolder, so a subclass can change the holder built for view
     * types 5, 6 and 8.
     */
    public MediaHolder createVideoHolder(View view) {
        return new VideoHolder(view, holderFactory);
    }

    public final void refreshItems() {
        // Marks every current row changed with no structural change, so visible holders go back
        // through onBindViewHolder.
        notifyItemRangeChanged(0, getItemCount());
    }

    public final void setItemHolderProvider(RecyclerViewItemFactory provider) {
        this.itemHolderProvider = provider;
    }

    public final void setItemMode(int itemMode) {
        this.itemMode = itemMode;
    }

    public final void submitItems(List list) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            // The copy is taken before clear because on API 29 getCurrentItems returns items
            // itself; without it the listener would get an emptied previous list.
            List previous = new ArrayList(getCurrentItems());
            items.clear();
            // A null list just clears the rows, and the listener then receives an empty list
            // instead of null.
            if (list != null) {
                items.addAll(list);
            }
            notifyDataSetChanged();
            List current = list == null ? CollectionsKt.emptyList() : list;
            differListener.onCurrentListChanged(previous, current);
        } else {
            MediaListAdapter adapter = this;
            // The commit callback runs once the differ has swapped in the new list; a null list
            // makes the differ clear its list.
            differ.submitList(list, () -> onListSubmitted(adapter));
        }
    }

    public final List<MediaObject> getCurrentItems() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.Q ? items : differ.getCurrentList();
    }

    @Override
    public int getItemType(int position) {
        // Answers the ItemHolderListener call with the same numbers getItemViewType returns.
        return getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return getCurrentItems().size();
    }

    @Override
    public long getItemId(int position) {
        // Media rows use their media id and group rows their group id; any other row, or an
        // out-of-range position, gets the base adapter's RecyclerView.NO_ID.
        MediaObject item = getItemAt(position);
        if (item instanceof MediaItem) {
            return ((MediaItem) item).getMediaId();
        } else {
            return item instanceof GroupItem ? ((GroupItem) item).getGroupId() : super.getItemId(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Images map to 6, or 7 in compact mode, videos to 5, or 8 in compact mode, and
        // IndexedGalleryBean rows to 4, and these numbers have to agree with createHolder,
        // getLayoutResForType and createHolderForView; other rows get the base type 0.
        MediaObject item = getItemAt(position);
        if (item instanceof ImageItem) {
            return holderFactory.isCompact() ? 7 : 6;
        } else if (item instanceof VideoItem) {
            return holderFactory.isCompact() ? 8 : 5;
        } else {
            return item instanceof IndexedGalleryBean ? 4 : super.getItemViewType(position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MediaObject item = getItemAt(position);
        // Only MediaItem rows are bound into a MediaHolder; other holders keep what they were
        // built with, and a null row from a stale position is skipped.
        if (item != null && holder instanceof MediaHolder && item instanceof MediaItem) {
            ((MediaHolder) holder).bind((MediaItem) item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The provider gets first choice, and a null provider or a null holder from it falls
        // through to createHolder.
        RecyclerViewItemFactory provider = itemHolderProvider;
        if (provider != null) {
            RecyclerView.ViewHolder holder = provider.onCreateViewHolder(parent, viewType);
            if (holder != null) {
                return holder;
            }
        }
        RecyclerView.ViewHolder viewHolder = createHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Each recycled MediaHolder has clearImage called before it can be bound to another row.
        if (holder instanceof MediaHolder) {
            ((MediaHolder) holder).clearImage();
        }
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Layouts are inflated without attaching, leaving that to the RecyclerView; types 5 and 6
        // share the itemMedia layout and both go through createVideoHolder.
        switch (viewType) {
            case 4:
                View indexedView = inflater.inflate(MediaLayoutIds.itemIndexed, parent, false);
                holder = new ContainerHolder(indexedView);
                break;
            case 5:
            case 6:
                View mediaView = inflater.inflate(MediaLayoutIds.itemMedia, parent, false);
                holder = createVideoHolder(mediaView);
                break;
            case 7:
                View imageCompactView = inflater.inflate(MediaLayoutIds.itemImageCompact, parent, false);
                holder = createImageHolder(imageCompactView);
                break;
            case 8:
                View videoCompactView = inflater.inflate(MediaLayoutIds.itemVideoCompact, parent, false);
                holder = createVideoHolder(videoCompactView);
                break;
            default:
                holder = super.createViewHolder(parent, viewType);
                break;
        }
        // checkNotNull throws NullPointerException if the chosen branch produced no holder.
        Intrinsics.checkNotNull(holder);
        return holder;
    }

    @Override
    public int getLayoutResForType(int itemViewType) {
        // Follows the same type-to-layout mapping as createHolder; -1 means no layout is known for
        // the type.
        switch (itemViewType) {
            case 4:
                return MediaLayoutIds.itemIndexed;
            case 5:
            case 6:
                return MediaLayoutIds.itemMedia;
            case 7:
                return MediaLayoutIds.itemImageCompact;
            case 8:
                return MediaLayoutIds.itemVideoCompact;
            default:
                return -1;
        }
    }

    @Override
    public RecyclerView.ViewHolder createHolderForView(View itemView, int itemViewType) {
        // Builds a holder around a view inflated elsewhere with the same type mapping, returning
        // null for unknown types instead of falling back.
        return switch (itemViewType) {
            case 4 -> new ContainerHolder(itemView);
            case 5, 6 -> createVideoHolder(itemView);
            case 7 -> createImageHolder(itemView);
            case 8 -> createVideoHolder(itemView);
            default -> null;
        };
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {}
    }
}
