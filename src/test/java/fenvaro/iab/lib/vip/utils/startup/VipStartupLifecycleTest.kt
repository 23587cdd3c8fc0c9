/*
 * Checks that once a FragmentActivity is set up, the app refreshes VIP status from the store and
 * enqueues unique periodic work named "KuxunVipWorker", then checks that work's stored spec. It
 * then builds the worker through the configuration's factory, as WorkManager would at a scheduled
 * run, and runs it by hand after the store's purchases are cleared. The status it leaves must be
 * non-VIP again.
 */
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
        // A one-time "inapp" purchase exists before any screen opens, while the status still reads
        // non-VIP.
        PlayStoreStandIn.grantPurchase("one_time_purchase", "inapp")
        assertEquals(false, VipStatusManager.getInstance().isVip())

        // A plain FragmentActivity with no app screen is enough to trigger the refresh and the
        // scheduling.
        Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val app = RuntimeEnvironment.getApplication()
        val workManager = WorkManager.getInstance(app) as WorkManagerImpl
        // Waits for both effects; get(5, SECONDS) blocks on WorkManager's future for at most five
        // seconds.
        fenvaro.gallery.ui.base.detail.GalleryDetailActivityTest.waitFor {
            VipStatusManager.getInstance().isVip() && workManager.getWorkInfosForUniqueWork("KuxunVipWorker").get(5, TimeUnit.SECONDS).isNotEmpty()
        }
        assertTrue(VipStatusManager.getInstance().isVip())

        val infos = workManager.getWorkInfosForUniqueWork("KuxunVipWorker").get(5, TimeUnit.SECONDS)
        // Unique work under this name yields exactly one entry.
        assertEquals(1, infos.size)
        // WorkManager's store is read off the main thread, as on a device.
        val spec = Executors.newSingleThreadExecutor().submit<androidx.work.impl.model.WorkSpec> {
            workManager.workDatabase.workSpecDao().getWorkSpec(infos[0].id.toString())
        }.get()
        assertEquals(KuxunVipWorker::class.java.name, spec!!.workerClassName)
        // The first run comes a day after scheduling and every 24 hours after that, and only with
        // a network connection.
        assertEquals(TimeUnit.HOURS.toMillis(24), spec.intervalDuration)
        assertEquals(TimeUnit.HOURS.toMillis(24), spec.initialDelay)
        assertEquals(NetworkType.CONNECTED, spec.constraints.requiredNetworkType)

        // When the scheduled run comes, the worker the application's factory makes refreshes the status from the store.
        PlayStoreStandIn.reset()
        val config = workManager.configuration
        // Builds parameters by hand: an id, no input, no tags, run attempt 1, generation 0, the
        // app's executors and factory, and progress and foreground updaters that complete at once.
        val params = androidx.work.WorkerParameters(
            java.util.UUID.randomUUID(), androidx.work.Data.EMPTY, emptyList(), androidx.work.WorkerParameters.RuntimeExtras(), 1, 0,
            config.executor, workManager.workTaskExecutor, config.workerFactory,
            { _, _, _ -> androidx.work.impl.utils.futures.SettableFuture.create<Void>().apply { set(null) } },
            { _, _, _ -> androidx.work.impl.utils.futures.SettableFuture.create<Void>().apply { set(null) } },
        )
        // Falls back to creating the class by its name if the app's factory returns no worker for
        // it.
        val worker = config.workerFactory.createWorkerWithDefaultFallback(app, spec.workerClassName, params)!!
        val run = worker.startWork()
        // The store answers on the main thread, which this test runs on.
        repeat(500) {
            if (!run.isDone) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(10)
            }
        }
        // get with zero timeout does not wait, so a run still unfinished here throws instead of
        // hanging.
        assertEquals(androidx.work.ListenableWorker.Result.success(), run.get(0, TimeUnit.SECONDS))
        assertEquals(false, VipStatusManager.getInstance().isVip())
    }
}
