/*
 * Keys an adapter for a selection tracker and locates its items.
 */
package app.filters;

public interface SelectionKeyProvider extends FilterSelectionState.StyleListener {
    boolean areItemsSame(Object oldItem, Object newItem);

    int indexOf(Object key);

    String getKey();
}
