// Stand-in for the in-house ads engine's AdCallback (adcallbacks): told that an ad loaded or that no tier could load one.
package adcallbacks

interface AdCallback : AdLoadListener {
    fun onAdFailed(errorMsg: String)
}
