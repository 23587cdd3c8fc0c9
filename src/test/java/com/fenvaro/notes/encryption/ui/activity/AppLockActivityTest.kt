/*
 * Tests the app-lock screen under Robolectric. Each test stores a PIN or pattern in
 * AppLockManager, turns the lock on and starts a plain host activity. It then moves the process
 * lifecycle to the background and back so that the host's next started activity is an
 * AppLockActivity, which returnToApp builds from that intent. The tests type keys, draw strokes or
 * feed biometric prompt results, and check that only the stored secret or a successful fingerprint
 * finishes the lock. Other tests render natively to check that key rows fit and text contrasts
 * with the page in night and day mode.
 */
package com.fenvaro.notes.encryption.ui.activity

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.hardware.biometrics.BiometricManager
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.util.TypedValue
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.graphics.ColorUtils
import beauty.BeautyFragmentTest
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import app.lock.AppLockManager
import com.faceunity.camera6.AppTestRunner
import com.fenvaro.notes.encryption.model.Password
import com.fenvaro.tools.patternlocker.PatternLockerView
import hd.filter.camera.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import com.fenvaro.notes.encryption.ui.activity.LockScreens.draw
import com.fenvaro.notes.encryption.ui.activity.LockScreens.idle
import com.fenvaro.notes.encryption.ui.activity.LockScreens.pin

@RunWith(AppTestRunner::class)
class AppLockActivityTest {

    /** The app goes to the background and comes back while host is the last started screen; recreate turns the lock screen as a rotation does. */
    private fun returnToApp(host: Activity, recreate: Boolean = false): AppLockActivity {
        // The registry goes RESUMED, then CREATED, then RESUMED, so the process is seen to leave
        // the foreground and come back. A single move to RESUMED would show no return, and the
        // assertion below expects the host to have started the lock screen by then.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.currentState = Lifecycle.State.RESUMED
        process.currentState = Lifecycle.State.CREATED
        process.currentState = Lifecycle.State.RESUMED
        // nextStartedActivity takes the intent the host launched. If none was launched, reading
        // its component throws instead of failing the assertion.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(AppLockActivity::class.java.name, intent.component!!.className)
        // setup takes the lock through create, start and resume. The window focus and 300 ms of
        // looper time let anything the screen posts on focus run before keys are pressed.
        val controller = Robolectric.buildActivity(AppLockActivity::class.java, intent).setup()
        controller.windowFocusChanged(true)
        idle(300)
        // recreate rebuilds the activity as a configuration change does. Focus and idle are
        // repeated for the new instance, and get then returns that recreated instance, not the
        // first one.
        if (recreate) controller.recreate().windowFocusChanged(true).also { idle(300) }
        return controller.get()
    }

