/*
 * Shows the sub-options of one MakeupSelection as color or image cells and marks the chosen one
 * with a cover overlay. It reads the list through the selection on every getItemCount, bind and
 * selectItem call instead of keeping its own copy. The constructor preselects the current
 * sub-option. A tap reaches selectItem, which reports the option to the listener and moves
 * selectedIndex; multi-color options are reported but never marked as selected.
 */
package app.makeup.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.makeup3.ColorRes;
import app.makeup3.DrmSessionException;
import app.makeup5.MakeupSelection;
import app.makeup5.MakeupSubOption;
import app.databinding.ShapeableImageOnlyBinding;
import app.databinding.ShapeableImageStubBinding;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class MakeupSubOptionAdapter extends RecyclerView.Adapter {
    public final LayoutInflater inflater;
    public final MakeupSubOptionListener listener;
    /**
     * Position of the marked sub-option, or -1; it is set to -1 instead of to the position of a
     * multi-color entry.
     */
    public int selectedIndex;
    public final MakeupSelection subOptionHost;
    /**
     * Title tint for multi-color entries that have a default image.
     */
    public final ColorStateList tintList;

    public MakeupSubOptionAdapter(Context context, MakeupSelection makeupSelection, MakeupSubOptionListener makeupSubOptionListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(makeupSelection, "makeupSubOptionHost");
        Intrinsics.checkNotNullParameter(makeupSubOptionListener, "listener");
        this.subOptionHost = makeupSelection;
        this.listener = makeupSubOptionListener;
        this.inflater = LayoutInflater.from(context);
        this.tintList = ResourcesCompat.getColorStateList(context.getResources(), ColorRes.defaultTint, null);
        // Preselect the current sub-option unless it is a multi-color entry.
        Iterator<MakeupSubOption> it = makeupSelection.getSubOptions().iterator();
        int index = 0;
        while (true) {
            if (!it.hasNext()) {
                index = -1;
                break;
            }
            MakeupSubOption option = it.next();
            // Example: options [multi, red, blue] with blue selected give 2; if the selected
            // option is the multi-color one, it is skipped and the index ends as -1.
            if (!option.isMultiColor() && Intrinsics.areEqual(option, makeupSelection.getSelected())) {
                break;
            } else {
                index++;
            }
        }
        this.selectedIndex = index;
    }

    /**
     * The position must lie inside the selection's list because get is called on it directly.
     */
    private final void selectItem(int position) {
        int previousIndex = this.selectedIndex;
        MakeupSubOption item = (MakeupSubOption) this.subOptionHost.getSubOptions().get(position);
        // The listener hears about every tap, multi-color options included, before the selection
        // state changes.
        this.listener.onSubOptionSelected(this.subOptionHost, item);
        // A multi-color tap clears the mark: selectedIndex becomes -1, so the previous cell is
        // rebound without its cover.
        if (item.isMultiColor()) {
            position = -1;
        }
        this.selectedIndex = position;
        notifyItemChanged(previousIndex);
        notifyItemChanged(position);
    }

    public void bindViewHolder(SubOptionViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bindItem((MakeupSubOption) this.subOptionHost.getSubOptions().get(position));
    }

    @Override
    public SubOptionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        ShapeableImageStubBinding inflate = ShapeableImageStubBinding.inflate(this.inflater, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return new SubOptionViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return this.subOptionHost.getSubOptions().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SubOptionViewHolder) holder, position);
    }

    public final class SubOptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ShapeableImageStubBinding binding;
        public ShapeableImageOnlyBinding coverStubBinding;

        public SubOptionViewHolder(ShapeableImageStubBinding shapeableImageStubBinding) {
            super(shapeableImageStubBinding.getRoot());
            Intrinsics.checkNotNullParameter(shapeableImageStubBinding, "viewBinding");
            this.binding = shapeableImageStubBinding;
            this.itemView.setOnClickListener(this);
        }

        public final void bindItem(MakeupSubOption makeupSubOption) {
            Intrinsics.checkNotNullParameter(makeupSubOption, "item");
            if (!makeupSubOption.isMultiColor()) {
                // Only the first color is used; an empty color array leaves the image and the tint
                // as they were.
                Integer color = kotlin.collections.ArraysKt.firstOrNull(makeupSubOption.getColors());
                if (color != null) {
                    int intValue = color.intValue();
                    this.binding.image.setImageResource(DrmSessionException.overlayIcon);
                    // The overlay icon is tinted with that color through an OVERLAY blend, and the
                    // title background takes the same color.
                    this.binding.image.setColorFilter(intValue, PorterDuff.Mode.OVERLAY);
                    this.binding.title.setBackgroundTintList(ColorStateList.valueOf(intValue));
                }
            } else if (makeupSubOption.hasDefault()) {
                this.binding.image.setImageResource(makeupSubOption.getDefaultResId());
                // Clears any color filter left on this recycled holder by an earlier single-color
                // bind.
                this.binding.image.setColorFilter(0);
                this.binding.title.setBackgroundTintList(MakeupSubOptionAdapter.this.tintList);
            }
            // A non-zero getIconResId value is used as the title's text resource; otherwise the
            // plain title is used.
            if (makeupSubOption.getIconResId() != 0) {
                this.binding.title.setText(makeupSubOption.getIconResId());
            } else {
                this.binding.title.setText(makeupSubOption.getTitle());
            }
            // Compared against the binding position, which is the same position onClick passes to
            // selectItem.
            boolean selected = MakeupSubOptionAdapter.this.selectedIndex == getBindingAdapterPosition();
            // The cover stub is inflated once, on the first bind in which this holder is selected;
            // later binds only change its visibility.
            if (selected && this.coverStubBinding == null) {
                this.coverStubBinding = ShapeableImageOnlyBinding.bind(this.binding.stub.inflate());
            }
            ShapeableImageOnlyBinding shapeableImageOnlyBinding = this.coverStubBinding;
            if (shapeableImageOnlyBinding != null) {
                if (shapeableImageOnlyBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("coverStubBinding");
                    shapeableImageOnlyBinding = null;
                }
                View view = shapeableImageOnlyBinding.image;
                Intrinsics.checkNotNullExpressionValue(view, "makeupItemCoverage");
                view.setVisibility(selected ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "v");
            // Taps that arrive without a binding position are dropped.
            int position = getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                selectItem(position);
            }
        }
    }
}
