/*
 * Robolectric tests of the permission flow around the camera. Requests go through
 * PermissionProxyActivity, and each test answers the proxy's recorded request with denials by
 * calling onRequestPermissionsResult directly. The first test opens the launch and camera screens.
 * It checks that a denial the system would ask about again shows no new dialog, while a denial for
 * good shows the tip naming the camera. The second test builds a shutter on a bare activity,
 * denies camera and microphone together, and checks the tip's text and its two buttons.
 */
package app.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.camera.settings.MmkvPreferences
import app.checksum.CameraNavigatorImpl
import com.faceunity.camera6.OpenedScreens
import com.faceunity.camera6.view.Camera6MainActivity
import com.faceunity.camera6.view.LaunchActivity
import java.time.Duration
import org.junit.Assert.assertSame
import org.junit.Rule
import com.faceunity.camera6.AppTestRunner
import com.faceunity.fu_ui.permission.PermissionProxyActivity
import com.faceunity.fu_ui.widget.custom.RecordBtn
import hd.filter.camera.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(AppTestRunner::class)
class PermissionUtilsTest {

    @get:Rule
    val screens = OpenedScreens()

    @Test
    fun cameraAsksForItsPermissionAndOnlyADenialForGoodShowsTheTip() {
        // The first-launch flag is set before the launch screen starts. The camera screen is then
        // built from the intent the launch screen started within two seconds of looper time.
        MmkvPreferences.putBoolean(CameraNavigatorImpl.KEY_FIRST_LAUNCH_DONE, true)
        val launch = screens.opened(Robolectric.buildActivity(LaunchActivity::class.java).setup())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val camera = screens.opened(Robolectric.buildActivity(Camera6MainActivity::class.java, shadowOf(launch.get()).nextStartedActivity).setup()).get()
        shadowOf(Looper.getMainLooper()).idle()
        val ask = camera.findViewById<View>(R.id.cameraPermissionLayout)
        assertEquals(View.VISIBLE, ask.visibility)
        // The rationale flag on the package manager decides which kind of denial is simulated.
        // Started activities are cleared first, so nextStartedActivity is the proxy this click
        // starts.
        fun deny(rationale: Boolean) {
            shadowOf(camera.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, rationale)
            shadowOf(camera).clearNextStartedActivities()
            ask.performClick()
            val proxy = screens.opened(Robolectric.buildActivity(PermissionProxyActivity::class.java, shadowOf(camera).nextStartedActivity).setup())
            val asked = shadowOf(proxy.get()).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
            // Answers the proxy's own request code with a single denial for the one permission
            // asked.
            proxy.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
            shadowOf(Looper.getMainLooper()).idle()
        }

        // Denied while the system would still ask again: no tip, and the request stays on the camera.
        val before = ShadowDialog.getLatestDialog()
        deny(rationale = true)
        // Same dialog object as before the denial: no new dialog was shown.
        assertSame(before, ShadowDialog.getLatestDialog())
        // Denied for good: the tip names the camera.
        deny(rationale = false)
        assertEquals(camera.getString(R.string.permission_tips_format, camera.getString(R.string.permission_camera)),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.permission_title).text.toString())
        // The ask layout stays visible after both denials, so the user can ask again.
        assertEquals(View.VISIBLE, ask.visibility)
    }

    /** The camera's shutter in video mode, touched without the camera and microphone; both are denied for good. */
    private fun denyAtTheShutter(activity: Activity) {
        // As camera_bottom_layout declares it.
        val shutter = RecordBtn(activity, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.idleIcon, "@drawable/record_idle_camera")
            .addAttribute(R.attr.recordingIcon, "@drawable/record_recording_camera")
            .addAttribute(R.attr.timedIcon, "@drawable/record_timed_camera").build())
        shutter.cameraMode = 1
        // A single ACTION_DOWN at the origin must be enough to start the request; no up event is
        // sent.
        shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        val request = shadowOf(activity).nextStartedActivity
        assertEquals(PermissionProxyActivity::class.java.name, request.component!!.className)
        val proxy = Robolectric.buildActivity(PermissionProxyActivity::class.java, request).setup()
        val asked = shadowOf(proxy.get()).lastRequestedPermission
        // Drops what the proxy started, so later nextStartedActivity checks see only what the tip
        // starts.
        shadowOf(activity).clearNextStartedActivities() // the system's permission screen
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), asked.requestedPermissions.toList())
        // One denial for each requested permission, two here.
        proxy.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        // The proxy is torn down so the next call builds a fresh one.
        proxy.pause().stop().destroy()
    }

    @Test
    fun deniedPermissionsTipNamesThemAndOnlyItsSettingsButtonOpensAppSettings() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        denyAtTheShutter(activity)
        var dialog = ShadowDialog.getLatestDialog()
        // The tip joins the names with "、" in request order, camera first, then microphone.
        val names = activity.getString(R.string.permission_camera) + "、" + activity.getString(R.string.permission_microphone)
        assertEquals(activity.getString(R.string.permission_tips_format, names),
            dialog.findViewById<TextView>(R.id.permission_title).text.toString())
        dialog.findViewById<TextView>(R.id.permission_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        // Confirm only closes the dialog; nothing is started.
        assertNull(shadowOf(activity).nextStartedActivity)

        denyAtTheShutter(activity)
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.permission_cancel).performClick()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The data is a package URI built from "package:" and this app's package name.
        assertEquals("package:" + activity.packageName, settings.dataString)
        assertFalse(dialog.isShowing)
    }
}
