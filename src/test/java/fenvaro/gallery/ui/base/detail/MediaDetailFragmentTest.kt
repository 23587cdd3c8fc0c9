/*
 * Drives the gallery's detail viewer, library and lock screens end to end: photos are inserted
 * into the media store, each screen is built through the OpenedScreens rule, and taps, PIN digits
 * and pattern strokes are replayed on it. The private action is followed from the viewer's popup
 * through lock registration, or straight through when AppLockManager already holds a password,
 * then through the system's delete-original request and into the repository. There the photo must
 * show up hidden in the vault album and gone from the timeline. Background moves are awaited with
 * waitFor before anything is asserted.
 */
package fenvaro.gallery.ui.base.detail

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.graphics.ColorUtils
import com.fenvaro.tools.patternlocker.PatternLockerView
import org.robolectric.annotation.GraphicsMode
import android.widget.EditText
import android.widget.ListView
import android.view.WindowManagerGlobal
import app.lock.AppLockManager
import com.faceunity.camera6.AppTestRunner
import com.faceunity.camera6.OpenedScreens
import com.fenvaro.notes.encryption.ui.activity.EncryptionRegisterActivity
import com.fenvaro.notes.encryption.model.Password
import com.fenvaro.notes.encryption.ui.activity.LockScreens.click
import com.fenvaro.notes.encryption.ui.activity.LockScreens.draw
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
import fenvaro.gallery.data.structure.bean.MediaItem
import album.ui.AlbumScreens
import app.gallery.ui.TimelineFragment
import app.ids.ViewIds
import app.inject2.AlbumMediaFragment
import app.inject2.AlbumMediaFragmentTest
import app.inject2.BaseMediaFragment
import app.pin.PinFragment
import fenvaro.gallery.ui.base.libs.GalleryLibsActivity
import fenvaro.gallery.ui.base.libs.LibraryScreens
import holder.MediaHolder

/** The detail viewer's "to private" action: the private vault behind the app lock. */
@RunWith(AppTestRunner::class)
class MediaDetailFragmentTest {
    @get:Rule
    val screens = OpenedScreens()

