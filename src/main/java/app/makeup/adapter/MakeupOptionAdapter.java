/*
 * Lists the MakeupBean entries of one MakeupClassBean section as icon-only cells and records the
 * tapped entry as the section's chosen bean. submitSection finds the entry that matches the
 * section's current bean, submits the section's list to ListAdapter's diffing and stores the
 * section. A tap goes from OptionViewHolder.onClick to selectItem, which writes the bean into the
 * section, calls the required listener and rebinds the previous and new positions.
 */
package app.makeup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.SquareImageBinding;
import app.makeup5.MakeupBean;
import app.makeup5.MakeupClassBean;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MakeupOptionAdapter extends ListAdapter {
    public static final Companion Companion = new Companion(null);
    /**
     * Rows match by key, and contents by full equality.
     */
    public static final DiffUtil.ItemCallback<MakeupBean> DIFF_CALLBACK = new DiffUtil.ItemCallback<MakeupBean>() {

        @Override
        public boolean areContentsTheSame(MakeupBean makeupBean, MakeupBean makeupBean2) {
            return isSameItem(makeupBean, makeupBean2);
        }

        @Override
        public boolean areItemsTheSame(MakeupBean makeupBean, MakeupBean makeupBean2) {
            return isSameKey(makeupBean, makeupBean2);
        }

        public boolean isSameItem(MakeupBean oldItem, MakeupBean newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "o");
            Intrinsics.checkNotNullParameter(newItem, "n");
            return Intrinsics.areEqual(oldItem, newItem);
        }

        public boolean isSameKey(MakeupBean oldItem, MakeupBean newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "o");
            Intrinsics.checkNotNullParameter(newItem, "n");
            return Intrinsics.areEqual(oldItem.getKey(), newItem.getKey());
        }
    };
    public final LayoutInflater inflater;
    /**
     * Required at construction, so selectItem calls it without a null check.
     */
    public final MakeuSectionListener listener;
    /**
     * Position of the last chosen entry, or -1; selectItem uses it as the previous position to
     * rebind.
     */
    public int selectedIndex;
    public MakeupClassBean selectedSection;

    public MakeupOptionAdapter(Context context, MakeuSectionListener makeupSectionListener) {
        super(DIFF_CALLBACK);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(makeupSectionListener, "listener");
        this.listener = makeupSectionListener;
        this.inflater = LayoutInflater.from(context);
        this.selectedIndex = -1;
    }

    /**
     * Every tap sets the section's bean, and no path clears it; the listener is called before
     * selectedIndex moves.
     */
    private final void selectItem(int position) {
        MakeupBean makeupBean = getOption(position);
        MakeupClassBean makeupClassBean = this.selectedSection;
        if (makeupClassBean != null) {
            makeupClassBean.setMakeupBean(makeupBean);
        }
        this.listener.onSectionSelected(this.selectedSection, makeupBean);
        int previousIndex = this.selectedIndex;
        this.selectedIndex = position;
        notifyItemChanged(position);
        notifyItemChanged(previousIndex);
    }

    /**
     * Casts ListAdapter's Object item; the position must lie inside the current list.
     */
    public MakeupBean getOption(int position) {
        Object item = super.getItem(position);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        return (MakeupBean) item;
    }

    public final MakeupClassBean getSelectedSection() {
        return this.selectedSection;
    }

    /**
     * Only the icon is drawn, so the rebinds in selectItem redraw icons and nothing here marks the
     * chosen cell.
     */
    public void bindViewHolder(OptionViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bindItem(getOption(position));
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        SquareImageBinding inflate = SquareImageBinding.inflate(this.inflater, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return new OptionViewHolder(inflate);
    }

    /**
     * selectedIndex is worked out before the list is submitted, so a null section, or one with no
     * matching entry, leaves -1; for example, keys [a, b] and a section bean keyed a give 0.
     */
    public final void submitSection(MakeupClassBean section) {
        List<MakeupBean> list;
        this.selectedIndex = -1;
        if (!(section == null || (list = section.getMakeupBeans()) == null)) {
            // Select the entry whose key matches the section's current choice.
            Iterator<MakeupBean> it = list.iterator();
            int index = 0;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                String key32 = it.next().getKey();
                MakeupBean makeupBean2 = section.getMakeupBean();
                if (Intrinsics.areEqual(key32, makeupBean2 != null ? makeupBean2.getKey() : null)) {
                    this.selectedIndex = index;
                    break;
                }
                index++;
            }
        }
        // Null empties the list; the section is kept only after the list has been submitted.
        super.submitList(section != null ? section.getMakeupBeans() : null);
        this.selectedSection = section;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((OptionViewHolder) holder, position);
    }

    public final class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final SquareImageBinding binding;

        public OptionViewHolder(SquareImageBinding squareImageBinding) {
            super(squareImageBinding.getRoot());
            Intrinsics.checkNotNullParameter(squareImageBinding, "viewBinding");
            this.binding = squareImageBinding;
            this.itemView.setOnClickListener(this);
        }

        public final void bindItem(MakeupBean makeupBean) {
            Intrinsics.checkNotNullParameter(makeupBean, "item");
            this.binding.image.setImageResource(makeupBean.getIconResId());
        }

        @Override
        public void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "v");
            // Taps that arrive while the holder has no binding position are ignored.
            int position = getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                selectItem(position);
            }
        }
    }

    /**
     * Declares no members; the marker constructor delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
