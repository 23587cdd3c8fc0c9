/*
 * Hosts the media picker screen. It picks a dark or light theme before super.onCreate, sets up the
 * immersive window and layout, and on a fresh start adds the picker fragment built from the
 * launching intent's extras into contentContainer. When a transition returns with RESULT_OK, it
 * reads a MediaItem and a string from the result intent and posts them on the default EventBus as
 * a MediaSelectedEvent for subscribers to handle the pick.
 */
package fenvaro.gallery.ui.base.picker

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.core.content.IntentCompat
import org.greenrobot.eventbus.EventBus
import base.BaseActivity
import fenvaro.gallery.data.structure.bean.MediaItem
import events.MediaSelectedEvent
import app.gallery.util.FragmentUtilsKt.addFragment
import app.gallery.util.FragmentUtilsKt.applyImmersiveWindow
import hd.filter.camera.R
import app.settings.AppSettings
import app.util2.ThemeHelper
class GalleryPickerActivity : PickerActivityBase() {

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (RESULT_OK == resultCode && data != null) {
            // Setting the class loader lets the parcelable MediaItem be unparceled from the
            // returned extras.
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val terminalMediaItem = IntentCompat.getParcelableExtra(data, "key-result-shared", MediaItem::class.java)
            val androidMediaUri = data.getStringExtra("args-from-fragment")
            // The event goes out only when a MediaItem came back; the string may still be null.
            if (terminalMediaItem != null) {
                EventBus.getDefault().post(MediaSelectedEvent(terminalMediaItem,androidMediaUri))
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val isDarkMode = ThemeHelper.getInstance(this).isDarkMode
        // The theme is set before super.onCreate and setContentView so that the inflated layout
        // uses it.
        setTheme(if (isDarkMode) R.style.PhotosAppTheme_NoActionBar else R.style.PhotosAppTheme_NoActionBar_Light)
        super.onCreate(savedInstanceState)
        applyImmersiveWindow(this, isDarkMode, Int.MAX_VALUE, false, false, 0)
        setContentView(R.layout.photos_activity_edit)
        val args = intent.extras
        if (args != null) {
            val isOnlyWhiteStatusBar = args.getBoolean("key-full-screen", false)
            // When "key-full-screen" is true, fitsSystemWindows is turned off and the content
            // draws under the system bars.
            findViewById<FrameLayout>(R.id.contentContainer).fitsSystemWindows = !isOnlyWhiteStatusBar
        }
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            addFragment(this,
                PickerFragmentArgs.newInstance(intent?.extras),
                R.id.contentContainer,
                PickerFragmentArgs::class.java.simpleName, false, true)
        }
        applyScreenFlip(AppSettings.getInstance(this).getScreenFlip())
    }
}
