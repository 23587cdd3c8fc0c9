package reflect.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * Holds one proxy's fixed configuration and forwards every proxied call, together with it, to
 * ProxySupport.handleInvocation, where all the logic lives.
 */
public class ProxyInvocationHandler implements InvocationHandler {

    public final Class proxyType;
    public final kotlin.Lazy onCall;
    public final kotlin.Lazy onFallback;
    public final Map cache;
    public final List interceptors;

    public ProxyInvocationHandler(Class proxyType, Map cache, kotlin.Lazy onCall, kotlin.Lazy onFallback, List interceptors) {
        this.proxyType = proxyType;
        this.cache = cache;
        this.onCall = onCall;
        this.onFallback = onFallback;
        this.interceptors = interceptors;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        return ProxySupport.handleInvocation(this.proxyType, this.cache, this.onCall, this.onFallback, this.interceptors, proxy, method, args);
    }
}
