package reflect.proxy;

import java.util.Map;

/**
 * Defers ProxySupport.annotationToString until invoke() is called. Type and map are stored as given.
 */
public class TypedMapSupplier implements kotlin.jvm.functions.Function0 {

    public final Class type;
    public final Map map;

    public TypedMapSupplier(Class type, Map map) {
        this.type = type;
        this.map = map;
    }

    @Override
    public Object invoke() {
        return ProxySupport.annotationToString(type, map);
    }
}
