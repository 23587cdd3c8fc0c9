// Stands in for the TuSDK renderer (not served): the SDK entry; the filter manager is ready at once, as there are no filters to load.
package org.lasque.tusdk.core;

import android.os.Handler;
import android.os.Looper;

import org.lasque.tusdk.core.seles.tusdk.FilterManager;

public final class TuSdk {
    private static Class<?> resourcePackageClazz;

    private TuSdk() {
    }

    /** The app's R class, where TuSDK components look their resources up. */
    public static void setResourcePackageClazz(Class<?> clazz) {
        resourcePackageClazz = clazz;
    }

    public static Class<?> getResourcePackageClazz() {
        return resourcePackageClazz;
    }

    /** Reports the shared filter manager to the delegate on the main thread. */
    public static void checkFilterManager(final FilterManager.FilterManagerDelegate delegate) {
        if (delegate == null) return;
        new Handler(Looper.getMainLooper()).post(() -> delegate.onFilterManagerInited(FilterManager.shared()));
    }
}
