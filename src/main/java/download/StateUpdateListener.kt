package download

/**
 * Progress of an on-demand module download started by DownloadManager.startDownload: percent
 * done, failure (with whether the user has to confirm the install) and success once installed.
 */
abstract class StateUpdateListener {
    abstract fun onProgress(notifyStatus: Int)

    abstract fun onError(msg: String, shouldRequestIntent: Boolean)

    abstract fun onSuccess()
}
