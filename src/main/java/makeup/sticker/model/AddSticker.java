package makeup.sticker.model;

/**
 * The first cell of the backgrounds list, which adds a background from the user's own photos.
 */
public final class AddSticker implements OutlineSticker {
    public static final AddSticker DEFAULT = new AddSticker();

    private AddSticker() {
    }
}
