package app.gallery.model;

import android.content.ContentResolver;

/**
 * Removes an item through a ContentResolver: its MediaStore rows, then its file. True when the
 * file is gone.
 */
public interface ContentResolverChecker {
    boolean deleteMedia(ContentResolver resolver);
}
