package gallery.selector.util;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.GlobalScope;

public abstract class DispatcherHolder {

    /**
     * Held once in a static, so every caller shares GlobalScope.
     */
    public static final CoroutineScope dispatcher = GlobalScope.INSTANCE;

    public static CoroutineScope getDispatcher() {
        return dispatcher;
    }
}
