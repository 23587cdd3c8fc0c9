package app.gallery.callback

/** Told when the media the data source holds has changed. */
interface MediaStoreListener {
    fun onChanged(selfChange: Boolean)

    /** A change that the media store made. */
    fun onMediaStoreChanged() = onChanged(false)
}
