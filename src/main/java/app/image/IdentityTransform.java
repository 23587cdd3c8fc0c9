/*
 * A Glide Transformation that returns the given resource unchanged, shared through one static
 * instance that getInstance casts back to the concrete type.
 */
package app.image;

import android.content.Context;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

public final class IdentityTransform implements Transformation {

    public static final Transformation instance = new IdentityTransform();

    public static IdentityTransform getInstance() {
        return (IdentityTransform) instance;
    }

    @Override
    public Resource transform(Context context, Resource to, int x, int y) {
        return to;
    }

    /**
     * Writes nothing to the digest, so it leaves cache keys unchanged.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest digest) {
    }

}
