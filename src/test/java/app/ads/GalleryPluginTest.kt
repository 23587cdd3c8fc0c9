/*
 * Runs the library's collage actions end to end for a paying user. A subscription is granted
 * through PlayStoreStandIn and the purchases are restored. ProcessingService is bound in-process,
 * three photos are inserted, and the timeline is used to select photos and pick a row of the
 * collage sheet. The test then follows the extension's download dialog, the editor intent that
 * starts, the editor's save and a second collage choice. tearDown resets PlayStoreStandIn so the
 * granted purchase doesn't reach other tests.
 */
package app.ads

import android.content.ComponentName
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.startup.AppInitializer
import app.dialog3.ActionSheetDialog
import app.dialog3.DownloadDialog
import app.gallery.ui.TimelineFragment
import app.gallery.ui.TimelineFragmentTest
import app.ids.ViewIds
import billing.InAppBillingAndAdsManager
import com.android.billingclient.api.PlayStoreStandIn
import com.faceunity.camera6.AppTestRunner
import com.faceunity.camera6.OpenedScreens
import com.fenvaro.camera.makeup.commonui.startup.InAppBillingAndAdsInitializer
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.photos.imageprocs.ProcessingService
import fenvaro.gallery.ui.base.libs.GalleryLibsActivity
import fenvaro.gallery.ui.base.libs.LibraryScreens
import hd.filter.camera.R
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The selection's collage actions, from the library the camera's album button opens. */
@RunWith(AppTestRunner::class)
class GalleryPluginTest {
    @get:Rule
    val screens = OpenedScreens()

    @After
    fun tearDown() = PlayStoreStandIn.reset()

    /**
     * Tries at most 150 times with 100 ms of idling between, about 15 seconds, then asserts the
     * condition once more so a timeout fails.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(150) { if (condition()) return; LibraryScreens.idle(100) }
        assertTrue(condition())
    }

    /** Selects the timeline's first [count] photos and picks the collage sheet's [choice], which says [label]. */
    private fun collage(library: GalleryLibsActivity, timeline: TimelineFragment, count: Int, choice: Int, label: Int) {
        // A long press on the first photo starts the selection and each later cell joins by a
        // plain click, so count 2 selects positions 1 and 2; the timeline shows four items for
        // three photos, so photos begin at position 1.
        TimelineFragmentTest.cell(timeline, 1, ViewIds.image).performLongClick()
        for (position in 2..count) TimelineFragmentTest.cell(timeline, position, ViewIds.image).performClick()
        library.findViewById<View>(R.id.collageLayout).performClick()
        LibraryScreens.idle(100)
        // The sheet is found by its class's simple name, the tag it is shown under.
        val sheet = timeline.childFragmentManager.findFragmentByTag(ActionSheetDialog::class.simpleName) as ActionSheetDialog
        val row = sheet.requireView().findViewById<TextView>(choice)
        // The row's text is checked against label before the click, so a choice id pointing at
        // another row fails here.
        assertEquals(row.context.getString(label), row.text.toString())
        row.performClick()
        LibraryScreens.idle(300)
    }

    @Test
    fun theNinePhotoCollageDownloadsTheExtensionThenEditsAndSavesThosePhotos() {
        val app = RuntimeEnvironment.getApplication()
        // A paying user.
        PlayStoreStandIn.grantPurchase("monthly_purchase", "subs")
        // Initializing the component returns the billing manager, whose restore must report pro
        // before the photos go in.
        val billing = AppInitializer.getInstance(app).initializeComponent(InAppBillingAndAdsInitializer::class.java) as InAppBillingAndAdsManager
        billing.restorePurchases()
        waitFor { billing.isPro }
        val service = Robolectric.setupService(ProcessingService::class.java)
        // Binding ProcessingService hands back this service's own binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, ProcessingService::class.java), service.onBind(null))
        LibraryScreens.insertPhoto("Pictures/Trip/", "a.jpg", 1700100000000L)
        LibraryScreens.insertPhoto("Pictures/Trip/", "b.jpg", 1700100100000L)
        LibraryScreens.insertPhoto("Pictures/Trip/", "c.jpg", 1700100200000L)
        val library = LibraryScreens.openLibrary(screens)
        val timeline = LibraryScreens.page(library, TimelineFragment::class.java)!!
        // Three photos give four timeline items.
        waitFor { timeline.adapter.currentItems.size == 4 }

        collage(library, timeline, 2, R.id.image_library, R.string.collage_sheet_photo_collage)
        // The extension is not there yet: its download is offered first.
        var download: DownloadDialog? = null
        // The dialog is found by tag and kept in download within the same poll.
        waitFor { library.supportFragmentManager.findFragmentByTag(DownloadDialog::class.simpleName).also { download = it as DownloadDialog? } != null }
        // Pressing this button is what leads to the editor start checked below.
        download!!.requireView().findViewById<View>(R.id.btnDownload_dismiss).performClick()
        LibraryScreens.idle(300)

        val opened = shadowOf(library).nextStartedActivity
        assertEquals(PhotoEditorActivity::class.java.name, opened.component!!.className)
        assertEquals("collage", opened.getStringExtra("key_editor_type"))
        // The Uris' paths become file names, and they are compared sorted so the order of the
        // selection doesn't matter.
        val photos = opened.getParcelableArrayListExtra<Uri>("extra-image-uris")!!.map { File(it.path!!).name }
        assertEquals(listOf("b.jpg", "c.jpg"), photos.sorted())
        val editor = screens.opened(Robolectric.buildActivity(PhotoEditorActivity::class.java, opened)).setup().get()
        // Waits until both chosen photos have a bitmap in the collage.
        waitFor { editor.collageLayer?.items?.count { it.bitmap != null } == 2 }
        // The paying user's editor shows no ad.
        assertEquals(0, editor.adContainer!!.childCount)
        // performIdentifierAction returns true only when the save item was handled.
        assertTrue(editor.toolbar.menu.performIdentifierAction(R.id.menu_save, 0))
        waitFor { editor.activeSaveFragment?.savedUri != null }
        // The saved Uri must open for reading, so the saved image exists.
        assertNotNull(app.contentResolver.openInputStream(editor.activeSaveFragment!!.savedUri!!))

        // The slideshow choice needs no download now.
        collage(library, timeline, 3, R.id.editProfile, R.string.collage_sheet_slideshow)
        assertNull(library.supportFragmentManager.findFragmentByTag(DownloadDialog::class.simpleName))
    }
}
