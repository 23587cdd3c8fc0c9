package reflect.proxy;

import java.util.Map;

/**
 * Stateless shared mapper passing each Map.Entry to ProxySupport.entryToString. Any other argument
 * fails the cast.
 */
public class EntryKeyMapper implements kotlin.jvm.functions.Function1 {

    public final static EntryKeyMapper instance = new EntryKeyMapper();

    @Override
    public Object invoke(Object entryObj) {
        return ProxySupport.entryToString((Map.Entry) entryObj);
    }
}
