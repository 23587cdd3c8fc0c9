/*
 * Shows downloadable DbSticker cells in a grid. Each cell loads its icon through Glide and
 * overlays optional selected, pro, new and loading markers, each inflated from a view stub the
 * first time it is needed. A click runs through onClick, which routes pro stickers through
 * onRequestUnlock, and then into selectPosition. There the sticker's download state decides
 * between asking the callback to start a download and moving the highlight. selectedPosition is
 * shared by onClick, selectPosition, updateSelection and every bind, and each change to it rebinds
 * the old and new cells.
 */
package makeup.sticker.adapter;

import app.background.StringIds;

import databinding.LoadingStubBinding;
import databinding.NewStubBinding;
import databinding.ProStubBinding;
import databinding.SelectedStubBinding;
import databinding.StickerCellBinding;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import makeup.sticker.model.DbSticker;

import kotlin.jvm.functions.Function0;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;

public final class StickerListAdapter extends ListAdapter<DbSticker, StickerListAdapter.StickerItemViewHolder> {
    /**
     * Items keep their identity by stickerId, and any difference that equals detects only rebinds
     * that cell, so a changed field on the same sticker updates it in place.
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

    private final Context context;
    private final StickerItemCallback adapterCallback;
    private final int spanCount;
    private final int itemWidth;
    private final LayoutInflater inflater;
    /**
     * Created once in the constructor from the adapter's context and reused for every icon load.
     */
    private RequestManager requestManager;
    private int previousPosition;
    private int selectedPosition;

