/*
 * Robolectric tests, with native graphics, that drive PhotoEditorActivity from opening to saving.
 * Photos are written as solid-color image files in the cache and passed by URI, together with an
 * editor type and a save folder. Before each test the ProcessingService is set up and its binder
 * registered, so the activity's bind gets it back. The helpers waitFor, tone and save share one
 * pattern: act, then poll the main looper until the activity's state shows the result. save
 * returns the file the SaveFragment wrote, so tests can decode it and check shape, colors and
 * format.
 */
package com.fenvaro.lib.photos.editor

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import app.camera.settings.MmkvPreferences
import app.checksum.AppConfiguration
import com.faceunity.camera6.AppTestRunner
import com.faceunity.camera6.OpenedScreens
import com.fenvaro.lib.photos.editor.view.FocusFragment
import com.fenvaro.lib.photos.editor.view.PanelViews
import com.fenvaro.lib.photos.editor.view.SaveFragment
import com.fenvaro.lib.photos.editor.view.TextFragment
import com.fenvaro.lib.photos.editor.view.ToneFragment
import com.fenvaro.photos.imageprocs.ProcessingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import androidx.recyclerview.widget.RecyclerView
import beauty.BeautyFragmentTest.assertWhole
import beauty.BeautyFragmentTest.signContrast
import beauty.BeautyFragmentTest.tapCentre
import elements.TextElement
import layers.TextLayer
import org.robolectric.annotation.Config
import editing.LayerItem
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoEditorActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A folder under the cache, made before each test and passed as key-save-path, so saved
     * pictures land there.
     */
    private lateinit var saveDir: File
    @get:Rule
    val screens = OpenedScreens()

    /**
     * Writes a solid-color PNG of the given size to the cache and returns its file URI; because
     * the color is uniform, any pixel of the photo reads as that color.
     */
    private fun photo(name: String, width: Int, height: Int, color: Int): Uri {
        val file = File(app.cacheDir, name)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(color)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /**
     * Polls for up to 20 seconds, running the main looper between 10 ms sleeps. On timeout it
     * returns without failing and leaves the failure to the assertion that follows. The last idle
     * runs whatever the final step posted.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Before
    fun bindProcessingService() {
        // Android binds the editor's service for it: the service's own binder comes back.
        val service = Robolectric.setupService(ProcessingService::class.java)
        // Ties the component name to this service's binder, so a bindService call for
        // ProcessingService is answered with it.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, ProcessingService::class.java), service.onBind(null),
        )
        saveDir = File(app.cacheDir, "saved").apply { mkdirs() }
    }

    /**
     * The extras carry the images, the editor mode (single, collage, free, poster or splicing in
     * these tests) and the save folder. The controller goes to the OpenedScreens rule before setup
     * runs.
     */
    private fun open(type: String, vararg uris: Uri): PhotoEditorActivity {
        val intent = Intent(app, PhotoEditorActivity::class.java)
            .putParcelableArrayListExtra("extra-image-uris", ArrayList(uris.toList()))
            .putExtra("key_editor_type", type)
            .putExtra("key-save-path", saveDir.path)
        return Robolectric.buildActivity(PhotoEditorActivity::class.java, intent).also { screens.opened(it) }.setup().get()
    }

    private fun save(activity: PhotoEditorActivity): File {
        // performIdentifierAction returns true only when the menu handles the save item; the poll
        // then waits until the active SaveFragment has a saved URI.
        assertTrue(activity.toolbar.menu.performIdentifierAction(R.id.menu_save, 0))
        waitFor { activity.activeSaveFragment?.savedUri != null }
        val saved = activity.activeSaveFragment as SaveFragment
        assertNotNull(saved.savedUri)
        // The !! needs savedPath to be set by the time savedUri is.
        return File(saved.savedPath!!)
    }

    /** Tone from the main menu: the bar at 75 lifts brightness by 50; the tick stores it. */
    private fun tone(activity: PhotoEditorActivity) {
        activity.findViewById<android.view.View>(R.id.editor_tool_0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val tone = activity.currentFragment as ToneFragment
        tone.seekBar.progress = 75
        tone.requireView().findViewWithTag<android.view.View>(PanelViews.TAG_DONE).performClick()
        // History holds one entry for the loaded photo, so a size of 2 means the tone step was
        // stored.
        waitFor { activity.history!!.allEntries.size == 2 }
        assertEquals(50, activity.photoLayer!!.brightness)
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    fun singlePhotoLoadsTakesATonePlusAndSavesItWithTheResult() {
        // A 300 by 200 photo with 100 in every channel, so a brightened result shows as red above
        // 140.
        val activity = open("single", photo("single.png", 300, 200, Color.rgb(100, 100, 100)))
        waitFor { activity.photoLayer?.bitmap != null }
        assertEquals(300, activity.photoLayer!!.bitmap!!.width)
        assertEquals(1, activity.history!!.allEntries.size)
        // Layers, undo, redo and compare each show a sign of their own.
        val signs = listOf(R.id.layer_toggle, R.id.undo_button, R.id.redo_button, R.id.compare_button).map { id ->
            Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).also {
                activity.findViewById<android.widget.ImageView>(id).drawable.apply { setBounds(0, 0, 48, 48) }.draw(android.graphics.Canvas(it))
            }
        }
        // Each pair is compared once, with j below i: six pairs for four signs.
        for (i in signs.indices) for (j in 0 until i) assertTrue("buttons $j and $i look alike", !signs[i].sameAs(signs[j]))

        tone(activity)
        assertTrue(activity.undoButton.isEnabled)

        val file = save(activity)
        val output = BitmapFactory.decodeFile(file.path)
        // The saved picture has the photo's shape and is brighter than the source.
        assertEquals(3f / 2f, output.width.toFloat() / output.height, 0.02f)
        assertTrue(Color.red(output.getPixel(output.width / 2, output.height / 2)) > 140)

        // The status, the picture, Share and Done show whole; Share offers the picture, Done leaves with it.
        for (id in listOf(R.id.save_status, R.id.save_preview, R.id.save_share, R.id.save_done)) assertWhole(activity.findViewById(id))
        // Share must start a chooser whose wrapped intent carries the saved file's URI in
        // EXTRA_STREAM.
        tapCentre(activity.findViewById(R.id.save_share))
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(Uri.fromFile(file), chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        // Done must finish with RESULT_OK, the file URI as the result data and key_go_home set to
        // true.
        tapCentre(activity.findViewById(R.id.save_done))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(Uri.fromFile(file), shadowOf(activity).resultIntent.data)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("key_go_home", false))
    }

    @Test
    fun aWebpPhotoIsSavedAsWebp() {
        val file = File(app.cacheDir, "source.webp")
        val bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.WEBP, 100, it) }
        val activity = open("single", Uri.fromFile(file))
        waitFor { activity.photoLayer?.bitmap != null }
        // inJustDecodeBounds reads only the header, which is enough to fill outMimeType without
        // decoding the pixels.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(save(activity).path, options)
        assertEquals("image/webp", options.outMimeType)
    }

    @Test
    fun settingsOpenedFromASinglePhotoShowItsSaveFormatChosen() {
        val activity = open("single", photo("format.png", 300, 200, Color.GRAY))
        waitFor { activity.photoLayer?.bitmap != null }
        activity.toolbar.menu.performIdentifierAction(R.id.menu_setting, 0)
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        val settings = Robolectric.buildActivity(com.fenvaro.lib.photos.editor.activity.EditorSettingActivity::class.java, intent)
            .also { screens.opened(it) }.setup().get()
        // The format list is expected to have its first entry selected for this photo.
        assertEquals(0, settings.formatAdapter.selection)
    }

    @Test
    fun onePhotoFromCollageTogglesLayersUndoesRedoesAndComparesWithTheOriginal() {
        val activity = open("collage", photo("one.png", 300, 200, Color.rgb(100, 100, 100)))
        waitFor { activity.photoLayer?.bitmap != null }
        // The layers button is selected (amber) exactly while its list is open.
        for (open in listOf(true, false)) {
            activity.layerToggleButton.performClick()
            assertEquals(open, activity.layerToggleButton.isSelected)
            assertEquals(open, activity.layerList.visibility == View.VISIBLE)
        }

        tone(activity)
        // Held, compare shows the photo before its tone; released, the edit again.
        val view = activity.editorView!!
        // Draws the editor view into a bitmap of its size and returns the red channel at the
        // centre, where the photo sits.
        fun centre() = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
            .let { Color.red(it.getPixel(it.width / 2, it.height / 2)) }
        val compare = activity.compareButton!!
        // Compare reacts to being held, so raw DOWN and UP events are dispatched rather than a
        // click.
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        // 100 is the source's value in every channel; 5 leaves some slack for drawing.
        assertEquals(100.0, centre().toDouble(), 5.0)
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertTrue(centre() > 140)

        // Undo, redo, undo: each comes back, takes the tone off or on, and hides the progress bar.
        for ((button, brightness) in listOf(activity.undoButton to 0, activity.redoButton to 50, activity.undoButton to 0)) {
            // 600 ms of looper time pass before each click so delayed work from the previous step
            // can finish; isUndoing is then polled until false.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            button.performClick()
            waitFor { !activity.isUndoing }
            assertEquals(brightness, activity.photoLayer!!.brightness)
            assertEquals(View.GONE, activity.progressBar.visibility)
        }
    }

    @Test
    fun inDayModeTheToolbarsTitleAndSaveReadOnTheDarkPage() {
        // Settings > Night mode off, stored and applied as the switch does.
        MmkvPreferences.encodeValue("key_is_night_mode", false)
        // Applied after the value is stored, so the night-mode choice is in force before the
        // activity is created.
        AppConfiguration.getInstance().applyConfig(app)
        val activity = open("single", photo("day.png", 300, 200, Color.GRAY))
        waitFor { activity.photoLayer?.bitmap != null }
        // The page color is the ColorDrawable background of the content root's first child; the
        // cast fails if that background is any other kind of drawable.
        val page = (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0).background as ColorDrawable).color
        val words = ArrayList<View>()
        for (word in listOf(activity.toolbar.title, app.getString(R.string.editor_save))) {
            // Collects toolbar views whose text contains the title or the save label; exactly two
            // must be found.
            activity.toolbar.findViewsWithText(words, word, View.FIND_VIEWS_WITH_TEXT)
        }
        assertEquals(2, words.size)
        // 4.5 is the WCAG AA contrast ratio for normal text, and each word's color must reach it
        // against the page.
        for (word in words) assertTrue(ColorUtils.calculateContrast((word as TextView).currentTextColor, page) >= 4.5)
    }

    @Test
    fun singlePhotoFlipAndFocusAreStepsThatUndoTakesBackAndRedoPutsAgain() {
        val activity = open("single", photo("steps.png", 300, 200, Color.rgb(100, 100, 100)))
        waitFor { activity.photoLayer?.bitmap != null }
        val layer = activity.photoLayer!!
        // Taps the open panel's done tag, then runs a second of looper time so the panel has
        // closed before the next tool opens.
        fun closePanel() {
            activity.currentFragment!!.requireView().findViewWithTag<View>(PanelViews.TAG_DONE).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        tone(activity)
        // Transform: Flip.
        activity.findViewById<View>(R.id.editor_tool_2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val flip = ArrayList<View>()
        activity.currentFragment!!.requireView().findViewsWithText(flip, app.getString(R.string.editor_flip), View.FIND_VIEWS_WITH_TEXT)
        // single() fails unless exactly one view in the panel shows the flip label.
        flip.single().performClick()
        closePanel()
        // Focus: the finger drags the bar and lifts.
        activity.findViewById<View>(R.id.editor_tool_3).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val bar = (activity.currentFragment as FocusFragment).seekBar
        // Drags from 10% to 60% of the bar's width at mid-height and lifts there, as a finger
        // would.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 0.1f, MotionEvent.ACTION_MOVE to 0.6f, MotionEvent.ACTION_UP to 0.6f)) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.width * x, bar.height / 2f, 0))
        }
        // The focus value is read after the drag and reused as the expected value of the last
        // redo.
        val focus = layer.focusProgress
        assertTrue(focus > 0)
        closePanel()
        // Four entries: the loaded photo, then the tone, the flip and the focus.
        assertEquals(4, activity.history!!.allEntries.size)

        // Undo takes back the focus, the flip, then the tone; redo puts them back in that order.
        val undo = activity.undoButton
        val redo = activity.redoButton
        // Each Triple holds brightness, mirrored and focus after that click; for example, the
        // first undo leaves (50, true, 0), with tone and flip kept and focus gone.
        for ((button, state) in listOf(
            undo to Triple(50, true, 0), undo to Triple(50, false, 0), undo to Triple(0, false, 0),
            redo to Triple(50, false, 0), redo to Triple(50, true, 0), redo to Triple(50, true, focus),
        )) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            button.performClick()
            waitFor { !activity.isUndoing }
            assertEquals(state, Triple(layer.brightness, layer.mirrored, layer.focusProgress))
        }
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    fun textBarTakesTypedTextOrTheHintClearsCancelsAndClosesOnBack() {
        val activity = open("collage", photo("text.png", 300, 200, Color.GRAY))
        waitFor { activity.photoLayer?.bitmap != null }
        val bar = activity.textInputLayout
        val buttons = listOf(activity.cancelTextButton, activity.clearTextButton, activity.confirmTextButton)
        /** Tools > Text (the row scrolled to it): the bar shows; returns the new element. */
        fun addText(typed: String): TextElement {
            val tool = activity.findViewById<View>(R.id.editor_tool_4)
            (tool.parent.parent as View).scrollTo(tool.left, 0)
            tapCentre(tool)
            assertTrue(bar.isShown && bar.alpha == 1f)
            activity.textInput!!.setText(typed)
            // The element is taken from the current TextLayer right after typing, so later checks
            // read that same object.
            return (activity.layerManager!!.currentLayer as TextLayer).currentElement()!!
        }
        // A blank entry of two spaces is expected to leave the element showing the hint string
        // instead.
        for ((typed, shown) in listOf("Hello" to "Hello", "  " to app.getString(R.string.editor_text_hint))) {
            val element = addText(typed)
            // Cancel, clear and done show whole, each its own sign, readable on the bar.
            val signs = buttons.map { button ->
                assertWhole(button)
                // Each sign must reach a contrast of 3 against the editor's default background
                // color.
                assertTrue(signContrast(button, app.getColor(R.color.editor_background_default)) >= 3)
                Bitmap.createBitmap(button.width, button.height, Bitmap.Config.ARGB_8888).also { button.draw(Canvas(it)) }
            }
            // Pairwise comparison, each pair once, so no two of the three buttons draw the same.
            for (i in signs.indices) for (j in 0 until i) assertTrue(!signs[i].sameAs(signs[j]))
            tapCentre(activity.confirmTextButton)
            assertEquals(shown, element.text.toString())
            assertTrue(!bar.isShown)
        }
        // Clear empties the field; cancel, and Back, close the bar and take the new text away.
        for (close in listOf<() -> Unit>({ tapCentre(activity.cancelTextButton) }, { activity.onBackPressed() })) {
            val element = addText("x")
            tapCentre(activity.clearTextButton)
            assertEquals("", activity.textInput!!.text.toString())
            close()
            assertTrue(!bar.isShown && !activity.isFinishing)
            assertTrue(element !in (activity.layerManager!!.currentLayer as TextLayer).elements)
        }
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    fun textStylePanelClosedWithItsTickOrBackOpensAgainAndEachTextKeepsItsWords() {
        val activity = open("collage", photo("style.png", 300, 200, Color.GRAY))
        waitFor { activity.photoLayer?.bitmap != null }
        val tool = activity.findViewById<View>(R.id.editor_tool_4)
        for (typed in listOf("One", "Two", "Three")) {
            (tool.parent.parent as View).scrollTo(tool.left, 0)
            tapCentre(tool)
            activity.textInput!!.setText(typed)
            tapCentre(activity.confirmTextButton)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // Each confirmed text shows the style panel; its tick closes it, then Back does.
            val panel = (activity.currentFragment as? TextFragment)?.view
            assertTrue(typed, panel != null && panel.isShown)
            if (typed == "One") tapCentre(panel!!.findViewWithTag(PanelViews.TAG_DONE)) else activity.onBackPressed()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        // Each text keeps its own words on the picture and in the editor the saved file is drawn from.
        fun texts(layers: List<*>) = layers.filterIsInstance<TextLayer>().flatMap { it.elements }.map { (it as TextElement).text.toString() }
        assertEquals(listOf("One", "Two", "Three"), texts(activity.layerManager!!.layers))
        save(activity)
        // saveEditor holds the layers the saved file was drawn from, and they must carry the same
        // three words in the same order.
        assertEquals(listOf("One", "Two", "Three"), texts(activity.saveEditor!!.layerManager.layers))
    }

    /**
     * Opens two photos (red, blue) in a multi-photo mode, waits for them in their layer, picks a
     * green background from the background tool, saves, and reads the saved picture back.
     */
    private fun editAndSaveTwoPhotos(type: String, items: (PhotoEditorActivity) -> List<LayerItem>?): Bitmap {
        val activity = open(
            type, photo("$type-1.png", 300, 300, Color.RED), photo("$type-2.png", 300, 300, Color.BLUE),
        )
        // Waits until the mode's item list has exactly two items, each with a bitmap; comparing
        // with true also covers a null list.
        waitFor { items(activity)?.let { list -> list.size == 2 && list.all { it.bitmap != null } } == true }
        assertEquals(2, items(activity)!!.count { it.bitmap != null })

        activity.findViewById<android.view.View>(R.id.editor_tool_1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val colors = activity.findViewById<RecyclerView>(R.id.background_colors)
        // Position 5 is scrolled into view and then waited for, because a RecyclerView has a view
        // holder only for items it has laid out.
        colors.scrollToPosition(5)
        waitFor { colors.findViewHolderForAdapterPosition(5) != null }
        colors.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        // The background counts as chosen once the layer's color equals GREEN.
        waitFor { activity.backgroundLayer?.color == GREEN }

        return BitmapFactory.decodeFile(save(activity).path)
    }

    /**
     * Samples the pixel at fractions x and y of the picture and passes when every channel is
     * within 39 of the expected one; for example, x 0.25 on a 600 px wide picture reads column
     * 150.
     */
    private fun assertColor(expected: Int, output: Bitmap, x: Float, y: Float) {
        val pixel = output.getPixel((output.width * x).toInt(), (output.height * y).toInt())
        assertTrue(
            "pixel at $x,$y is ${Integer.toHexString(pixel)}",
            Math.abs(Color.red(pixel) - Color.red(expected)) < 40 &&
                Math.abs(Color.green(pixel) - Color.green(expected)) < 40 &&
                Math.abs(Color.blue(pixel) - Color.blue(expected)) < 40,
        )
    }

    @Test
    fun collagePutsThePhotosSideBySideOnTheChosenBackground() {
        val output = editAndSaveTwoPhotos("collage") { it.collageLayer?.items }
        // A square picture with red in the left half and blue in the right, and the background
        // showing at the centre between them.
        assertEquals(1f, output.width.toFloat() / output.height, 0.02f)
        assertColor(Color.RED, output, 0.25f, 0.5f)
        assertColor(Color.BLUE, output, 0.75f, 0.5f)
        assertColor(GREEN, output, 0.5f, 0.5f)
    }

    @Test
    fun freeModeCascadesThePhotosOverTheChosenBackground() {
        val output = editAndSaveTwoPhotos("free") { it.freeLayer?.items }
        // A 2:3 portrait picture, with red sampled near the top left, blue near the bottom right
        // and the background in the top-right corner.
        assertEquals(2f / 3f, output.width.toFloat() / output.height, 0.02f)
        assertColor(Color.RED, output, 0.3f, 0.2f)
        assertColor(Color.BLUE, output, 0.7f, 0.8f)
        assertColor(GREEN, output, 0.95f, 0.05f)
    }

    @Test
    fun posterPutsThePhotosInItsTemplate() {
        val output = editAndSaveTwoPhotos("poster") { it.posterLayer?.items }
        // A 3:4 picture with both photos sampled above the middle, red on the left and blue on the
        // right.
        assertEquals(3f / 4f, output.width.toFloat() / output.height, 0.02f)
        assertColor(Color.RED, output, 0.25f, 0.4f)
        assertColor(Color.BLUE, output, 0.75f, 0.4f)
    }

    @Test
    fun splicingStacksThePhotosInOneStrip() {
        val output = editAndSaveTwoPhotos("splicing") { it.splicingLayer?.items }
        // Taller than wide, with red in the upper quarter and blue in the lower quarter.
        assertTrue(output.height > output.width)
        assertColor(Color.RED, output, 0.5f, 0.25f)
        assertColor(Color.BLUE, output, 0.5f, 0.75f)
    }

    @Test
    fun splicingWithoutATitleSavesNoWordAcrossTheTopOfItsStrip() {
        val activity = open("splicing", photo("untitled-1.png", 300, 300, Color.RED), photo("untitled-2.png", 300, 300, Color.BLUE))
        waitFor { activity.splicingLayer?.items?.let { list -> list.size == 2 && list.all { it.bitmap != null } } == true }
        val output = BitmapFactory.decodeFile(save(activity).path)
        // The strip's template has no title: nothing black is written where a title would go.
        val dark = (0 until output.width / 7).sumOf { y ->
            (0 until output.width).count { x -> output.getPixel(x, y).let { Color.red(it) < 80 && Color.green(it) < 80 && Color.blue(it) < 80 } }
        }
        assertEquals(0, dark)
    }

    companion object {
        /**
         * The background color expected from the background tool, compared whole with the layer's
         * color and channel by channel in the saved pictures.
         */
        val GREEN = Color.parseColor("#FF43A047")
    }
}
