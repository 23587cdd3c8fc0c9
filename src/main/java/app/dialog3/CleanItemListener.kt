package app.dialog3

import app.gallery.model.CleanItem

/**
 * A card of the clean-up screen (PhotosCleanView) was tapped; the item is null before the card
 * was bound to a scan result.
 */
interface CleanItemListener {
    fun onCleanItemClick(cleanItem: CleanItem?)
}
