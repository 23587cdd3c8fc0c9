package callback;

/**
 * The host app's callback holder; the gallery does without one while none is set.
 */
public final class GalleryCallbackProvider {

    private static GalleryCallbackHolder holder;

    private GalleryCallbackProvider() {
    }

    public static GalleryCallbackHolder getHolder() {
        return holder;
    }

    public static void setHolder(GalleryCallbackHolder galleryCallbackHolder) {
        holder = galleryCallbackHolder;
    }
}
