package gallery;

public final class GalleryDefaults {
    /** The media type the gallery opens with when the caller names none. */
    public static final String TYPE = "image/*";

    private GalleryDefaults() {
    }
}
