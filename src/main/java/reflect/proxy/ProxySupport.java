package reflect.proxy;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Lazy;

/**
 * The work behind the annotation proxies: an annotation instance is a proxy of its type whose
 * members are read from a map of values (ProxyInvocationHandler), with toString, hashCode and
 * equals as java.lang.annotation.Annotation specifies them.
 */
public final class ProxySupport {

    private ProxySupport() {
    }

    /**
     * One member as "name=value"; array values are printed element by element.
     */
    public static String entryToString(Map.Entry entry) {
        return entry.getKey() + "=" + valueToString(entry.getValue());
    }

    /**
     * The annotation hash code: the sum over the members of (127 * name hash) xor value hash, an
     * array value hashed by its elements.
     */
    public static int annotationHashCode(Map map) {
        int sum = 0;
        for (Object o : map.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            // deepHashCode of a one-element array is 31 + the element's (array-aware) hash.
            sum += (127 * entry.getKey().hashCode()) ^ (Arrays.deepHashCode(new Object[] {entry.getValue()}) - 31);
        }
        return sum;
    }

    /**
     * The annotation's text: "@" and the type's canonical name, then the members in parentheses.
     */
    public static String annotationToString(Class type, Map map) {
        StringBuilder builder = new StringBuilder("@").append(type.getCanonicalName()).append('(');
        String separator = "";
        for (Object entry : map.entrySet()) {
            builder.append(separator).append(EntryKeyMapper.instance.invoke(entry));
            separator = ", ";
        }
        return builder.append(')').toString();
    }

    /**
     * One call on the proxy: annotationType gives the type, toString and hashCode the lazily
     * computed values, equals compares member by member; any other member is read from the values.
     */
    public static Object handleInvocation(Class type, Map values, Lazy toString, Lazy hashCode, List methods, Object proxy, Method method, Object[] args) {
        String name = method.getName();
        int argCount = args == null ? 0 : args.length;
        if (name.equals("annotationType") && argCount == 0) {
            return type;
        } else if (name.equals("toString") && argCount == 0) {
            return toString.getValue();
        } else if (name.equals("hashCode") && argCount == 0) {
            return hashCode.getValue();
        } else if (name.equals("equals") && argCount == 1) {
            return isEqual(type, values, methods, args[0]);
        } else if (values.containsKey(name) && argCount == 0) {
            return values.get(name);
        }
        throw new IllegalStateException("Method is not supported: " + method + " (args: " + Arrays.toString(args) + ")");
    }

    private static boolean isEqual(Class type, Map values, List methods, Object other) {
        if (!type.isInstance(other)) {
            return false;
        }
        for (Object m : methods) {
            Method method = (Method) m;
            try {
                if (!Objects.deepEquals(values.get(method.getName()), method.invoke(other))) {
                    return false;
                }
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new IllegalStateException(e);
            }
        }
        return true;
    }

    private static String valueToString(Object value) {
        if (value == null || !value.getClass().isArray()) {
            return String.valueOf(value);
        }
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < Array.getLength(value); i++) {
            builder.append(i == 0 ? "" : ", ").append(valueToString(Array.get(value, i)));
        }
        return builder.append(']').toString();
    }
}
