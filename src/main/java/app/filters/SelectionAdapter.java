/*
 * Lists beauty options as icon rows with single selection: a second tap toggles a row off, and
 * every change is reported to a listener. Selections requested before the first list commit wait
 * in pendingPosition. flushPending applies them once submitList's commit callback sets ready. The
 * columns value works as a display mode that decides when the start icon can show and when the
 * selected colour is used. Rows are redrawn when an item's current value or pro flag changes.
 */
package app.filters;

import app.checksum.ColorIds;
import app.ui.binding.IconRowBinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import beauty.model.BeautyBean;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;

public final class SelectionAdapter extends ListAdapter<BeautyBean, RecyclerView.ViewHolder> {
    public final Context context;
    public final SelectionListener listener;
    public final int columns;
    /**
     * -1 means no selection; previousPosition keeps the last one so its row can be redrawn.
     */
    public int selectedPosition;
    public int previousPosition;
    public boolean highlighted;
    /**
     * False until the first list commit; until then selectOrDefer only records pendingPosition.
     */
    public boolean ready;
    /**
     * Holds only the latest deferred request, because later calls overwrite it.
     */
    public int pendingPosition;

    public SelectionAdapter(Context context, SelectionListener listener, int columns) {
        super(new SelectionDiffCallback());
        this.context = context;
        this.listener = listener;
        this.columns = columns;
        selectedPosition = -1;
        previousPosition = -1;
        pendingPosition = -1;
    }

    public static final Context context(SelectionAdapter adapter) {
        return adapter.context;
    }

    public static final void selectPosition(SelectionAdapter adapter, int position) {
        adapter.updateSelection(position);
    }

    // Applies a selection that was requested before the first list was committed.
    public static final void flushPending(SelectionAdapter adapter) {
        adapter.ready = true;
        if (adapter.pendingPosition != -1) {
            // Goes through updateSelection, so the listener also hears about the deferred
            // selection.
            adapter.updateSelection(adapter.pendingPosition);
            adapter.pendingPosition = -1;
        }
    }

    @Override
    public void submitList(List list) {
        submitList(list, null);
    }

    // The caller's callback is not run; the commit only flushes a pending selection.
    @Override
    public void submitList(List list, Runnable callback) {
        // Every commit runs flushPending, not only the first one.
        super.submitList(list, () -> flushPending(this));
    }

    public final void selectOrDefer(int position) {
        if (!ready) {
            // For example, selectOrDefer(2) before any list is committed stores 2, and
            // flushPending applies it after the commit.
            pendingPosition = position;
        } else {
            updateSelection(position);
        }
    }

    public final int getColumns() {
        return columns;
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    public BeautyBean getItemAt(int position) {
        // Out-of-range positions, including -1, return null instead of throwing.
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return super.getItem(position);
    }

    public final boolean isHighlighted() {
        return highlighted;
    }

    public final void setHighlighted(boolean enabled) {
        this.highlighted = enabled;
        // Every row's colour depends on this flag, so all rows are redrawn.
        notifyDataSetChanged();
    }

    public final void updateSelection(int position) {
        // Tapping the selected row clears it. With 3 selected, updateSelection(3) leaves -1 and
        // reports (null, 3), and a following updateSelection(5) reports item 5 at position 5.
        boolean toggledOff = position == selectedPosition;
        previousPosition = selectedPosition;
        selectedPosition = toggledOff ? -1 : position;
        // Both the old and new rows are redrawn so that only one row shows the selected colour.
        notifyItemChanged(previousPosition);
        notifyItemChanged(selectedPosition);
        BeautyBean item = null;
        if (!toggledOff && position != -1) {
            item = getItemAt(position);
        }
        if (listener != null) {
            listener.onItemSelected(item, position);
        }
    }

    @Override public SelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IconRowBinding binding = IconRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new SelectionViewHolder(binding);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SelectionViewHolder) holder, position);
    }

    public void bindItem(SelectionViewHolder holder, int position) {
        holder.bind(getItemAt(position));
    }

    public interface SelectionListener {
        void onItemSelected(BeautyBean item, int position);
    }

    public static final class SelectionDiffCallback extends DiffUtil.ItemCallback {
        @Override public boolean areItemsTheSame(Object oldItem, Object newItem) {
            return itemsMatch((BeautyBean) oldItem, (BeautyBean) newItem);
        }

        @Override public boolean areContentsTheSame(Object oldItem, Object newItem) {
            return contentsMatch((BeautyBean) oldItem, (BeautyBean) newItem);
        }

        public boolean itemsMatch(BeautyBean oldItem, BeautyBean newItem) {
            // Rows count as the same item when they are equal as objects, and a change in current
            // value or pro flag redraws them.
            return Objects.equals(oldItem, newItem);
        }

        public boolean contentsMatch(BeautyBean oldItem, BeautyBean newItem) {
            return oldItem.getCurrentValue() == newItem.getCurrentValue()
                    && oldItem.isPro() == newItem.isPro();
        }
    }

    public final class SelectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final IconRowBinding binding;

        public SelectionViewHolder(IconRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setOnClickListener(this);
        }

        public final Unit bind(BeautyBean item) {
            // A null item leaves the reused row's views as they were.
            if (item == null) {
                return null;
            }
            Unit unit;
            binding.iconEnd.setVisibility(item.isPro() ? View.VISIBLE : View.GONE);
            binding.iconCenter.setImageResource(item.getSvgIcon());
            binding.iconStart.setImageResource(item.getDot());
            // The start icon only shows in modes 0 and 1 when the value differs from its default.
            int startVisibility = 4;
            boolean filtered = columns == 0 || columns == 1;
            if (filtered && item.getCurrentValue() != item.getModelAttributeData().getDefaultValue()) {
                startVisibility = View.VISIBLE;
            }
            binding.iconStart.setVisibility(startVisibility);
            binding.caption.setText(item.getText());
            // In mode 2 the selected row keeps the normal colours.
            if (selectedPosition == getBindingAdapterPosition() && columns != 2) {
                binding.iconCenter.setColorFilter(
                    ContextCompat.getColor(context, ColorIds.selectedColor));
                binding.iconStart.setColorFilter(
                    ContextCompat.getColor(context, ColorIds.selectedColor));
                binding.caption.setTextColor(
                    ContextCompat.getColor(context, ColorIds.selectedColor));
            } else {
                int colorId = highlighted ? ColorIds.highlightColor : ColorIds.defaultColor;
                binding.iconCenter.setColorFilter(
                    ContextCompat.getColor(context, colorId));
                binding.iconStart.setColorFilter(
                    ContextCompat.getColor(context, colorId));
                binding.caption.setTextColor(
                    ContextCompat.getColor(context, colorId));
            }
            unit = Unit.INSTANCE;
            return unit;
        }

        @Override public void onClick(View view) {
            int position = getAbsoluteAdapterPosition();
            // Clicks that arrive while the row has no adapter position are ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            SelectionAdapter.selectPosition(SelectionAdapter.this, position);
        }
    }
}
