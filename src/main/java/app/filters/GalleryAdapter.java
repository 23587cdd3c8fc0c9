/*
 * Shows background items in a fixed-column grid, padded to whole rows plus one spare row whose
 * cells stay invisible. Each cell's width is the screen width split evenly across the columns. The
 * first cell acts as an add button, and later cells load an icon or a custom background URI
 * through one shared Glide request manager. Selection lives in selectedPosition and
 * previousSelected. Both selectByFilter and the view holder's click handler update them and redraw
 * the old and new cells. extraItems, set in submitList, decides which cells load the custom URI.
 */
package app.filters;

import app.ui.binding.ImageCardBinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import beauty.model.BgPropBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.List;
import java.util.Objects;

import objects.ObjectProcessor;
import prop.Prop;

public final class GalleryAdapter extends ListAdapter {
    public final Context context;
    public final int itemWidth;
    public final GalleryListener listener;
    public final int columns;
    public final LayoutInflater inflater;
    /**
     * Count of built-in items; list entries beyond it are counted in extraItems.
     */
    public int baseCount;
    public int extraItems;
    /**
     * -1 means nothing is selected; previousSelected keeps the last selection so its cell can be
     * redrawn without the badge.
     */
    public int selectedPosition;
    public int previousSelected;
    /**
     * Obtained once from Glide.with(context) and handed to every view holder, so all loads share
     * the context's lifecycle.
     */
    public RequestManager requestManager;

    public GalleryAdapter(Context context, GalleryListener listener, int columns) {
        super(new GalleryDiffCallback());
        this.context = context;
        this.listener = listener;
        this.columns = columns;
        requestManager = Glide.with(context);
        previousSelected = -1;
        selectedPosition = -1;
        baseCount = 11;
        inflater = LayoutInflater.from(context);
        // Integer division: 1080 pixels over 4 columns gives 270 per cell, and a columns value of
        // 0 throws ArithmeticException.
        itemWidth = context.getResources().getDisplayMetrics().widthPixels / columns;
    }

    /**
     * These static accessors let the inner view holder read and write adapter state through the
     * adapter instance.
     */
    public static final GalleryListener listener(GalleryAdapter adapter) {
        return adapter.listener;
    }

    public static final int selectedPosition(GalleryAdapter adapter) {
        return adapter.selectedPosition;
    }

    public static final int previousPosition(GalleryAdapter adapter) {
        return adapter.previousSelected;
    }

    public static final void setSelectedPosition(GalleryAdapter adapter, int position) {
        adapter.selectedPosition = position;
    }

    public static final void setPreviousPosition(GalleryAdapter adapter, int position) {
        adapter.previousSelected = position;
    }

    @Override
    public void submitList(List list) {
        // A null list leaves extraItems at 0. A list of 14 gives 3, and fewer than 11 items give a
        // negative count that getItemViewType treats like 0.
        extraItems = (list != null ? list.size() : baseCount) - baseCount;
        super.submitList(list);
    }

