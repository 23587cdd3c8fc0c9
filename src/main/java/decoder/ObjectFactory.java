/*
 * Creates one object per make call; reflection failures surface as the declared checked
 * exceptions.
 */
package decoder;

import java.lang.reflect.InvocationTargetException;

public interface ObjectFactory {
    Object make() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
