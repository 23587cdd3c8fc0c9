package stickers

/** A sticker the user can put on the picture: its picture file and the group it came from. */
class StickerItem(@JvmField val path: String?, @JvmField val groupName: String?) {
    @JvmField var name: String? = null
}
