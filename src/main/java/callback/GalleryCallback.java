package callback;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

import fenvaro.gallery.data.structure.bean.MediaItem;

/**
 * What the gallery hands to the app that hosts it: opening an image or a video in the app's
 * editor or viewer, and the app's feature checks.
 */
public interface GalleryCallback {

    void openImage(Activity activity, Uri uri, String mimeType, int requestCode);

    void openVideo(Activity activity, Uri uri, String title, String mimeType, int requestCode);

    boolean checkFlagA(Context context);

    /** The host app that has no such check answers as a gallery without a host does. */
    default boolean checkFlagC(Context context) {
        return false;
    }

    /** An item of a grid was opened in the detail screen (nothing to do for a host that does not track it). */
    default void onItemClicked(Context context, MediaItem item) {
    }

    /** The selection's uris for the host's three multi-item actions (the selection bar's 20, 9 and 50-item actions). */
    void onUrisOne(Activity activity, ArrayList<Uri> uris);

    void onUrisTwo(Activity activity, ArrayList<Uri> uris);

    void onUrisThree(Activity activity, ArrayList<Uri> uris);
}
