package host

import editing.SaveParams

/** What a save works with: its params, the editor that renders it and the size limits. */
class SaveOptions(val params: SaveParams) {
    @JvmField
    var maxWidth = 0
    @JvmField
    var maxHeight = 0
    @JvmField
    var editor: PhotoEditor? = null
}
