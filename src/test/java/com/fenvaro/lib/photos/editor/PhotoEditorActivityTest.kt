package com.fenvaro.lib.photos.editor

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import com.faceunity.camera6.AppTestRunner
import com.fenvaro.lib.photos.editor.view.PanelViews
import com.fenvaro.lib.photos.editor.view.SaveFragment
import com.fenvaro.lib.photos.editor.view.ToneFragment
import com.fenvaro.photos.imageprocs.ProcessingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoEditorActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var saveDir: File
    private val opened = mutableListOf<ActivityController<PhotoEditorActivity>>()

    /** Android destroys the editor when it is done; left alive, a later test's night-mode or locale change recreates it. */
    @After
    fun closeEditors() = opened.forEach { it.pause().stop().destroy() }

    private fun photo(name: String, width: Int, height: Int, color: Int): Uri {
        val file = File(app.cacheDir, name)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(color)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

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
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, ProcessingService::class.java), service.onBind(null),
        )
        saveDir = File(app.cacheDir, "saved").apply { mkdirs() }
    }

    private fun open(type: String, vararg uris: Uri): PhotoEditorActivity {
        val intent = Intent(app, PhotoEditorActivity::class.java)
            .putParcelableArrayListExtra("extra-image-uris", ArrayList(uris.toList()))
            .putExtra("key_editor_type", type)
            .putExtra("key-save-path", saveDir.path)
        return Robolectric.buildActivity(PhotoEditorActivity::class.java, intent).setup().also { opened += it }.get()
    }

    private fun save(activity: PhotoEditorActivity): File {
        assertTrue(activity.toolbar.menu.performIdentifierAction(R.id.menu_save, 0))
        waitFor { activity.activeSaveFragment?.savedUri != null }
        val saved = activity.activeSaveFragment as SaveFragment
        assertNotNull(saved.savedUri)
        return File(saved.savedPath!!)
    }

    @Test
    fun singlePhotoLoadsTakesATonePlusAndSavesItWithTheResult() {
        val activity = open("single", photo("single.png", 300, 200, Color.rgb(100, 100, 100)))
        waitFor { activity.photoLayer?.bitmap != null }
        assertEquals(300, activity.photoLayer!!.bitmap!!.width)
        assertEquals(1, activity.history!!.allEntries.size)

        // Tone from the main menu: the bar at 75 lifts brightness by 50; the tick stores it.
        activity.findViewById<android.view.View>(R.id.editor_tool_0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val tone = activity.currentFragment as ToneFragment
        tone.seekBar.progress = 75
        tone.requireView().findViewWithTag<android.view.View>(PanelViews.TAG_DONE).performClick()
        waitFor { activity.history!!.allEntries.size == 2 }
        assertEquals(50, activity.photoLayer!!.brightness)
        assertTrue(activity.undoButton.isEnabled)

        val file = save(activity)
        val output = BitmapFactory.decodeFile(file.path)
        // The saved picture has the photo's shape and is brighter than the source.
        assertEquals(3f / 2f, output.width.toFloat() / output.height, 0.02f)
        assertTrue(Color.red(output.getPixel(output.width / 2, output.height / 2)) > 140)

        activity.findViewById<android.view.View>(R.id.save_done).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(Uri.fromFile(file), shadowOf(activity).resultIntent.data)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("key_go_home", false))
    }
}
