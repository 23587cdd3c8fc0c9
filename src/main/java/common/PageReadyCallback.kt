package common

/** A page's views are ready (its pager can be bound to tabs). */
interface PageReadyCallback {
    fun onPageReady()
}