    public StickerListAdapter(Context context,
                              int spanCount,
                              StickerItemCallback adapterCallback) {
        super(diffCallback);
        this.context = context;
        this.spanCount = spanCount;
        this.adapterCallback = adapterCallback;
        this.inflater = LayoutInflater.from(context);
        // Screen width split evenly across spanCount, e.g. 1080 px / 3 = 360 px per cell;
        // spanCount must be nonzero.
        this.itemWidth = context.getResources().getDisplayMetrics().widthPixels / spanCount;
        this.requestManager = Glide.with(context);
        this.previousPosition = -1;
        this.selectedPosition = -1;
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    public void bindItem(StickerItemViewHolder holder, int position) {
        holder.bindSticker(position);
    }

    @NonNull
    @Override
    public StickerListAdapter.StickerItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        StickerCellBinding binding = StickerCellBinding.inflate(inflater, parent, false);
        binding.getRoot().getLayoutParams().width = itemWidth;
        return new StickerItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerItemViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public final class StickerItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final StickerCellBinding binding;

        private SelectedStubBinding selectedStub;
        private NewStubBinding newStub;
        private LoadingStubBinding loadingStub;
        private ProStubBinding proStub;


        public StickerItemViewHolder(StickerCellBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.binding.getRoot().setOnClickListener(this);
        }

        public void bindSticker(int position) {
            // A bind past the end of the current list hides the cell but keeps its space, and
            // leaves the rest of the holder as it was.
            if (position >= StickerListAdapter.this.getCurrentList().size()) {
                binding.getRoot().setVisibility(View.INVISIBLE);
                return;
            }

            binding.getRoot().setVisibility(View.VISIBLE);

            final boolean isSelected = position == getSelectedPosition();

            // A ViewStub can be inflated only once, so the inflated binding is kept and later
            // binds only toggle it. Because holders are recycled, the cached view must be reset on
            // every bind, which is why selected is set to false as well as true.
            if (isSelected && selectedStub == null) {
                selectedStub = SelectedStubBinding.bind(binding.selectedViewStub.inflate());
            }
            if (selectedStub != null) {
                selectedStub.stickerItemSelected.setSelected(isSelected);
            }

            final DbSticker sticker = StickerListAdapter.this.getItem(position);

            requestManager
                    .asDrawable()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(StringIds.stickerPlaceholder)
                    .load(sticker.getIconPath())
                    .into(binding.stickerImage);

            // The pro badge shows only when isProUnlocked() and isPro() both return true;
            // otherwise a badge that was inflated earlier is hidden.
            boolean isProVisible = adapterCallback.isProUnlocked() && sticker.isPro();
            if (isProVisible && proStub == null) {
                proStub = ProStubBinding.bind(binding.proViewStub.inflate());
            }
            if (proStub != null) {
                proStub.stickerItemPro.setVisibility(isProVisible ? View.VISIBLE : View.GONE);
            }

            //设置new标记
            if (sticker.isNewOrUpdate() && newStub == null) {
                newStub = NewStubBinding.bind(binding.newViewStub.inflate());
            }

            if (newStub != null) {
                newStub.stickerItemNew
                        .setVisibility(sticker.isNewOrUpdate() ? View.VISIBLE : View.GONE);
            }

            //展示下载状态 (0: not downloaded, 1: downloading, 2: downloaded)
            switch (sticker.getDownloadState()) {
                // Download states other than 0, 1 and 2 leave the badge and loading overlay as the
                // previous bind set them.
                default:
                    break;
                // The loading overlay is hidden only if it was inflated earlier; a cell that never
                // showed a download has no stub to hide.
                case 0:
                    binding.badgeImage.setVisibility(View.VISIBLE);
                    if (loadingStub != null) {
                        loadingStub.stickerItemLoading.setVisibility(View.GONE);
                    }
                    break;
                // The loading stub is inflated only here, because a download in progress is the
                // only state that needs it.
                case 1:
                    binding.badgeImage.setVisibility(View.GONE);
                    if (loadingStub == null) {
                        loadingStub = LoadingStubBinding.bind(binding.loadingViewStub.inflate());
                    }
                    loadingStub.stickerItemLoading.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    binding.badgeImage.setVisibility(View.GONE);
                    if (loadingStub != null) {
                        loadingStub.stickerItemLoading.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // Clicks whose getAbsoluteAdapterPosition() value falls outside the current list are ignored.
            if (getAbsoluteAdapterPosition() < 0 || getAbsoluteAdapterPosition() >= StickerListAdapter.this.getCurrentList().size()) {
                return;
            }
            DbSticker sticker =
                    StickerListAdapter.this.getCurrentList().get(getAbsoluteAdapterPosition());
            // Pro stickers are selected only from the action passed to onRequestUnlock. The
            // callback decides when that action runs, and getAbsoluteAdapterPosition() is read again at that moment rather
            // than captured here.
            if (sticker.isPro()) {
                adapterCallback
                        .onRequestUnlock(() -> {
                            // If the holder is no longer bound by the time the callback runs the
                            // action, the position is NO_POSITION and selectPosition returns at
                            // once.
                            selectPosition(getAbsoluteAdapterPosition());
                            return Unit.INSTANCE;
                        });
            } else {
                selectPosition(getAbsoluteAdapterPosition());
            }
        }
    }

    /**
     * Ignores NO_POSITION and the index that is already selected. State 0 only calls
     * onStickerClicked and leaves the highlight where it was. State 1 does nothing. State 2 moves
     * the highlight, rebinds both cells and reports onStickerSelected. For example, with 3
     * selected, tapping a downloaded sticker at 5 sets previousPosition to 3 and selectedPosition
     * to 5, then rebinds cells 3 and 5.
     */
    public final void selectPosition(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        if (position == selectedPosition) {
            return;
        }

        // getItem throws if position is outside the current list; onClick checks the bounds first,
        // but other callers must pass a valid index.
        final DbSticker sticker = this.getItem(position);
        switch (sticker.getDownloadState()) {
            default:
                break;
            case 0: {
                adapterCallback.onStickerClicked(sticker);
                break;
            }
            case 1:
                break;
            case 2: {
                previousPosition = selectedPosition;
                selectedPosition = position;
                notifyItemChanged(previousPosition);
                notifyItemChanged(selectedPosition);
                adapterCallback.onStickerSelected(sticker);
                break;
            }
        }
    }

    public interface StickerItemCallback {
        void onStickerSelected(DbSticker sticker);

        void onStickerClicked(DbSticker sticker);

        boolean isProUnlocked();

        void onRequestUnlock(Function0<Unit> unlockAction);
    }

    /**
     * Matches by bundle name rather than stickerId, taking the first sticker whose getBundleName()
     * equals the argument's, or -1 when none does or sticker is null. The old and new cells are
     * rebound as in selectPosition, but no callback is made.
     */
    public final void updateSelection(DbSticker sticker) {
        previousPosition = selectedPosition;

        int newPosition = -1;
        if (sticker != null) {
            List<DbSticker> list = this.getCurrentList();
            for (int i = 0; i < list.size(); i++) {
                if (Objects.equals(list.get(i).getBundleName(), sticker.getBundleName())) {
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
