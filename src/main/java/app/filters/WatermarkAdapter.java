/*
 * Keeps the WatermarkItem entries of a submitted list and one selected position, rebinding rows to
 * show which one it is. A tap or selectIndex goes through select, which redraws the old and new
 * rows and reports the item to the listener. A locked item's tap instead hands the listener a
 * callback; when the listener runs it, the item is unlocked and selected at whatever index it has
 * at that moment.
 */
package app.filters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import hd.filter.camera.R;
import app.watermark.WatermarkItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The capture preview's watermark row: one picture per watermark, one of them selected. A locked
 * watermark asks the listener to unlock it (a reward ad) and is selected once unlocked.
 */
public final class WatermarkAdapter extends RecyclerView.Adapter<WatermarkAdapter.Holder> {

    public interface Listener {
        void onItemSelected(WatermarkItem item, int position);

        void onUnlockRequested(Function0<Unit> callback);
    }

    private final Listener listener;
    private final List<WatermarkItem> items = new ArrayList<>();
    /**
     * -1 means nothing is selected, and getSelectedItem returns null then.
     */
    private int selectedPosition = -1;

    public WatermarkAdapter(Listener listener) {
        this.listener = listener;
    }

    /**
     * Entries that are not WatermarkItem are dropped, so positions count only watermarks: for [w0,
     * "x", w1], w1 lands at position 1. A selected index still below the new size is kept as it
     * is; one at or past the end is cleared.
     */
    public void submitList(List<?> list) {
        items.clear();
        for (Object item : list) {
            if (item instanceof WatermarkItem) {
                items.add((WatermarkItem) item);
            }
        }
        if (selectedPosition >= items.size()) {
            selectedPosition = -1;
        }
        notifyDataSetChanged();
    }

    /** Selects the watermark at index (when there is one) and reports it as a tap would. */
    public void selectIndex(int index) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        WatermarkItem item = items.get(index);
        // A locked watermark is skipped here without asking for an unlock, unlike a tap on it.
        if (item.getLocked()) {
            return;
        }
        select(index);
    }

    public WatermarkItem getSelectedItem() {
        return selectedPosition >= 0 && selectedPosition < items.size() ? items.get(selectedPosition) : null;
    }

    private void select(int position) {
        int previous = selectedPosition;
        selectedPosition = position;
        // With no previous selection (-1) only the new row is redrawn.
        if (previous >= 0) {
            notifyItemChanged(previous);
        }
        notifyItemChanged(position);
        listener.onItemSelected(items.get(position), position);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int size = parent.getResources().getDimensionPixelSize(R.dimen.watermark_item_size_camera);
        AppCompatImageView view = new AppCompatImageView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setBackgroundResource(R.drawable.watermark_item_background_camera);
        // One eighth of the item size on each side: were the size 48 px, the padding would be 6
        // px, leaving a 36 px picture.
        int padding = size / 8;
        view.setPadding(padding, padding, padding, padding);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        WatermarkItem item = items.get(position);
        holder.image.setImageResource(item.getIconRes());
        holder.image.setSelected(position == selectedPosition);
        // Locked watermarks are drawn at half opacity.
        holder.image.setAlpha(item.getLocked() ? 0.5f : 1f);
        holder.image.setOnClickListener(v -> {
            // The position is read at click time rather than captured at bind, so the tap reaches
            // the row's current item; NO_POSITION means the row has no adapter position and the
            // tap is ignored.
            int at = holder.getBindingAdapterPosition();
            if (at == RecyclerView.NO_POSITION) {
                return;
            }
            WatermarkItem clicked = items.get(at);
            if (clicked.getLocked()) {
                listener.onUnlockRequested(() -> {
                    clicked.setLocked(false);
                    // The index is looked up again when the unlock completes, since submitList may
                    // have replaced the list meanwhile; if the item is gone it is only unlocked
                    // and nothing is selected.
                    int index = items.indexOf(clicked);
                    if (index >= 0) {
                        select(index);
                    }
                    return Unit.INSTANCE;
                });
            } else {
                select(at);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final AppCompatImageView image;

        Holder(AppCompatImageView image) {
            super(image);
            this.image = image;
        }
    }
}