    @Override public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageCardBinding binding = ImageCardBinding.inflate(inflater, parent, false);
        // Fixes the cell width before binding so the columns together span the screen width.
        binding.getRoot().getLayoutParams().width = itemWidth;
        // The view type is stored in the holder, which uses it to choose the image source and the
        // click action.
        return new GalleryViewHolder(binding, requestManager, viewType);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((GalleryViewHolder) holder, position);
    }

    public void bindItem(GalleryViewHolder holder, int position) {
        holder.bind(position);
    }

    public final void selectByFilter(Prop processor) {
        // Saved before the search so the old cell can be redrawn once the index changes.
        previousSelected = selectedPosition;
        int index = -1;
        // A null filter leaves index at -1 and so clears the selection.
        if (processor != null) {
            List<BgPropBean> current = getCurrentList();
            int position = 0;
            for (BgPropBean item : current) {
                boolean matches;
                // Object processors match only when the bundle name, non-null human params,
                // strength, mode and each colour channel all agree.
                if (processor instanceof ObjectProcessor) {
                    matches = Objects.equals(
                            item.getBundleName(),
                            processor.getBundlePath()
                        )
                        && item.getHumanParams() != null
                        && ((ObjectProcessor) processor).getStrength()
                            == item.getHumanParams().getStrength()
                        && ((ObjectProcessor) processor).getMode()
                            == item.getHumanParams().getMode()
                        && ((ObjectProcessor) processor).getColor().getBlue()
                            == item.getHumanParams().getBlue()
                        && ((ObjectProcessor) processor).getColor().getGreen()
                            == item.getHumanParams().getGreen()
                        && ((ObjectProcessor) processor).getColor().getRed()
                            == item.getHumanParams().getRed();
                } else {
                    // Any other filter matches on bundle name alone.
                    matches = Objects.equals(
                        item.getBundleName(),
                        processor.getBundlePath()
                    );
                }
                // The first match wins, so a later item with the same values is never selected.
                if (matches) {
                    index = position;
                    break;
                }
                position++;
            }
        }
        selectedPosition = index;
        notifyItemChanged(previousSelected);
        notifyItemChanged(selectedPosition);
    }

    // Pads the list to complete rows plus one extra row.
    @Override
    public int getItemCount() {
        if (getCurrentList().isEmpty()) {
            return 0;
        }
        // With 4 columns, 10 items give 10 + (8 - 2) = 16 cells and 8 items give 8 + 4 = 12. Cells
        // past the list are bound invisible.
        if (getCurrentList().size() % columns != 0) {
            return getCurrentList().size()
                + (columns * 2 - (getCurrentList().size() % columns));
        }
        return getCurrentList().size() + columns;
    }

    // Type 0 for the first position, 1 for the items past the base count, 2 for the rest.
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        // With extraItems of 3, positions 1 to 3 get type 1, and position 4 onward gets type 2.
        return (extraItems <= 0 || position < 1 || position > extraItems)
            ? 2
            : 1;
    }

    public interface GalleryListener {
        void onAddClicked();

        void onItemClicked(BgPropBean item);
    }

    /**
     * Items count as the same when they are equal as objects, and an unchanged bundle name means
     * no redraw.
     */
    public static final class GalleryDiffCallback extends DiffUtil.ItemCallback {
        @Override public boolean areItemsTheSame(Object oldItem, Object newItem) {
            return itemsMatch((BgPropBean) oldItem, (BgPropBean) newItem);
        }

        @Override public boolean areContentsTheSame(Object oldItem, Object newItem) {
            return contentsMatch((BgPropBean) oldItem, (BgPropBean) newItem);
        }

        public boolean itemsMatch(BgPropBean oldItem, BgPropBean newItem) {
            return Objects.equals(oldItem, newItem);
        }

        public boolean contentsMatch(BgPropBean oldItem, BgPropBean newItem) {
            return Objects.equals(oldItem.getBundleName(), newItem.getBundleName());
        }
    }

    public final class GalleryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageCardBinding binding;
        public final RequestManager glideRequest;
        public final int viewType;

        public GalleryViewHolder(ImageCardBinding binding, RequestManager glideRequest, int viewType) {
            super(binding.getRoot());
            this.binding = binding;
            this.glideRequest = glideRequest;
            this.viewType = viewType;
            binding.getRoot().setOnClickListener(this);
        }

        public final void bind(int position) {
            // Padding cells beyond the list are hidden but keep their grid space.
            if (position >= getCurrentList().size()) {
                binding.getRoot().setVisibility(View.INVISIBLE);
                return;
            }
            binding.getRoot().setVisibility(View.VISIBLE);
            View badge = binding.badge;
            boolean selected;
            // The badge reflects the adapter's current selectedPosition at bind time, which is why
            // selection changes notify both affected cells.
            if (position == GalleryAdapter.selectedPosition(GalleryAdapter.this)) {
                selected = true;
            } else {
                selected = false;
            }
            badge.setSelected(selected);
            int viewType = this.viewType;
            // Types 0 and 2 load the icon resource, while type 1 loads the custom background URI.
            if (viewType == 0) {
                glideRequest.load(((BgPropBean) getCurrentList().get(position)).getIconRes())
                    .into(binding.image);
            } else if (viewType == 1) {
                glideRequest.load(((BgPropBean) getCurrentList().get(position)).getCustomBgUri())
                    .into(binding.image);
            } else if (viewType == 2) {
                glideRequest.load(((BgPropBean) getCurrentList().get(position)).getIconRes())
                    .into(binding.image);
            }
        }

        @Override public void onClick(View view) {
            int position = getBindingAdapterPosition();
            int viewType = this.viewType;
            // The first cell never changes the selection; it only tells the listener that an add
            // was requested.
            if (viewType == 0) {
                GalleryAdapter.GalleryListener listener = listener(
                    GalleryAdapter.this
                );
                if (listener != null) {
                    listener.onAddClicked();
                }
            } else if ((viewType == 1 || viewType == 2)
                && getBindingAdapterPosition() != selectedPosition(GalleryAdapter.this)) {
                // The old selection must be saved before it is overwritten, or its cell could not
                // be redrawn.
                setPreviousPosition(
                    GalleryAdapter.this,
                    selectedPosition(GalleryAdapter.this)
                );
                setSelectedPosition(GalleryAdapter.this, getBindingAdapterPosition());
                notifyItemChanged(previousPosition(GalleryAdapter.this));
                notifyItemChanged(selectedPosition(GalleryAdapter.this));
                GalleryAdapter.GalleryListener listener = listener(
                    GalleryAdapter.this
                );
                if (listener != null) {
                    // The item is read at the position captured when the click arrived.
                    Object item = getCurrentList().get(position);
                    listener.onItemClicked((BgPropBean) item);
                }
            }
        }
    }
}
