// Stands in for the TuSDK renderer (not served): the outcome of a capture.
package org.lasque.tusdk.core;

import android.graphics.Bitmap;

import java.io.File;

import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;

public class TuSdkResult {
    /** The photo as saved to the album, or null when it was not saved there. */
    public ImageSqlInfo imageSqlInfo;
    /** The photo as saved to a temporary file, or null. */
    public File imageFile;
    public Bitmap image;
}
