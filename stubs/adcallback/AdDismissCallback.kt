// Stand-in for the in-house promotion SDK's AdDismissCallback (adcallback): how a full-screen ad ended.
package adcallback

interface AdDismissCallback {
    fun onAdClosed()

    fun onAdFailed() {}

    fun onAdClicked() {}
}
