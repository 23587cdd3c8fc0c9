/*
 * Provides a Glide cache key that wraps any non-null object. Equality and hashCode come from the
 * object, and the disk digest comes from its toString bytes.
 */
package app.signature;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class ObjectKey implements Key {

    public final Object object;

    public ObjectKey(Object object) {
        // A null argument fails here with an exception, so the later calls on object never see
        // null.
        this.object = Preconditions.checkNotNull(object);
    }

    @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Two objects that are not equal but have the same toString text produce the same disk
        // cache digest.
        messageDigest.update(object.toString().getBytes(CHARSET));
    }

    @Override public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return object.equals(other.object);
        }
        return false;
    }

    @Override public int hashCode() {
        return object.hashCode();
    }

    @Override public String toString() {
        return "ObjectKey{" + "object=" + object + '}';
    }
}
