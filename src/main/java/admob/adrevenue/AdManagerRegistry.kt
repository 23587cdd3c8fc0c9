package admob.adrevenue

/**
 * Whoever wants to hear of each full-screen ad that loads (the ad revenue reporting): each listener
 * gets the loaded ad.
 */
class AdManagerRegistry private constructor() {
    val listeners = mutableListOf<(Any) -> Unit>()

    companion object {
        private val instance = AdManagerRegistry()

        @JvmStatic
        fun get(): AdManagerRegistry = instance
    }
}
