package app.makeup.adapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * The one selection shared by the adapters of a panel (one per section of a concatenated list):
 * it remembers which item is selected and in which adapter, and tells every adapter when that
 * changes.
 */
public final class MakeupEventHost {

    public interface MakeupEventCallback {
        void onItemSelectionChanged(Object item, boolean selected);
    }

    private final List<MakeupEventCallback> callbacks = new ArrayList<>();
    private final List<SelectionAdapter> adapters = new ArrayList<>();
    private Object selectedItem;
    private String selectedKey;

    public void addCallback(MakeupEventCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void attachSelectionAdapter(SelectionAdapter adapter) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        if (!adapters.contains(adapter)) {
            adapters.add(adapter);
        }
    }

    /** Whether item is the selection, in whichever adapter it was selected. */
    public boolean isSelected(Object item) {
        return selectedItem != null && item != null && same(selectedKey, selectedItem, item);
    }

    /** Whether item is the selection made in the adapter with this key. */
    public boolean isSelected(Object item, String key) {
        return isSelected(item) && Intrinsics.areEqual(key, selectedKey);
    }

    /** A tap selected item in the adapter with this key. */
    public void onItemStateChanged(Object item, String key) {
        setSelection(item, key);
    }

    /** Selects item in the first adapter that holds it. */
    public void select(Object item) {
        String key = null;
        for (SelectionAdapter adapter : adapters) {
            if (adapter.indexOf(item) >= 0) {
                key = adapter.getSelectionKey();
                break;
            }
        }
        setSelection(item, key);
    }

    public void clearSelection() {
        setSelection(null, null);
    }

    private void setSelection(Object item, String key) {
        Object previous = selectedItem;
        selectedItem = item;
        selectedKey = key;
        for (MakeupEventCallback callback : new ArrayList<>(callbacks)) {
            if (previous != null) {
                callback.onItemSelectionChanged(previous, false);
            }
            if (item != null && (key == null || !(callback instanceof SelectionAdapter) || key.equals(((SelectionAdapter) callback).getSelectionKey()))) {
                callback.onItemSelectionChanged(item, true);
            }
        }
    }

    private boolean same(String key, Object a, Object b) {
        for (SelectionAdapter adapter : adapters) {
            if (key == null || key.equals(adapter.getSelectionKey())) {
                return adapter.areItemsTheSame(a, b);
            }
        }
        return a.equals(b);
    }
}
