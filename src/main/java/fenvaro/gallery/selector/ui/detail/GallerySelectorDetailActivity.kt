/*
 * Hosts the media detail fragment built from the launching intent's extras, and shows or hides the
 * system bars as the view model's state changes. In onCreate, a translucent window on API 26 first
 * has its fixed orientation reset through reflection. Then the insets controller is set up, the
 * layout inflated and the fragment placed in the detail container. Back presses go to
 * finishAfterTransition, which, if a fragment exists, returns its current page item and type
 * filters with RESULT_OK. The state is collected only while the activity is at least started.
 */
package fenvaro.gallery.selector.ui.detail

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import gallery.selector.LayoutIds
import gallery.selector.ViewIds
import kotlinx.coroutines.launch

/**
 * Activity hosting the [MediaDetailFragment] to display media item details.
 * It shows or hides the system bars as the [GallerySelectorDetailViewModel] state asks and,
 * when finishing after a transition, returns the current item and type filters as its result.
 */
class GallerySelectorDetailActivity : AppCompatActivity() {

    /**
     * Scoped to this activity, so its state outlives configuration changes; onCreate collects its
     * state to drive the system bars.
     */
    private val viewModel by viewModels<GallerySelectorDetailViewModel>()

    /**
     * Set in onCreate only when the launching intent has extras; the isInitialized checks keep
     * onCreate and finishAfterTransition from touching it otherwise.
     */
    private lateinit var detailFragment: MediaDetailFragment

    private lateinit var windowInsetsController: WindowInsetsControllerCompat

    private fun clearFixedOrientation() {
        try {
            // Writes the private mActivityInfo field of Activity through reflection and sets its
            // orientation to unspecified; if the field cannot be read or written, the error is
            // printed and the orientation stays as declared.
            val activityInfo = Activity::class.java.getDeclaredField("mActivityInfo")
            activityInfo.isAccessible = true
            (activityInfo.get(this) as ActivityInfo).screenOrientation =
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            activityInfo.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isWindowTranslucent(): Boolean {
        var result = false
        try {
            // Reads the platform's internal Window styleable array and the hidden
            // ActivityInfo.isTranslucentOrFloating helper through reflection; if any lookup or
            // call throws, the result stays false and onCreate leaves the orientation alone.
            val attrs =
                Class.forName("com.android.internal.R\$styleable").getField("Window").get(null) as IntArray
            val a = obtainStyledAttributes(attrs)
            val isTranslucentOrFloating =
                ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
            isTranslucentOrFloating.isAccessible = true
            result = isTranslucentOrFloating.invoke(null, a) as Boolean
            a.recycle()
            isTranslucentOrFloating.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Sets the result before the exit transition starts, so the caller receives it; with no
     * fragment no result is set, and the caller gets the default RESULT_CANCELED.
     */
    override fun finishAfterTransition() {
        if (::detailFragment.isInitialized) {
            val intent = Intent().apply {
                putExtra("shared_media_item", detailFragment.currentPageItem)
                putExtra("type_filters", detailFragment.typeFilters)
            }
            setResult(Activity.RESULT_OK, intent)
        }
        super.finishAfterTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Android 8.0 rejects a fixed orientation on translucent or floating activities, so only
        // on that level, and before super.onCreate, the orientation is cleared.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isWindowTranslucent()) {
                clearFixedOrientation()
            }
        }
        super.onCreate(savedInstanceState)
        windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.apply {
            // Hidden bars reappear for a while on a swipe from the screen edge, then hide again.
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
        setContentView(LayoutIds.activityGallerySelectorDetail)

        if (!::detailFragment.isInitialized) {
            intent.extras?.let {
                detailFragment = MediaDetailFragment.newInstance(it)
            }
        }
        // Replace rather than add, so the container holds a single detail fragment; without extras
        // nothing is committed and the container stays empty.
        if (::detailFragment.isInitialized) {
            supportFragmentManager.beginTransaction()
                .replace(ViewIds.detailContainer, detailFragment)
                .commit()
        }

        // Back goes through finishAfterTransition so that the result is set and the return
        // transition runs.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishAfterTransition()
            }
        })

        lifecycleScope.launch {
            // Collection stops when the activity stops and resumes on start; the StateFlow then
            // replays its latest value, so the bars match the state again after returning.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Show or hide the system bars as the state asks
                viewModel.state.collect { state ->
                    when (state) {
                        is BeautyController.SystemBarsHidden -> {
                            // hidden=true hides the bars and hidden=false shows them;
                            // SystemBarsVisible below uses the opposite sense, so
                            // SystemBarsVisible(false) also hides them, while Idle and any other
                            // state leave the bars as they are.
                            if (state.hidden) {
                                windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
                            } else {
                                windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
                            }
                        }

                        is BeautyController.SystemBarsVisible -> {
                            if (state.visible) {
                                windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
                            } else {
                                windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
                            }
                        }

                        else -> {}
                    }
                }
            }
        }

    }
}
