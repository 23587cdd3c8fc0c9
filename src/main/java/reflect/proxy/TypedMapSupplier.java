package reflect.proxy;

import java.util.Map;

/**
 * Defers ProxySupport.fromTypeAndMap until i() is called. Type and map are stored as given.
 */
public class TypedMapSupplier implements ni.a_2 {

    public final Class type;
    public final Map map;

    public TypedMapSupplier(Class type, Map map) {
        this.type = type;
        this.map = map;
    }

    @Override
    public Object i() {
        return ProxySupport.fromTypeAndMap(type, map);
    }
}
