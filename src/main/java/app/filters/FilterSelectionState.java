package app.filters;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One selection shared by several lists (the filter panel's per-tab lists, the style panel's
 * groups): the selected item and the key of the list that holds it. Each registered list is told
 * when its item is selected or deselected, so only one row shows as chosen across all lists.
 */
public final class FilterSelectionState {

    /** A list that shows the shared selection. */
    public interface StyleListener<T> {
        default void setItemSelected(Object item, boolean selected) {
        }

        default void setSelected(Object item, boolean selected) {
            setItemSelected(item, selected);
        }

        /** A panel's listener: an item was chosen in one of the lists (forced: by a tap). */
        default void onItemChanged(T item, boolean forced) {
        }
    }

    private final List<SelectionKeyProvider> providers = new ArrayList<>();
    private final List<StyleListener> listeners = new ArrayList<>();
    private Object selectedItem;
    private String selectedKey;

    public void register(SelectionKeyProvider provider) {
        if (!providers.contains(provider)) providers.add(provider);
    }

    public void addListener(StyleListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void addKeyProvider(SelectionKeyProvider provider) {
        register(provider);
    }

    public void addStyleListener(StyleListener listener) {
        addListener(listener);
    }

    /** Selects item in the list with key; the list that held the old selection deselects it. */
    public void select(Object item, String key) {
        Object oldItem = selectedItem;
        String oldKey = selectedKey;
        selectedItem = item;
        selectedKey = key;
        for (SelectionKeyProvider provider : new ArrayList<>(providers)) {
            if (oldItem != null && Objects.equals(provider.getKey(), oldKey)) {
                provider.setSelected(oldItem, false);
            }
            if (Objects.equals(provider.getKey(), key)) {
                provider.setSelected(item, true);
            }
        }
        for (StyleListener listener : new ArrayList<>(listeners)) {
            if (!(listener instanceof SelectionKeyProvider)) listener.onItemChanged(item, true);
        }
    }

    /** Selects item in the first list that holds it. */
    public void select(Object item) {
        for (SelectionKeyProvider provider : providers) {
            if (provider.indexOf(item) >= 0) {
                select(item, provider.getKey());
                return;
            }
        }
    }

    public void onStyleSelected(Object item, String key) {
        select(item, key);
    }

    public boolean isSelected(Object item, String key) {
        return selectedItem != null && Objects.equals(selectedKey, key) && sameItem(key, item);
    }

    public boolean isSelected(Object item) {
        return selectedItem != null && sameItem(selectedKey, item);
    }

    public void clearSelection() {
        Object oldItem = selectedItem;
        String oldKey = selectedKey;
        selectedItem = null;
        selectedKey = null;
        if (oldItem == null) return;
        for (SelectionKeyProvider provider : new ArrayList<>(providers)) {
            if (Objects.equals(provider.getKey(), oldKey)) provider.setSelected(oldItem, false);
        }
    }

    private boolean sameItem(String key, Object item) {
        for (SelectionKeyProvider provider : providers) {
            if (Objects.equals(provider.getKey(), key)) return provider.areItemsSame(selectedItem, item);
        }
        return Objects.equals(selectedItem, item);
    }
}
