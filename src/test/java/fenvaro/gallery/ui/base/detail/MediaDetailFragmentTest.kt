package fenvaro.gallery.ui.base.detail

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.view.WindowManagerGlobal
import app.lock.AppLockManager
import com.faceunity.camera6.AppTestRunner
import com.faceunity.camera6.OpenedScreens
import com.fenvaro.notes.encryption.ui.activity.EncryptionRegisterActivity
import com.fenvaro.notes.encryption.ui.activity.LockScreens.click
import com.fenvaro.notes.encryption.ui.activity.LockScreens.idle
import com.fenvaro.notes.encryption.ui.activity.LockScreens.pin
import hd.filter.camera.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowDialog
import app.fastscroll.ActionDialog
import livedata.LiveDataHub
import gallery.ui.GalleryLauncher
import fenvaro.gallery.ui.base.libs.GalleryLibsDetailActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import settings.AlbumNames
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import app.gallery.data.MediaRepository3
import fenvaro.gallery.data.structure.bean.AlbumItem

/** The detail viewer's "to private" action: the private vault behind the app lock. */
@RunWith(AppTestRunner::class)
class MediaDetailFragmentTest {
    @get:Rule
    val screens = OpenedScreens()

    /** Taps an entry of the popup menu that is showing. */
    private fun chooseFromPopup(title: Int) {
        idle()
        @Suppress("UNCHECKED_CAST")
        val roots = ReflectionHelpers.getField<ArrayList<View>>(WindowManagerGlobal.getInstance(), "mViews")
        val list = roots.last().findViewById<ListView>(android.R.id.list) ?: findList(roots.last())!!
        val text = RuntimeEnvironment.getApplication().getString(title)
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == text }
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
        idle()
    }

    private fun findList(view: View): ListView? = when (view) {
        is ListView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun privateActionAsksForALockFirstThenMovesThePhotoIntoTheVault() {
        val app = RuntimeEnvironment.getApplication()
        GalleryDetailActivityTest.insertPhoto(app.contentResolver, "a.jpg", 1000)
        val photo = GalleryDetailActivityTest.insertPhoto(app.contentResolver, "b.jpg", 2000)
        val folder = app.contentResolver.query(photo, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!
            .use { it.moveToFirst(); File(it.getString(0)).parent }
        val detail = GalleryDetailActivityTest.openDetail(screens, photo, folder, 2)
        val item = detail.detailFragment.currentMediaItem!!

        detail.findViewById<View>(R.id.moreLayout).performClick()
        chooseFromPopup(R.string.detail_to_private)
        val request = shadowOf(detail).nextStartedActivityForResult
        assertEquals(EncryptionRegisterActivity::class.java.name, request.intent.component!!.className)

        val register = screens.opened(Robolectric.buildActivity(EncryptionRegisterActivity::class.java, request.intent)).setup().get()
        idle()
        register.click(R.id.pin_layout)
        register.pin(1, 2, 3, 4)
        register.pin(1, 2, 3, 4)
        register.click(R.id.confirm_button)
        val email = register.findViewById<EditText>(R.id.email_et)
        email.setText("me@example.com")
        register.click(R.id.confirm_bt)
        email.setText("me@example.com")
        register.click(R.id.confirm_bt)
        assertEquals(Activity.RESULT_OK, shadowOf(register).resultCode)
        assertEquals("1234", AppLockManager.password)
        shadowOf(detail).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(register).resultIntent)

        GalleryDetailActivityTest.waitFor { File(AlbumNames.getPrivateDirPath(), "b.jpg").exists() }
        // Android asks the user to let the gallery delete the original; once allowed, it is gone.
        GalleryDetailActivityTest.waitFor { shadowOf(detail).lastIntentSenderRequest != null }
        val deletion = shadowOf(detail).lastIntentSenderRequest
        app.contentResolver.delete(photo, null, null)
        shadowOf(detail).callOnActivityResult(deletion.requestCode, Activity.RESULT_OK, null)
        val repository = MediaRepository3.obtain(app)
        // The photo now sits in the private album, marked private, and the timeline holds only the other one.
        val vault = AlbumItem(8, "null", "null", AtomicInteger(0), AtomicInteger(0))
        GalleryDetailActivityTest.waitFor { runBlocking { repository.getAlbumMedia(vault, 1) }.any { it.mediaId == item.mediaId && it.isHidden } }
        assertEquals(listOf("a.jpg"), runBlocking { repository.loadMediaByType(1) }.map { File(it.path!!).name })
    }

    @Test
    fun leavingTheRegisterScreenKeepsThePhotoWhereItWas() {
        val app = RuntimeEnvironment.getApplication()
        val photo = GalleryDetailActivityTest.insertPhoto(app.contentResolver, "b.jpg", 2000)
        val detail = GalleryDetailActivityTest.openDetail(screens, photo, null, 1)
        detail.findViewById<View>(R.id.moreLayout).performClick()
        chooseFromPopup(R.string.detail_to_private)
        val request = shadowOf(detail).nextStartedActivityForResult
        assertEquals(EncryptionRegisterActivity::class.java.name, request.intent.component!!.className)
        shadowOf(detail).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        // Gives a move, were one started, the time it takes in the tests above.
        fenvaro.gallery.ui.base.libs.LibraryScreens.idle(3000)

        assertFalse(File(AlbumNames.getPrivateDirPath(), "b.jpg").exists())
        assertNull(shadowOf(detail).lastIntentSenderRequest)
        val repository = MediaRepository3.obtain(app)
        assertEquals(listOf("b.jpg"), runBlocking { repository.loadMediaByType(1) }.map { File(it.path!!).name })
    }

    @Test
    fun withALockSetThePhotoGoesStraightInAndDecryptPutsItBackOnTheTimeline() {
        val app = RuntimeEnvironment.getApplication()
        AppLockManager.password = "1234"
        AppLockManager.setPinUnlockEnabled(true)
        val photo = GalleryDetailActivityTest.insertPhoto(app.contentResolver, "b.jpg", 2000)
        val camera = screens.opened(Robolectric.buildActivity(Activity::class.java)).setup().get()
        GalleryLauncher.openDetail(camera, photo, null, false)
        val viewing = screens.opened(Robolectric.buildActivity(GalleryLibsDetailActivity::class.java, shadowOf(camera).nextStartedActivity)).setup()
        val detail = viewing.get()
        GalleryDetailActivityTest.waitFor { detail.detailFragment.currentMediaItem != null }
        val item = detail.detailFragment.currentMediaItem!!
        detail.findViewById<View>(R.id.moreLayout).performClick()
        chooseFromPopup(R.string.detail_to_private)
        GalleryDetailActivityTest.waitFor { shadowOf(detail).lastIntentSenderRequest != null }
        // No register screen: only Android's request to delete the original.
        assertNotEquals(EncryptionRegisterActivity::class.java.name, shadowOf(detail).nextStartedActivityForResult.intent.component!!.className)
        app.contentResolver.delete(photo, null, null)
        shadowOf(detail).callOnActivityResult(shadowOf(detail).lastIntentSenderRequest.requestCode, Activity.RESULT_OK, null)
        val repository = MediaRepository3.obtain(app)
        val vault = AlbumItem(8, "null", "null", AtomicInteger(0), AtomicInteger(0))
        GalleryDetailActivityTest.waitFor { runBlocking { repository.getAlbumMedia(vault, 1) }.any { it.mediaId == item.mediaId } }

        // Back out of the viewer; the private album's photo opens as an album page opens its
        // items (the list for the viewer, then the viewer on the clicked one). No page of the
        // library lists the private album yet: the albums page leaves out its entry.
        viewing.pause().stop().destroy()
        val hidden = runBlocking { repository.getAlbumMedia(vault, 1) }
        LiveDataHub.displayData().value = hidden
        LiveDataHub.displayPosition().value = 0
        val open = Intent(app, GalleryDetailActivity::class.java).putExtra("args-items", hidden[0])
        val viewer = screens.opened(Robolectric.buildActivity(GalleryDetailActivity::class.java, open)).setup().get()
        GalleryDetailActivityTest.waitFor { viewer.detailFragment.currentMediaItem != null }
        val decrypt = viewer.findViewById<View>(R.id.privateLayout)
        assertEquals(View.VISIBLE, decrypt.visibility)
        decrypt.performClick()
        (ShadowDialog.getLatestDialog() as ActionDialog).confirmButton.performClick()

        GalleryDetailActivityTest.waitFor { runBlocking { repository.loadMediaByType(1) }.any { File(it.path!!).name == "b.jpg" } }
        GalleryDetailActivityTest.waitFor { runBlocking { repository.getAlbumMedia(vault, 1) }.isEmpty() }
        assertFalse(File(AlbumNames.getPrivateDirPath(), "b.jpg").exists())
    }
}
