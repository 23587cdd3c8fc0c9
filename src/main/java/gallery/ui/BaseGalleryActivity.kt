/*
 * Base activity for gallery screens that makes media loading wait on storage permissions and
 * manages full-screen and orientation window state. onCreate reads the "key-full-screen" extra
 * and, when permissions are already held, obtains the media repository in the background. While
 * the activity is resumed, onCreate also collects the view model's event flow to show a permission
 * dialog or request permissions with code 21. The permission callbacks for codes 18, 19 and 21 and
 * the activity result for code 20 lead to reloadGallery, sometimes after starting the launcher's
 * one-time setup. onStart sets or clears the full-screen flag from the current orientation and the
 * extra, so the extra must already be read in onCreate.
 */
package gallery.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import settings.AlbumNames
import common.DisplayUtils
import com.google.android.play.core.splitcompat.SplitCompat
import app.gallery.data.MediaRepository3
import app.gallery2.MediaViewModel
import app.settings.AppSettings
import app.util2.PermissionHelper.INSTANCE as PermissionHelper
import app.version.AndroidVersion
import fenvaro.gallery.ui.base.detail.BaseDetailActivity
import gallery.util.PermissionDialogKt.showPermissionDialog
import java.lang.reflect.Field
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseGalleryActivity : AppCompatActivity() {

    /**
     * Set only from the "key-full-screen" intent extra in onCreate, and read in onStart and
     * through isFullScreen.
     */
    private var fullScreen = false

    /**
     * Holds a Configuration.ORIENTATION_* value cached by updateOrientation.
     */
    private var orientation = Configuration.ORIENTATION_PORTRAIT

    /**
     * Scoped to this activity; reloadGallery and the permission event collector in onCreate both
     * use it.
     */
    val galleryViewModel by viewModels<MediaViewModel>()

    val isFullScreen
        get() = fullScreen

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // SplitCompat is installed after the base context is attached so this activity can use
        // code and resources from split install modules.
        SplitCompat.installActivity(this)
    }

    /**
     * Maps 0 to portrait and 2 to the user-chosen rotation; any other value assigns
     * requestedOrientation to itself, leaving it unchanged. API 26 is skipped entirely, the same
     * release on which onCreate clears the orientation of translucent windows.
     */
    fun applyOrientation(value: Int) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = when (value) {
                0 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                2 -> ActivityInfo.SCREEN_ORIENTATION_USER
                else -> {
                    requestedOrientation
                }
            }
        }
    }

    /**
     * When AlbumNames.needsMediaPermissions() is true, the result comes from hasPermissions, and a
     * false result starts a system request with code 21 whose answer arrives in
     * onRequestPermissionsResult. Otherwise the result comes from
     * PermissionHelper.requestPermissions. A true result reloads the gallery in either branch.
     */
    fun checkStoragePermission(): Boolean {
        val value = if (AlbumNames.needsMediaPermissions()) {
            PermissionHelper.hasPermissions(this)
        } else {
            PermissionHelper.requestPermissions(this)
        }
        if (value) {
            reloadGallery()
        } else if (AlbumNames.needsMediaPermissions()) {
            requestPermissions(PermissionHelper.getRequiredPermissions(), 21)
        }
        return value
    }

    fun updateOrientation(): Int {
        // Refreshes the cached value from the live configuration, so onStart sees a rotation made
        // while the activity was stopped.
        orientation = resources.configuration.orientation
        return orientation
    }

    /**
     * Open so subclasses can change how data is reloaded; the permission and result handlers call
     * it once access is confirmed.
     */
    open fun reloadGallery() {
        galleryViewModel.loadData()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // For code 20 the storage check runs again. On success, the launcher setup starts when
            // custom support is reported, and then the gallery reloads.
            20 -> if (checkStoragePermission()) {
                if (AndroidVersion.checks.isCustomSupported()) {
                    GalleryLauncher.obtainInstance().initialize(this)
                }
                reloadGallery()
            }
        }
    }

    @SuppressLint("InlinedApi")
    override fun onRequestPermissionsResult(requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Code 21 is the request made by checkStoragePermission and by the event collector.
            // The gallery reloads when either READ_MEDIA_IMAGES or READ_MEDIA_VIDEO is granted;
            // the denial path runs only when both are missing.
            21 -> {
                if (ContextCompat.checkSelfPermission(
                        this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                        this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED
                ) {
                    // On API 34 and later, a partial grant of user-selected media also counts as
                    // access and returns early.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
                            reloadGallery()
                            return
                        }
                    }
                    // Counts denied permissions for which a rationale may still be shown. The
                    // denied flag is stored only when that count equals grantResults.size: two
                    // results both denied with a rationale give 2 == 2, while one granted and one
                    // denied give 1 != 2.
                    var rationaleCount = 0
                    for (i in grantResults.indices) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) rationaleCount++
                        }
                    }
                    if (rationaleCount > 0 && rationaleCount == grantResults.size) {
                        AppSettings.getInstance(this).setPermissionDenied(true)
                    }
                } else {
                    reloadGallery()
                }
            }

            // Code 18 sorts each denied permission by whether a rationale may still be shown. Any
            // permanently denied entry wins and offers app settings. Otherwise a retriable denial
            // shows the rationale and retries checkStoragePermission. With no denials, the media
            // location permission result decides whether setup and reload run.
            18 -> {
                val shouldWeAskForPermission: MutableList<String> = ArrayList()
                val permanentlyDenied: MutableList<String> = ArrayList()
                for (i in grantResults.indices) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                                this, permissions[i])) shouldWeAskForPermission.add(
                            permissions[i]) else permanentlyDenied.add(permissions[i])
                    }
                }
                if (permanentlyDenied.size > 0) {
                    PermissionHelper.showRationale(this) { PermissionHelper.openAppSettings(this) }
                } else if (shouldWeAskForPermission.size > 0) {
                    PermissionHelper.showRationale(this) { checkStoragePermission() }
                } else {
                    val permissionsGranted = PermissionHelper.requestMediaLocationPermission(this)
                    if (permissionsGranted) {
                        if (AndroidVersion.checks.isCustomSupported()) {
                            GalleryLauncher.obtainInstance().initialize(this)
                        }
                        reloadGallery()
                    }
                }
            }

            // Code 19 starts setup and reloads without looking at the grant results.
            19 -> {
                if (AndroidVersion.checks.isCustomSupported()) {
                    GalleryLauncher.obtainInstance().initialize(this)
                }
                reloadGallery()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // On API 26 the orientation of a translucent window is cleared before creation
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isWindowTranslucent()) {
                resetScreenOrientation()
            }
        }
        super.onCreate(savedInstanceState)
        // Obtains the repository on Dispatchers.Default only when access is already held; the work
        // belongs to lifecycleScope and is cancelled with the activity.
        if (PermissionHelper.hasPermissions(this)) {
            lifecycleScope.launch(Dispatchers.Default) {
                MediaRepository3.obtain(applicationContext)
            }
        }
        // A missing intent, missing extras or an absent key all leave fullScreen false.
        intent?.let {
            it.extras?.let { extras ->
                fullScreen = extras.getBoolean("key-full-screen")
            }
        }
        lifecycleScope.launch {
            // Collection runs only while the activity is resumed and starts again on each resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // A true event, when either media permission has no rationale pending, shows the
                // dialog flagged by isPermanentlyDenied; accepting opens app settings and
                // declining re-requests with code 21. Otherwise a permanently denied state shows
                // the same dialog with true, and anything else requests code 21 directly.
                galleryViewModel.eventFlow.collect { value ->
                    if (value && (!ActivityCompat.shouldShowRequestPermissionRationale(this@BaseGalleryActivity, Manifest.permission.READ_MEDIA_IMAGES) || !ActivityCompat.shouldShowRequestPermissionRationale(this@BaseGalleryActivity, Manifest.permission.READ_MEDIA_VIDEO))) {
                        showPermissionDialog(this@BaseGalleryActivity, PermissionHelper.isPermanentlyDenied(this@BaseGalleryActivity)) { go ->
                            if (go) {
                                PermissionHelper.openAppSettings(this@BaseGalleryActivity)
                            } else {
                                requestPermissions(PermissionHelper.getRequiredPermissions(), 21)
                            }
                        }
                    } else {
                        when (PermissionHelper.isPermanentlyDenied(this@BaseGalleryActivity)) {
                            true -> showPermissionDialog(this@BaseGalleryActivity, true) { go ->
                                if (go) {
                                    PermissionHelper.openAppSettings(this@BaseGalleryActivity)
                                } else {
                                    requestPermissions(PermissionHelper.getRequiredPermissions(), 21)
                                }
                            }

                            else -> requestPermissions(PermissionHelper.getRequiredPermissions(), 21)
                        }
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Landscape always gets FLAG_FULLSCREEN and portrait has it cleared; the extra then adds
        // it again in either orientation.
        if (updateOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            // Screens other than detail screens get top padding equal to the status bar height, so
            // content starts below that area.
            if (this !is BaseDetailActivity) {
                DisplayUtils.getStatusBarHeight(this).let {
                    window?.decorView?.setPadding(0, it, 0, 0)
                }
            }
        }
    }

    /**
     * Sets screenOrientation on the private mActivityInfo to SCREEN_ORIENTATION_UNSPECIFIED
     * through reflection; any failure is printed and ignored, which leaves the declared
     * orientation in place.
     */
    private fun resetScreenOrientation() {
        try {
            val field: Field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.setAccessible(true)
            (field.get(this) as ActivityInfo).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

            field.setAccessible(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun isWindowTranslucent(): Boolean {
        var result = false
        try {
            val mStylableClass = Class.forName("com.android.internal.R\$styleable")
            val mWindow = mStylableClass.getField("Window")
            val mRes = mWindow.get(null) as IntArray

            val mActivityInfo = ActivityInfo::class.java
            val mIsTranslucentOrFloat = mActivityInfo.getMethod("isTranslucentOrFloating",
                *arrayOf<Class<*>>(TypedArray::class.java))
            mIsTranslucentOrFloat.setAccessible(true)
            val styledAttrs = obtainStyledAttributes(mRes)
            result = mIsTranslucentOrFloat.invoke(null,
                *arrayOf<Any>(styledAttrs)) as Boolean
            styledAttrs.recycle()
            mIsTranslucentOrFloat.setAccessible(false)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return result
    }
}
