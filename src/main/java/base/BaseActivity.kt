package base

import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the gallery's picker and selector screens: the night-mode flag they theme by, and
 * observeState, run once the screen's content view is set (after onCreate) to start its
 * fragments and collectors.
 */
abstract class BaseActivity : AppCompatActivity() {

    open val isNightMode: Boolean
        get() = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    open fun observeState() {
    }

    /** The screen-flip setting: 0 keeps portrait, 2 follows the user's rotation (API 26 left alone). */
    fun applyScreenFlip(value: Int) {
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            when (value) {
                0 -> requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                2 -> requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_USER
            }
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        observeState()
    }
}
