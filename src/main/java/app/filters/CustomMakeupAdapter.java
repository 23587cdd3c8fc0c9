/*
 * Lists user-created custom makeup entries through a ListAdapter, giving each row a name label and
 * a background color cycled from a five-color palette by position. Clicks and long clicks are
 * forwarded to a FilterItemListener.Callback, which also supplies the LayoutInflater for new rows.
 * A plain click reports the item and then moves the single highlighted row through
 * setSelectedPosition. A long click, or a tap on the badge image, only reports the item.
 */
package app.filters;

import app.ui.binding.ImageTextItemBinding;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.checksum.ViewIds;

import com.fenvaro.camera.beauty.fu.data.base.entity.makeup.MakeupCustomBean;

import java.util.Objects;

/**
 * 自定义美妆
 *
 */
public final class CustomMakeupAdapter extends ListAdapter<MakeupCustomBean, CustomMakeupAdapter.CustomViewHolder> {
    public static final DiffCallback DIFF_CALLBACK = new DiffCallback();
    /**
     * These are opaque ARGB colors; bind casts each to int, which keeps the low 32 bits, so every
     * entry becomes the matching ARGB int.
     */
    public static final long[] COLOR_PALETTE = new long[]{
            0xFFE6ACACL,
            0xFFFBD294L,
            0xFFB5C0A5L,
            0xFF83BFD5L,
            0xFFD1BDF0L
    };

    public final FilterItemListener.Callback callback;
    /**
     * Index of the highlighted row, or -1 for none. It is a plain index, and nothing here shifts
     * it when submitList changes the list.
     */
    public int selectedPosition;

    public CustomMakeupAdapter(FilterItemListener.Callback callback) {
        super(DIFF_CALLBACK);
        this.callback = callback;
        selectedPosition = -1;
    }

    /**
     * Reports the tapped item before the highlight moves. The third argument is whatever the
     * caller passes, and onClick fills it with the absolute adapter position.
     */
    private void dispatchClick(int adapterPosition, int viewId) {
        if (adapterPosition != RecyclerView.NO_POSITION) {
            MakeupCustomBean item = getItem(adapterPosition);
            callback.onItemClick(item, adapterPosition, viewId);
            setSelectedPosition(adapterPosition);
        }
    }

    private void dispatchLongClick(int adapterPosition) {
        if (adapterPosition != RecyclerView.NO_POSITION) {
            MakeupCustomBean item = getItem(adapterPosition);
            callback.onItemLongClick(item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        MakeupCustomBean item = getItem(position);
        holder.bind(position, item, selectedPosition == position);
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageTextItemBinding binding =
                ImageTextItemBinding.inflate(callback.getInflater(), parent, false);
        return new CustomViewHolder(binding);
    }

    /**
     * Does nothing when the position is unchanged. Otherwise it rebinds the new row and the old
     * row, skipping either one that is -1; for example, moving from 1 to 3 refreshes rows 3 and 1.
     */
    public void setSelectedPosition(int position) {
        if (selectedPosition == position) {
            return;
        }
        int lastPosition = selectedPosition;
        selectedPosition = position;
        if (position != RecyclerView.NO_POSITION) {
            notifyItemChanged(position);
        }
        if (lastPosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(lastPosition);
        }
    }

    public final class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public final ImageTextItemBinding binding;

        public CustomViewHolder(ImageTextItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            binding.badgeImage.setOnClickListener(this);
        }

        public final void bind(int position, MakeupCustomBean item, boolean selected) {
            ImageTextItemBinding binding = this.binding;
            binding.labelText.setText(item.getName());
            binding.customItemSelectedCoverage.setVisibility(selected ? View.VISIBLE : View.GONE);

            // The color depends only on position: with five palette entries, position 7 uses index
            // 7 % 5 = 2. The label tint and the thumbnail background share that color.
            int color = (int) COLOR_PALETTE[position % COLOR_PALETTE.length];
            binding.labelText.setBackgroundTintList(ColorStateList.valueOf(color));
            binding.thumbnailImage.setBackgroundColor(color);
        }

        @Override
        public void onClick(View v) {
            // A tap on the badge image takes the long-click path instead of selecting the row.
            if (v.getId() == ViewIds.badge_image) {
                dispatchLongClick(getBindingAdapterPosition());
            } else {
                dispatchClick(getBindingAdapterPosition(), getAbsoluteAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            dispatchLongClick(getBindingAdapterPosition());
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }

    /**
     * Rows count as the same item when their ids match and as unchanged when their names match, so
     * a change to other fields alone does not trigger a rebind from a diff.
     */
    private static final class DiffCallback extends DiffUtil.ItemCallback<MakeupCustomBean> {
        @Override
        public boolean areContentsTheSame(@NonNull MakeupCustomBean o, @NonNull MakeupCustomBean n) {
            return Objects.equals(o.getName(), n.getName());
        }

        @Override
        public boolean areItemsTheSame(@NonNull MakeupCustomBean o, @NonNull MakeupCustomBean n) {
            return o.getId() == n.getId();
        }
    }
}
