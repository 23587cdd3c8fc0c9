/*
 * Lists filters as image tiles whose selection is held by a shared FilterSelectionState rather
 * than by the adapter. Each instance registers with the tracker under a random UUID key. Binding
 * an item through the base class asks the tracker to select it under that key. A tile's cover
 * shows when the tracker reports the item selected for that key. Items are identified by filter
 * name, both in the lookups the tracker makes through SelectionKeyProvider and in the diff
 * callback.
 */
package app.filters;

import app.ui.binding.ShapedImageItemBinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.makeup5.FilterBean;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

public final class KeyedSelectionAdapter extends FilterItemListener<FilterBean, RecyclerView.ViewHolder>
    implements FilterSelectionState.StyleListener, SelectionKeyProvider {
    /**
     * One stateless callback instance is shared by every adapter.
     */
    public static final KeyDiffCallback keyDiffCallback = new KeyDiffCallback();
    public static final Companion Companion = new Companion();
    public final FilterSelectionState selectionTracker;
    /**
     * The key is random per instance, so two adapters on one tracker keep separate selections.
     */
    public final String trackerKey;
    /**
     * Set by applySelection; it is -1 when nothing is highlighted or the name is not in the list.
     */
    public int highlightedPosition;
    public int anchorPosition;

    public KeyedSelectionAdapter(FilterItemListener.Callback callback, FilterSelectionState selectionTracker) {
        super(callback, keyDiffCallback);

        this.selectionTracker = selectionTracker;
        this.highlightedPosition = -1;
        this.anchorPosition = -1;
        String uuid = UUID.randomUUID().toString();
        this.trackerKey = uuid;
        // Registration happens in the constructor, so the tracker knows the adapter before any
        // list is submitted.
        selectionTracker.register(this);
        selectionTracker.addListener(this);
    }

    public static final FilterSelectionState selectionTracker(
            KeyedSelectionAdapter adapter) {
        return adapter.selectionTracker;
    }

    @Override
    public void bindItem(FilterBean item, int position, int anchor,
                              FilterItemListener.SelectionState state) {
        // Selects the item in the tracker under this adapter's key; the positions and state passed
        // in are ignored.
        updateSelectionState((FilterBean) item, position, anchor, state);
    }

    @Override
    public String getKey() {
        return trackerKey;
    }


    @Override
    public void setItemSelected(Object key, boolean isSelected) {
        applySelection((FilterBean) key, isSelected);
    }

    @Override
    public int indexOf(Object key) {
        return indexOfKey((FilterBean) key);
    }

    @Override
    public boolean areItemsSame(Object oldItem, Object newItem) {
        return areSameKey((FilterBean) oldItem, (FilterBean) newItem);
    }

    /**
     * Finds the first item whose filter name matches the key. If it sits at index 2, selecting
     * sets highlightedPosition to 2 and redraws that tile, and deselecting sets -1 and still
     * redraws it.
     */
    public void applySelection(FilterBean key, boolean isSelected) {
        int position = -1;
        List<FilterBean> current = getCurrentList();
        int index = 0;
        for (FilterBean item : current) {
            if (Objects.equals(item.getFilterName(), key.getFilterName())) {
                position = index;
                break;
            }
            index++;
        }
        highlightedPosition = isSelected ? position : -1;
        // A name that is not in the list redraws nothing.
        if (position > -1) {
            notifyItemChanged(position);
        }
    }

    public void updateSelectionState(FilterBean item, int newPosition, int previousPosition,
                                     FilterItemListener.SelectionState state) {
        selectionTracker.select(item, getKey());
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ShapedImageItemBinding binding =
            ShapedImageItemBinding.inflate(getCallback().getInflater(), parent, false);
        return new FilterViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((FilterViewHolder) holder, position);
    }

    public void bindHolder(FilterViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    /**
     * Linear scan by filter name. It returns -1 when the name is absent and the first index when
     * names repeat.
     */
    public int indexOfKey(FilterBean key) {
        List<FilterBean> current = getCurrentList();
        int index = 0;
        for (FilterBean item : current) {
            if (Objects.equals(item.getFilterName(), key.getFilterName())) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public boolean areSameKey(FilterBean oldItem, FilterBean newItem) {
        return Objects.equals(oldItem.getFilterName(), newItem.getFilterName());
    }

    /**
     * Every pair counts as the same item, so only a change of filter name marks a tile for redraw.
     */
    private static final class KeyDiffCallback extends DiffUtil.ItemCallback {
        @Override public boolean areItemsTheSame(Object oldItem, Object newItem) {
            return itemsMatch((FilterBean) oldItem, (FilterBean) newItem);
        }

        @Override public boolean areContentsTheSame(Object oldItem, Object newItem) {
            return contentsMatch((FilterBean) oldItem, (FilterBean) newItem);
        }

        public boolean itemsMatch(FilterBean oldKey, FilterBean newKey) {
            return true;
        }

        public boolean contentsMatch(FilterBean oldKey, FilterBean newKey) {
            return Objects.equals(oldKey.getFilterName(), newKey.getFilterName());
        }
    }

    public static final class Companion {
        public Companion() {
        }
    }

    public final class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ShapedImageItemBinding binding;

        public FilterViewHolder(ShapedImageItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            itemView.setOnClickListener(this);
        }

        public final void bind(FilterBean item) {
            binding.avatarImage.setImageResource(item.getIcon());
            binding.captionText.setText(item.getText());
            binding.captionText.setBackgroundResource(item.getTextBackground());
            binding.coverImage.setImageResource(item.getCoverBackground());

            View coverageLayout = binding.imageContainer;
            // The cover shows only when the tracker has this item selected for this adapter's key.
            coverageLayout.setVisibility(
                    selectionTracker(KeyedSelectionAdapter.this).isSelected(item, getKey())
                            ? View.VISIBLE
                            : View.GONE);
        }

        @Override
        public void onClick(View v) {
            int oldPos = getBindingAdapterPosition();
            int newPos = getAbsoluteAdapterPosition();
            // Both the binding and absolute positions must be known (not -1) before the base class
            // is told of the change.
            if (oldPos != -1 && newPos != -1) {
                KeyedSelectionAdapter.this.onSelectionChanged(oldPos, newPos);
            }
        }
    }
}
