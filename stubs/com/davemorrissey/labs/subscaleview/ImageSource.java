// Stand-in for subsampling-scale-image-view's image source (the library is not served here): a URI.
package com.davemorrissey.labs.subscaleview;

import android.net.Uri;

public final class ImageSource {
    private final Uri uri;

    private ImageSource(Uri uri) {
        this.uri = uri;
    }

    public static ImageSource uri(String uri) {
        Uri parsed = Uri.parse(uri);
        return new ImageSource(parsed.getScheme() == null ? Uri.fromFile(new java.io.File(uri)) : parsed);
    }

    public Uri getUri() {
        return uri;
    }
}
