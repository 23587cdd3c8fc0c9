package app.ads

import com.fenvaro.ads.proxy.AdsService
import com.fenvaro.ads.proxy.impl.AdsServiceImpl

/**
 * Hands screens the app's ads service.
 */
object AdsServiceProvider {
    private val service: AdsService by lazy { AdsServiceImpl() }

    @JvmStatic
    fun getAdsService(): AdsService? = service
}
