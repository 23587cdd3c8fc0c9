/*
 * Tests the first registration of a private-vault secret, reached through
 * FileOperationHelper.startEncrypt. With nothing registered, startEncrypt hands an
 * EncryptionRegisterActivity intent to the given launcher and does not run the move callback. The
 * test builds that activity from the captured intent, chooses PIN or pattern, enters the secret
 * twice and binds an email entered twice. Once the page finishes with RESULT_OK, AppLockManager
 * holds the secret and email, and a second startEncrypt runs the callback without launching
 * anything. Other tests render the pages natively for fit and contrast, and check that a
 * successful fingerprint prompt alone completes registration.
 */
package com.fenvaro.notes.encryption.ui.activity

import android.app.Activity
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.graphics.ColorUtils
import androidx.core.widget.NestedScrollView
import app.lock.AppLockManager
import beauty.BeautyFragmentTest
import com.faceunity.camera6.AppTestRunner
import com.fenvaro.tools.patternlocker.PatternLockerView
import hd.filter.camera.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowToast
import resources2.FileOperationHelper
import com.fenvaro.notes.encryption.ui.activity.LockScreens.click
import com.fenvaro.notes.encryption.ui.activity.LockScreens.draw
import com.fenvaro.notes.encryption.ui.activity.LockScreens.idle
import com.fenvaro.notes.encryption.ui.activity.LockScreens.pin

@RunWith(AppTestRunner::class)
class EncryptionRegisterActivityTest {

    /**
     * Reads the description line under the keys, where the register page reports re-enter,
     * mismatch and match.
     */
    private fun Activity.tip() = findViewById<android.widget.TextView>(R.id.set_number_tip_desc_tv).text.toString()

    @Test
    fun privateActionRegistersAPinAndEmailThenMovesItemsStraightIn() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var launched: Intent? = null
        var moved = 0
        // The launcher lambda captures the intent instead of starting it, and moved counts
        // callback runs. Zero runs and a captured register intent show that startEncrypt stopped
        // at registration.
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

        // The first entry, 1234, asks for a re-entry. The different 1235 reports a mismatch, keeps
        // confirm disabled and leaves passwordCache null. The first entry is kept, so after 1600
        // ms a third entry of 1234 matches it.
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
        // The email must be typed twice. A differing second entry shows the lock_emails_not_match
        // toast and keeps the page open, and the first address is kept, so typing it again
        // finishes the page.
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
        // Finishing stores the PIN as the password, binds the email and turns PIN unlock on.
        assertEquals("1234", AppLockManager.password)
        assertEquals("me@example.com", AppLockManager.bindEmail)
        assertTrue(AppLockManager.isPinUnlockEnabled)

