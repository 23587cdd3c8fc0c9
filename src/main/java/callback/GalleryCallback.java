package callback;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import fenvaro.gallery.data.structure.bean.MediaItem;

/**
 * What the gallery hands to the app that hosts it: opening an image or a video in the app's
 * editor or viewer, and the app's feature checks.
 */
public interface GalleryCallback {

    void openImage(Activity activity, Uri uri, String mimeType, int requestCode);

    void openVideo(Activity activity, Uri uri, String title, String mimeType, int requestCode);

    boolean checkFlagA(Context context);

    boolean checkFlagC(Context context);

    /** An item of a grid was opened in the detail screen. */
    void onItemClicked(Context context, MediaItem item);

    /** The multi-select sheet's three actions (camera, image library, edit) hand the selected uris on. */
    void onUrisOne(Activity activity, java.util.List<Uri> uris);

    void onUrisTwo(Activity activity, java.util.List<Uri> uris);

    void onUrisThree(Activity activity, java.util.List<Uri> uris);
}
