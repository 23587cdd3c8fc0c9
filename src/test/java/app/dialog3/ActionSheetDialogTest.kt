/*
 * Shows a fresh action sheet three times and clicks a different row each time. It checks that each
 * row calls its own listener method and that the sheet closes. Because the listener records calls
 * in order, the final list also shows that no click reached a second method or fired twice.
 */
package app.dialog3

import android.graphics.PixelFormat
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.faceunity.camera6.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class ActionSheetDialogTest {

    @Test
    fun eachActionTellsTheListenerOnceAndCloses() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val calls = mutableListOf<String>()
        val listener = object : ActionSheetDialog.ActionListener {
            override fun onCameraClicked() { calls += "camera" }
            override fun onImageLibraryClicked() { calls += "library" }
            override fun onEditProfileClicked() { calls += "edit" }
        }
        // The ids follow the order of the expected list at the end: camera, image library, then
        // edit profile.
        for (id in listOf(app.R.id.camera, app.R.id.image_library, app.R.id.editProfile)) {
            // A new sheet is made for each row because the previous one has been dismissed and is
            // no longer added.
            val sheet = ActionSheetDialog()
            sheet.setActionListener(listener)
            sheet.show(activity.supportFragmentManager, "sheet")
            // Idling commits the show transaction, so requireDialog and requireView return the
            // created dialog and view.
            shadowOf(Looper.getMainLooper()).idle()
            // Its window is clear, so the screen shows above it; only its rows are painted.
            assertEquals(PixelFormat.TRANSPARENT, sheet.requireDialog().window!!.decorView.background.opacity)
            assertEquals(PixelFormat.OPAQUE, sheet.requireView().background.opacity)
            sheet.requireDialog().findViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(sheet.isAdded)
        }
        assertEquals(listOf("camera", "library", "edit"), calls)
    }
}
