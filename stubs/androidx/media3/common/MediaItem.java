// Stand-in for androidx.media3.common.MediaItem (Media3 is not served here): hands on to ExoPlayer 2's MediaItem.
package androidx.media3.common;

import android.net.Uri;

public final class MediaItem {
    /**
     * Media3's MediaItem has no such field; this stub wraps an ExoPlayer 2 item.
     */
    public final com.google.android.exoplayer2.MediaItem exoItem;
    public final Uri uri;

    MediaItem(Uri uri) {
        this.uri = uri;
        this.exoItem = com.google.android.exoplayer2.MediaItem.fromUri(uri);
    }

    public static MediaItem fromUri(Uri uri) {
        return new MediaItem(uri);
    }

    public static final class Builder {
        private Uri uri;

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public MediaItem build() {
            return new MediaItem(uri);
        }
    }
}
