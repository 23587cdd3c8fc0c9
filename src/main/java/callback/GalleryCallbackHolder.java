package callback;

/**
 * Gives the gallery the host app's callback.
 */
public interface GalleryCallbackHolder {

    GalleryCallback getGalleryCallback();
}
