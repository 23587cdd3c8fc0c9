/*
 * Builds a MediaStoreSignature from a media item's parent path and size, adding its orientation
 * only when the item is an ImageItem.
 */
package gallery.util;

import app.signature.MediaStoreSignature;

import fenvaro.gallery.data.structure.bean.ImageItem;
import fenvaro.gallery.data.structure.bean.MediaItem;

import kotlin.jvm.internal.Intrinsics;

public abstract class MediaItemKt {
    public static final MediaStoreSignature toMediaEntry(MediaItem mediaItem) {
        Intrinsics.checkNotNullParameter(mediaItem, "<this>");
        // Any item that is not an ImageItem passes orientation 0, so such items differ only by
        // path and size.
        return mediaItem instanceof ImageItem
                ? new MediaStoreSignature(mediaItem.getParentPath(), mediaItem.getSize(),
                ((ImageItem) mediaItem).getOrientation())
                : new MediaStoreSignature(mediaItem.getParentPath(), mediaItem.getSize(), 0);
    }
}
