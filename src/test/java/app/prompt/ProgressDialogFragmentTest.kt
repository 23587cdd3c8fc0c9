/*
 * Shows a progress dialog fragment under the tag "progress" and recreates the activity. It then
 * checks that the fragment restored under that tag still has a dialog on screen.
 */
package app.prompt

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.faceunity.camera6.AppTestRunner
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class ProgressDialogFragmentTest {

    @Test
    fun aShownProgressDialogComesBackAfterARotation() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        ProgressDialogFragment(3000).show(controller.get().supportFragmentManager, "progress")
        shadowOf(Looper.getMainLooper()).idle()

        // Recreating destroys the activity and builds a new one, so the fragment found below is
        // the one the fragment manager restored. If no fragment is found under the tag, the cast
        // throws.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = controller.get().supportFragmentManager.findFragmentByTag("progress") as ProgressDialogFragment
        assertTrue(dialog.requireDialog().isShowing)
    }
}