        // With a secret now registered, startEncrypt runs the callback at once, so moved becomes 1
        // and the launcher is never called.
        launched = null
        FileOperationHelper.startEncrypt(host, launcher = { intent, _ -> launched = intent }) { moved++ }
        assertEquals(1, moved)
        assertNull(launched)
    }

    /** Scrolls the register page to its end, as a user's swipe does, and finds the view shown whole there. */
    private fun Activity.assertWholeAtEnd(id: Int) {
        (findViewById<View>(R.id.home_content_layout).parent.parent as NestedScrollView).fullScroll(View.FOCUS_DOWN)
        // The looper runs so that the scroll and the layout finish before the view's bounds are
        // checked.
        idle()
        BeautyFragmentTest.assertWhole(findViewById(id))
    }

    /** The lock pages' text reads on their fixed dark panel, laid over the window's background. */
    private fun Activity.assertReads(color: Int) {
        // The page colour is the panel's ColorDrawable composited over the window's
        // colorBackground, so a translucent panel is judged by what it shows. Text must reach
        // 4.5:1 against that result.
        val window = TypedValue().also { theme.resolveAttribute(android.R.attr.colorBackground, it, true) }.data
        val page = ColorUtils.compositeColors((findViewById<View>(R.id.main).background as ColorDrawable).color, window)
        assertTrue(ColorUtils.calculateContrast(color, page) >= 4.5)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun eachMethodsPageShowsWholeAndReadsInNightAndDayMode() {
        // Each pass builds a fresh host and register page under one night mode and destroys the
        // page at the end, so the second pass starts clean.
        for (mode in listOf(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.MODE_NIGHT_NO)) {
            AppCompatDelegate.setDefaultNightMode(mode)
            val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            var launched: Intent? = null
            FileOperationHelper.startEncrypt(host, launcher = { intent, _ -> launched = intent }) {}
            val controller = Robolectric.buildActivity(EncryptionRegisterActivity::class.java, launched).setup()
            val activity = controller.get()
            idle()
            // On the pattern page, the reset button must show whole at the end of the scroll. A
            // stroke sent through the window over cells 0,3,6,7 must land on the grid, not scroll
            // the page, which the confirm-pattern hint proves.
            activity.click(R.id.pattern_layout)
            activity.assertWholeAtEnd(R.id.reset_button)
            // A stroke down the grid draws, not scrolls, the page.
            activity.findViewById<PatternLockerView>(R.id.pattern_locker_view).draw(0, 3, 6, 7, throughWindow = true)
            assertEquals(activity.getString(R.string.lock_confirm_pattern_hint), activity.findViewById<android.widget.TextView>(R.id.hint_text).text.toString())
            activity.click(R.id.pin_layout)
            // After one PIN entry the page asks for a re-entry. The last key row, reset and
            // confirm must each show whole after scrolling, and both tip lines and a digit must
            // read on the panel.
            activity.pin(1, 2, 3, 4)
            for (id in listOf(R.id.number0_layout, R.id.number_delete_layout, R.id.reset_button, R.id.confirm_button)) activity.assertWholeAtEnd(id)
            for (id in listOf(R.id.set_number_tip_title_tv, R.id.set_number_tip_desc_tv, R.id.number8_tv)) {
                activity.assertReads(activity.findViewById<android.widget.TextView>(id).currentTextColor)
            }
            // The second entry matches, so confirm leads to the email page, whose title, hint and
            // typed text must also read.
            activity.pin(1, 2, 3, 4)
            activity.click(R.id.confirm_button)
            val email = activity.findViewById<EditText>(R.id.email_et)
            activity.assertReads(activity.findViewById<android.widget.TextView>(R.id.title_tv).currentTextColor)
            activity.assertReads(email.currentHintTextColor)
            email.setText("me@example.com")
            activity.assertReads(email.currentTextColor)
            // The email page's back shows a sign on its disc.
            val back = activity.findViewById<android.widget.ImageView>(R.id.back_bt)
            assertEquals(activity.getString(R.string.lock_back), back.contentDescription)
            // The back button is drawn into an ARGB bitmap. The pixel an eighth of the way down
            // its centre line is taken as the disc and the centre pixel as the sign, each
            // composited over black. The two must differ by at least 3:1; for a 48x48 button these
            // are pixels (24,6) and (24,24).
            val sign = Bitmap.createBitmap(back.width, back.height, Bitmap.Config.ARGB_8888)
            back.draw(Canvas(sign))
            val disc = ColorUtils.compositeColors(sign.getPixel(back.width / 2, back.height / 8), Color.BLACK)
            assertTrue(ColorUtils.calculateContrast(ColorUtils.compositeColors(sign.getPixel(back.width / 2, back.height / 2), Color.BLACK), disc) >= 3)
            controller.pause().stop().destroy()
        }
    }

    @Test
    fun fingerprintRegistrationIsEnoughForThePrivateVault() {
        // With biometrics available, a successful prompt finishes the register page with RESULT_OK
        // and turns fingerprint unlock on, with no PIN or email entered. The next startEncrypt
        // then runs the callback, so moved is 1.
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
