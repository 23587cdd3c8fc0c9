/*
 * Tests the select-mode detail screen. open() inserts three photos, loads and sorts them, puts
 * them in LiveDataHub's select list at position 1, and starts the screen with the middle item and
 * a selection limit, then waits until the pager shows all three pages on the middle one. The test
 * registers on the default EventBus around each test and records every SelectionEvent in posted;
 * the tests compare these events with the checkmark, the "n selected" title and toasts. In posted,
 * a pick arrives as type 0 and an unpick as type 1.
 */
package fenvaro.gallery.ui.base.select

import android.Manifest
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.gallery.data.MediaRepository3
import com.faceunity.camera6.AppTestRunner
import com.faceunity.camera6.OpenedScreens
import events.SelectionEvent
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.ui.base.detail.GalleryDetailActivityTest
import fenvaro.gallery.ui.base.libs.LibraryScreens
import hd.filter.camera.R
import kotlinx.coroutines.runBlocking
import livedata.LiveDataHub
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The select-mode detail screen, opened as a grid in select mode opens its detail: the grid's media
 * in the hub's select list and position, the tapped item in "args-items", the limit in
 * "args-max-select-count".
 */
@RunWith(AppTestRunner::class)
class SelectDetailActivityTest {
    @get:Rule
    val screens = OpenedScreens()

    private val posted = mutableListOf<SelectionEvent>()

    @Subscribe
    fun onSelection(event: SelectionEvent) {
        posted.add(event)
    }

    /**
     * Registering before each test catches events from the screen's first tap; unregistering
     * afterwards keeps the default bus from holding this test instance.
     */
    @Before
    fun listen() = EventBus.getDefault().register(this)

    @After
    fun stopListening() = EventBus.getDefault().unregister(this)

    private fun open(maxSelectCount: Int): SelectDetailActivity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Three photos p1 to p3 in Pictures/Trip/, taken at 1000, 2000 and 3000 ms.
        for (i in 1..3) LibraryScreens.insertPhoto("Pictures/Trip/", "p$i.jpg", i * 1000L)
        // The loaded list is sorted with MediaItem's natural comparator so that index 1 is the
        // same item in the hub, in the intent and on the pager.
        val items = runBlocking { MediaRepository3.obtain(app).loadMediaByType(1) }.sortedWith(MediaItem.getNaturalComparator())
        // Guards that only these three photos are in the store.
        assertEquals(3, items.size)
        LiveDataHub.selectData().value = items
        LiveDataHub.selectPosition().value = 1
        val intent = Intent(app, SelectDetailActivity::class.java)
            .putExtra("args-items", items[1])
            .putExtra("args-max-select-count", maxSelectCount)
        val screen = screens.opened(Robolectric.buildActivity(SelectDetailActivity::class.java, intent)).setup().get()
        val pager = screen.findViewById<ViewPager2>(R.id.viewPager)
        // The checks that follow read the page at index 1, so the pager must hold all three pages
        // and show the middle one first.
        GalleryDetailActivityTest.waitFor { pager.adapter?.itemCount == 3 && pager.currentItem == 1 }
        return screen
    }

    @Test
    fun pagesTheGridsMediaAndPicksTheShownItem() {
        val screen = open(2)
        val check = screen.findViewById<ImageView>(R.id.checkmarkButton)
        assertFalse(check.isSelected)

        check.performClick()

        assertTrue(check.isSelected)
        assertEquals("1 selected", screen.findViewById<TextView>(R.id.title).text.toString())
        // single() also fails unless exactly one event was posted.
        assertEquals(0, posted.single().type)
        assertEquals(screen.detailFragment.currentMediaItem, posted.single().item)
        // With a limit of 2, one pick leaves the screen open.
        assertFalse(screen.isFinishing)
    }

    private fun showPage(screen: SelectDetailActivity, index: Int) {
        screen.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(index, false)
        GalleryDetailActivityTest.waitFor { screen.detailFragment.currentIndex == index }
    }

    @Test
    fun refusesAPickPastTheLimitAndUnpicksOnASecondTap() {
        val screen = open(2)
        val check = screen.findViewById<ImageView>(R.id.checkmarkButton)
        check.performClick()
        showPage(screen, 0)
        check.performClick()
        showPage(screen, 2)
        // Cleared here so the count below includes only the refusal's toast.
        ShadowToast.reset()
        check.performClick()
        // A refused pick leaves the checkmark off and posts no event.
        assertFalse(check.isSelected)
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("2 selected", screen.findViewById<TextView>(R.id.title).text.toString())

        showPage(screen, 0)
        check.performClick()
        // Two picks then one unpick; the refusal on page 2 added nothing.
        assertEquals(listOf(0, 0, 1), posted.map { it.type })
        assertEquals("1 selected", screen.findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun aLimitOfOnePicksTheShownItemAndCloses() {
        val screen = open(1)
        screen.findViewById<ImageView>(R.id.checkmarkButton).performClick()
        assertEquals(0, posted.single().type)
        // With a limit of 1 the single pick fills the selection and the screen finishes.
        assertTrue(screen.isFinishing)
    }
}
