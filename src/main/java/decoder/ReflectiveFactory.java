package decoder;

import android.graphics.Bitmap;

import java.lang.reflect.InvocationTargetException;

// Creates instances of a class by reflection, passing the bitmap config to the constructor when one is set.

public class ReflectiveFactory implements ObjectFactory {

    public final Class type;
    public final Bitmap.Config config;

    public ReflectiveFactory(Class type) {
        this(type, null);
    }

    public ReflectiveFactory(Class type, Bitmap.Config config) {
        this.type = type;
        this.config = config;
    }

    /**
     * Without a config, the no-arg constructor is used. With one, the type must declare a
     * constructor taking exactly Bitmap.Config.
     */
    @Override
    public Object make() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        if (config == null) {
            return type.newInstance();
        } else {
            // getConstructor finds only public constructors, so a non-public one throws
            // NoSuchMethodException.
            return type.getConstructor(Bitmap.Config.class).newInstance(config);
        }
    }

}
