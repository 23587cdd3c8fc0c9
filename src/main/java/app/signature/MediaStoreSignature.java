/*
 * Provides a Glide cache key built from a media item's MIME type, modification time and
 * orientation. The digest, equals and hashCode all use the same three fields, so keys that compare
 * equal also produce the same disk cache bytes.
 */
package app.signature;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class MediaStoreSignature implements Key {

    public final String mimeType;
    public final long   dateModified;
    public final int    orientation;

    public MediaStoreSignature(String mimeType, long dateModified, int orientation) {
        // A null MIME type is stored as "", so equals, hashCode and the digest never dereference
        // null.
        this.mimeType = mimeType != null ? mimeType : "";
        this.dateModified = dateModified;
        this.orientation = orientation;
    }

    @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
        // 12 bytes are enough for the 8-byte long followed by the 4-byte int, and that fixed order
        // becomes part of the cache key.
        messageDigest.update(ByteBuffer.allocate(12)
                                       .putLong(dateModified)
                                       .putInt(orientation)
                                       .array());
        // CHARSET is the charset constant declared by Glide's Key interface.
        messageDigest.update(mimeType.getBytes(CHARSET));
    }

    @Override public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MediaStoreSignature that = (MediaStoreSignature) o;

        if (dateModified != that.dateModified) {
            return false;
        }
        if (orientation != that.orientation) {
            return false;
        }
        return mimeType.equals(that.mimeType);
    }

    @Override public int hashCode() {
        int result = mimeType.hashCode();
        // The long is folded into an int by XOR-ing its high and low halves, the same way
        // Long.hashCode does.
        result = 31 * result + (int) (dateModified ^ (dateModified >>> 32));
        result = 31 * result + orientation;
        return result;
    }

}
