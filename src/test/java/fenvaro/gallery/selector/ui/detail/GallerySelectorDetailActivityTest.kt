/*
 * Opens GallerySelectorDetailActivity directly with the extras the selector's grid would pass:
 * options, album path, select and type filters and the tapped MediaItem. Photos are inserted and
 * the repository's album is loaded, so the test holds the same items the pager shows, and picks
 * are checked on the shared SelectionManager. The first test walks paging, picking, the play and
 * sound controls and the back result. The second replays the video's prepared callback after a
 * stop and restart to check the sound choice holds.
 */
package fenvaro.gallery.selector.ui.detail

import android.content.Intent
import android.media.MediaPlayer
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.viewpager2.widget.ViewPager2
import beauty.BeautyFragmentTest
import com.faceunity.camera6.AppTestRunner
import com.faceunity.camera6.OpenedScreens
import fenvaro.gallery.selector.SelectorOption
import fenvaro.gallery.selector.data.MediaAlbum
import fenvaro.gallery.selector.data.MediaItem
import fenvaro.gallery.ui.base.detail.GalleryDetailActivityTest
import fenvaro.gallery.ui.base.libs.LibraryScreens
import hd.filter.camera.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import selection.SelectionManager
import selector.repository.MediaRepository

/** The media selector's preview, opened with the extras the selector's grid passes to it. */
@RunWith(AppTestRunner::class)
class GallerySelectorDetailActivityTest {
    @get:Rule
    val screens = OpenedScreens()

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pagesTheAlbumFromTheTappedItemAndPicksIt() {
        val app = RuntimeEnvironment.getApplication()
        // Runs before the preview is built and before the "0 selected" check, since
        // SelectionManager is one shared object across tests.
        SelectionManager.unRegister()
        for (i in 1..3) LibraryScreens.insertPhoto("Pictures/Trip/", "p$i.jpg", i * 1000L)
        // The loaded album supplies both the path sent in the intent and the items to tap; the !!
        // fails the test if none is found.
        val all: MediaAlbum = MediaRepository.getInstance(app).findAlbum("", 1, true)!!
        // child[1] is the middle of three, so the pager must open on index 1 of 3.
        val tapped: MediaItem = all.child[1]
        val options = SelectorOption().apply { maxSize = 2 }
        val intent = Intent(app, GallerySelectorDetailActivity::class.java)
            .putExtra("selector_options", options)
            .putExtra("shared_media_album", all.path)
            .putExtra("select_type", 1)
            .putExtra("type_filters", 1)
            .putExtra("shared_media_item", tapped)
        val preview = screens.opened(Robolectric.buildActivity(GallerySelectorDetailActivity::class.java, intent)).setup().get()

        val pager = preview.findViewById<ViewPager2>(R.id.selector_detail_pager)
        // Three pages and index 1 show the preview paged the whole album and opened on the tapped
        // item.
        GalleryDetailActivityTest.waitFor { pager.adapter?.itemCount == 3 && pager.currentItem == 1 }
        assertEquals("0 selected", preview.findViewById<TextView>(R.id.selector_detail_count).text.toString())
        preview.findViewById<ImageView>(R.id.select_button).performClick()
        assertTrue(SelectionManager.isSelected(tapped))
        assertEquals("1 selected", preview.findViewById<TextView>(R.id.selector_detail_count).text.toString())

        // A tap on the page shows its play and sound, each with its sign, and a finger on each works it.
        val page = pager.findViewWithTag<View>(tapped.id).parent.parent as View
        val video = page.findViewById<VideoView>(R.id.selector_preview_video)
        BeautyFragmentTest.tapCentre(page)
        val play = page.findViewById<View>(R.id.selector_preview_play)
        val sound = page.findViewById<View>(R.id.selector_preview_sound)
        for (sign in listOf(play, sound)) assertTrue(BeautyFragmentTest.lopsided(sign) > sign.width / 2)
        // Play toggles, so whatever state the video had before the tap, the tap must flip it.
        val playing = video.isPlaying
        BeautyFragmentTest.tapCentre(play)
        assertEquals(!playing, video.isPlaying)
        BeautyFragmentTest.tapCentre(sound)
        assertTrue(sound.isSelected)

        // Back, the arrow in the bar, hands the shown item to the selector, which scrolls its grid to it.
        val back = preview.findViewById<Toolbar>(R.id.selector_detail_toolbar).children.first { it is ImageButton }
        assertTrue(BeautyFragmentTest.lopsided(back) > back.width / 2)
        BeautyFragmentTest.tapCentre(back)
        GalleryDetailActivityTest.waitFor { preview.isFinishing }
        // The result carries the shown item under the same "shared_media_item" key that opened the
        // preview; assertEquals compares with MediaItem's equals.
        assertEquals(tapped, shadowOf(preview).resultIntent.getParcelableExtra<MediaItem>("shared_media_item"))
    }

    @Test
    fun soundTurnedOnStaysOnWhenThePreviewComesBack() {
        val app = RuntimeEnvironment.getApplication()
        for (i in 1..2) LibraryScreens.insertPhoto("Pictures/Trip/", "s$i.jpg", i * 1000L)
        val all: MediaAlbum = MediaRepository.getInstance(app).findAlbum("", 1, true)!!
        val intent = Intent(app, GallerySelectorDetailActivity::class.java)
            .putExtra("selector_options", SelectorOption())
            .putExtra("shared_media_album", all.path)
            .putExtra("select_type", 1)
            .putExtra("shared_media_item", all.child[0])
        val controller = screens.opened(Robolectric.buildActivity(GallerySelectorDetailActivity::class.java, intent)).setup()
        val pager = controller.get().findViewById<ViewPager2>(R.id.selector_detail_pager)
        GalleryDetailActivityTest.waitFor { pager.adapter?.itemCount == all.child.size }
        val page = pager.findViewWithTag<View>(all.child[0].id).parent.parent as View
        val video = page.findViewById<VideoView>(R.id.selector_preview_video)
        // A plain MediaPlayer is handed to the video's prepared listener so the volume the preview
        // sets on it can be read from its shadow.
        val player = MediaPlayer()
        shadowOf(video).onPreparedListener.onPrepared(player)
        BeautyFragmentTest.tapCentre(page)
        val sound = page.findViewById<View>(R.id.selector_preview_sound)
        BeautyFragmentTest.tapCentre(sound)
        // A left volume of 1 shows the sound control turned sound on.
        assertEquals(1f, shadowOf(player).leftVolume)

        // The user leaves the preview and comes back: the video is prepared again, and keeps its sound.
        controller.pause().stop().restart().start().resume()
        LibraryScreens.idle(300)
        // The prepared callback is replayed on the same player, as a fresh prepare after returning
        // would fire it; the preview has to apply the kept sound choice again.
        shadowOf(video).onPreparedListener.onPrepared(player)
        assertTrue(sound.isSelected)
        assertEquals(1f, shadowOf(player).leftVolume)
    }
}
