package app.filters;

import app.ui.binding.ImageGridBinding;
import app.checksum.CameraNavigator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import stickerutil.StickerUtils;
import sticker.StickerBean;
import processor.ProcessorBase;

import java.util.Objects;

import kotlin.Unit;

/**
 * In this sticker grid, tapping a type 2 sticker moves the highlight and calls onDownload. Tapping
 * a type 0 sticker only calls onApply, and its highlight comes later through updateSelection.
 */
public final class StickerAdapter extends ListAdapter<StickerBean, StickerAdapter.StickerViewHolder> {

    public static final DiffCallback DIFF_CALLBACK = new DiffCallback();

    public final Context context;
    public final int spanCount;
    public final LayoutInflater inflater;
    public final CameraNavigator fuCallback;
    public final StickerCallback adapterCallback;

    public final int itemWidth;
    public RequestManager requestManager;

    public int previousSelected;
    public int selectedPosition;

    public StickerAdapter(Context context, int spanCount, CameraNavigator fuCallback, StickerCallback adapterCallback) {
        super(DIFF_CALLBACK);
        this.context = context;
        this.spanCount = spanCount;
        this.fuCallback = fuCallback;
        this.adapterCallback = adapterCallback;
        this.inflater = LayoutInflater.from(context);
        // Each cell gets an equal share of the screen width; 1080 px across 4 spans gives 270 px.
        // spanCount must be nonzero, or this division throws.
        itemWidth = context.getResources().getDisplayMetrics().widthPixels / spanCount;
        requestManager = Glide.with(context);
        previousSelected = RecyclerView.NO_POSITION;
        selectedPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageGridBinding binding = ImageGridBinding.inflate(inflater, parent, false);
        binding.getRoot().getLayoutParams().width = itemWidth;
        return new StickerViewHolder(binding, requestManager);
    }

    /**
     * NO_POSITION and the already-selected row are ignored. Type 2 moves the highlight before the
     * download callback, type 0 only calls onApply, and other types do nothing.
     */
    private void selectPosition(int position) {
        if (position == RecyclerView.NO_POSITION || position == selectedPosition) {
            return;
        }
        StickerBean item = getItem(position);
        switch (item.getType()) {
            case 2:
                int previous = selectedPosition;
                previousSelected = previous;
                selectedPosition = position;
                notifyItemChanged(previous);
                notifyItemChanged(selectedPosition);
                adapterCallback.onDownload(item);
                break;
            case 0:
                adapterCallback.onApply(item);
                break;
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * This highlights the sticker whose key equals the current processor's request id. A null
     * processor, or no match, clears the highlight, and both the old and new rows are redrawn.
     */
    public void updateSelection(ProcessorBase current) {
        previousSelected = selectedPosition;
        int newSelection = RecyclerView.NO_POSITION;
        if (current != null) {
            int index = 0;
            for (StickerBean sticker : getCurrentList()) {
                if (Objects.equals(StickerUtils.getStickerKey(sticker, context), current.getRequest().getId())) {
                    newSelection = index;
                    break;
                }
                ++index;
            }
        }
        selectedPosition = newSelection;
        notifyItemChanged(previousSelected);
        notifyItemChanged(selectedPosition);
    }

    public interface StickerCallback {
        boolean canAccess();

        void onAction(ni.a_2 noArgFunction);

        void onDownload(StickerBean sticker);

        void onApply(StickerBean sticker);
    }

    public final class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final ImageGridBinding binding;
        public final RequestManager requestManager;

        public StickerViewHolder(ImageGridBinding binding, RequestManager glideRequest) {
            super(binding.getRoot());
            this.binding = binding;
            this.requestManager = glideRequest;
            itemView.setOnClickListener(this);
        }

        public final void bind(int position) {
            // Positions past the list stay in the layout but are invisible, so they still take up
            // their cell.
            if (position >= getCurrentList().size()) {
                binding.getRoot().setVisibility(View.INVISIBLE);
                return;
            }
            binding.getRoot().setVisibility(View.VISIBLE);

            boolean selected = position == getSelectedPosition();
            binding.thirdImage.setSelected(selected);
            StickerBean item = getItem(position);
            ((RequestBuilder) requestManager.k()
                    .k(l3.j_2.a))
                    .R0(StickerUtils.getPreviewUrl(item, fuCallback))
                    .K0(binding.avatar);

            // The paid badge shows only while canAccess() is true.
            binding.secondImage.setVisibility(adapterCallback.canAccess() && item.isPaid() ? View.VISIBLE : View.GONE);

            binding.stickerItemNew.setVisibility(item.isNew() ? View.VISIBLE : View.GONE);
            // The type picks which overlay shows: 2 shows neither, 1 shows the container, and 0
            // shows the background. Other types change neither.
            switch (item.getType()) {
                case 2:
                    binding.background.setVisibility(View.GONE);
                    binding.container.setVisibility(View.GONE);
                    break;
                case 1:
                    binding.background.setVisibility(View.GONE);
                    binding.container.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    binding.background.setVisibility(View.VISIBLE);
                    binding.container.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            int index = v();
            // Out-of-range positions, including NO_POSITION, are ignored before the list is read.
            if (index < 0 || index >= getCurrentList().size()) {
                return;
            }
            // Paid stickers go through onAction as a deferred action. When that action runs it
            // calls v() again rather than reusing index.
            if (getCurrentList().get(index).isPaid()) {
                adapterCallback.onAction(() -> {
                    selectPosition(v());
                    return Unit.INSTANCE;
                });
            } else {
                selectPosition(v());
            }
        }
    }

    private static final class DiffCallback extends DiffUtil.ItemCallback<StickerBean> {

        @Override
        public boolean a(@NonNull StickerBean o, @NonNull StickerBean n) {
            return o.equals(n);
        }

        @Override
        public boolean b(@NonNull StickerBean o, @NonNull StickerBean n) {
            return o.getId() == n.getId();
        }
    }
}
