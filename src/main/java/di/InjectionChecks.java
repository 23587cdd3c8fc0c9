/*
 * Static null guards for injected and provided values. checkInjected throws IllegalStateException
 * naming the class. checkNotNull and checkProvidesNotNull throw NullPointerException with a
 * message and otherwise return their argument. requireNonNullClass gets the same exception by
 * calling getClass() on null.
 */
package di;

public abstract class InjectionChecks {
    public static void checkInjected(Object instance, Class clazz) {
        if (instance == null) {
            throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
        }
    }

    public static Object requireNonNullClass(Object instance) {
        // 调用 getClass()，如果 instance 为 null 会抛出 NullPointerException
        instance.getClass();
        return instance;
    }

    public static Object checkNotNull(Object instance, String message) {
        if (instance == null) {
            throw new NullPointerException(message);
        }
        return instance;
    }

    public static Object checkProvidesNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return value;
    }
}
