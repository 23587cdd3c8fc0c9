package stickerui

import stickers.StickerItem

/** Told of a sticker tapped in a sticker list; the host screen opens that sticker's group. */
interface OnStickerItemClickListener {
    fun onStickerItemClicked(stickerItem: StickerItem)
}
