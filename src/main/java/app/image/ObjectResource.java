/*
 * Wraps any non-null object as a Glide Resource: the constructor rejects null, and the resource
 * class is the wrapped object's runtime class.
 */
package app.image;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public class ObjectResource implements Resource
{
    public final Object value;

    public ObjectResource(Object obj) {
        value = Preconditions.checkNotNull(obj);
    }

    @Override
    public final Object get() {
        return value;
    }

    @Override
    public Class getResourceClass() {
        return value.getClass();
    }

    /**
     * Fixed at 1 regardless of what object is wrapped.
     */
    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {

    }
}
