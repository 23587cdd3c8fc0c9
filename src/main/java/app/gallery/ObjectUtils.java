/*
 * Returns true exactly when the given reference is null, for any object type.
 */
package app.gallery;

public abstract class ObjectUtils {
    public static boolean isNull(Object value) {
        return value == null;
    }
}
