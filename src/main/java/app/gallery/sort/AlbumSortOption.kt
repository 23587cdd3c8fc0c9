package app.gallery.sort

/**
 * How albums are ordered: [sortType] 1 name, 2 size, 3 date, 4 name length; [sortOrder] 2 reverses
 * the order. The defaults are the album screen's fallbacks (date, reversed).
 */
class AlbumSortOption(var sortType: Int = 3, var sortOrder: Int = 2) {
    fun setSortMode(mode: Int) {
        sortType = mode
    }
}
