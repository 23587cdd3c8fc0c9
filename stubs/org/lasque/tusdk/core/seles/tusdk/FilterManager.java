// Stands in for the TuSDK renderer (not served): the filter manager, with no filters.
package org.lasque.tusdk.core.seles.tusdk;

public final class FilterManager {
    private static final FilterManager SHARED = new FilterManager();

    public interface FilterManagerDelegate {
        void onFilterManagerInited(FilterManager manager);
    }

    private FilterManager() {
    }

    public static FilterManager shared() {
        return SHARED;
    }
}
