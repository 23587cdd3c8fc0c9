package app.gallery.callback

/** Progress of a batch operation: started with the total, each item done, then finished. */
interface ResultCallback {
    fun onStart(total: Int)

    fun onProgress(processed: Int)

    fun onComplete()
}
