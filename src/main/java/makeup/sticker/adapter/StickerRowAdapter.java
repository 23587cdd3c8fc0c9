/*
 * Shows a row of DbSticker cells whose first cell is a control rather than a sticker. Both
 * submitList overloads prepend a default DbSticker, so list index 0 draws an edit or done icon and
 * real stickers start at index 1. selectionMode switches the row between selecting stickers and an
 * editing state entered through resetSelectionMode. In that state each sticker shows a badge and
 * clicks go to onStickerClicked instead of moving the highlight. onClick on the first cell either
 * adds stickers or leaves editing, and selectedPosition together with selectionMode drive each
 * bind.
 */
package makeup.sticker.adapter;

import app.background.StringIds;

import databinding.SelectedStubBinding;
import databinding.StickerCellBinding;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import makeup.sticker.model.DbSticker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class StickerRowAdapter extends ListAdapter<DbSticker, StickerRowAdapter.StickerRowViewHolder> {
    private final Context context;
    private final int spanCount;
    private final int itemWidth;
    private final Callback callback;
    /**
     * areItemsTheSame matches items by sticker id only, while areContentsTheSame compares them with full
     * equality.
     */
    private static final DiffUtil.ItemCallback<DbSticker> diffCallback = new DiffUtil.ItemCallback<DbSticker>() {
        @Override
        public boolean areContentsTheSame(@NonNull DbSticker o, @NonNull DbSticker n) {
            return Objects.equals(o, n);
        }

        @Override
        public boolean areItemsTheSame(@NonNull DbSticker o, @NonNull DbSticker n) {
            return o.getStickerId() == n.getStickerId();
        }
    };

    /**
     * The RequestManager is created on first use, by the first bind or clear call, not in the
     * constructor.
     */
    private final Lazy<RequestManager> requestManagerLazy;
    private int previousPosition;
    private int selectedPosition;

    private final LayoutInflater inflater;

    // 1 is the default mode; any other value shows the badge on every sticker
    private int selectionMode;

    public StickerRowAdapter(Context context, int spanCount, Callback callback) {
        super(diffCallback);
        this.context = context;
        this.spanCount = spanCount;
        this.callback = callback;
        this.inflater = LayoutInflater.from(context);
        // Screen width split evenly across spanCount, e.g. 1080 px / 4 = 270 px per cell;
        // spanCount must be nonzero.
        this.itemWidth = context.getResources().getDisplayMetrics().widthPixels / spanCount;
        this.requestManagerLazy = LazyKt.lazy(() -> Glide.with(this.context));
        this.previousPosition = -1;
        this.selectedPosition = -1;
        this.selectionMode = 1;
    }

    public final RequestManager getRequestManager() {
        return requestManagerLazy.getValue();
    }

    public void bindItem(StickerRowViewHolder holder, int position) {
        holder.bindPosition(position);
    }

    @NonNull
    @Override
    public StickerRowAdapter.StickerRowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        StickerCellBinding binding = StickerCellBinding.inflate(inflater, parent, false);
        binding.getRoot().getLayoutParams().width = itemWidth;
        return new StickerRowViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerRowViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public final class StickerRowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final StickerCellBinding binding;

        private SelectedStubBinding stubBinding;

        public StickerRowViewHolder(StickerCellBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.binding.getRoot().setOnClickListener(this);
        }

        public void bindPosition(int position) {
            // Index 0 is always the prepended default entry, so its image is set directly. The
            // pending Glide load is cleared first, so a recycled holder's earlier sticker request
            // cannot later overwrite the icon, and the selected frame is forced off.
            if (position == 0) {
                binding.getRoot().setVisibility(View.VISIBLE);
                getRequestManager().clear(binding.stickerImage);
                if (stubBinding != null) {
                    stubBinding.stickerItemSelected.setSelected(false);
                }
                binding.stickerImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // Mode 1 shows the edit icon; any other mode shows the done icon, which switches
                // back to mode 1 when clicked.
                binding.stickerImage.setImageResource(selectionMode == 1 ? StringIds.editIcon : StringIds.doneIcon);
                binding.badgeImage.setVisibility(View.GONE);
            } else if (position >= 1 && position < StickerRowAdapter.this.getCurrentList().size()) {
                binding.getRoot().setVisibility(View.VISIBLE);

                DbSticker sticker = StickerRowAdapter.this.getItem(position);

                getRequestManager()
                        .asDrawable()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(StringIds.stickerPlaceholder)
                        .load(sticker.getIconPath())
                        .into(binding.stickerImage);
                // The selected stub is inflated on the first selection and after that only
                // toggled, so every bind resets recycled holders to unselected.
                final boolean isSelected = position == selectedPosition;
                if (isSelected && stubBinding == null) {
                    stubBinding = SelectedStubBinding.bind(binding.selectedViewStub.inflate());

                }
                if (stubBinding != null) {
                    stubBinding.stickerItemSelected.setSelected(isSelected);
                }
                if (selectionMode == 1) {
                    binding.badgeImage.setVisibility(View.GONE);
                } else {
                    binding.badgeImage.setImageResource(StringIds.editBadge);
                    binding.badgeImage.setVisibility(View.VISIBLE);
                }
            } else {
                // Positions past the end of the list keep their space but show nothing.
                binding.getRoot().setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            final int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // In mode 1 the first cell reports onAddStickerClicked only when the list holds at
            // least one real sticker (size above 1). In any other mode it returns to mode 1 and
            // rebinds every cell, so the badges disappear and the icon switches back.
            if (position == 0) {
                if (selectionMode == 1) {
                    if (StickerRowAdapter.this.getCurrentList().size() > 1) {
                        if (callback != null) {
                            callback.onAddStickerClicked();
                        }
                    }
                } else {
                    selectionMode = 1;
                    StickerRowAdapter.this.notifyDataSetChanged();
                }
            } else {
                if (selectionMode == 1) {
                    // Tapping the sticker that is already selected does nothing. Otherwise the
                    // highlight moves and both the old and new cells are rebound before the
                    // callback receives the sticker at the tapped index.
                    if (position != selectedPosition) {
                        previousPosition = selectedPosition;
                        selectedPosition = getBindingAdapterPosition();
                        StickerRowAdapter.this.notifyItemChanged(previousPosition);
                        StickerRowAdapter.this.notifyItemChanged(selectedPosition);

                        if (callback != null) {
                            callback
                                    .onStickerSelected(StickerRowAdapter.this.getCurrentList().get(getBindingAdapterPosition()));
                        }
                    }
                } else {
                    // A size of 2 means the default entry plus one sticker. Editing ends and the
                    // first cell is rebound to the edit icon before onStickerClicked is reported,
                    // so the mode is already 1 when the callback runs.
                    if (StickerRowAdapter.this.getCurrentList().size() == 2) {
                        selectionMode = 1;
                        StickerRowAdapter.this.notifyItemChanged(0);
                    }
                    if (callback != null) {
                        callback
                                .onStickerClicked(StickerRowAdapter.this.getCurrentList().get(getBindingAdapterPosition()));
                    }

                }
            }
        }
    }

    /**
     * Sets mode 0, the editing state, and rebinds every cell including the first, so each sticker
     * shows the edit badge and the first cell shows the done icon.
     */
    public final void resetSelectionMode() {
        selectionMode = 0;
        StickerRowAdapter.this.notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * The default entry is inserted ahead of the given stickers, and a null list yields a list
     * holding only that entry. So after any submit through this class getCurrentList() is not
     * empty, and every index is one higher than in the caller's list.
     */
    @Override
    public void submitList(@Nullable List<DbSticker> list) {
        final List<DbSticker> currentList = new ArrayList<>();
        currentList.add(0, DbSticker.Companion.createDefault());
        if (list != null) {
            currentList.addAll(list);
        }
        super.submitList(currentList);
    }

    @Override
    public void submitList(@Nullable List<DbSticker> list, @Nullable Runnable commitCallback) {
        final List<DbSticker> currentList = new ArrayList<>();
        currentList.add(0, DbSticker.Companion.createDefault());
        if (list != null) {
            currentList.addAll(list);
        }
        super.submitList(currentList, commitCallback);
    }

    public interface Callback {
        void onStickerSelected(DbSticker sticker);
        void onStickerClicked(DbSticker sticker);
        void onAddStickerClicked();
    }

    /**
     * Matches by stickerId over the whole current list, including index 0, and keeps the first
     * match or -1. It then rebinds the old and new cells without calling the callback.
     */
    public final void updateSelection(DbSticker sticker) {
        previousPosition = selectedPosition;

        int newPosition = -1;
        if (sticker != null) {
            List<DbSticker> list = this.getCurrentList();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getStickerId() == sticker.getStickerId()) {
                    newPosition = i;
                    break;
                }
            }
        }
        selectedPosition = newPosition;
        notifyItemChanged(previousPosition);
        notifyItemChanged(selectedPosition);
    }
}
