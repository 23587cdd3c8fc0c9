/*
 * Provides a Glide Key that adds nothing to the disk cache digest, exposed as a single shared
 * instance.
 */
package app.signature;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class EmptySignature implements Key {
    /**
     * equals is not overridden, so two keys are equal only if they are the same object; using
     * INSTANCE keeps all of them equal.
     */
    public static final EmptySignature INSTANCE = new EmptySignature();

    public static EmptySignature getInstance() {
        return INSTANCE;
    }

    @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Do nothing.
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
