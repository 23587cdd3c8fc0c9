/*
 * Provides a Glide cache key that combines the app version signature with the night-mode bits of
 * the UI mode, so images cached in light and dark themes are kept apart.
 */
package app.signature;

import com.bumptech.glide.util.Util;

import android.content.Context;
import android.content.res.Configuration;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class UiModeKey implements Key {

    public final int uiMode;
    public final Key  wrappedKey;

    public UiModeKey(int uiMode, Key wrappedKey) {
        this.uiMode = uiMode;
        this.wrappedKey = wrappedKey;
    }

    public static Key create(Context context) {
        Key appSignature = AppVersionSignature.getCachedSignature(context);
        // Masking keeps only the night bits, so other uiMode changes, such as the device type
        // bits, do not change the key.
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return new UiModeKey(uiMode, appSignature);
    }

    @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The wrapped key's bytes go first and then 4 bytes of uiMode; changing this order changes
        // every stored disk key.
        wrappedKey.updateDiskCacheKey(messageDigest);
        messageDigest.update(ByteBuffer.allocate(4).putInt(uiMode).array());
    }

    @Override public boolean equals(Object o) {
        if (o instanceof UiModeKey) {
            UiModeKey other = (UiModeKey) o;
            // wrappedKey must not be null here; keys built by create always get a non-null one
            // from getCachedSignature.
            return uiMode == other.uiMode && wrappedKey.equals(other.wrappedKey);
        }
        return false;
    }

    @Override public int hashCode() {
        return Util.hashCode(wrappedKey, uiMode);
    }
}
