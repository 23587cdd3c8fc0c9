/*
 * Shows stickers in a grid with a fixed leading cell before them and tracks which sticker is
 * applied. Both submitList overloads put StickerBean.Companion.createNew() at index 0 ahead of the
 * caller's list, so each sticker's list index is one more than its index in the submitted list.
 * The field mode switches between 1, the initial value, and 0, set by enterEditMode; bind and
 * onClick branch on it. Selection lives in selectedPosition and previousPosition and changes
 * either through a tap in mode 1 or through updateSelection, which matches the applied Prop's
 * bundle path against each sticker id; each change rebinds the two affected cells.
 */
package app.filters;

import app.checksum.CameraNavigator;
import app.checksum.StringIds;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import prop.Prop;
import app.sticker.util.StickerUtils;
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerBean;
import app.ui.binding.ImageGridBinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StickerAdapter extends ListAdapter<StickerBean, StickerAdapter.StickerViewHolder> {
    public static final Companion companion = new Companion(null);
    public static final DiffUtil.ItemCallback<StickerBean> DIFF_CALLBACK = new DiffCallback();
    public final Context context;
    /**
     * Number of grid columns; the screen width is divided by it, so it must not be zero.
     */
    public final int columns;
    public final CameraNavigator fuCallback;
    public final Listener listener;
    public final LayoutInflater inflater;
    /**
     * Width in pixels given to every cell. Example: a 1080-pixel-wide screen with 4 columns gives
     * cells 270 pixels wide; integer division drops any remainder.
     */
    public final int itemWidth;
    /**
     * The Glide RequestManager is created on first use in bind and tied to the stored context.
     */
    public final Lazy glideManagerLazy;
    public int selectedPosition;
    /**
     * Index that was selected before the latest change, kept so that cell can be rebound to drop
     * its selected state.
     */
    public int previousPosition;
    /**
     * 1 until enterEditMode sets 0; a tap on the leading cell in mode 0, or a sticker tap in mode
     * 0 when the list holds only the leading cell and one sticker, sets it back to 1.
     */
    public int mode;

    public StickerAdapter(Context context, int columns, CameraNavigator fuCallback, Listener listener) {
        super(DIFF_CALLBACK);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fuCallback, "fuCallback");
        this.context = context;
        this.columns = columns;
        this.fuCallback = fuCallback;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        this.itemWidth = context.getResources().getDisplayMetrics().widthPixels / columns;
        this.glideManagerLazy = LazyKt.lazy(() -> {
            RequestManager requestManager = Glide.with(this.context);
            Intrinsics.checkNotNullExpressionValue(requestManager, "with(...)");
            return requestManager;
        });

        this.previousPosition = -1;
        this.selectedPosition = -1;
        this.mode = 1;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    private final RequestManager getRequestManager() {
        return (RequestManager) this.glideManagerLazy.getValue();
    }

    @Override
    public void submitList(List<StickerBean> list) {
        // Position 0 is reserved for the leading action item.
        List newList = new ArrayList();
        // Example: submitting three stickers gives a list of four with the stickers at indexes 1
        // to 3; a null list gives only the leading item.
        newList.add(0, StickerBean.Companion.createNew());
        if (list != null) {
            newList.addAll(list);
        }
        super.submitList(newList);
    }

    @Override
    public void submitList(List<StickerBean> list, Runnable runnable) {
        // Same prepending as the one-argument overload; ListAdapter runs runnable once the new
        // list is committed.
        List newList = new ArrayList();
        newList.add(0, StickerBean.Companion.createNew());
        if (list != null) {
            newList.addAll(list);
        }
        super.submitList(newList, runnable);
    }

    @Override
    public void onBindViewHolder(StickerViewHolder vh, int position) {
        Intrinsics.checkNotNullParameter(vh, "holder");
        // Passes only the position; the holder looks up the sticker itself because index 0 has its
        // own layout.
        vh.bind(position);
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ImageGridBinding binding = ImageGridBinding.inflate(this.inflater, parent, false);
        // The width is set on the inflated root's layout params before the holder exists, so every
        // cell gets exactly itemWidth.
        binding.getRoot().getLayoutParams().width = this.itemWidth;
        Intrinsics.checkNotNullExpressionValue(binding, "apply(...)");
        return new StickerViewHolder(binding);
    }

    /**
     * Rebinds every cell because the leading icon and every sticker's background depend on mode.
     */
    public final void enterEditMode() {
        this.mode = 0;
        notifyDataSetChanged();
    }

    /**
     * The old index is saved before searching. With a Prop, the new index is the first list entry
     * whose StickerUtils.getStickerId equals getBundlePath(), or -1 if none matches; with null,
     * any selection is cleared. Example: selectedPosition 3 and a Prop matching index 5 give
     * previousPosition 3 and selectedPosition 5, and cells 3 and 5 are rebound.
     */
    public final void updateSelection(Prop featuresProcessor) {
        int newPosition = this.selectedPosition;
        this.previousPosition = newPosition;
        int foundPosition = -1;
        if (featuresProcessor != null) {
            List list = getCurrentList();
            Intrinsics.checkNotNullExpressionValue(list, "getCurrentList(...)");
            Iterator it = list.iterator();
            int index = 0;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                StickerBean stickerBean = (StickerBean) it.next();
                Intrinsics.checkNotNull(stickerBean);
                if (Intrinsics.areEqual(StickerUtils.getStickerId(stickerBean, this.context), featuresProcessor.getBundlePath())) {
                    foundPosition = index;
                    break;
                }
                index++;
            }
            newPosition = foundPosition;
        } else if (this.selectedPosition != -1) {
            newPosition = -1;
        }
        this.selectedPosition = newPosition;
        notifyItemChanged(this.previousPosition);
        notifyItemChanged(this.selectedPosition);
    }

    /**
     * Tap callbacks: onNewClick from the leading cell in mode 1, onItemSelected from a newly
     * chosen sticker in mode 1, and onItemPreview from any sticker tap in mode 0.
     */
    public interface Listener {
        void onNewClick();

        void onItemSelected(StickerBean stickerBean);

        void onItemPreview(StickerBean stickerBean);
    }

    public final class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageGridBinding binding;

        public StickerViewHolder(ImageGridBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
            itemView.setOnClickListener(this);
        }

        public final void bind(int position) {
            // It becomes View.GONE below when the sticker is not new.
            int newVisibility = View.VISIBLE;
            // The leading cell shows only the avatar, with an image chosen by mode, and hides
            // every other layer; it never shows the selected state.
            if (position == 0) {
                this.binding.getRoot().setVisibility(View.VISIBLE);
                this.binding.avatar.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                this.binding.avatar.setImageResource(StickerAdapter.this.mode == 1 ? StringIds.stringLowerV : StringIds.stringLowerX);
                this.binding.container.setVisibility(View.GONE);
                this.binding.background.setVisibility(View.GONE);
                this.binding.thirdImage.setVisibility(View.GONE);
                this.binding.secondImage.setVisibility(View.GONE);
                View view = this.binding.firstImage;
                Intrinsics.checkNotNullExpressionValue(view, "stickerItemNew");
                view.setVisibility(View.GONE);
                return;
            }
            // Positions outside the sticker range of the current list hide the cell but keep its
            // space.
            if (position < 1 || position >= StickerAdapter.this.getCurrentList().size()) {
                this.binding.getRoot().setVisibility(View.INVISIBLE);
                return;
            }
            this.binding.getRoot().setVisibility(View.VISIBLE);
            StickerBean stickerBean = StickerAdapter.this.getItem(position);
            // Stickers load through Glide with all disk caching enabled and a placeholder until
            // the image arrives; the source comes from StickerUtils.getImageSource using
            // fuCallback.
            RequestBuilder requestBuilder = getRequestManager().asDrawable().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(StringIds.stringLowerY);
            Intrinsics.checkNotNull(stickerBean);
            requestBuilder.load(StickerUtils.getImageSource(stickerBean, fuCallback)).into(this.binding.avatar);
            // thirdImage's selected state marks the applied sticker.
            this.binding.thirdImage.setSelected(position == StickerAdapter.this.selectedPosition);
            // Mode 0 shows an extra background image on every sticker cell; mode 1 hides it.
            if (StickerAdapter.this.mode == 1) {
                this.binding.background.setVisibility(View.GONE);
            } else {
                this.binding.background.setImageResource(StringIds.stringLowerW);
                this.binding.background.setVisibility(View.VISIBLE);
            }
            // These layers are reset on each bind so a recycled cell carries nothing over from its
            // previous item.
            this.binding.container.setVisibility(View.GONE);
            this.binding.secondImage.setVisibility(View.GONE);
            View newBadge = this.binding.firstImage;
            Intrinsics.checkNotNullExpressionValue(newBadge, "stickerItemNew");
            if (!stickerBean.isNew()) {
                newVisibility = View.GONE;
            }
            newBadge.setVisibility(newVisibility);
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored when the position is -1 or no longer inside the current list.
            int index = getBindingAdapterPosition();
            if (index < 0 || index >= getCurrentList().size()) {
                return;
            }
            // When the position is 0 in mode 1, onNewClick fires only if at least one sticker follows the
            // leading item. In mode 0 the tap leaves editing and rebinds every cell.
            if (getBindingAdapterPosition() == 0) {
                if (StickerAdapter.this.mode == 1) {
                    if (StickerAdapter.this.getCurrentList().size() > 1) {
                        Listener listener = StickerAdapter.this.listener;
                        if (listener != null) {
                            listener.onNewClick();
                            return;
                        }
                        return;
                    }
                    return;
                }
                StickerAdapter.this.mode = 1;
                StickerAdapter.this.notifyDataSetChanged();
                return;
            }
            // In mode 1 a tap on the already selected sticker does nothing; otherwise the
            // selection moves, both cells are rebound and the sticker at that list index is
            // reported.
            if (StickerAdapter.this.mode == 1) {
                if (getBindingAdapterPosition() != selectedPosition) {
                    StickerAdapter.this.previousPosition = StickerAdapter.this.selectedPosition;
                    StickerAdapter.this.selectedPosition = getBindingAdapterPosition();
                    StickerAdapter.this.notifyItemChanged(StickerAdapter.this.previousPosition);
                    StickerAdapter.this.notifyItemChanged(StickerAdapter.this.selectedPosition);
                    Listener listener = StickerAdapter.this.listener;
                    if (listener != null) {
                        StickerBean sticker = StickerAdapter.this.getCurrentList().get(getBindingAdapterPosition());
                        Intrinsics.checkNotNullExpressionValue(sticker, "get(...)");
                        listener.onItemSelected(sticker);
                        return;
                    }
                    return;
                }
                return;
            }
            // In mode 0, a list of size 2 holds a single sticker. Mode returns to 1 and the
            // leading cell and the sticker cell are rebound before the preview is reported.
            if (StickerAdapter.this.getCurrentList().size() == 2) {
                StickerAdapter.this.mode = 1;
                StickerAdapter.this.notifyItemChanged(0);
                StickerAdapter.this.notifyItemChanged(1);
            }
            // Every mode 0 tap on a sticker is reported as a preview, whether or not mode changed
            // above.
            Listener listener = StickerAdapter.this.listener;
            if (listener != null) {
                StickerBean sticker = StickerAdapter.this.getCurrentList().get(getBindingAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(sticker, "get(...)");
                listener.onItemPreview(sticker);
            }
        }
    }

    static final class DiffCallback extends DiffUtil.ItemCallback<StickerBean> {
        DiffCallback() {
        }

        @Override
        public boolean areContentsTheSame(StickerBean oldItem, StickerBean newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "o");
            Intrinsics.checkNotNullParameter(newItem, "n");
            return Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(StickerBean oldItem, StickerBean newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "o");
            Intrinsics.checkNotNullParameter(newItem, "n");
            // Items are matched by id with ==, while contents use equals on the whole bean.
            return oldItem.getId() == newItem.getId();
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
