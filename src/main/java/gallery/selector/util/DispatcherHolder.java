package gallery.selector.util;

import Lj.M_2;
import Lj.t0_2;

public abstract class DispatcherHolder {

    /**
     * Held once in a static, so every caller shares t0_2.a.
     */
    public static final M_2 dispatcher = t0_2.a;

    public static M_2 getDispatcher() {
        return dispatcher;
    }
}
