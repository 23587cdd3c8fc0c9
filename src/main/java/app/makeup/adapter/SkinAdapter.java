/*
 * Shows makeup items as icon-and-label rows with a single selection tracked by position. A row
 * click calls select, which toggles: clicking the selected row clears it, and clicking any other
 * row selects that row. The old and new rows are both redrawn, and the listener receives the item,
 * or null when cleared, plus the absolute position. setSelected changes the selection without
 * calling the listener. Each bind tints the selected row with the highlight color and every other
 * row with the day or night color, and shows a dot when intensity differs from the default.
 */
package app.makeup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ThreeImageTextBinding;
import app.makeup3.Colors;
import app.makeup5.BaseMakeupItem;

import androidx.core.content.ContextCompat;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

public final class SkinAdapter extends ListAdapter<BaseMakeupItem, SkinAdapter.SkinViewHolder> {
    public final Context context;
    /**
     * Highlight color, read once at construction; the selected row uses it whatever nightMode is.
     */
    public final int defaultColor;
    public final SkinSelectListener listener;
    public boolean nightMode;
    public int previousPosition;
    /**
     * -1 means nothing is selected.
     */
    public int selectedPosition;

    public interface SkinSelectListener {
        void onSelected(BaseMakeupItem baseMakeupItem, int position);
    }

    public SkinAdapter(Context context, SkinSelectListener skinSelectListener) {
        super(new SkinDiffCallback());
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.listener = skinSelectListener;
        this.selectedPosition = -1;
        this.previousPosition = -1;
        this.defaultColor = ContextCompat.getColor(context, Colors.highlight);
    }

    public final int resolveColor() {
        if (this.nightMode) {
            return ContextCompat.getColor(this.context, Colors.night);
        }
        return ContextCompat.getColor(this.context, Colors.normal);
    }

    public final void select(int position, int adapterPosition) {
        // Trace: with 2 selected, clicking 2 gives previous 2, selected -1 and a null item;
        // clicking 4 instead gives previous 2, selected 4 and item 4.
        int oldPosition = this.selectedPosition;
        boolean sameAsSelected = position == oldPosition;
        this.previousPosition = oldPosition;
        this.selectedPosition = sameAsSelected ? -1 : position;
        // Both the old and the new position are notified, and either one may be -1.
        notifyItemChanged(oldPosition);
        notifyItemChanged(this.selectedPosition);
        // No item is looked up when the click cleared the selection or the position is -1;
        // otherwise getItemAt still returns null for an index out of range.
        BaseMakeupItem itemAt = (sameAsSelected || position == -1) ? null : getItemAt(position);
        SkinSelectListener skinSelectListener = this.listener;
        // The constructor does not check the listener, so it may be null, and then selection
        // changes reach no listener.
        if (skinSelectListener != null) {
            skinSelectListener.onSelected(itemAt, adapterPosition);
        }
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * Programmatic form of select: it does not toggle and does not call the listener, and it does
     * nothing when position equals the current selection.
     */
    public final void setSelected(int position) {
        int oldPosition = this.selectedPosition;
        if (position != oldPosition) {
            this.previousPosition = oldPosition;
            this.selectedPosition = position;
            notifyItemChanged(oldPosition);
            notifyItemChanged(this.selectedPosition);
        }
    }

    public BaseMakeupItem getItemAt(int position) {
        // Bounds-checked lookup that returns null for -1 or any index past the end instead of
        // throwing.
        if (position >= 0 && position < getItemCount()) {
            return super.getItem(position);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(SkinViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // bind receives null for an out-of-range position and then leaves the row's views as they
        // were.
        holder.bind(getItemAt(position));
    }

    @Override
    public SkinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ThreeImageTextBinding threeImageTextBindingInflate = ThreeImageTextBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(threeImageTextBindingInflate, "inflate(...)");
        return new SkinViewHolder(threeImageTextBindingInflate);
    }

    public final void refreshSelected() {
        // Redraws only the selected row, so its dot and colors are recomputed; the position passed
        // is -1 when nothing is selected.
        notifyItemChanged(this.selectedPosition);
    }

    public final void setNightMode(boolean nightMode) {
        if (this.nightMode != nightMode) {
            this.nightMode = nightMode;
            notifyItemRangeChanged(0, getItemCount());
        }
    }

    public final class SkinViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ThreeImageTextBinding binding;

        public SkinViewHolder(ThreeImageTextBinding threeImageTextBinding) {
            super(threeImageTextBinding.getRoot());
            Intrinsics.checkNotNullParameter(threeImageTextBinding, "binding");
            this.binding = threeImageTextBinding;
            threeImageTextBinding.getRoot().setOnClickListener(this);
        }

        public final Unit bind(BaseMakeupItem baseMakeupItem) {
            if (baseMakeupItem == null) {
                return null;
            }
            SkinAdapter skinAdapter = SkinAdapter.this;
            // skinItemPro is visible exactly when the item's isEnabled() returns true.
            this.binding.skinItemPro.setVisibility(baseMakeupItem.isEnabled() ? View.VISIBLE : View.GONE);
            // Resource ids go to the views as the getters supply them: getTextResId to imageTwo,
            // getIconResId to the dot, and getBackgroundResId to the label text.
            this.binding.imageTwo.setImageResource(baseMakeupItem.getTextResId());
            this.binding.skinItemDot.setImageResource(baseMakeupItem.getIconResId());
            View skinItemDot = this.binding.skinItemDot;
            Intrinsics.checkNotNullExpressionValue(skinItemDot, "skinItemDot");
            // The dot is hidden while the item sits at its default value
            skinItemDot.setVisibility(baseMakeupItem.getIntensity() == baseMakeupItem.getModelAttributeData().defaultValue ? View.INVISIBLE : View.VISIBLE);
            this.binding.text.setText(baseMakeupItem.getBackgroundResId());
            // Selection is compared with this holder's binding position, not with the item itself.
            boolean selected = skinAdapter.getSelectedPosition() == getBindingAdapterPosition();
            if (selected) {
                this.binding.imageTwo.setColorFilter(skinAdapter.defaultColor);
                this.binding.skinItemDot.setColorFilter(skinAdapter.defaultColor);
                this.binding.text.setTextColor(skinAdapter.defaultColor);
            } else {
                this.binding.imageTwo.setColorFilter(skinAdapter.resolveColor());
                this.binding.skinItemDot.setColorFilter(skinAdapter.resolveColor());
                this.binding.text.setTextColor(skinAdapter.resolveColor());
            }
            return Unit.INSTANCE;
        }

        @Override
        public void onClick(View v) {
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            SkinAdapter.this.select(getBindingAdapterPosition(), getAbsoluteAdapterPosition());
        }
    }

    public static final class SkinDiffCallback extends DiffUtil.ItemCallback<BaseMakeupItem> {
        @Override
        public boolean areItemsTheSame(BaseMakeupItem o, BaseMakeupItem n) {
            Intrinsics.checkNotNullParameter(o, "o");
            Intrinsics.checkNotNullParameter(n, "n");
            // Rows are the same item when their keys are equal, and contents differ only when
            // intensity changed, so changes to other fields do not make DiffUtil rebind.
            return Intrinsics.areEqual(o.getKey(), n.getKey());
        }

        @Override
        public boolean areContentsTheSame(BaseMakeupItem o, BaseMakeupItem n) {
            Intrinsics.checkNotNullParameter(o, "o");
            Intrinsics.checkNotNullParameter(n, "n");
            return o.getIntensity() == n.getIntensity();
        }
    }
}
