// Stand-in for the in-house ads engine's AdLoadListener (adcallbacks): told that an ad has loaded.
package adcallbacks

interface AdLoadListener {
    fun onResult(result: Any)
}
