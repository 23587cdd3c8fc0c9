package decoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

/**
 * Decodes a whole image into a bitmap.
 */
public interface ImageDecoder {

    /**
     * Decode an image
     *
     * @param context The {@link Context}.
     * @param uri     URI of the image.
     * @return decoded Bitmap.
     */
    Bitmap decode(Context context, Uri uri) throws PackageManager.NameNotFoundException, IOException;

}
