package ads

/**
 * Told how a full-screen ad that a screen asked for ended.
 */
interface AdCallback {
    fun onAdClosed()

    fun onAdFailed() {}

    fun onAdShown() {}
}
