package app.ads

import android.content.ComponentName
import android.net.Uri
import android.view.View
import app.dialog3.ActionSheetDialog
import app.dialog3.DownloadDialog
import app.gallery.ui.TimelineFragment
import app.gallery.ui.TimelineFragmentTest
import app.ids.ViewIds
import com.faceunity.camera6.AppTestRunner
import com.faceunity.camera6.OpenedScreens
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.photos.imageprocs.ProcessingService
import downloads.PluginInstaller
import fenvaro.gallery.ui.base.libs.GalleryLibsActivity
import fenvaro.gallery.ui.base.libs.LibraryScreens
import hd.filter.camera.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The selection's collage actions, from the library the camera's album button opens. */
@RunWith(AppTestRunner::class)
class GalleryPluginTest {
    @get:Rule
    val screens = OpenedScreens()

    private fun waitFor(condition: () -> Boolean) {
        repeat(150) { if (condition()) return; LibraryScreens.idle(100) }
        assertTrue(condition())
    }

    /** Selects the timeline's first [count] photos and picks the collage sheet's [choice]. */
    private fun collage(library: GalleryLibsActivity, timeline: TimelineFragment, count: Int, choice: Int) {
        TimelineFragmentTest.cell(timeline, 1, ViewIds.image).performLongClick()
        for (position in 2..count) TimelineFragmentTest.cell(timeline, position, ViewIds.image).performClick()
        library.findViewById<View>(R.id.collageLayout).performClick()
        LibraryScreens.idle(100)
        val sheet = timeline.childFragmentManager.findFragmentByTag(ActionSheetDialog::class.simpleName) as ActionSheetDialog
        sheet.requireView().findViewById<View>(choice).performClick()
        LibraryScreens.idle(300)
    }

    @Test
    fun theNinePhotoCollageDownloadsTheExtensionThenEditsAndSavesThosePhotos() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.setupService(ProcessingService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, ProcessingService::class.java), service.onBind(null))
        LibraryScreens.insertPhoto("Pictures/Trip/", "a.jpg", 1700100000000L)
        LibraryScreens.insertPhoto("Pictures/Trip/", "b.jpg", 1700100100000L)
        LibraryScreens.insertPhoto("Pictures/Trip/", "c.jpg", 1700100200000L)
        val library = LibraryScreens.openLibrary(screens)
        val timeline = LibraryScreens.page(library, TimelineFragment::class.java)!!
        waitFor { timeline.adapter.currentItems.size == 4 }

        collage(library, timeline, 2, R.id.image_library)
        // The extension is not there yet: its download is offered first.
        var download: DownloadDialog? = null
        waitFor { library.supportFragmentManager.findFragmentByTag(DownloadDialog::class.simpleName).also { download = it as DownloadDialog? } != null }
        assertFalse(PluginInstaller.isInstalled("gallery_plugin"))
        download!!.requireView().findViewById<View>(R.id.btnDownload_dismiss).performClick()
        LibraryScreens.idle(300)
        assertTrue(PluginInstaller.isInstalled("gallery_plugin"))

        val opened = shadowOf(library).nextStartedActivity
        assertEquals(PhotoEditorActivity::class.java.name, opened.component!!.className)
        assertEquals("collage", opened.getStringExtra("key_editor_type"))
        val photos = opened.getParcelableArrayListExtra<Uri>("extra-image-uris")!!.map { File(it.path!!).name }
        assertEquals(listOf("b.jpg", "c.jpg"), photos.sorted())
        val editor = screens.opened(Robolectric.buildActivity(PhotoEditorActivity::class.java, opened)).setup().get()
        waitFor { editor.collageLayer?.items?.count { it.bitmap != null } == 2 }
        assertTrue(editor.toolbar.menu.performIdentifierAction(R.id.menu_save, 0))
        waitFor { editor.activeSaveFragment?.savedUri != null }
        assertNotNull(app.contentResolver.openInputStream(editor.activeSaveFragment!!.savedUri!!))

        // The slideshow choice needs no download now; its editor is not part of the app.
        collage(library, timeline, 3, R.id.editProfile)
        assertEquals(app.getString(R.string.video_editor_unavailable), ShadowToast.getTextOfLatestToast())
    }
}
