/*
 * Shows FilterBean items as image tiles with a text label and an overlay on the item that the
 * shared MakeupEventHost reports as selected for this adapter's random key. The constructor
 * registers the adapter with the host both as its selection adapter and as an event callback. Row
 * clicks go to handleItemClick, inherited from SelectableListAdapter, and onStateChanged forwards
 * the item and key to the host. onItemSelectionChanged locates the item by filter name and redraws
 * that single row.
 */
package app.makeup.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ShapeableImageContainerBinding;
import app.makeup5.FilterBean;

import java.util.Iterator;
import java.util.UUID;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FilterAdapter extends SelectableListAdapter<FilterBean, FilterAdapter.FilterViewHolder> implements SelectionAdapter<FilterBean>, MakeupEventHost.MakeupEventCallback {

    public static final Companion companion = new Companion(null);
    public static final FilterDiffCallback diffCallback = new FilterDiffCallback();
    public int lastPosition;
    public final MakeupEventHost selectionTracker;
    /**
     * A fresh random UUID string for each adapter instance, so two FilterAdapters on one host get
     * distinct keys for isSelected and onItemStateChanged.
     */
    public final String selectionKey;
    /**
     * Index of the selected filter in the current list, or -1 when none is selected; it is written
     * only by the constructor and setItemSelected.
     */
    public int selectedPosition;

    public final class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ShapeableImageContainerBinding binding;

        public FilterViewHolder(ShapeableImageContainerBinding shapeableImageContainerBinding) {
            super(shapeableImageContainerBinding.getRoot());
            Intrinsics.checkNotNullParameter(shapeableImageContainerBinding, "binding");
            this.binding = shapeableImageContainerBinding;
            itemView.setOnClickListener(this);
        }

        public final void bind(FilterBean filterBean) {
            Intrinsics.checkNotNullParameter(filterBean, "item");
            this.binding.shapeImageTwo.setImageResource(filterBean.getIcon());
            this.binding.text.setText(filterBean.getText());
            this.binding.text.setBackgroundResource(filterBean.getTextBackground());
            this.binding.shapeImageOne.setImageResource(filterBean.getCoverBackground());
            View filterItemCoverageLayout = this.binding.filterItemCoverageLayout;
            Intrinsics.checkNotNullExpressionValue(filterItemCoverageLayout, "filterItemCoverageLayout");
            // Overlay visibility comes from asking the host, not from selectedPosition, so every
            // rebind reflects the host's view of selection.
            filterItemCoverageLayout.setVisibility(FilterAdapter.this.selectionTracker.isSelected(filterBean, FilterAdapter.this.getSelectionKey()) ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            Intrinsics.checkNotNullParameter(v, "v");
            // Binding position is the index within this adapter; absolute position is the index in
            // the RecyclerView's outer adapter, and the two differ when this adapter is combined
            // with others, for example in a ConcatAdapter.
            int position = getBindingAdapterPosition();
            int adapterPosition = getAbsoluteAdapterPosition();
            // Either position is -1 while the holder is being laid out or removed, and clicks in
            // that state are dropped.
            if (position == -1 || adapterPosition == -1) {
                return;
            }
            FilterAdapter.this.handleItemClick(position, adapterPosition);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final class FilterDiffCallback extends DiffUtil.ItemCallback<FilterBean> {
        @Override
        public boolean areItemsTheSame(FilterBean o, FilterBean n) {
            Intrinsics.checkNotNullParameter(o, "o");
            Intrinsics.checkNotNullParameter(n, "n");
            // Identity is the filter name, so two beans with equal names count as the same row.
            return Intrinsics.areEqual(o.getFilterName(), n.getFilterName());
        }

        @Override
        public boolean areContentsTheSame(FilterBean o, FilterBean n) {
            Intrinsics.checkNotNullParameter(o, "o");
            Intrinsics.checkNotNullParameter(n, "n");
            // Contents always compare equal, so DiffUtil never rebinds a row for content changes
            // alone; overlay redraws come from notifyItemChanged in setItemSelected.
            return true;
        }
    }

    public FilterAdapter(SelectableListAdapter.OnItemClickListener onItemClickListener, MakeupEventHost makeupEventHost) {
        super(onItemClickListener, diffCallback);
        Intrinsics.checkNotNullParameter(onItemClickListener, "callback");
        Intrinsics.checkNotNullParameter(makeupEventHost, "selectionTracker");
        this.selectionTracker = makeupEventHost;
        this.selectedPosition = -1;
        this.lastPosition = -1;
        String string = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        this.selectionKey = string;
        // Registration happens in the constructor, so the host holds a reference to this adapter
        // from the moment it is created.
        makeupEventHost.attachSelectionAdapter(this);
        makeupEventHost.addCallback(this);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object item = getItem(position);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        holder.bind((FilterBean) item);
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflates with the inflater supplied by the click listener rather than one taken from the
        // parent's context.
        ShapeableImageContainerBinding shapeableImageContainerBindingInflate = ShapeableImageContainerBinding.inflate(getListener().getInflater(), parent, false);
        Intrinsics.checkNotNullExpressionValue(shapeableImageContainerBindingInflate, "inflate(...)");
        return new FilterViewHolder(shapeableImageContainerBindingInflate);
    }

    @Override
    public boolean areItemsTheSame(FilterBean o, FilterBean n) {
        Intrinsics.checkNotNullParameter(o, "o");
        Intrinsics.checkNotNullParameter(n, "n");
        return Intrinsics.areEqual(o.getFilterName(), n.getFilterName());
    }

    @Override
    public void onStateChanged(FilterBean item, int position, int adapterPosition, SelectableListAdapter.ItemState itemState) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(itemState, "state");
        // Only the item and this adapter's key reach the host; the position, adapterPosition and
        // state are not forwarded.
        this.selectionTracker.onItemStateChanged(item, getSelectionKey());
    }

    @Override
    public int indexOf(FilterBean key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Linear search by filter name that returns the first match, or -1 on an empty list or no
        // match; for names [a, b, c] and key b, the loop breaks with index 1.
        Iterator it = getCurrentList().iterator();
        int index = 0;
        while (true) {
            if (!it.hasNext()) {
                index = -1;
                break;
            }
            Object next = it.next();
            if (Intrinsics.areEqual(((FilterBean) next).getFilterName(), key.getFilterName())) {
                break;
            }
            index++;
        }
        return index;
    }

    /**
     * Finds the row by name in the same way as indexOf. With selected true it stores that index,
     * which is itself -1 on no match; with selected false it stores -1 whatever the index.
     */
    public void setItemSelected(FilterBean key, boolean selected) {
        Intrinsics.checkNotNullParameter(key, "key");
        Iterator it = getCurrentList().iterator();
        int index = 0;
        while (true) {
            if (!it.hasNext()) {
                index = -1;
                break;
            }
            Object next = it.next();
            if (Intrinsics.areEqual(((FilterBean) next).getFilterName(), key.getFilterName())) {
                break;
            } else {
                index++;
            }
        }
        this.selectedPosition = selected ? index : -1;
        // Only the matched row is notified, and no other row is redrawn by this call.
        if (index > -1) {
            notifyItemChanged(index);
        }
    }

    @Override
    public String getSelectionKey() {
        return this.selectionKey;
    }

    @Override
    public void onItemSelectionChanged(Object item, boolean selected) {
        // Casts the untyped item to FilterBean, so any other type throws ClassCastException.
        setItemSelected((FilterBean) item, selected);
    }
}
