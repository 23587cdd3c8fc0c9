package reflect.proxy;

import java.util.Map;

/**
 * Defers ProxySupport.annotationHashCode until invoke() is called. The map is stored as given.
 */
public class MapBackedSupplier implements kotlin.jvm.functions.Function0 {

    public final Map map;

    public MapBackedSupplier(Map map) {
        this.map = map;
    }

    @Override
    public Object invoke() {
        return ProxySupport.annotationHashCode(map);
    }
}
