/*
 * Shows the makeup options of one category as cards and tracks which one is applied. setCategory
 * finds the index of the category's stored bean by key, saves it in selectedPosition and submits
 * the category's beans. bind shows the coverage layout only on that row. A card tap goes through
 * LightMakeupViewHolder.onClick to toggleSelection, which writes the choice back into the category
 * with setBean, tells the listener and rebinds the old and new rows. selectedPosition and category
 * are shared by every holder, and toggleSelection can only write a choice into a category once
 * setCategory has stored one.
 */
package app.filters;

import app.makeup.model.MakeupBean;
import app.makeup.model.MakeupClassBean;
import app.checksum.ColorIds;
import app.ui.binding.ShapeCardBinding;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LightMakeupAdapter extends ListAdapter<MakeupBean, LightMakeupAdapter.LightMakeupViewHolder> {
    public static final Companion companion = new Companion(null);
    /**
     * Items are the same when their keys match and unchanged only when equals holds, so a bean
     * with the same key but different fields is rebound in place rather than removed and inserted.
     */
    public static final DiffUtil.ItemCallback<MakeupBean> DIFF_CALLBACK = new DiffCallback();
    public final LayoutInflater inflater;
    /**
     * Background tint for titles of beans that have no color of their own, read once from the
     * color resource ColorIds.colorS.
     */
    public final ColorStateList defaultTint;
    public MakeupClassBean category;
    public OnItemSelectedListener onItemSelectedListener;
    /**
     * Index of the applied bean in the current list, or -1 when none is applied; bind compares it
     * with each holder's adapter position.
     */
    public int selectedPosition;

    public LightMakeupAdapter(Context context) {
        super(DIFF_CALLBACK);
        Intrinsics.checkNotNullParameter(context, "context");
        this.inflater = LayoutInflater.from(context);
        this.selectedPosition = -1;
        this.defaultTint = ResourcesCompat.getColorStateList(context.getResources(), ColorIds.colorS, null);
    }

    /**
     * A clear-mode item removes the category's bean and leaves nothing selected, so its own card
     * never shows the coverage layout. Example: with row 2 selected, a tap on row 5 stores bean 5
     * and rebinds rows 5 and 2; a tap on a clear item at row 0 sets -1 and rebinds rows 0 and 2.
     */
    private final void toggleSelection(int position) {
        MakeupBean makeupBean = getItem(position);
        int previousPosition = this.selectedPosition;
        if (makeupBean.isClearMode()) {
            MakeupClassBean makeupClassBean = this.category;
            if (makeupClassBean != null) {
                makeupClassBean.setBean(null);
            }
            this.selectedPosition = -1;
        } else {
            MakeupClassBean makeupClassBean = this.category;
            if (makeupClassBean != null) {
                makeupClassBean.setBean(makeupBean);
            }
            this.selectedPosition = position;
        }
        // The listener is called even when category is null, and then receives null as the
        // category.
        OnItemSelectedListener onItemSelectedListener = this.onItemSelectedListener;
        if (onItemSelectedListener != null) {
            Intrinsics.checkNotNull(makeupBean);
            onItemSelectedListener.onOptionSelected(this.category, makeupBean);
        }
        // Both rows are rebound because bind decides the coverage only from selectedPosition, so
        // the old row would otherwise keep showing it.
        notifyItemChanged(position);
        notifyItemChanged(previousPosition);
    }

    @Override
    public void onBindViewHolder(LightMakeupViewHolder lightMakeupViewHolder, int position) {
        Intrinsics.checkNotNullParameter(lightMakeupViewHolder, "holder");
        MakeupBean item = getItem(position);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        lightMakeupViewHolder.bind(item);
    }

    @Override
    public LightMakeupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ShapeCardBinding inflate = ShapeCardBinding.inflate(this.inflater, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return new LightMakeupViewHolder(inflate);
    }

    public final void setCategory(MakeupClassBean makeupClassBean) {
        // Stays -1 when the category is null, has no beans, or none of its beans has the stored
        // bean's key. When no bean is stored, keys are compared with null, so a bean whose key is
        // null would match.
        int foundPosition = -1;
        if (makeupClassBean != null) {
            List beans = makeupClassBean.getBeans();
            if (beans != null) {
                int index = 0;
                for (MakeupBean makeupBean : (List<MakeupBean>) beans) {
                    String key = makeupBean.getKey();
                    MakeupBean selectedBean = makeupClassBean.getBean();
                    if (Intrinsics.areEqual(key, selectedBean != null ? selectedBean.getKey() : null)) {
                        foundPosition = index;
                        break;
                    }
                    index++;
                }
            }
        }
        // The index is stored before the list is submitted, so rows bound from the new list
        // already read it.
        this.selectedPosition = foundPosition;
        super.submitList(makeupClassBean != null ? makeupClassBean.getBeans() : null);
        // category is replaced only after submission; toggleSelection writes choices into
        // whichever category is stored here.
        this.category = makeupClassBean;
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public final class LightMakeupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ShapeCardBinding binding;

        public LightMakeupViewHolder(ShapeCardBinding viewBinding) {
            super(viewBinding.getRoot());
            Intrinsics.checkNotNullParameter(viewBinding, "viewBinding");
            this.binding = viewBinding;
            itemView.setOnClickListener(this);
        }

        public final void bind(MakeupBean makeupBean) {
            Intrinsics.checkNotNullParameter(makeupBean, "item");
            ShapeCardBinding shapeCardBinding = this.binding;
            LightMakeupAdapter lightMakeupAdapter = LightMakeupAdapter.this;
            shapeCardBinding.cover.setImageResource(makeupBean.getResId());
            shapeCardBinding.title.setText(makeupBean.getTitle());
            if (makeupBean.getColorSet()) {
                shapeCardBinding.title.setBackgroundTintList(ColorStateList.valueOf(makeupBean.getColor()));
            } else {
                shapeCardBinding.title.setBackgroundTintList(lightMakeupAdapter.defaultTint);
            }
            // Compares with the holder's own adapter position rather than a passed index;
            // visibility 0 is View.VISIBLE and 8 is View.GONE.
            boolean selected = lightMakeupAdapter.selectedPosition == getAbsoluteAdapterPosition();
            View view = this.binding.contentLayout;
            Intrinsics.checkNotNullExpressionValue(view, "lightMakeupItemCoverageLayout");
            view.setVisibility(selected ? 0 : 8);
        }

        @Override
        public void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "v");
            // A position of -1 means the holder has no current adapter position, so the tap is
            // dropped.
            int position = getAbsoluteAdapterPosition();
            if (position != -1) {
                LightMakeupAdapter.this.toggleSelection(position);
            }
        }
    }

    static final class DiffCallback extends DiffUtil.ItemCallback<MakeupBean> {
        DiffCallback() {
        }

        @Override
        public boolean areContentsTheSame(MakeupBean oldItem, MakeupBean newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "o");
            Intrinsics.checkNotNullParameter(newItem, "n");
            return Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(MakeupBean oldItem, MakeupBean newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "o");
            Intrinsics.checkNotNullParameter(newItem, "n");
            return Intrinsics.areEqual(oldItem.getKey(), newItem.getKey());
        }
    }

    /**
     * Holds no members; the DefaultConstructorMarker overload only forwards to the no-argument
     * constructor.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
