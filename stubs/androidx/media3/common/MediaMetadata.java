// Stand-in for androidx.media3.common.MediaMetadata (Media3 is not served here): the title the player reports.
package androidx.media3.common;

public final class MediaMetadata {
    public final CharSequence title;

    public MediaMetadata(CharSequence title) {
        this.title = title;
    }
}
