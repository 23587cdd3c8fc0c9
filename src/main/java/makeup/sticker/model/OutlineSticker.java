/*
 * Marker interface for outline stickers; extends Sticker and adds no members.
 */
package makeup.sticker.model;

public interface OutlineSticker extends Sticker {
}
