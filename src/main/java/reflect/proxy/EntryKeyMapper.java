package reflect.proxy;

import java.util.Map;

/**
 * Stateless shared mapper passing each Map.Entry to ProxySupport.fromEntry. Any other argument
 * fails the cast.
 */
public class EntryKeyMapper implements ni.l_2 {

    public final static EntryKeyMapper instance = new EntryKeyMapper();

    @Override
    public Object a(Object entryObj) {
        return ProxySupport.fromEntry((Map.Entry) entryObj);
    }
}
