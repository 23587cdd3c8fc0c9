/*
 * Shows a row of OutlineSticker cells, each one an equal share of the screen width, and loads each
 * cell's image with Glide from a source picked by sticker subtype. Clicks go from the view holder
 * through dispatchItemClick to the Listener: AddSticker cells go to onAddClicked and all others go
 * to onStickerSelected. A click does not move the highlight. The owner must call
 * setSelectedSticker, which records the new index in selectedPosition and rebinds the old and new
 * cells so bindSticker redraws their frames. StickerDiffCallback decides which items keep their
 * identity across submitted lists.
 */
package makeup.sticker.adapter;

import app.background.StringIds;

import databinding.StickerItemBinding;

import kotlin.NoWhenBranchMatchedException;

import makeup.sticker.model.AddSticker;
import makeup.sticker.model.OutlineBackgroundSticker;
import makeup.sticker.model.OutlineSticker;
import makeup.sticker.model.PathSticker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.List;
import java.util.Objects;

public final class StickerAdapter extends ListAdapter<OutlineSticker, StickerAdapter.StickerViewHolder> {
    private final Context context;
    private final int spanCount;
    private final int itemWidth;
    private final Listener listener;
    private final LayoutInflater inflater;

    private final RequestManager requestManager;

    /**
     * Index that was highlighted before the last setSelectedSticker call; -1 means none.
     */
    private int previousPosition;
    private int selectedPosition;

    public StickerAdapter(Context context, Listener listener, int spanCount) {
        super(new StickerDiffCallback());
        this.context = context;
        this.listener = listener;
        this.spanCount = spanCount;
        this.requestManager = Glide.with(context);
        this.previousPosition = -1;
        this.selectedPosition = -1;
        this.inflater = LayoutInflater.from(context);
        // Each cell gets an equal share of the screen width, e.g. 1080 px over a spanCount of 4
        // gives 270 px; spanCount must be nonzero or the integer division throws.
        this.itemWidth = context.getResources().getDisplayMetrics().widthPixels / spanCount;
    }

    /**
     * Finds sticker in the current list by equals and takes the first match; it stores -1 when
     * sticker is null or absent. Both the old and the new index are then rebound, so only those
     * two cells repaint their frame.
     */
    public void setSelectedSticker(@Nullable OutlineSticker sticker) {
        this.previousPosition = selectedPosition;

        int newPosition = -1;
        if (sticker != null) {
            List<OutlineSticker> list = this.getCurrentList();
            for (int i = 0; i < list.size(); i++) {
                OutlineSticker item = list.get(i);
                if (Objects.equals(item, sticker)) {
                    newPosition = i;
                    break;
                }
            }
        }

        this.selectedPosition = newPosition;
        this.notifyItemChanged(previousPosition);
        this.notifyItemChanged(selectedPosition);
    }

    /**
     * Selection state is left untouched here; a listener that wants the highlight to follow the
     * click must call setSelectedSticker.
     */
    private void dispatchItemClick(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        OutlineSticker sticker = this.getCurrentList().get(position);
        if (sticker instanceof AddSticker) {
            if (listener != null) {
                listener.onAddClicked();
            }
        } else {
            if (listener != null) {
                listener.onStickerSelected(sticker);
            }
        }
    }

    public void bindSticker(StickerViewHolder holder, int position) {
        OutlineSticker sticker = this.getItem(position);
        holder.bindSticker(sticker);
    }

    @NonNull
    @Override
    public StickerAdapter.StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        StickerItemBinding binding = StickerItemBinding.inflate(inflater, parent, false);
        // Setting the inflated layout width before the holder is created makes every cell use the
        // width computed in the constructor.
        binding.getRoot().getLayoutParams().width = itemWidth;
        return new StickerViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {
        bindSticker(holder, position);
    }

    public final class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final StickerItemBinding binding;

        public StickerViewHolder(@NonNull StickerItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setOnClickListener(this);
        }

        /**
         * Picks the image source by sticker type. Any other OutlineSticker subtype throws NoWhenBranchMatchedException, so
         * a new subtype needs its own branch here.
         */
        public void bindSticker(OutlineSticker sticker) {
            if (sticker instanceof AddSticker) {
                requestManager
                        .load(StringIds.addIcon)
                        .into(binding.stickerImage);
            } else if (sticker instanceof PathSticker) {
                requestManager
                        .load(((PathSticker) sticker).getPath())
                        .into(binding.stickerImage);
            } else if (sticker instanceof OutlineBackgroundSticker) {
                requestManager
                        .load(((OutlineBackgroundSticker) sticker).getIconRes())
                        .into(binding.stickerImage);
            } else {
                throw new NoWhenBranchMatchedException();
            }
            binding.selectedFrame.setSelected(selectedPosition == getBindingAdapterPosition());
        }

        @Override
        public void onClick(View view) {
            final int position = getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                dispatchItemClick(position);
            }
        }
    }

    public interface Listener {
        void onStickerSelected(OutlineSticker sticker);

        void onAddClicked();
    }

    /**
     * areItemsTheSame pairs background stickers by stickerId, path stickers by path, and any two
     * AddSticker items with each other. Stickers of different subtypes never match, so swapping a
     * PathSticker for an OutlineBackgroundSticker at one index is diffed as a removal plus an
     * insertion.
     */
    public static final class StickerDiffCallback extends DiffUtil.ItemCallback<OutlineSticker> {
        @Override
        public boolean areItemsTheSame(@NonNull OutlineSticker oldItem, @NonNull OutlineSticker newItem) {
            if (oldItem instanceof OutlineBackgroundSticker && newItem instanceof OutlineBackgroundSticker) {
                if (((OutlineBackgroundSticker) oldItem).getStickerId() == ((OutlineBackgroundSticker) newItem).getStickerId()) {
                    return true;
                }
            }
            if (oldItem instanceof PathSticker && newItem instanceof PathSticker) {
                if (Objects.equals(((PathSticker) oldItem).getPath(), ((PathSticker) newItem).getPath())) {
                    return true;
                }
            }
            // Reached when neither earlier pair matched; e.g. two PathStickers with different
            // paths fall through to here and return false.
            return oldItem instanceof AddSticker && newItem instanceof AddSticker;
        }

        @Override
        public boolean areContentsTheSame(@NonNull OutlineSticker oldItem, @NonNull OutlineSticker newItem) {
            return Objects.equals(oldItem, newItem);
        }
    }
}
