package sticker

/**
 * The camera screen's sticker panel, added by CameraFragment: app.sticker.ui.CameraFragment, the
 * sticker tabs (downloaded stickers, the categories, backgrounds) on the camera's effect state.
 */
typealias StickerFragment = app.sticker.ui.CameraFragment
