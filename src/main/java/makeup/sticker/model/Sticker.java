package makeup.sticker.model;

/**
 * Anything the sticker panels offer: a downloadable sticker, an outline background, the "add"
 * cell, a custom image.
 */
public interface Sticker {
}
