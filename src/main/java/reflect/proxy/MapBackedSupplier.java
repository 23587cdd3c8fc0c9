package reflect.proxy;

import java.util.Map;

/**
 * Defers ProxySupport.fromMap until i() is called. The map is stored as given.
 */
public class MapBackedSupplier implements ni.a_2 {

    public final Map map;

    public MapBackedSupplier(Map map) {
        this.map = map;
    }

    @Override
    public Object i() {
        return ProxySupport.fromMap(map);
    }
}
