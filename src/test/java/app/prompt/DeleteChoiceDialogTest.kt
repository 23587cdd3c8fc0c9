/*
 * Checks that a delete-choice dialog, opened on a bare activity with two callbacks, runs the first
 * callback when its subtitle is tapped and the second when its title is tapped. A tap on its icon
 * runs neither callback, and the dialog is removed after the subtitle and icon taps.
 */
package app.prompt

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.faceunity.camera6.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class DeleteChoiceDialogTest {

    /**
     * Runs the tasks queued on the main looper, because showing the dialog and each click post
     * work that has not yet run when the call returns.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun eachChoiceRunsItsOwnActionAndCloses() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val calls = mutableListOf<String>()
        // Each open uses a new dialog, but all of them share the calls list, so every assert
        // checks the whole history so far.
        fun open(): DeleteChoiceDialog {
            val dialog = DeleteChoiceDialog()
            dialog.showWithCallbacks(activity.supportFragmentManager, "delete", { calls += "one" }, { calls += "all" })
            idle()
            return dialog
        }

        var dialog = open()
        dialog.binding.subtitle.performClick()
        idle()
        assertEquals(listOf("one"), calls)
        assertFalse(dialog.isAdded)

        dialog = open()
        dialog.binding.title.performClick()
        idle()
        assertEquals(listOf("one", "all"), calls)

        dialog = open()
        dialog.binding.icon.performClick()
        idle()
        // The list still holds only the two earlier entries, which shows the icon tap ran no
        // callback.
        assertEquals(listOf("one", "all"), calls)
        assertFalse(dialog.isAdded)
    }
}
