// Stand-in for the in-house promotion SDK's AdDismissCallback (adlistener): the pending action to run
// around an interstitial, and the end of it.
package adlistener

interface AdDismissCallback {
    fun onHandleTempAction()

    fun onTempActionFinish()
}
