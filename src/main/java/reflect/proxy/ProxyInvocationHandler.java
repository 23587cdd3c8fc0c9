/*
 * Routes every call on a dynamic proxy to ProxySupport.handleInvocation, passing along the proxy
 * type, value map, lazy toString and hashCode holders, and method list captured at construction.
 * The handler keeps no other state.
 */
package reflect.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class ProxyInvocationHandler implements InvocationHandler {

    public final Class proxyType;
    public final kotlin.Lazy lazyToString;
    public final kotlin.Lazy lazyHashCode;
    public final Map values;
    public final List methods;

    public ProxyInvocationHandler(Class proxyType, Map values, kotlin.Lazy lazyToString, kotlin.Lazy lazyHashCode, List methods) {
        this.proxyType = proxyType;
        this.values = values;
        this.lazyToString = lazyToString;
        this.lazyHashCode = lazyHashCode;
        this.methods = methods;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // The Lazy objects are handed over as they are, not their computed values.
        return ProxySupport.handleInvocation(this.proxyType, this.values, this.lazyToString, this.lazyHashCode, this.methods, proxy, method, args);
    }
}
