package app.gallery.util

/** Pages of a list, clamped to its bounds. */
object ListPager {
    /** The items from [from] up to, not including, [to]. */
    @JvmStatic
    fun <T> sublist(list: List<T>, from: Int, to: Int): MutableList<T> =
        ArrayList(list.subList(from.coerceIn(0, list.size), to.coerceIn(from.coerceIn(0, list.size), list.size)))

    /** At most [limit] items starting at [start]. */
    @JvmStatic
    fun <T> paginate(list: List<T>, start: Int, limit: Int): MutableList<T> = sublist(list, start, start + limit)
}
