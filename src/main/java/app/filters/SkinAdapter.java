/*
 * Displays makeup categories as icon rows on top of the FilterItemListener base, which supplies
 * the inflater through its callback and receives taps through onSelectionChanged. Each row shows
 * the category's icon, title and an enabled dot, and all rows share one tint chosen by the
 * multiSelect flag. setMultiSelect and refreshItem are how callers make rows redraw after changing
 * that flag or a category's fields.
 */
package app.filters;

import app.makeup.model.MakeupClassBean;
import app.checksum.ColorIds;
import app.checksum.IntegerIds;
import app.ui.binding.IconRowBinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SkinAdapter extends FilterItemListener<MakeupClassBean, SkinAdapter.SkinViewHolder> {
    public static final Companion companion = new Companion(null);
    /**
     * Items match by key and are unchanged only when equals holds on the whole category.
     */
    public static final DiffUtil.ItemCallback<MakeupClassBean> DIFF_CALLBACK = new DiffCallback();
    /**
     * Read by every bound row to choose its tint; change it through setMultiSelect so rows already
     * on screen are redrawn.
     */
    public boolean multiSelect;

    public final boolean isMultiSelect() {
        return this.multiSelect;
    }

    /**
     * Delegates to onBindItem, which does nothing beyond null checks, so the selection state
     * passed in alters no row here.
     */
    @Override
    public void bindItem(MakeupClassBean makeupClassBean, int position, int itemViewType, FilterItemListener.SelectionState state) {
        onBindItem(makeupClassBean, position, itemViewType, state);
    }

    @Override
    public SkinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflates the layout resource IntegerIds.integerLowerT with the callback's inflater,
        // without attaching it to parent, so RecyclerView can add the view itself.
        View inflate = getCallback().getInflater().inflate(IntegerIds.integerLowerT, parent, false);
        Intrinsics.checkNotNull(inflate);
        return new SkinViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(SkinViewHolder skinViewHolder, int position) {
        Intrinsics.checkNotNullParameter(skinViewHolder, "holder");
        MakeupClassBean item = getItem(position);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        skinViewHolder.bind(item);
    }

    /**
     * Throws if item or state is null; otherwise it has no effect.
     */
    public void onBindItem(MakeupClassBean makeupClassBean, int position, int itemViewType, FilterItemListener.SelectionState selectionState) {
        Intrinsics.checkNotNullParameter(makeupClassBean, "item");
        Intrinsics.checkNotNullParameter(selectionState, "state");
    }

    public final void refreshItem(MakeupClassBean makeupClassBean) {
        // Finds the row through the list's equals-based indexOf, so the argument must equal an
        // element of the current list; when none matches, nothing is rebound.
        int indexOf = getCurrentList().indexOf(makeupClassBean);
        if (indexOf != -1) {
            notifyItemChanged(indexOf);
        }
    }

    public final void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        // Every row is rebound because each row's tint depends on this flag.
        notifyDataSetChanged();
    }

    public final class SkinViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final IconRowBinding binding;

        public SkinViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            IconRowBinding bind = IconRowBinding.bind(view);
            Intrinsics.checkNotNullExpressionValue(bind, "bind(...)");
            this.binding = bind;
            view.setOnClickListener(this);
        }

        public final void bind(MakeupClassBean makeupClassBean) {
            Intrinsics.checkNotNullParameter(makeupClassBean, "itemData");
            View view = this.binding.iconEnd;
            Intrinsics.checkNotNullExpressionValue(view, "skinItemPro");
            // The end icon is hidden on every bind, so a recycled row never keeps it.
            view.setVisibility(View.GONE);
            this.binding.iconCenter.setImageResource(makeupClassBean.getResId());
            this.binding.caption.setText(makeupClassBean.getTitle());
            View dot = this.binding.iconStart;
            Intrinsics.checkNotNullExpressionValue(dot, "skinItemDot");
            // INVISIBLE rather than GONE keeps the dot's space, so rows stay aligned whether or
            // not a category is enabled.
            dot.setVisibility(makeupClassBean.isEnabled() ? View.VISIBLE : View.INVISIBLE);
            // One color is applied to the icon, the dot and the caption: ColorIds.colorX in
            // multi-select mode and ColorIds.defaultColor otherwise.
            int color = ContextCompat.getColor(itemView.getContext(), SkinAdapter.this.isMultiSelect() ? ColorIds.colorX : ColorIds.defaultColor);
            this.binding.iconCenter.setColorFilter(color);
            this.binding.iconStart.setColorFilter(color);
            this.binding.caption.setTextColor(color);
        }

        @Override
        public void onClick(View view) {
            int first = getBindingAdapterPosition();
            int second = getAbsoluteAdapterPosition();
            // The click is forwarded only when neither getBindingAdapterPosition() nor getAbsoluteAdapterPosition() returns -1.
            if (first != -1 && second != -1) {
                SkinAdapter.this.onSelectionChanged(first, second);
            }
        }
    }

    static final class DiffCallback extends DiffUtil.ItemCallback<MakeupClassBean> {
        DiffCallback() {
        }

        @Override
        public boolean areContentsTheSame(MakeupClassBean oldItem, MakeupClassBean newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(MakeupClassBean oldItem, MakeupClassBean newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem.getKey(), newItem.getKey());
        }
    }

    /**
     * Hands the callback and the shared DIFF_CALLBACK to the base class.
     */
    public SkinAdapter(FilterItemListener.Callback callback) {
        super(callback, DIFF_CALLBACK);
        Intrinsics.checkNotNullParameter(callback, "callback");
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
