package app.ads2

import adcallbacks.AdCallback
import adcore.AdApplication
import android.app.Activity
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** An app that names its app-open ad units by tier key: 8319 common, 8318 low. */
class AdUnitsApplication : Application(), AdApplication {
    override fun isAdEnabled() = true
    override fun isAdDebug() = false
    override fun getAdUnitId(slot: Int, id: Int) = if (id == 8319) "common-unit" else if (id == 8318) "low-unit" else ""
}

@RunWith(RobolectricTestRunner::class)
@Config(application = AdUnitsApplication::class)
class AppOpenAdManagerTest {

    @Test
    fun loadTriesTheCommonThenTheLowTierAndShowsNothingWithoutAnAd() {
        val failures = mutableListOf<String>()
        val manager = AppOpenAdManager()
        manager.load(RuntimeEnvironment.getApplication(), manager.getTimeout(), object : AdCallback {
            override fun onResult(result: Any) {}
            override fun onAdFailed(errorMsg: String) {
                failures += errorMsg
            }
        })
        repeat(3) { ShadowLooper.idleMainLooper() }

        // Both tiers were asked; the last one's "no fill" ends the chain.
        assertEquals(1, failures.size)
        assertEquals(true, failures[0].contains("\"Code\": 3"))
        assertFalse(manager.loading)
        assertFalse(manager.isEligible(RuntimeEnvironment.getApplication()))

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        manager.show(activity, null, null)
        assertFalse(manager.isReady)
    }
}
