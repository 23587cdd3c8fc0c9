/*
 * Backs a ViewPager2 with one page per item. setItems diffs the new list against the current one
 * through the given item callback and sends the adapter only the inserts, removals, moves and
 * changes. Subclasses build each page's fragment.
 */
package app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages made from a list of items: each item gets a page, and a new list is diffed against the
 * old one so only changed pages are rebuilt.
 */
public abstract class FragmentListAdapter<T> extends FragmentStateAdapter {
    private final DiffUtil.ItemCallback<T> diffCallback;
    private List<T> items = new ArrayList<>();

    protected FragmentListAdapter(@NonNull Fragment fragment, @NonNull DiffUtil.ItemCallback<T> diffCallback) {
        super(fragment);
        this.diffCallback = diffCallback;
    }

    public final void setItems(List<? extends T> newItems) {
        final List<T> old = items;
        // The list is copied, so later changes to the caller's list do not reach the adapter.
        final List<T> updated = new ArrayList<>(newItems);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return old.size();
            }

            @Override
            public int getNewListSize() {
                return updated.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return diffCallback.areItemsTheSame(old.get(oldPosition), updated.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return diffCallback.areContentsTheSame(old.get(oldPosition), updated.get(newPosition));
            }
        });
        // The new list is installed before dispatching, so counts read during the updates already
        // match it. For example, going from [A, B, C] to [A, C] sends one removal at position 1.
        items = updated;
        result.dispatchUpdatesTo(this);
    }

    public final List<T> getItems() {
        return items;
    }

    public final T getItem(int position) {
        return getItemOrNull(position);
    }

    public final T getItemOrNull(int position) {
        // A position out of range, including -1, gives null instead of throwing, and getItem
        // behaves the same.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
