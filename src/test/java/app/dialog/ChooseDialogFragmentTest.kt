/*
 * Checks that the save dialog, built with a video length, still shows that length after its
 * activity is recreated, when the fragment manager has restored the dialog without the constructor
 * call.
 */
package app.dialog

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.faceunity.camera6.AppTestRunner
import hd.filter.camera.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class ChooseDialogFragmentTest {

    @Test
    fun theSaveDialogKeepsTheVideosLengthAfterARotation() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // The length 2000 is in milliseconds and the message shows whole seconds: the expected
        // text formats edit_saving_video with 2.
        ChooseDialogFragment(2000).show(controller.get().supportFragmentManager, "choose")
        shadowOf(Looper.getMainLooper()).idle()

        // Recreating tears down the activity and restores its fragments, so the dialog is found
        // again by its tag on the new activity.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = controller.get().supportFragmentManager.findFragmentByTag("choose") as ChooseDialogFragment
        val message = dialog.requireDialog().findViewById<TextView>(android.R.id.message)
        assertEquals(controller.get().getString(R.string.edit_saving_video, 2L), message.text.toString())
    }
}
