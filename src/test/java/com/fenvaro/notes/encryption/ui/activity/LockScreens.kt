package com.fenvaro.notes.encryption.ui.activity

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import app.captcha.CaptchaMailServer
import app.encryption.verify.ValidationCodeFragment
import beauty.BeautyFragmentTest
import com.fenvaro.notes.encryption.weight.CountDownTextView
import com.fenvaro.notes.encryption.weight.ValidationCodeView
import com.fenvaro.tools.patternlocker.PatternLockerView
import hd.filter.camera.R
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What a user does on the lock screens: taps, PIN keys, pattern strokes, the mailed code. */
object LockScreens {

    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the main looper while work goes to other threads (the captcha server), until done. */
    fun settle(done: () -> Boolean) {
        repeat(300) {
            if (done()) return
            idle(100)
            Thread.sleep(10)
        }
        assertTrue("timed out", done())
    }

    fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    private val keys = listOf(R.id.number0_layout, R.id.number1_layout, R.id.number2_layout, R.id.number3_layout,
        R.id.number4_layout, R.id.number5_layout, R.id.number6_layout, R.id.number7_layout,
        R.id.number8_layout, R.id.number9_layout)

    /**
     * Types the digits; byFinger touches each key at the centre of where it shows, through the window,
     * as a finger does; the caller scrolls a key below the window (the register page's lower rows at 320x470)
     * into view first, as a user does.
     */
    fun Activity.pin(vararg digits: Int, byFinger: Boolean = false) {
        digits.forEach { if (byFinger) BeautyFragmentTest.tapCentre(findViewById(keys[it])) else click(keys[it]) }
        idle(350)
    }

    /**
     * Draws through the given cells (0..8, row by row) and lifts the finger; throughWindow sends
     * the touches to the window, through the views around the grid, as a finger's do.
     */
    fun PatternLockerView.draw(vararg cells: Int, throughWindow: Boolean = false) {
        val w = (width - paddingLeft - paddingRight) / 3f
        val h = (height - paddingTop - paddingBottom) / 3f
        val at = IntArray(2).also { if (throughWindow) getLocationInWindow(it) }
        val target = if (throughWindow) rootView else this
        val down = SystemClock.uptimeMillis()
        cells.forEachIndexed { i, cell ->
            val x = at[0] + paddingLeft + (cell % 3) * w + w / 2
            val y = at[1] + paddingTop + (cell / 3) * h + h / 2
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            target.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20L, action, x, y, 0))
            if (i == cells.size - 1) target.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20L + 10, MotionEvent.ACTION_UP, x, y, 0))
        }
        idle()
    }

    /** On the email verification page: taps "Get code", which opens the image captcha's dialog. */
    fun Activity.openCaptcha(): Dialog {
        click(R.id.count_down_text)
        val page = (this as androidx.fragment.app.FragmentActivity).supportFragmentManager
            .findFragmentById(R.id.verify_email_nav_host)!!.childFragmentManager.fragments[0]
        val dialog = page.childFragmentManager.findFragmentByTag(ValidationCodeFragment::class.java.name) as ValidationCodeFragment
        idle()
        return dialog.requireDialog()
    }

    /**
     * On the email verification page: passes the image captcha (opened here unless given), which
     * sends the mail, and returns the code the server mailed to email.
     */
    fun Activity.requestMailedCode(server: CaptchaMailServer, email: String, captcha: Dialog? = null): String {
        val before = server.sent().size
        val window = captcha ?: openCaptcha()
        window.findViewById<EditText>(R.id.password_input).setText(window.findViewById<ValidationCodeView>(R.id.validation_code).code)
        window.findViewById<View>(R.id.loading_button).performClick()
        val countDown = findViewById<CountDownTextView>(R.id.count_down_text)
        settle { countDown.isCounting && server.sent().size > before }
        return server.lastCode(email)!!
    }
}
