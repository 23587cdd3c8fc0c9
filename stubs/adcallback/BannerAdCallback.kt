// Stand-in for the in-house promotion SDK's BannerAdCallback (adcallback): the answer to a banner request.
package adcallback

interface BannerAdCallback<T> {
    fun onAdLoaded(result: T)

    fun onAdError(errorMsg: String)
}
