package gallery.util;

import app.signature.MediaSignature;

import fenvaro.gallery.data.structure.bean.ImageItem;
import fenvaro.gallery.data.structure.bean.MediaItem;

import kotlin.jvm.internal.Intrinsics;

public abstract class MediaItemKt {
    public static final MediaSignature toMediaEntry(MediaItem mediaItem) {
        Intrinsics.checkParameterNotNull(mediaItem, "<this>");
        // Only images carry an orientation; all other items use 0, so they differ only by parent
        // path and size.
        return mediaItem instanceof ImageItem
                ? new MediaSignature(mediaItem.getParentPath(), mediaItem.getSize(),
                ((ImageItem) mediaItem).getOrientation())
                : new MediaSignature(mediaItem.getParentPath(), mediaItem.getSize(), 0);
    }
}