    private fun startedHost(): AppCompatActivity {
        val app = RuntimeEnvironment.getApplication()
        // The shadow package manager gets a solid application icon for the package. The lock is
        // enabled before the host is built, so the host starts with the lock already on.
        shadowOf(app.packageManager).setApplicationIcon(app.packageName, ColorDrawable(Color.BLUE))
        AppLockManager.setAppLockEnabled(true)
        return Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    @Test
    fun returningToTheAppAsksForThePinAndOnlyTheRightOneOpens() {
        // The stored PIN is 2580. The wrong entry 1234 must leave the screen open and show the
        // wrong-password tip. Only after 1100 ms of looper time does 2580 finish the lock.
        AppLockManager.password = "2580"
        AppLockManager.savePassword(Password.PIN)
        AppLockManager.setPinUnlockEnabled(true)
        val host = startedHost()
        // FLAG_SECURE on the plain host window shows that turning the lock on affects ordinary
        // activities started after it, not only the lock screen.
        assertTrue(host.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)

        val lock = returnToApp(host)
        lock.pin(1, 2, 3, 4)
        assertFalse(lock.isFinishing)
        val tip = lock.findViewById<TextView>(R.id.number_tip_title_tv)
        assertEquals(lock.getString(R.string.lock_wrong_password), tip.text.toString())
        assertEquals(View.VISIBLE, tip.visibility)
        // The second entry waits 1100 ms, so whatever the wrong-entry display posted has run
        // before the keys are pressed again.
        idle(1100)
        lock.pin(2, 5, 8, 0)
        assertTrue(lock.isFinishing)
    }

    @Test
    fun aPinSetAfterTheLockIsTurnedOnIsAskedForOnReturn() {
        // The lock is enabled before the PIN is saved, the reverse of startedHost's order.
        // returnToApp's own assertion, that an AppLockActivity was started, is the whole check.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setApplicationIcon(app.packageName, ColorDrawable(Color.BLUE))
        AppLockManager.setAppLockEnabled(true)
        AppLockManager.password = "2580"
        AppLockManager.savePassword(Password.PIN)
        AppLockManager.setPinUnlockEnabled(true)
        returnToApp(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())
    }

    @Test
    fun aLockTurnedByARotationStillTakesThePin() {
        AppLockManager.password = "2580"
        AppLockManager.savePassword(Password.PIN)
        AppLockManager.setPinUnlockEnabled(true)
        // recreate = true checks that the PIN still unlocks the instance built after the rotation.
        val lock = returnToApp(startedHost(), recreate = true)
        lock.pin(2, 5, 8, 0)
        assertTrue(lock.isFinishing)
    }

    /** At 320x470 the PIN page's last key row and "forgot password" show whole, and its words read on the page. */
    private fun assertPinPageWholeAndReadable(mode: Int) {
        // The night mode is set before any activity is built, so the lock's theme resolves
        // colorBackground in that mode.
        AppCompatDelegate.setDefaultNightMode(mode)
        AppLockManager.password = "2580"
        AppLockManager.savePassword(Password.PIN)
        AppLockManager.setPinUnlockEnabled(true)
        val lock = returnToApp(startedHost())
        // The lock theme's colorBackground is taken as the page colour. The digit 8 and the
        // forgotten-password text must each reach a contrast ratio of at least 4.5 against it.
        val page = TypedValue().also { lock.theme.resolveAttribute(android.R.attr.colorBackground, it, true) }.data
        for (id in listOf(R.id.number8_tv, R.id.forgotPasswordTv)) {
            assertTrue(ColorUtils.calculateContrast(lock.findViewById<TextView>(id).currentTextColor, page) >= 4.5)
        }
        // The zero key and the delete key are the last key row. assertWhole fails if any of these
        // views is cut off.
        for (id in listOf(R.id.number0_layout, R.id.number_delete_layout, R.id.forgotPasswordTv)) BeautyFragmentTest.assertWhole(lock.findViewById(id))
    }

    /**
     * Native graphics mode gives real layout and drawing, which the size and contrast checks rely
     * on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pinPageShowsWholeAndReadsAtNight() = assertPinPageWholeAndReadable(AppCompatDelegate.MODE_NIGHT_YES)

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pinPageShowsWholeAndReadsInDayMode() = assertPinPageWholeAndReadable(AppCompatDelegate.MODE_NIGHT_NO)

    @Test
    fun patternLockRefusesAWrongPatternAndOpensForTheStoredOne() {
        // Pattern cells are numbered 0..8 row by row, so 0125 is the top row left to right, then
        // down to the middle-right cell. The stroke 0,1,2 stops one cell short, and 0,3,6,7 runs
        // down the left column and then right; both are refused before the stored stroke finishes
        // the lock.
        AppLockManager.password = "0125"
        AppLockManager.savePassword(Password.PATTERN)
        AppLockManager.setPatternUnlockEnabled(true)
        val lock = returnToApp(startedHost())
        val grid = lock.findViewById<PatternLockerView>(R.id.pattern_locker_view)

        grid.draw(0, 1, 2)
        assertFalse(lock.isFinishing)
        // After the first wrong stroke, the pattern tip line shows pattern_error_hint.
        assertEquals(lock.getString(R.string.pattern_error_hint), lock.findViewById<TextView>(R.id.use_pattern_tip_title_tv).text.toString())
        idle(1100)
        grid.draw(0, 3, 6, 7)
        assertFalse(lock.isFinishing)
        idle(1100)
        grid.draw(0, 1, 2, 5)
        assertTrue(lock.isFinishing)
    }

    /** A PIN lock with fingerprint unlock on, shown on a return to the app. */
    private fun lockedWithFingerprint(): AppLockActivity {
        // The shadow of the platform BiometricManager is told authentication is possible, and
        // fingerprint unlock is enabled on top of the PIN.
        val biometrics: ShadowBiometricManager = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java))
        biometrics.setCanAuthenticate(true)
        AppLockManager.password = "2580"
        AppLockManager.savePassword(Password.PIN)
        AppLockManager.setPinUnlockEnabled(true)
        AppLockManager.setFingerprintUnlockEnabled(true)
        return returnToApp(startedHost())
    }

    /** The fingerprint page's badge and the PIN page's fingerprint key show a fingerprint on the page, and a finger at either asks for the fingerprint. */
    private fun assertFingerprintControlsSignedAndTouchable(size: String, mode: Int) {
        // The night case runs on a 320x470 screen and the day case on 411x891. Both settings are
        // made before the lock is built.
        RuntimeEnvironment.setQualifiers(size)
        AppCompatDelegate.setDefaultNightMode(mode)
        val lock = lockedWithFingerprint()
        val page = TypedValue().also { lock.theme.resolveAttribute(android.R.attr.colorBackground, it, true) }.data
        // The first prompt is ended with an error so the fingerprint page stays showing. Its
        // badge's sign must reach 3:1 against the page, and a tap at its centre raises a new
        // prompt, which is ended the same way.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(10, "cancelled")
        idle()
        val badge = lock.findViewById<View>(R.id.badge)
        assertTrue(BeautyFragmentTest.signContrast(badge, page) >= 3)
        BeautyFragmentTest.tapCentre(badge)
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(10, "cancelled")
        // "Use PIN" reads on the page and opens the PIN page, whose fingerprint key asks again.
        val usePin = lock.findViewById<TextView>(R.id.other_password_tv)
        assertTrue(ColorUtils.calculateContrast(usePin.currentTextColor, page) >= 4.5)
        // After "Use PIN", the PIN page's fingerprint icon must reach 3:1. A tap on its key raises
        // a prompt, and only that prompt's success finishes the lock.
        BeautyFragmentTest.tapCentre(usePin)
        assertTrue(BeautyFragmentTest.signContrast(lock.findViewById(R.id.fingerprint_icon), page) >= 3)
        BeautyFragmentTest.tapCentre(lock.findViewById(R.id.fingerprint_layout))
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        idle()
        assertTrue(lock.isFinishing)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun fingerprintControlsAtNight() = assertFingerprintControlsSignedAndTouchable("w320dp-h470dp", AppCompatDelegate.MODE_NIGHT_YES)

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun fingerprintControlsInDayMode() = assertFingerprintControlsSignedAndTouchable("w411dp-h891dp", AppCompatDelegate.MODE_NIGHT_NO)

    @Test
    fun fingerprintUnlockOpensThroughTheBiometricPrompt() {
        val lock = lockedWithFingerprint()
        // The fingerprint page is a fragment tagged fragment_tag_fingerprint. One failed read
        // leaves the lock open, and only a successful read finishes it.
        assertTrue(lock.supportFragmentManager.findFragmentByTag("fragment_tag_fingerprint") != null)

        ShadowBiometricPrompt.failCurrentSessionOnce()
        idle()
        assertFalse(lock.isFinishing)
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        idle()
        assertTrue(lock.isFinishing)
    }
}
