package decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * Decodes regions of an image into bitmaps.
 */
public interface RegionDecoder {

    /**
     * Initialise the decoder for the image at the given URI.
     *
     * @param context The {@link Context}.
     * @param uri     URI of the image.
     */
    Point init(Context context, Uri uri) throws Exception;

    /**
     * Release resources.
     */
    void recycle();

    /**
     * Decode the specified region of the image.
     *
     * @param sRect the region to be extracted.
     * @param inSampleSize Sample size used for decoding.
     */
    Bitmap decodeRegion(Rect sRect, int inSampleSize);

    /**
     * Reports whether this decoder can decode regions now. Nothing here ties readiness to init or
     * recycle, so each implementation decides.
     */
    boolean isReady();

}
