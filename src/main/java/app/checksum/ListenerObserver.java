/*
 * Detaches a language listener from the shared static list in AppConfiguration2 when its lifecycle
 * owner is destroyed; addListener creates one observer per registration.
 */
package app.checksum;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ListenerObserver implements DefaultLifecycleObserver {
    public final AppConfiguration2.LanguageListener listener;

    public ListenerObserver(AppConfiguration2.LanguageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // List.remove drops only the first equal entry, so a listener added twice stays registered
        // once.
        AppConfiguration2.getListeners().remove(listener);
    }
}
