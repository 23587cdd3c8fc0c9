/*
 * Shows the MakeupBean entries of one MakeupClassBean section as image-and-title cells and marks
 * one cell with a cover overlay. submitSection loads a section: it finds the entry that matches
 * the section's current bean, hands the section's list to ListAdapter's diffing and keeps the
 * section. A tap goes through the view holder to selectItem, which writes the choice back into the
 * section, tells the listener and rebinds the old and new cells. selectedIndex is the state that
 * the adapter and its holders share; each bind compares it with the holder's own position to
 * decide whether the cover shows.
 */
package app.makeup.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.makeup3.ColorRes;
import app.makeup5.MakeupBean;
import app.makeup5.MakeupClassBean;
import app.databinding.ShapeableImageOnlyBinding;
import app.databinding.ShapeableImageStubBinding;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MakeupCategoryAdapter extends ListAdapter {
    public static final Companion Companion = new Companion(null);
    /**
     * Identity is getKey(). Contents use full equality.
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
    /**
     * Created once from the constructor's context and reused by every onCreateViewHolder call.
     */
    public final LayoutInflater inflater;
    public MakeuSectionListener listenerHolder;
    /**
     * Adapter position of the chosen cell, or -1 when none; CategoryViewHolder.bindItem reads it
     * on every bind.
     */
    public int selectedIndex;
    /**
     * Section last passed to submitSection; it is null before the first call or after submitting
     * null, and then selectItem only notifies the listener, with a null section.
     */
    public MakeupClassBean selectedSection;
    /**
     * Title background tint for entries whose getHasColor() is false; loaded from
     * ColorRes.defaultTint with no theme.
     */
    public final ColorStateList tintList;

    public MakeupCategoryAdapter(Context context) {
        super(DIFF_CALLBACK);
        Intrinsics.checkNotNullParameter(context, "context");
        this.inflater = LayoutInflater.from(context);
        // -1 means no cell is selected until submitSection finds a match.
        this.selectedIndex = -1;
        this.tintList = ResourcesCompat.getColorStateList(context.getResources(), ColorRes.defaultTint, null);
    }

    /**
     * Position must be valid in the current list because getItem runs before any check; the holder
     * passes only positions already checked against NO_POSITION.
     */
    public final void selectItem(int position) {
        MakeupBean makeupBean = (MakeupBean) getItem(position);
        // Saved before any update so that both the tapped cell and the previously selected cell
        // are rebound below.
        int previousIndex = this.selectedIndex;
        // An entry whose getSelectable() is true clears the section's bean and leaves no cell
        // selected; any other entry becomes the section's bean, and its position becomes
        // selectedIndex.
        if (makeupBean.getSelectable()) {
            MakeupClassBean makeupClassBean = this.selectedSection;
            if (makeupClassBean != null) {
                makeupClassBean.setMakeupBean(null);
            }
            this.selectedIndex = -1;
        } else {
            MakeupClassBean makeupClassBean2 = this.selectedSection;
            if (makeupClassBean2 != null) {
                makeupClassBean2.setMakeupBean(makeupBean);
            }
            this.selectedIndex = position;
        }
        // The listener is optional (set through setListener) and receives the section even when
        // that section is null.
        MakeuSectionListener makeupSectionListener = this.listenerHolder;
        if (makeupSectionListener != null) {
            makeupSectionListener.onSectionSelected(this.selectedSection, makeupBean);
        }
        // Both rebinds are needed so the old cell hides its cover and the new one shows it; for
        // example, moving from 2 to 5 rebinds 5 and then 2.
        notifyItemChanged(position);
        notifyItemChanged(previousIndex);
    }

    /**
     * Casts the stored item to MakeupBean because the raw ListAdapter returns Object.
     */
    public void bindViewHolder(CategoryViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object item = getItem(position);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        holder.bindItem((MakeupBean) item);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Inflated with attachToParent false because RecyclerView adds the item view itself.
        ShapeableImageStubBinding inflate = ShapeableImageStubBinding.inflate(this.inflater, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return new CategoryViewHolder(inflate);
    }

    public final void setListener(MakeuSectionListener makeupSectionListener) {
        this.listenerHolder = makeupSectionListener;
    }

    /**
     * The old selection is cleared first, so a section with no match, or a null section, ends with
     * selectedIndex at -1.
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
                // Example: keys [lip, eye, brow] and a section bean keyed eye set selectedIndex to
                // 1; when the section has no bean, each key is compared against null.
                if (Intrinsics.areEqual(key32, makeupBean2 != null ? makeupBean2.getKey() : null)) {
                    this.selectedIndex = index;
                    break;
                }
                index++;
            }
        }
        // Passing null empties the list; the section is stored only after the list has been
        // submitted.
        super.submitList(section != null ? section.getMakeupBeans() : null);
        this.selectedSection = section;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CategoryViewHolder) holder, position);
    }

    /**
     * Holds one cell; a tap anywhere on the item view goes back to selectItem.
     */
    public final class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ShapeableImageStubBinding binding;
        /**
         * Binding for the cover overlay; it stays null until the first bind in which this holder
         * is selected, when it is inflated from the stub.
         */
        public ShapeableImageOnlyBinding coverStubBinding;

        public CategoryViewHolder(ShapeableImageStubBinding shapeableImageStubBinding) {
            super(shapeableImageStubBinding.getRoot());
            Intrinsics.checkNotNullParameter(shapeableImageStubBinding, "viewBinding");
            this.binding = shapeableImageStubBinding;
            this.itemView.setOnClickListener(this);
        }

        public final void bindItem(MakeupBean makeupBean) {
            Intrinsics.checkNotNullParameter(makeupBean, "item");
            this.binding.image.setImageResource(makeupBean.getIconResId());
            if (makeupBean.getResourceId() != 0) {
                // A non-zero resource id takes priority over the plain resource name for the title
                // text.
                this.binding.title.setText(makeupBean.getResourceId());
            } else {
                this.binding.title.setText(makeupBean.getResourceName());
            }
            if (makeupBean.getHasColor()) {
                this.binding.title.setBackgroundTintList(ColorStateList.valueOf(makeupBean.getColor()));
            } else {
                this.binding.title.setBackgroundTintList(MakeupCategoryAdapter.this.tintList);
            }
            // Uses the absolute adapter position, so the check is against where this holder sits
            // now.
            boolean selected = MakeupCategoryAdapter.this.selectedIndex == getAbsoluteAdapterPosition();
            // A stub can be inflated only once, so later binds reuse the stored binding and only
            // toggle its visibility; this also hides the cover when a recycled holder is rebound
            // to an unselected entry.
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
            // NO_POSITION is returned while the holder is being removed or before layout; taps in
            // that state are dropped.
            int position = getAbsoluteAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                selectItem(position);
            }
        }
    }

    /**
     * Declares no members; the marker constructor only calls the no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
