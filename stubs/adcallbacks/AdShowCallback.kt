// Stand-in for the in-house ads engine's AdShowCallback (adcallbacks): how showing a full-screen ad went.
package adcallbacks

interface AdShowCallback {
    fun onAdShown()

    fun onAdDismissed()

    fun onAdFailedToShow(errorMsg: String)
}
