// Stand-in for the in-house promotion SDK's InterstitialCallback (adcallback): the caller's action
// around an interstitial, and its end.
package adcallback

interface InterstitialCallback {
    fun handleTempAction()

    fun tempActionFinish()
}
