/*
 * Tests the encryption settings screen, started with an explicit intent after a PIN and an email
 * are stored. The tests move through its pages by clicks and change the PIN after entering the
 * current one. They switch to a pattern, change the bound email after a code mailed by
 * CaptchaMailServer, and turn the locks off through confirmation dialogs. Each outcome is read
 * back from AppLockManager.
 */
package com.fenvaro.notes.encryption.ui.activity

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import app.dialog.MessageDialogFragment
import android.widget.EditText
import android.widget.TextView
import app.captcha.CaptchaMailServer
import app.captcha.EmailServiceProvider
import app.lock.AppLockManager
import com.faceunity.camera6.AppTestRunner
import com.fenvaro.notes.encryption.model.Password
import com.fenvaro.notes.encryption.ui.activity.LockScreens.click
import com.fenvaro.notes.encryption.ui.activity.LockScreens.draw
import com.fenvaro.notes.encryption.ui.activity.LockScreens.idle
import com.fenvaro.notes.encryption.ui.activity.LockScreens.pin
import com.fenvaro.notes.encryption.ui.activity.LockScreens.requestMailedCode
import com.fenvaro.notes.encryption.ui.activity.LockScreens.settle
import com.fenvaro.tools.patternlocker.PatternLockerView
import hd.filter.camera.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class EncryptionSettingsActivityTest {

    @Test
    fun changesThePinSwitchesToAPatternAndChangesTheEmail() {
        // The mail server is started and EmailServiceProvider.baseUrl pointed at it before the
        // screen is built, so the verify page's requests and mails go to it.
        val server = CaptchaMailServer.start()
        EmailServiceProvider.baseUrl = server.url()
        AppLockManager.password = "1234"
        AppLockManager.bindEmail = "me@example.com"
        AppLockManager.savePassword(Password.PIN)
        AppLockManager.setPinUnlockEnabled(true)
        AppLockManager.setNoteEncryptionEnabled(true)
        // As the register flow ends when no caller waits for its result.
        val app = RuntimeEnvironment.getApplication()
        val settings = Robolectric.buildActivity(EncryptionSettingsActivity::class.java,
            Intent(app, EncryptionSettingsActivity::class.java)).setup().get()
        idle()
        settings.click(R.id.password_layout)
        assertEquals(settings.getString(R.string.lock_title_detail), settings.findViewById<TextView>(R.id.title_text).text.toString())

        // Change the PIN: the current one first, a wrong one is refused.
        settings.click(R.id.change_password_item)
        // 1111 is not the stored 1234, so the title shows lock_wrong_pin_title. After 1100 ms the
        // current PIN is accepted, then 5678 is entered twice as the new PIN and confirmed.
        settings.pin(1, 1, 1, 1)
        assertEquals(settings.getString(R.string.lock_wrong_pin_title), settings.findViewById<TextView>(R.id.set_number_tip_title_tv).text.toString())
        idle(1100)
        settings.pin(1, 2, 3, 4)
        settings.pin(5, 6, 7, 8)
        settings.pin(5, 6, 7, 8)
        settings.click(R.id.confirm_button)
        assertEquals("5678", AppLockManager.password)
        assertTrue(AppLockManager.isPinUnlockEnabled)

        // Switch to a pattern.
        settings.click(R.id.pattern_lock_item)
        // The stroke 0,1,2,5 is drawn twice, as entry and confirmation, with 400 ms between them.
        // It is stored as the string 0125, the kind becomes PATTERN, and PIN unlock turns off.
        val grid = settings.findViewById<PatternLockerView>(R.id.pattern_locker_view)
        grid.draw(0, 1, 2, 5)
        idle(400)
        grid.draw(0, 1, 2, 5)
        settings.click(R.id.confirm_button)
        assertEquals(Password.PATTERN, AppLockManager.passwordEnum)
        assertEquals("0125", AppLockManager.password)
        assertTrue(AppLockManager.isPatternUnlockEnabled)
        assertFalse(AppLockManager.isPinUnlockEnabled)

        // Change the email, after the code mailed to the current one.
        settings.click(R.id.email_item)
        // The email item starts SendVerifyEmailActivity, built here from the intent settings
        // launched. The code mailed to the current address is typed, and settle waits for the
        // new-email page's title, since checking the code involves the server's thread.
        val verify = Robolectric.buildActivity(SendVerifyEmailActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        idle()
        verify.findViewById<EditText>(R.id.code_input).setText(verify.requestMailedCode(server, "me@example.com"))
        verify.click(R.id.loading_button)
        settle { verify.findViewById<TextView>(R.id.title_tv) != null }
        val email = verify.findViewById<EditText>(R.id.email_et)
        // The new address is typed twice and matches, so the verify page finishes and the bound
        // email changes.
        email.setText("new@example.com")
        verify.click(R.id.confirm_bt)
        email.setText("new@example.com")
        verify.click(R.id.confirm_bt)
        assertTrue(verify.isFinishing)
        assertEquals("new@example.com", AppLockManager.bindEmail)
    }

    @Test
    fun leavingDuringTheWrongPinDisplayKeepsTheKeypadWorking() {
        AppLockManager.password = "1234"
        AppLockManager.bindEmail = "me@example.com"
        AppLockManager.savePassword(Password.PIN)
        AppLockManager.setPinUnlockEnabled(true)
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(EncryptionSettingsActivity::class.java,
            Intent(app, EncryptionSettingsActivity::class.java)).setup()
        val settings = controller.get()
        idle()
        settings.click(R.id.password_layout)
        settings.click(R.id.change_password_item)
        settings.pin(1, 1, 1, 1)
        // The user leaves and comes back while "wrong PIN" shows.
        controller.pause().resume()
        // After the pause and resume, 1100 ms passes before the current PIN is typed. Reaching
        // lock_enter_new_pin_title shows the keypad still takes input.
        idle(1100)
        settings.pin(1, 2, 3, 4)
        assertEquals(settings.getString(R.string.lock_enter_new_pin_title), settings.findViewById<TextView>(R.id.set_number_tip_title_tv).text.toString())
    }

    private fun confirmDialog(settings: EncryptionSettingsActivity, title: Int) {
        // The dialog sits in the child fragment manager of the nav host's first fragment, tagged
        // with MessageDialogFragment's class name. Its title must match, and clicking its first
        // card confirms it.
        val page = settings.supportFragmentManager.findFragmentById(R.id.encryption_nav_host)!!.childFragmentManager.fragments[0]
        val dialog = page.childFragmentManager.findFragmentByTag(MessageDialogFragment::class.java.name) as MessageDialogFragment
        assertEquals(settings.getString(title), dialog.titleView!!.text.toString())
        dialog.requireDialog().findViewById<View>(R.id.dialog_first_card).performClick()
        idle()
    }

    @Test
    fun turningTheLockOffAsksFirstAndAResetClearsEverything() {
        AppLockManager.password = "1234"
        AppLockManager.bindEmail = "me@example.com"
        AppLockManager.savePassword(Password.PIN)
        AppLockManager.setPinUnlockEnabled(true)
        AppLockManager.setNoteEncryptionEnabled(true)
        AppLockManager.setAppLockEnabled(true)
        val app = RuntimeEnvironment.getApplication()
        val settings = Robolectric.buildActivity(EncryptionSettingsActivity::class.java,
            Intent(app, EncryptionSettingsActivity::class.java)).setup().get()
        idle()
        val appLock = settings.findViewById<SwitchCompat>(R.id.first_switch)
        assertTrue(appLock.isChecked)

        // The click alone leaves the app lock on. Only the confirmed dialog turns it off, and the
        // switch follows.
        settings.click(R.id.app_lock_layout)
        assertTrue(AppLockManager.isAppLockEnabled)
        confirmDialog(settings, R.string.lock_disable_app_lock_title)
        assertFalse(AppLockManager.isAppLockEnabled)
        assertFalse(appLock.isChecked)

        // With the app lock off, turning off the vault lock offers a full reset.
        settings.click(R.id.note_encryption_layout)
        // Confirming the reset finishes settings and clears the password, the email, PIN unlock
        // and note encryption.
        confirmDialog(settings, R.string.lock_reset_encryption_title)
        assertTrue(settings.isFinishing)
        assertEquals(null, AppLockManager.password)
        assertEquals(null, AppLockManager.bindEmail)
        assertFalse(AppLockManager.isPinUnlockEnabled)
        assertFalse(AppLockManager.isNoteEncryptionEnabled)
    }
}
