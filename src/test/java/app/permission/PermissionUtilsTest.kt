package app.permission

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import com.faceunity.camera6.AppTestRunner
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

    @Test
    fun deniedPermissionsTipNamesThemAndOnlyItsSettingsButtonOpensAppSettings() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val denied = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

        PermissionUtils.INSTANCE.showPermissionTips(activity, denied)
        var dialog = ShadowDialog.getLatestDialog()
        val names = activity.getString(R.string.permission_camera) + "、" + activity.getString(R.string.permission_microphone)
        assertEquals(activity.getString(R.string.permission_tips_format, names),
            dialog.findViewById<TextView>(R.id.permission_title).text.toString())
        dialog.findViewById<TextView>(R.id.permission_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertNull(shadowOf(activity).nextStartedActivity)

        PermissionUtils.INSTANCE.showPermissionTips(activity, denied)
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.permission_cancel).performClick()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + activity.packageName, settings.dataString)
        assertFalse(dialog.isShowing)
    }
}
