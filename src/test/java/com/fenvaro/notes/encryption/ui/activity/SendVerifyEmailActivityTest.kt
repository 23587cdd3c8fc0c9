/*
 * Tests the forgotten-PIN path from start to end. A process return brings up the PIN lock, whose
 * forgot link starts SendVerifyEmailActivity for a result. Passing the image captcha makes
 * CaptchaMailServer record a mailed code. A wrong code is refused, and the right one opens the
 * page for a new PIN. The lock, once given the OK result, accepts only the new PIN. The captcha
 * dialog's layout, hint contrast and placement are checked on the way.
 */
package com.fenvaro.notes.encryption.ui.activity

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import app.captcha.CaptchaMailServer
import app.captcha.EmailServiceProvider
import app.lock.AppLockManager
import beauty.BeautyFragmentTest
import com.faceunity.camera6.AppTestRunner
import com.fenvaro.notes.encryption.model.Password
import com.google.android.material.textfield.TextInputLayout
import hd.filter.camera.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.fenvaro.notes.encryption.ui.activity.LockScreens.click
import com.fenvaro.notes.encryption.ui.activity.LockScreens.idle
import com.fenvaro.notes.encryption.ui.activity.LockScreens.openCaptcha
import com.fenvaro.notes.encryption.ui.activity.LockScreens.pin
import com.fenvaro.notes.encryption.ui.activity.LockScreens.requestMailedCode
import com.fenvaro.notes.encryption.ui.activity.LockScreens.settle

@RunWith(AppTestRunner::class)
class SendVerifyEmailActivityTest {

    @Test
    fun forgottenPinIsResetWithTheMailedCodeAndTheNewPinOpens() {
        val server = CaptchaMailServer.start()
        EmailServiceProvider.baseUrl = server.url()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setApplicationIcon(app.packageName, ColorDrawable(Color.BLUE))
        AppLockManager.password = "2580"
        AppLockManager.bindEmail = "me@example.com"
        AppLockManager.savePassword(Password.PIN)
        AppLockManager.setPinUnlockEnabled(true)
        AppLockManager.setAppLockEnabled(true)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The same background-and-return move as in the app-lock tests brings up the lock screen
        // from the host's next started intent.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.currentState = Lifecycle.State.RESUMED
        process.currentState = Lifecycle.State.CREATED
        process.currentState = Lifecycle.State.RESUMED
        val lockController = Robolectric.buildActivity(AppLockActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        lockController.windowFocusChanged(true)
        idle(300)
        val lock = lockController.get()

        lock.click(R.id.forgotPasswordTv)
        // The lock started the verify page for a result. The same intent is handed back with
        // RESULT_OK once the new PIN is set.
        val request = shadowOf(lock).nextStartedActivityForResult
        assertEquals(SendVerifyEmailActivity::class.java.name, request.intent.component!!.className)
        val verify = Robolectric.buildActivity(SendVerifyEmailActivity::class.java, request.intent).setup().get()
        idle()
        assertEquals(verify.getString(R.string.lock_title_reset_password), verify.findViewById<android.widget.TextView>(R.id.title_text).text.toString())

        // The image captcha comes first; the mail is sent once its code is typed. Its dialog shows
        // the picture, then the field saying what it takes, then Submit, clear of the page's
        // "Get code" row (the window manager puts the dialog at its gravity).
        val captcha = verify.openCaptcha()
        // The picture must have height and sit above the field, and the field above Submit.
        val (picture, field, submit) = listOf(R.id.validation_code, R.id.password_layout, R.id.loading_button)
            .map { BeautyFragmentTest.bounds(captcha.findViewById(it)) }
        assertTrue(picture.height() > 0 && picture.bottom <= field.top && field.bottom <= submit.top)
        val hint = captcha.findViewById<TextInputLayout>(R.id.password_layout)
        assertEquals(verify.getString(R.string.lock_captcha_hint), hint.hint.toString())
        // The field's hint colour must reach 4.5:1 against the card behind the field.
        val card = (captcha.findViewById<View>(R.id.password_layout).parent as View).background as ColorDrawable
        assertTrue(ColorUtils.calculateContrast(hint.defaultHintTextColor!!.defaultColor, card.color) >= 4.5)
        val screen = verify.window.decorView.height
        val dialogHeight = captcha.window!!.decorView.height
        // The dialog's top comes from its vertical gravity: at BOTTOM it is the screen height
        // minus the dialog height, otherwise the dialog is centred. An 800 px screen and a 300 px
        // dialog give 500 or 250. The top must be at or below the bottom of the code input.
        val dialogTop = if (captcha.window!!.attributes.gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.BOTTOM) screen - dialogHeight
            else (screen - dialogHeight) / 2
        assertTrue(dialogTop >= BeautyFragmentTest.bounds(verify.findViewById(R.id.code_input)).bottom)
        val code = verify.requestMailedCode(server, "me@example.com", captcha)

        val codeInput = verify.findViewById<EditText>(R.id.code_input)
        // The wrong code is 2222 when the mailed code is 1111, and 1111 otherwise, so it always
        // differs. settle waits for the error toast, and the stored PIN stays 2580.
        codeInput.setText(if (code == "1111") "2222" else "1111")
        verify.click(R.id.loading_button)
        settle { ShadowToast.getTextOfLatestToast() == verify.getString(R.string.lock_verify_code_error) }
        assertEquals("2580", AppLockManager.password)

        codeInput.setText(code)
        verify.click(R.id.loading_button)
        // The right code leads to the method choice, where 1470 is entered twice and confirmed.
        // The page finishes OK and the password becomes 1470.
        settle { verify.findViewById<View>(R.id.pin_layout) != null }
        verify.click(R.id.pin_layout)
        verify.pin(1, 4, 7, 0)
        verify.pin(1, 4, 7, 0)
        verify.click(R.id.confirm_button)
        assertTrue(verify.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(verify).resultCode)
        assertEquals("1470", AppLockManager.password)

        // receiveResult gives the lock the verify page's OK. The old 2580 is then refused, and
        // after 1100 ms the new 1470 opens the lock.
        shadowOf(lock).receiveResult(request.intent, Activity.RESULT_OK, null)
        idle()
        lock.pin(2, 5, 8, 0)
        assertFalse(lock.isFinishing)
        idle(1100)
        lock.pin(1, 4, 7, 0)
        assertTrue(lock.isFinishing)
    }
}
