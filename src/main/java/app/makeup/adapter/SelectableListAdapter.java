package app.makeup.adapter;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * A list whose rows can be selected: a tap is handed to the listener, and the state it answers
 * with is handed back to the adapter through onStateChanged.
 */
public abstract class SelectableListAdapter<T, VH extends RecyclerView.ViewHolder> extends ListAdapter<T, VH> {

    /** What a tap did: selected the row, changed it (to be redrawn), or nothing. */
    public enum ItemState {
        SELECTED, UPDATE, NOTHING
    }

    public interface OnItemClickListener<T> {
        /**
         * A row was tapped; position is its place in this adapter, adapterPosition in the whole
         * list the adapter is part of.
         */
        ItemState onItemSelect(T item, int position, int adapterPosition);

        LayoutInflater getInflater();

        /** The row's secondary action (its "more" mark or a long press). */
        default void onItemClick(T item) {
        }
    }

    private final OnItemClickListener<T> listener;

    protected SelectableListAdapter(OnItemClickListener<T> listener, DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    public final OnItemClickListener<T> getListener() {
        return listener;
    }

    /** A tap on the row at position (adapterPosition in the whole list). */
    public final void handleItemClick(int position, int adapterPosition) {
        T item = getItem(position);
        ItemState state = listener.onItemSelect(item, position, adapterPosition);
        onStateChanged(item, position, adapterPosition, state);
    }

    public abstract void onStateChanged(T item, int position, int adapterPosition, ItemState state);
}
