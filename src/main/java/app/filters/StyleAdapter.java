/*
 * Lists style items for selection and keeps their highlighted state in step with a shared
 * FilterSelectionState. The constructor registers the adapter with that state as both style
 * listener and key provider. getKey returns a random id made per instance, so the state can tell
 * adapters apart. Taps go to onSelectionChanged on the FilterItemListener base, and bindItem, an
 * override of the base, forwards into updateSelectionState, which either reports the item with
 * onStyleSelected or calls clearSelection. Each row draws its marker from the shared state's
 * isSelected, while selectedPosition only holds the local index.
 */
package app.filters;

import app.makeup.model.StyleItem;
import app.json.model.DownloadState;
import app.ui.binding.FrameContainerBinding;
import app.ui.binding.PreviewOverlayBinding;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StyleAdapter extends FilterItemListener<StyleItem, StyleAdapter.StyleViewHolder> implements SelectionKeyProvider, FilterSelectionState.StyleListener {
    public static final Companion companion = new Companion(null);
    public static final DiffUtil.ItemCallback<StyleItem> DIFF_CALLBACK = new DiffCallback();
    /**
     * Random UUID string made once per adapter and returned by getKey; it is the key passed with
     * every onStyleSelected call.
     */
    public final String sessionId;
    public int selectedPosition;
    /**
     * Shared selection state; may be null, in which case nothing is registered or reported and no
     * row shows the selected marker.
     */
    public final FilterSelectionState styleListener;

    public StyleAdapter(FilterItemListener.Callback callback, FilterSelectionState st) {
        super(callback, DIFF_CALLBACK);
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.styleListener = st;
        this.selectedPosition = -1;
        String string = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        this.sessionId = string;
        // Registration happens in the constructor, so the state holds this adapter from creation
        // on.
        if (st != null) {
            st.addStyleListener(this);
        }
        if (st != null) {
            st.addKeyProvider(this);
        }
    }

    /**
     * Linear search by key rather than equals, returning the first matching index or -1. Example:
     * keys a, b, c and an item with key b give 1.
     */
    public int indexOfKey(StyleItem styleItem) {
        Intrinsics.checkNotNullParameter(styleItem, "key");
        List list = getCurrentList();
        Intrinsics.checkNotNullExpressionValue(list, "getCurrentList(...)");
        Iterator it = list.iterator();
        int index = 0;
        while (true) {
            if (!it.hasNext()) {
                index = -1;
                break;
            }
            if (Intrinsics.areEqual(((StyleItem) it.next()).getKey(), styleItem.getKey())) {
                break;
            }
            index++;
        }
        return index;
    }

    /**
     * Same-item test by key alone; areItemsSame routes the shared state's untyped calls here.
     */
    public boolean isSameItem(StyleItem oldItem, StyleItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "o");
        Intrinsics.checkNotNullParameter(newItem, "n");
        return Intrinsics.areEqual(oldItem.getKey(), newItem.getKey());
    }

    @Override
    public void onSelectionChanged(int position, int secondPosition) {
        // A tap on the row already recorded as selected is not passed to the base class, so
        // repeated taps on it have no effect.
        if (this.selectedPosition != position) {
            super.onSelectionChanged(position, secondPosition);
        }
    }

    @Override
    public void bindItem(StyleItem styleItem, int position, int itemViewType, SelectionState state) {
        // The position is passed as updateSelectionState's second parameter, named type, and
        // itemViewType as its third.
        updateSelectionState(styleItem, position, itemViewType, state);
    }

    @Override
    public boolean areItemsSame(Object item, Object other) {
        return isSameItem((StyleItem) item, (StyleItem) other);
    }

    @Override
    public void setSelected(Object item, boolean selected) {
        setItemSelected((StyleItem) item, selected);
    }

    @Override
    public int indexOf(Object item) {
        return indexOfKey((StyleItem) item);
    }

    @Override
    public void onBindViewHolder(StyleViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        StyleItem item = getItem(position);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        holder.bind(item);
    }

    @Override
    public StyleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        PreviewOverlayBinding binding = PreviewOverlayBinding.inflate(getCallback().getInflater(), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new StyleViewHolder(binding);
    }

    /**
     * Uses the same key search as indexOfKey. Deselecting sets selectedPosition to -1 even if a
     * different row was recorded, and only the matching row is rebound; nothing is rebound when
     * the key is not in the list.
     */
    public void setItemSelected(StyleItem key, boolean selected) {
        Intrinsics.checkNotNullParameter(key, "key");
        List list = getCurrentList();
        Intrinsics.checkNotNullExpressionValue(list, "getCurrentList(...)");
        Iterator it = list.iterator();
        int index = 0;
        while (true) {
            if (!it.hasNext()) {
                index = -1;
                break;
            }
            if (Intrinsics.areEqual(((StyleItem) it.next()).getKey(), key.getKey())) {
                break;
            }
            index++;
        }
        this.selectedPosition = selected ? index : -1;
        if (index > -1) {
            notifyItemChanged(index);
        }
    }

    /**
     * type carries the row position here. On SELECTED, that position is recorded and the item is
     * reported with this adapter's key, without a rebind. Otherwise selectedPosition becomes -1,
     * clearSelection is called on the shared state and that row is rebound to drop its marker.
     */
    public void updateSelectionState(StyleItem item, int type, int id, SelectionState state) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(state, "state");
        this.selectedPosition = state == SelectionState.SELECTED ? type : -1;
        if (state == SelectionState.SELECTED) {
            FilterSelectionState filterSelectionState = this.styleListener;
            if (filterSelectionState != null) {
                filterSelectionState.onStyleSelected(item, getKey());
                return;
            }
            return;
        }
        FilterSelectionState filterSelectionState = this.styleListener;
        if (filterSelectionState != null) {
            filterSelectionState.clearSelection();
        }
        notifyItemChanged(type);
    }

    @Override
    public String getKey() {
        return this.sessionId;
    }

    public final class StyleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public FrameContainerBinding downloadingBinding;
        public final PreviewOverlayBinding binding;

        public StyleViewHolder(PreviewOverlayBinding previewOverlayBinding) {
            super(previewOverlayBinding.getRoot());
            Intrinsics.checkNotNullParameter(previewOverlayBinding, "binding");
            this.binding = previewOverlayBinding;
            itemView.setOnClickListener(this);
        }

        public final void bind(StyleItem styleItem) {
            Intrinsics.checkNotNullParameter(styleItem, "item");
            PreviewOverlayBinding previewOverlayBinding = this.binding;
            StyleAdapter adapter = StyleAdapter.this;
            previewOverlayBinding.avatarImage.setImageResource(styleItem.getResId());
            previewOverlayBinding.durationText.setText(styleItem.getTitle());
            if (styleItem.isColorSet()) {
                previewOverlayBinding.durationText.setBackgroundTintList(ColorStateList.valueOf(styleItem.getColor()));
            } else {
                // Fixed tint used when the item has no color of its own.
                previewOverlayBinding.durationText.setBackgroundTintList(ColorStateList.valueOf((int) 4291347909L));
            }
            View view = this.binding.groupView;
            Intrinsics.checkNotNullExpressionValue(view, "styleItemSelected");
            FilterSelectionState filterSelectionState = adapter.styleListener;
            boolean selected = false;
            // The marker follows the shared state's isSelected rather than selectedPosition.
            if (filterSelectionState != null && filterSelectionState.isSelected(styleItem)) {
                selected = true;
            }
            view.setVisibility(selected ? View.VISIBLE : View.GONE);
            View downloadIndicator = previewOverlayBinding.backgroundImage;
            Intrinsics.checkNotNullExpressionValue(downloadIndicator, "stickerItemDownloadIndicator");
            // The download indicator is shown only for items that are still remote.
            downloadIndicator.setVisibility(styleItem.getDownloadState() == DownloadState.STATE_REMOTE ? View.VISIBLE : View.GONE);
            // The downloading layer is inflated from stubView on the first downloading bind and
            // its binding is kept, so later binds only toggle its visibility.
            if (styleItem.getDownloadState() == DownloadState.STATE_DOWNLOADING) {
                if (this.downloadingBinding == null) {
                    this.downloadingBinding = FrameContainerBinding.bind(previewOverlayBinding.stubView.inflate());
                }
                FrameContainerBinding frameContainerBinding = this.downloadingBinding;
                View root = frameContainerBinding != null ? frameContainerBinding.getRoot() : null;
                if (root == null) {
                    return;
                }
                root.setVisibility(View.VISIBLE);
                return;
            }
            // For any other state the layer is hidden if it was ever inflated; a holder that never
            // showed a download has nothing to hide.
            FrameContainerBinding frameContainerBinding = this.downloadingBinding;
            View root = frameContainerBinding != null ? frameContainerBinding.getRoot() : null;
            if (root == null) {
                return;
            }
            root.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "v");
            int first = getBindingAdapterPosition();
            int second = getAbsoluteAdapterPosition();
            // Clicks are ignored when getBindingAdapterPosition() or getAbsoluteAdapterPosition() returns -1.
            if (first == -1 || second == -1) {
                return;
            }
            onSelectionChanged(first, second);
        }
    }

    static final class DiffCallback extends DiffUtil.ItemCallback<StyleItem> {
        DiffCallback() {
        }

        @Override
        public boolean areContentsTheSame(StyleItem oldItem, StyleItem newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "o");
            Intrinsics.checkNotNullParameter(newItem, "n");
            // Contents count as unchanged whenever the download state matches, so a change only in
            // title, image or color does not rebind the row. Example: an item going from
            // STATE_REMOTE to STATE_DOWNLOADING is rebound and then shows its downloading layer.
            return oldItem.getDownloadState() == newItem.getDownloadState();
        }

        @Override
        public boolean areItemsTheSame(StyleItem oldItem, StyleItem newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "o");
            Intrinsics.checkNotNullParameter(newItem, "n");
            return Intrinsics.areEqual(oldItem.getKey(), newItem.getKey());
        }
    }

    /**
     * Holds no members; the marker overload only calls the no-argument constructor.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
