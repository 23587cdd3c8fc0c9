/*
 * Robolectric tests of the ad and subscription paths seen from the screens: a banner and an
 * interstitial gate for a non-subscriber, a ready interstitial that holds back the library and
 * then an album until it is closed, a subscriber who gets no ads and is unlocked at once, and a
 * PRO unlock dialog whose ad choice fails. Each test takes InAppBillingAndAdsManager from the
 * application's generated component, so it checks the same instance the screens inject. Ad
 * outcomes are read back from log lines under the "FA" tag, and background work is let through by
 * idling the main looper. PlayStoreStandIn.reset runs after every test, because one test grants a
 * subscription through it that the others must not see.
 */
package promo

import android.content.ContentValues
import android.graphics.Bitmap
import android.provider.MediaStore
import android.view.View
import app.checksum.ViewIds
import app.mediasave.BitmapUtils
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.base.DaggerAppComponent
import app.prompt.SubscriptionDialogFragment
import billing.InAppBillingAndAdsManager
import com.faceunity.camera6.AppTestRunner
import com.faceunity.camera6.MyApplication
import com.fenvaro.promotion.ads.helper.AdsHelper
import hd.filter.camera.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import com.android.billingclient.api.PlayStoreStandIn
import org.junit.After
import org.junit.Rule
import com.faceunity.camera6.OpenedScreens
import com.faceunity.camera6.view.Camera6MainActivity
import com.faceunity.camera6.view.LaunchActivity
import app.camera.settings.MmkvPreferences
import app.checksum.CameraNavigatorImpl
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit
import album.ui.AlbumScreens
import album.ui.BaseAlbumFragment
import app.inject2.AlbumMediaFragment
import com.fenvaro.promotion.ads.helper.InterstitialAdActivity
import fenvaro.gallery.ui.base.libs.GalleryLibsActivity
import fenvaro.gallery.ui.base.libs.LibraryScreens

@RunWith(AppTestRunner::class)
class PromotionAdsTest {

    /** The manager the screens inject: the application component's one binding. */
    private fun manager(): InAppBillingAndAdsManager {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        // The cast to the generated SingletonC type reaches the binding accessor directly. A
        // ClassCastException here means the runner built a different application or component.
        return (app.generatedComponent() as DaggerAppComponent.SingletonC).inAppBillingAndAdsManager()
    }

    @After
    fun tearDown() = PlayStoreStandIn.reset()

