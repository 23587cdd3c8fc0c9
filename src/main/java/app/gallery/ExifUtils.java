/*
 * Asks ExifInterface whether a MIME type is supported, and answers false for null without calling
 * it.
 */
package app.gallery;

import androidx.exifinterface.media.ExifInterface;

public final class ExifUtils {

    public static final ExifUtils INSTANCE = new ExifUtils();

    public final boolean isSupportedMimeType(String mimeType) {
        return mimeType != null && ExifInterface.isSupportedMimeType(mimeType);
    }
}
