package fenvaro.iab.lib.vip.utils.startup

import androidx.fragment.app.FragmentActivity
import androidx.work.NetworkType
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.android.billingclient.api.PlayStoreStandIn
import com.faceunity.camera6.AppTestRunner
import fenvaro.iab.lib.vip.utils.worker.KuxunVipWorker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import vip.VipStatusManager
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(AppTestRunner::class)
class VipStartupLifecycleTest {

    @After
    fun tearDown() = PlayStoreStandIn.reset()

    @Test
    fun firstScreenRefreshesVipStatusAndSchedulesTheDailyWorker() {
        PlayStoreStandIn.grantPurchase("one_time_purchase", "inapp")
        assertEquals(false, VipStatusManager.getInstance().isVip())

        Robolectric.buildActivity(FragmentActivity::class.java).setup()
        repeat(50) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        assertTrue(VipStatusManager.getInstance().isVip())

        val app = RuntimeEnvironment.getApplication()
        val workManager = WorkManager.getInstance(app)
        val infos = workManager.getWorkInfosForUniqueWork("KuxunVipWorker").get(5, TimeUnit.SECONDS)
        assertEquals(1, infos.size)
        // WorkManager's store is read off the main thread, as on a device.
        val spec = Executors.newSingleThreadExecutor().submit<androidx.work.impl.model.WorkSpec> {
            (workManager as WorkManagerImpl).workDatabase.workSpecDao().getWorkSpec(infos[0].id.toString())
        }.get()
        assertEquals(KuxunVipWorker::class.java.name, spec!!.workerClassName)
        assertEquals(TimeUnit.HOURS.toMillis(24), spec.intervalDuration)
        assertEquals(TimeUnit.HOURS.toMillis(24), spec.initialDelay)
        assertEquals(NetworkType.CONNECTED, spec.constraints.requiredNetworkType)
    }
}
