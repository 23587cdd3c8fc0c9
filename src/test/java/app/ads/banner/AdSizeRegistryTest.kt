package app.ads.banner

import admob.adrevenue.AdsEngineModule
import android.view.View
import com.faceunity.camera6.AppTestRunner
import com.faceunity.camera6.MyApplication
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import registry.StrategyRegistry

/** The ads engine module the application registers serves the banner size strategies by id. */
@RunWith(AppTestRunner::class)
class AdSizeRegistryTest {

    @Test
    fun bannerStrategiesGiveTheirSizesAndRequests() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val sizes = app.getModules().filterIsInstance<AdsEngineModule>().single().getPage(0) as StrategyRegistry
        fun strategy(id: Int) = sizes.getStrategy(id) as BannerSizeStrategy
        fun extras(request: Any?) = (request as AdRequest).getNetworkExtrasBundle(AdMobAdapter::class.java)

        // No width given: the adaptive collapsible banner spans the screen, and its request asks to collapse at the bottom.
        val collapsible = strategy(205).getPrimarySizes(app, View(app), Int.MIN_VALUE)
        val metrics = app.resources.displayMetrics
        assertEquals((metrics.widthPixels / metrics.density).toInt(), (collapsible.first as AdSize).width)
        assertEquals("bottom", extras(collapsible.second)!!.getString("collapsible"))

        val mrec = strategy(201).getPrimarySizes(app, View(app), 400)
        assertEquals(300 to 250, (mrec.first as AdSize).run { width to height })
        assertNull(extras(mrec.second))

        // Each request of the random variant carries its own id.
        val random = strategy(209)
        assertNotEquals(
            extras(random.buildAdRequest())!!.getString("collapsible_request_id"),
            extras(random.buildAdRequest())!!.getString("collapsible_request_id"),
        )
    }
}