    /** Taps an entry of the popup menu that is showing. */
    private fun chooseFromPopup(title: Int) {
        // Idles first so the popup opened by the preceding click is attached before the window
        // list is read.
        idle()
        // The popup lives in its own window, so it is looked up among the root views that
        // WindowManagerGlobal keeps in its private mViews list, read by reflection; the unchecked
        // cast is of that list.
        @Suppress("UNCHECKED_CAST")
        val roots = ReflectionHelpers.getField<ArrayList<View>>(WindowManagerGlobal.getInstance(), "mViews")
        // The newest root is the popup's window. If its list lacks android.R.id.list, findList
        // searches the tree, and the !! throws when there is no ListView at all.
        val list = roots.last().findViewById<ListView>(android.R.id.list) ?: findList(roots.last())!!
        val text = RuntimeEnvironment.getApplication().getString(title)
        // Entries are matched by each adapter item's toString against the resource text, so a
        // title missing from the menu makes first throw NoSuchElementException.
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == text }
        // performItemClick reaches the list's item-click listener as a tap would. The view passed
        // is a fresh one from getView, not the row on screen.
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
        // Idles again so that whatever the chosen action posts has run before the caller inspects
        // started activities.
        idle()
    }

    /**
     * Depth-first search that returns the first ListView met, visiting children in index order;
     * any leaf that is not a ListView gives null.
     */
    private fun findList(view: View): ListView? = when (view) {
        is ListView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun privateActionAsksForALockFirstThenMovesThePhotoIntoTheVault() {
        val app = RuntimeEnvironment.getApplication()
        // a.jpg sits beside b.jpg so that, once b.jpg is moved, the timeline still has one photo
        // to compare against.
        GalleryDetailActivityTest.insertPhoto(app.contentResolver, "a.jpg", 1000)
        val photo = GalleryDetailActivityTest.insertPhoto(app.contentResolver, "b.jpg", 2000)
        // The folder handed to the viewer is the parent directory of the DATA path the media store
        // returns for b.jpg.
        val folder = app.contentResolver.query(photo, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!
            .use { it.moveToFirst(); File(it.getString(0)).parent }
        val detail = GalleryDetailActivityTest.openDetail(screens, photo, folder, 2)
        // The item is read before the move, so its mediaId can be looked for in the vault
        // afterwards.
        val item = detail.detailFragment.currentMediaItem!!

        detail.findViewById<View>(R.id.moreLayout).performClick()
        chooseFromPopup(R.string.detail_to_private)
        // With no lock registered, the action first starts EncryptionRegisterActivity for a result
        // instead of moving the photo.
        val request = shadowOf(detail).nextStartedActivityForResult
        assertEquals(EncryptionRegisterActivity::class.java.name, request.intent.component!!.className)

        // The register screen is built from the very intent the viewer started, so its result can
        // be handed back through receiveResult.
        val register = screens.opened(Robolectric.buildActivity(EncryptionRegisterActivity::class.java, request.intent)).setup().get()
        idle()
        // After choosing the PIN layout, the same four digits go in twice, as entry and
        // confirmation, before confirm_button.
        register.click(R.id.pin_layout)
        register.pin(1, 2, 3, 4)
        register.pin(1, 2, 3, 4)
        register.click(R.id.confirm_button)
        // The email page takes an address, set again before the second confirm_bt tap; after both
        // taps the register screen must report RESULT_OK.
        val email = register.findViewById<EditText>(R.id.email_et)
        email.setText("me@example.com")
        register.click(R.id.confirm_bt)
        email.setText("me@example.com")
        register.click(R.id.confirm_bt)
        assertEquals(Activity.RESULT_OK, shadowOf(register).resultCode)
        // The stored password is the entered digits 1, 2, 3, 4 joined as the string 1234.
        assertEquals("1234", AppLockManager.password)
        // Handing the OK result and its intent back to the viewer is what lets the pending move go
        // ahead.
        shadowOf(detail).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(register).resultIntent)

        // The copy into the private directory runs in the background, so waitFor polls until b.jpg
        // appears there.
        GalleryDetailActivityTest.waitFor { File(AlbumNames.getPrivateDirPath(), "b.jpg").exists() }
        // Android asks the user to let the gallery delete the original; once allowed, it is gone.
        GalleryDetailActivityTest.waitFor { shadowOf(detail).lastIntentSenderRequest != null }
        // Only the IntentSender request is recorded. The test plays the user's consent by deleting
        // the row itself and then reporting RESULT_OK under the request's code.
        val deletion = shadowOf(detail).lastIntentSenderRequest
        app.contentResolver.delete(photo, null, null)
        shadowOf(detail).callOnActivityResult(deletion.requestCode, Activity.RESULT_OK, null)
        val repository = MediaRepository3.obtain(app)
        // The photo now sits in the private album, marked private, and the timeline holds only the other one.
        val vault = AlbumItem(8, "null", "null", AtomicInteger(0), AtomicInteger(0))
        // The vault is queried through an AlbumItem built with id 8. The moved photo is recognised
        // by the mediaId captured at the start together with its hidden flag.
        GalleryDetailActivityTest.waitFor { runBlocking { repository.getAlbumMedia(vault, 1) }.any { it.mediaId == item.mediaId && it.isHidden } }
        // Paths are reduced to file names, so the check does not depend on the storage root; only
        // a.jpg may remain in the loadMediaByType(1) result.
        assertEquals(listOf("a.jpg"), runBlocking { repository.loadMediaByType(1) }.map { File(it.path!!).name })
    }

    /**
     * Library > Albums > Private asks for the lock that was registered, its keys and tips readable
     * on its page by night and by day: a PIN user gets the pad, a pattern user draws the pattern
     * (a wrong one refused, the right one opens the album).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun privateAlbumAsksForTheRegisteredPinOrPatternReadablyByNightAndByDay() {
        // Night mode is set before the library is built, so each pass inflates the lock pages in
        // that mode. The lock is set again at the top of every pass because the pattern half
        // replaces it.
        for (mode in listOf(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.MODE_NIGHT_NO)) {
            AppCompatDelegate.setDefaultNightMode(mode)
            AppLockManager.password = "1234"
            AppLockManager.savePassword(Password.PIN)
            AppLockManager.setPatternUnlockEnabled(false)
            AppLockManager.setPinUnlockEnabled(true)
            val library = LibraryScreens.openLibrary(screens)
            // The page colour is the PinFragment root's background, which must be a ColorDrawable
            // or the cast fails; every contrast check in the pass is measured against it.
            val page = ((AlbumMediaFragmentTest.openAlbum(library, 8) as PinFragment).requireView().background as ColorDrawable).color
            // 4, 3, 2, 1 is not the stored 1234, so the pad stays up with its tip, which is what
            // the readability checks look at.
            library.pin(4, 3, 2, 1, byFinger = true)
            // Each listed view's text colour must reach a contrast of at least 4.5 to 1 against
            // the page, the WCAG minimum for normal text.
            val reads = { ids: List<Int> -> ids.forEach { assertTrue(ColorUtils.calculateContrast(library.findViewById<TextView>(it).currentTextColor, page) >= 4.5) } }
            assertEquals(View.VISIBLE, library.findViewById<View>(R.id.number_tip_title_tv).visibility)
            reads(listOf(R.id.number8_tv, R.id.number_delete_icon, R.id.number_tip_title_tv))
            // Back leaves the PIN page, so the album can be opened afresh under the pattern lock.
            library.onBackPressedDispatcher.onBackPressed()
            idle()

            // The password 0125 lists the grid cells of the right stroke. That is why draw(0, 1,
            // 2, 5) opens the album while draw(0, 3, 6, 7) is refused.
            AppLockManager.password = "0125"
            AppLockManager.savePassword(Password.PATTERN)
            AppLockManager.setPatternUnlockEnabled(true)
            AppLockManager.setPinUnlockEnabled(false)
            assertTrue(AlbumMediaFragmentTest.openAlbum(library, 8) is PinFragment)
            val grid = library.findViewById<PatternLockerView>(R.id.pattern_locker_view)
            // The wrong stroke keeps PinFragment in the container and puts the wrong-pattern tip
            // in the title; the title and error text must both read on the page.
            grid.draw(0, 3, 6, 7, throughWindow = true)
            assertTrue(library.supportFragmentManager.findFragmentById(R.id.fragment_container) is PinFragment)
            assertEquals(library.getString(R.string.lock_wrong_pattern_tip), library.findViewById<TextView>(R.id.pattern_title_text).text.toString())
            reads(listOf(R.id.pattern_title_text, R.id.error_text))
            // Waits 1100 ms so the refused attempt's delayed work has run before the next stroke
            // is drawn.
            idle(1100)
            grid.draw(0, 1, 2, 5, throughWindow = true)
            LibraryScreens.idle(300)
            // The matching stroke replaces PinFragment with the album's AlbumMediaFragment.
            assertTrue(library.supportFragmentManager.findFragmentById(R.id.fragment_container) is AlbumMediaFragment)
        }
    }

    @Test
    fun leavingTheRegisterScreenKeepsThePhotoWhereItWas() {
        val app = RuntimeEnvironment.getApplication()
        val photo = GalleryDetailActivityTest.insertPhoto(app.contentResolver, "b.jpg", 2000)
        // Here only b.jpg exists, and no folder is passed to the viewer.
        val detail = GalleryDetailActivityTest.openDetail(screens, photo, null, 1)
        detail.findViewById<View>(R.id.moreLayout).performClick()
        chooseFromPopup(R.string.detail_to_private)
        val request = shadowOf(detail).nextStartedActivityForResult
        assertEquals(EncryptionRegisterActivity::class.java.name, request.intent.component!!.className)
        // Cancelling the register screen, with no result intent, must leave the photo untouched.
        shadowOf(detail).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        // Gives a move, were one started, the time it takes in the tests above.
        fenvaro.gallery.ui.base.libs.LibraryScreens.idle(3000)

        // Nothing may reach the private directory, no delete-original request may be made, and
        // b.jpg must still be listed by the repository.
        assertFalse(File(AlbumNames.getPrivateDirPath(), "b.jpg").exists())
        assertNull(shadowOf(detail).lastIntentSenderRequest)
        val repository = MediaRepository3.obtain(app)
        assertEquals(listOf("b.jpg"), runBlocking { repository.loadMediaByType(1) }.map { File(it.path!!).name })
    }

    /**
     * Returns the file names of the timeline adapter's MediaItem entries in adapter order. Other
     * entries are skipped, and a MediaItem without a path throws on !!.
     */
    private fun timeline(page: TimelineFragment) =
        page.adapter.currentItems.filterIsInstance<MediaItem>().map { File(it.path!!).name }

    /** Taps the named file's cell of a media page (the viewer opens on it). */
    private fun tap(page: BaseMediaFragment, name: String) {
        // Measuring and laying out the RecyclerView at 1080 by 1920 pixels makes it bind its
        // visible holders, which findViewHolderForAdapterPosition needs.
        val list = page.recyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // The cell is found by the path suffix /name. An absent name gives -1, no holder, and the
        // cast then throws.
        val position = page.adapter.currentItems.indexOfFirst { it is MediaItem && it.path!!.endsWith("/$name") }
        val holder = list.findViewHolderForAdapterPosition(position) as MediaHolder
        MediaHolder.setImageReady(holder, true)
        holder.itemView.findViewById<View>(ViewIds.image).performClick()
    }

    @Test
    fun withALockSetThePhotoGoesStraightInOpensBehindThePinAndDecryptPutsItBackOnTheTimeline() {
        val app = RuntimeEnvironment.getApplication()
        // A PIN is already registered, so the action skips registration and goes straight to the
        // delete-original request.
        AppLockManager.password = "1234"
        AppLockManager.setPinUnlockEnabled(true)
        LibraryScreens.insertPhoto("Pictures/Trip/", "a.jpg", 1700100000000L)
        val photo = LibraryScreens.insertPhoto("Pictures/Trip/", "b.jpg", 1700200000000L)
        // The camera opens its last capture in the viewer; "to private" there.
        val camera = LibraryScreens.openCamera(screens)
        GalleryLauncher.openDetail(camera, photo, null, false)
        // The viewer is built from the intent that GalleryLauncher.openDetail started from the
        // camera screen.
        val viewing = screens.opened(Robolectric.buildActivity(GalleryLibsDetailActivity::class.java, shadowOf(camera).nextStartedActivity)).setup()
        val detail = viewing.get()
        GalleryDetailActivityTest.waitFor { detail.detailFragment.currentMediaItem != null }
        detail.findViewById<View>(R.id.moreLayout).performClick()
        chooseFromPopup(R.string.detail_to_private)
        GalleryDetailActivityTest.waitFor { shadowOf(detail).lastIntentSenderRequest != null }
        // No register screen: only Android's request to delete the original.
        assertNotEquals(EncryptionRegisterActivity::class.java.name, shadowOf(detail).nextStartedActivityForResult.intent.component!!.className)
        app.contentResolver.delete(photo, null, null)
        // As in the first test, the row is deleted by hand before RESULT_OK is reported for the
        // recorded request.
        shadowOf(detail).callOnActivityResult(shadowOf(detail).lastIntentSenderRequest.requestCode, Activity.RESULT_OK, null)
        // The move ends with the photo's row marked private, after its file is copied.
        val vaultAlbum = AlbumItem(8, "null", "null", AtomicInteger(0), AtomicInteger(0))
        GalleryDetailActivityTest.waitFor { File(AlbumNames.getPrivateDirPath(), "b.jpg").exists() && runBlocking { MediaRepository3.obtain(app).getAlbumMedia(vaultAlbum, 1) }.any { it.isHidden } }
        // The viewer is taken through pause, stop and destroy before the library opens from the
        // camera.
        viewing.pause().stop().destroy()

        // The library (the camera's album button): the timeline no longer shows it.
        camera.findViewById<View>(R.id.back_button).performClick()
        // The library is built from the intent that the camera's back button started.
        val library = screens.opened(Robolectric.buildActivity(GalleryLibsActivity::class.java, shadowOf(camera).nextStartedActivity).setup()).get()
        val photos = LibraryScreens.page(library, TimelineFragment::class.java)
        AlbumScreens.waitFor { timeline(photos) == listOf("a.jpg") }

        // The albums page lists the private album; a tap asks for the PIN: a wrong one is refused,
        // the right one opens the album.
        assertTrue(AlbumMediaFragmentTest.openAlbum(library, 8) is PinFragment)
        // 4321 is refused. The wait of 1200 ms lets the refusal settle, and then 1234, the
        // password set above, opens the vault.
        library.pin(4, 3, 2, 1)
        assertTrue(library.supportFragmentManager.findFragmentById(R.id.fragment_container) is PinFragment)
        idle(1200)
        library.pin(1, 2, 3, 4)
        LibraryScreens.idle(300)
        // The cast fails unless the right PIN has replaced PinFragment with the album page.
        val vault = library.supportFragmentManager.findFragmentById(R.id.fragment_container) as AlbumMediaFragment
        AlbumScreens.waitFor { AlbumMediaFragmentTest.files(vault) == listOf("b.jpg") }

        // Its viewer moves it back: on the timeline again, the private album empty.
        tap(vault, "b.jpg")
        // Tapping the cell starts the detail viewer; its intent is taken from the library's
        // started activities.
        val open = shadowOf(library).nextStartedActivity
        val viewer = screens.opened(Robolectric.buildActivity(GalleryDetailActivity::class.java, open)).setup().get()
        GalleryDetailActivityTest.waitFor { viewer.detailFragment.currentMediaItem != null }
        val decrypt = viewer.findViewById<View>(R.id.privateLayout)
        // For a vault photo the viewer shows privateLayout. Its click opens an ActionDialog whose
        // confirm button runs the move back.
        assertEquals(View.VISIBLE, decrypt.visibility)
        decrypt.performClick()
        (ShadowDialog.getLatestDialog() as ActionDialog).confirmButton.performClick()
        // The names are sorted because the order the timeline shows them in is not what is
        // checked.
        AlbumScreens.waitFor { timeline(photos).sorted() == listOf("a.jpg", "b.jpg") }
        AlbumScreens.waitFor { AlbumMediaFragmentTest.files(vault).isEmpty() }
        assertFalse(File(AlbumNames.getPrivateDirPath(), "b.jpg").exists())
    }

    @Test
    fun aPhotoInThePrivateAlbumIsSharedAsAContentUriOfTheAppsFileProvider() {
        val app = RuntimeEnvironment.getApplication()
        // With the lock preset, the move needs only the delete-original consent.
        AppLockManager.password = "1234"
        AppLockManager.setPinUnlockEnabled(true)
        val photo = LibraryScreens.insertPhoto("Pictures/Trip/", "b.jpg", 1700200000000L)
        val detail = GalleryDetailActivityTest.openDetail(screens, photo, null, 1)
        detail.findViewById<View>(R.id.moreLayout).performClick()
        chooseFromPopup(R.string.detail_to_private)
        GalleryDetailActivityTest.waitFor { shadowOf(detail).lastIntentSenderRequest != null }
        app.contentResolver.delete(photo, null, null)
        shadowOf(detail).callOnActivityResult(shadowOf(detail).lastIntentSenderRequest.requestCode, Activity.RESULT_OK, null)
        val vaultAlbum = AlbumItem(8, "null", "null", AtomicInteger(0), AtomicInteger(0))
        GalleryDetailActivityTest.waitFor { runBlocking { MediaRepository3.obtain(app).getAlbumMedia(vaultAlbum, 1) }.any { it.isHidden } }

        // Library > Albums > Private, the PIN, a long press on the photo, share.
        val library = LibraryScreens.openLibrary(screens)
        AlbumMediaFragmentTest.openAlbum(library, 8)
        // 1234 matches the password set above, so the vault opens.
        library.pin(1, 2, 3, 4)
        LibraryScreens.idle(300)
        val vault = library.supportFragmentManager.findFragmentById(R.id.fragment_container) as AlbumMediaFragment
        AlbumScreens.waitFor { AlbumMediaFragmentTest.files(vault) == listOf("b.jpg") }
        // Selecting b.jpg brings up the selection bar, whose share entry is clicked next.
        AlbumMediaFragmentTest.select(vault, "b.jpg")
        vault.mSelectBottomControlBar.findViewById<View>(R.id.shareLayout).performClick()
        // The library starts a chooser, so the send intent is read from its EXTRA_INTENT. That
        // intent's EXTRA_STREAM Uri must carry the app's FileProvider authority.
        val send = shadowOf(library).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("hd.filter.camera.fileprovider", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
    }
}
