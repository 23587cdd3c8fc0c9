package com.fenvaro.notes.encryption.ui.activity

import android.app.Activity
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.lock.AppLockManager
import com.faceunity.camera6.AppTestRunner
import hd.filter.camera.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowToast
import resources2.FileOperationHelper
import com.fenvaro.notes.encryption.ui.activity.LockScreens.click
import com.fenvaro.notes.encryption.ui.activity.LockScreens.idle
import com.fenvaro.notes.encryption.ui.activity.LockScreens.pin

@RunWith(AppTestRunner::class)
class EncryptionRegisterActivityTest {

    private fun Activity.tip() = findViewById<android.widget.TextView>(R.id.set_number_tip_desc_tv).text.toString()

    @Test
    fun privateActionRegistersAPinAndEmailThenMovesItemsStraightIn() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var launched: Intent? = null
        var moved = 0
        FileOperationHelper.startEncrypt(host, launcher = { intent, _ -> launched = intent }) { moved++ }
        assertEquals(0, moved)
        assertEquals(EncryptionRegisterActivity::class.java.name, launched!!.component!!.className)

        val activity = Robolectric.buildActivity(EncryptionRegisterActivity::class.java, launched).setup().get()
        idle()
        assertEquals(host.getString(R.string.first_register_title), activity.title)
        activity.click(R.id.pin_layout)
        // The chosen method's card has its label underlined.
        fun underlined(card: Int) = (activity.findViewById<android.view.ViewGroup>(card).getChildAt(0) as android.widget.TextView)
            .paintFlags and android.graphics.Paint.UNDERLINE_TEXT_FLAG != 0
        assertTrue(underlined(R.id.pin_layout))
        assertFalse(underlined(R.id.pattern_layout))

        activity.pin(1, 2, 3, 4)
        assertEquals(host.getString(R.string.lock_reenter_pin_tip), activity.tip())
        activity.pin(1, 2, 3, 5)
        assertEquals(host.getString(R.string.lock_pins_mismatch_tip), activity.tip())
        assertFalse(activity.findViewById<View>(R.id.confirm_button).isEnabled)
        assertNull(AppLockManager.passwordCache)
        idle(1600)
        activity.pin(1, 2, 3, 4)
        assertEquals(host.getString(R.string.lock_pins_match_tip), activity.tip())
        activity.click(R.id.confirm_button)
        assertEquals(host.getString(R.string.second_register_title), activity.title)

        val email = activity.findViewById<EditText>(R.id.email_et)
        email.setText("me@example.com")
        activity.click(R.id.confirm_bt)
        email.setText("other@example.com")
        activity.click(R.id.confirm_bt)
        assertEquals(host.getString(R.string.lock_emails_not_match), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        email.setText("me@example.com")
        activity.click(R.id.confirm_bt)

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("1234", AppLockManager.password)
        assertEquals("me@example.com", AppLockManager.bindEmail)
        assertTrue(AppLockManager.isPinUnlockEnabled)

        launched = null
        FileOperationHelper.startEncrypt(host, launcher = { intent, _ -> launched = intent }) { moved++ }
        assertEquals(1, moved)
        assertNull(launched)
    }

    @Test
    fun fingerprintRegistrationIsEnoughForThePrivateVault() {
        val biometrics: ShadowBiometricManager = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java))
        biometrics.setCanAuthenticate(true)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var launched: Intent? = null
        var moved = 0
        FileOperationHelper.startEncrypt(host, launcher = { intent, _ -> launched = intent }) { moved++ }
        val activity = Robolectric.buildActivity(EncryptionRegisterActivity::class.java, launched).setup().get()
        idle()

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        idle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(AppLockManager.isFingerprintUnlockEnabled)

        FileOperationHelper.startEncrypt(host, launcher = { intent, _ -> launched = intent }) { moved++ }
        assertEquals(1, moved)
    }
}
