/*
 * Shows one album: it picks a light or dark theme, styles the system bars, and asks the view model
 * to load the album whose path comes in the launch intent, closing at once if the intent has no
 * path. Album events from the view model come back through a collector tied to the lifecycle. Each
 * event that carries an album item adds a media fragment, built from that item, into the
 * container.
 */
package fenvaro.gallery.ui.base.album

import album.BaseAlbumActivity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.play.core.splitcompat.SplitCompat
import common.DisplayUtils
import app.gallery.util.FragmentUtilsKt.addFragment
import gallery.ui.ColorRes
import gallery.ui.IdRes
import gallery.ui.LayoutRes
import gallery.ui.StyleRes
import kotlinx.coroutines.launch
import app.inject2.AlbumMediaFragment
import app.gallery2.AlbumDetailViewModel
import app.util2.ThemeHelper

class SimpleAlbumActivity : BaseAlbumActivity() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs after super so the base context is already set when this activity is handed to
        // SplitCompat.
        SplitCompat.installActivity(this)
    }

    private val viewModel by viewModels<AlbumDetailViewModel>()

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        val isDarkMode = ThemeHelper.getInstance(this).isDarkMode()
        val useDarkTheme = isDarkMode
        // setTheme runs before super.onCreate so the chosen style is in place when the base class
        // and the content view inflate.
        setTheme(if (useDarkTheme) StyleRes.simple_album_dark else StyleRes.simple_album_light)
        super.onCreate(savedInstanceState)
        // With decor fitting the system windows, content is laid out inside the bars rather than
        // drawn behind them.
        WindowCompat.setDecorFitsSystemWindows(window, true)
        val windowCompat = WindowCompat.getInsetsController(window, window.decorView)
        // Bars hidden below in landscape can be brought back for a moment with a swipe.
        windowCompat.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        val color = DisplayUtils.resolveColor(this, ColorRes.system_bar_background)
        window.navigationBarColor = color
        window.statusBarColor = color
        // Light bar appearance gives dark bar icons, so it is turned on only for the light theme.
        windowCompat.isAppearanceLightStatusBars = !isDarkMode
        windowCompat.isAppearanceLightNavigationBars = !isDarkMode
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            windowCompat.hide(WindowInsetsCompat.Type.systemBars())
        }
        setContentView(LayoutRes.activity_simple_album)
        lifecycleScope.launch {
            // Collection starts each time the lifecycle reaches CREATED and stops when it falls
            // below that state, which happens on destroy.
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.albumEvents.collect {
                    // Events without an album item are ignored, and each event with one calls
                    // addFragment again.
                    if (it.albumItem != null) {
                        val bundle = Bundle()
                        bundle.putParcelable("key-album-item", it.albumItem)
                        addFragment(this@SimpleAlbumActivity,
                            AlbumMediaFragment.newInstance(bundle),
                            IdRes.album_media_container,
                            AlbumMediaFragment::class.simpleName,
                            false, false
                        )
                    }
                }
            }
        }
        // A missing path extra ends the activity, while an extra that is present but reads as null
        // neither loads nor finishes.
        if (intent.hasExtra("key-album-path")) {
            intent.getStringExtra("key-album-path")?.run {
                viewModel.loadAlbum(this)
            }
        } else {
            finish()
        }
    }
}
