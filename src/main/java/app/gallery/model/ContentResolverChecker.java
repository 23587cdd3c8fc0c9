package app.gallery.model;

import android.content.ContentResolver;

/**
 * A single check against a ContentResolver. Implementations decide what counts as access.
 */
public interface ContentResolverChecker {
    boolean hasAccess(ContentResolver resolver);
}
