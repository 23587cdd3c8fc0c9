package observer

/**
 * Told when the whole app process moves to the foreground or the background.
 */
interface ProcessStateListener {
    fun onAppForegroundChanged(isForeground: Boolean, processName: String, isFirstLaunch: Boolean)
}