    /**
     * Each of the 50 rounds runs what is due on the main looper and then sleeps 10 ms of real
     * time, about half a second in all. The sleep gives background threads time to post their
     * results, and the next idle runs them.
     */
    private fun settle() = repeat(50) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(10)
    }

    @get:Rule
    val screens = OpenedScreens()

    /** The camera as the user reaches it: the launcher past the first run, then the main screen. */
    private fun camera(): Camera6MainActivity {
        // Written before the launcher is built, because the launcher reads it when it decides
        // which screen comes next.
        MmkvPreferences.putBoolean(CameraNavigatorImpl.KEY_FIRST_LAUNCH_DONE, true)
        val launch = screens.opened(Robolectric.buildActivity(LaunchActivity::class.java).setup())
        // Two seconds of looper time let the launcher's delayed work start the next screen; until
        // then nextStartedActivity has nothing to return.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        // The main screen is built from the exact intent the launcher started, so it receives the
        // same extras a real launch would.
        val main = screens.opened(Robolectric.buildActivity(Camera6MainActivity::class.java, shadowOf(launch.get()).nextStartedActivity).setup())
        settle()
        return main.get()
    }

    /**
     * Logs build up over the whole test, so callers search this list with any, looking for keys
     * such as ad_success or ad_fail followed by the placement name.
     */
    private fun adEvents() = ShadowLog.getLogsForTag("FA").filter { it.msg.startsWith("Logging event: name=ad,") }

    @Test
    fun nonVipUserSeesBannerAndInterstitialGateBeforeOpeningMedia() {
        val manager = manager()
        // The latest photo in the camera's folder, which the camera shows as its thumbnail.
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val photo = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DATA, BitmapUtils.exportVideoDir + "/a.jpg")
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
        })!!
        // A real 4×3 JPEG is written, so the inserted row has decodable content behind its path
        // for the camera's thumbnail to load.
        resolver.openOutputStream(photo)!!.use { Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val activity = camera()
        // A bare container that is not attached to any window; attachBanner only needs a parent to
        // add its views to.
        val adLayout = FrameLayout(activity)

        assertFalse(manager.isAdFree())
        manager.attachBanner(activity, adLayout)
        assertNotNull(adLayout.findViewWithTag<View>(AdsHelper.TAG_PLACEHOLDER))
        // The banner loaded, and its statistic says so.
        assertTrue(adEvents().any { it.msg.contains("ad_success=ad_adaptive_banner") })
        assertFalse(adEvents().any { it.msg.contains("ad_fail=ad_adaptive_banner") })

        // Tapping the camera's thumbnail opens the photo after an interstitial; none is ready, so it opens at once and
        // the miss is logged. The thumbnail shows the photo once the camera's media query has found it.
        fun interstitialAsked() = adEvents().any { it.msg.contains("ad_fail=ad_interstitial") }
        // Checked before any tap, so that the loop below cannot pass merely because an earlier log
        // line already matched.
        assertFalse(interstitialAsked())
        // At most 40 rounds of about half a second each. The avatar view is looked up again each
        // round because it may not exist until the media query finishes; the safe call skips the
        // click while it is missing.
        for (i in 0 until 40) {
            activity.findViewById<View>(R.id.camera_bottom_view).findViewById<View>(ViewIds.avatarView)?.performClick()
            if (interstitialAsked()) break
            settle()
        }
        assertTrue(interstitialAsked())
    }

    /** The ad screen that the interstitial stand-in started over the given screen, closed by its button. */
    private fun closeAd(over: android.app.Activity) {
        // nextStartedActivity takes the intent out of the shadow's queue, so each call to closeAd
        // consumes the next started screen in order.
        val ad = shadowOf(over).nextStartedActivity
        assertEquals(InterstitialAdActivity::class.java.name, ad.component!!.className)
        // The ad screen is built from the started intent and closed with android.R.id.closeButton,
        // which is the step that lets the waiting screen continue.
        screens.opened(Robolectric.buildActivity(InterstitialAdActivity::class.java, ad).setup()).get()
            .findViewById<View>(android.R.id.closeButton).performClick()
    }

    @Test
    fun readyInterstitialShowsBeforeTheLibraryAndAnAlbumWhichOpenOnItsClose() {
        LibraryScreens.insertPhoto("Pictures/Trip/", "b.jpg", 1700100000000L)
        val ads = AdsHelper.getInstance(RuntimeEnvironment.getApplication())
        val camera = LibraryScreens.openCamera(screens)
        // An interstitial is loaded before the back press, so the press shows the ad and the
        // library is not started yet.
        ads.loadInterstitial()
        camera.findViewById<View>(R.id.back_button).performClick()
        closeAd(camera)
        // This is read after closeAd has consumed the ad's intent, so the library intent comes
        // second in the camera's queue.
        val libraryIntent = shadowOf(camera).nextStartedActivity
        assertEquals(GalleryLibsActivity::class.java.name, libraryIntent.component!!.className)

        // In the library a tap on an album waits for the ad too; the library comes back to the front when it closes.
        val library = screens.opened(Robolectric.buildActivity(GalleryLibsActivity::class.java, libraryIntent).setup())
        LibraryScreens.idle(1000)
        // Tab index 1 is the albums page that the cast to BaseAlbumFragment below expects.
        library.get().findViewById<com.google.android.material.tabs.TabLayout>(R.id.TAB_LAYOUT).getTabAt(1)!!.select()
        LibraryScreens.idle(300)
        val albums = LibraryScreens.page(library.get(), BaseAlbumFragment::class.java)
        AlbumScreens.waitFor { AlbumScreens.names(albums.mAdapter).contains("Trip") }
        // A fresh load is needed because the interstitial loaded earlier was used up at the back
        // press.
        ads.loadInterstitial()
        AlbumScreens.cell(albums.mRecyclerView, "Trip", 0).performClick()
        // Pausing the library stands for the ad screen covering it. The two fragment checks around
        // resume show that the album opens only once the library is back in front, not while it is
        // paused.
        library.pause()
        LibraryScreens.idle(300)
        closeAd(library.get())
        assertFalse(library.get().supportFragmentManager.findFragmentById(R.id.fragment_container) is AlbumMediaFragment)
        library.resume()
        LibraryScreens.idle(300)
        assertTrue(library.get().supportFragmentManager.findFragmentById(R.id.fragment_container) is AlbumMediaFragment)
    }

    @Test
    fun vipUserSeesNoAdsAndUnlocksProContentAtOnce() {
        val manager = manager()
        // The account owns a subscription; the first screen's billing refresh finds it.
        PlayStoreStandIn.grantPurchase("monthly_purchase", "subs")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The status arrives asynchronously after the activity's setup, so this polls until the
        // manager reports the user as ad-free.
        fenvaro.gallery.ui.base.detail.GalleryDetailActivityTest.waitFor { manager.isAdFree() }
        val adLayout = FrameLayout(activity)

        assertTrue(manager.isAdFree())
        manager.attachBanner(activity, adLayout)
        // Zero children means that not even the placeholder view that a non-subscriber's banner
        // gets was added.
        assertEquals(0, adLayout.childCount)

        var opened = false
        // An interstitial is loaded first, so the callback running below shows that a subscriber
        // skips an ad that is ready, not just one that is missing.
        AdsHelper.getInstance(activity.application).loadInterstitial()
        manager.showAdThen(activity) { opened = true }
        // No looper idle runs between the call and this check, so for a subscriber the callback
        // must run synchronously.
        assertTrue(opened)
        var unlocked = false
        manager.requestUnlock(activity) { unlocked = true }
        assertTrue(unlocked)
        // No ad statistic of any kind may be logged for a subscriber during this test.
        assertTrue(adEvents().isEmpty())
    }

    @Test
    fun proStickerOffersSubscriptionOrRewardedAdWhichIsNotReady() {
        val manager = manager()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        var unlocked = false
        manager.requestUnlock(activity) { unlocked = true }
        ShadowLooper.idleMainLooper()
        // The cast fails if a fragment of another type carries the "ProSelectedTip" tag; the
        // dialog's title text is read from its durationText view.
        val tip = activity.supportFragmentManager.findFragmentByTag("ProSelectedTip") as SubscriptionDialogFragment
        assertEquals(activity.getString(R.string.pro_unlock_title), tip.binding.durationText.text.toString())

        // Watching the ad: the rewarded ad cannot show here, so only the toast appears.
        tip.binding.headerLayout.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(unlocked)
        assertEquals(activity.getString(R.string.ad_not_ready), ShadowToast.getTextOfLatestToast())
    }
}
