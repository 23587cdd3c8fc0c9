package app.filters;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the panels' selectable lists. A click asks the callback what the tap means for the item,
 * and the subclass binds that answer (bindItem) with the clicked position.
 */
public abstract class FilterItemListener<T, VH extends RecyclerView.ViewHolder> extends ListAdapter<T, VH> {

    /**
     * What a tap did to the item: selected it, deselected it, changed it (to be redrawn, e.g. a
     * download started), or nothing (the caller handled it).
     */
    public enum SelectionState {
        SELECTED, UNSELECTED, UPDATE, NOTHING
    }

    /**
     * Panels answer a tap under one of two names: onItemClick (beauty, custom makeup) or
     * onItemSelected (filter); each default hands on to the other, so a panel overrides one. The
     * same holds for getInflater and provideInflater.
     */
    public interface Callback<T> {
        default SelectionState onItemClick(T item, int index, int position) {
            return onItemSelected(item, index, position);
        }

        default SelectionState onItemSelected(T item, int adapterPosition, int layoutPosition) {
            return SelectionState.NOTHING;
        }

        default LayoutInflater getInflater() {
            return provideInflater();
        }

        default LayoutInflater provideInflater() {
            return getInflater();
        }

        /** A tap moved the selection from oldPosition to newPosition. */
        default void onSelectionChanged(int oldPosition, int newPosition) {
        }

        /** The item a tap landed on, after the selection was answered. */
        default void onItemPicked(T item) {
        }

        /** Only lists that take long presses call it. */
        default void onItemLongClick(T item) {
        }
    }

    private final Callback<T> callback;

    private int selectedPosition = RecyclerView.NO_POSITION;

    protected FilterItemListener(Callback<T> callback, DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
        this.callback = callback;
    }

    public final Callback<T> getCallback() {
        return callback;
    }

    /** A tap on the row at position (secondPosition: its adapter position). */
    public void onSelectionChanged(int position, int secondPosition) {
        T item = getItem(position);
        SelectionState state = callback.onItemClick(item, position, secondPosition);
        if (state == SelectionState.SELECTED) {
            callback.onSelectionChanged(selectedPosition, position);
            selectedPosition = position;
        } else if (state == SelectionState.UNSELECTED && selectedPosition == position) {
            selectedPosition = RecyclerView.NO_POSITION;
        }
        callback.onItemPicked(item);
        bindItem(item, position, secondPosition, state);
    }

    public abstract void bindItem(T item, int position, int itemViewType, SelectionState state);
}
