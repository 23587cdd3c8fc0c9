/*
 * Hosts the camera screen. onCreate sets up an edge-to-edge window, inflates a layout that must
 * contain camera_container, sets up the shared CGalleryManager state once, requests the app list
 * and adds CameraFragment. Two CameraViewModel flows drive system bar visibility and sticker
 * clicks, and sticker clicks open StickerShowActivity. The rate dialog depends on call order:
 * onCreate bumps a launch counter, onPause records the camera permission, onWindowFocusChanged
 * ends the first-resume phase, and onResume then decides whether to show the dialog. onDestroy
 * persists counters and resets CGalleryManager so the next instance repeats the setup.
 */
package com.faceunity.camera6.view

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.FrameLayout

import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.PermissionChecker
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.core.view.WindowCompat
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

import applist.OnAppListLoadedListener
import hd.filter.camera.R

import com.fenvaro.lib.photos.stickershop.activity.StickerShowActivity
import com.fenvaro.promotion.ads.helper.AdsHelper
import app.camera.BaseLocaleActivity
import com.faceunity.fu_ui.view.CameraFragment
import com.faceunity.fu_ui.view.viewmodels.CameraViewModel
import viewmodel.FuViewModel

import dagger.hilt.android.internal.managers.ActivityComponentManager

import dagger.hilt.internal.GeneratedComponentManager

import java.io.File
import java.util.ArrayList
import java.util.Arrays
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import net.fenvaro.android.xmlparser.application.AbstractApplication
import net.fenvaro.android.xmlparser.widget.dialog.RateDialogFragment


import promotion.CGalleryManager

import rating.RateParamsException

import dagger.hilt.android.internal.managers.SavedStateHandleHolder

import stickers.StickerItem

import stickerui.OnStickerItemClickListener

import androidx.activity.SystemBarStyle

/**
 * The activity is its own GeneratedComponentManager, serving generatedComponent() from a lazily
 * created ActivityComponentManager.
 */
class MainActivity : BaseLocaleActivity(), OnAppListLoadedListener, OnStickerItemClickListener, GeneratedComponentManager<Any> {
    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Stays true until the window first gains focus; while it is true, onResume returns early.
     */
    var firstResume = true

    val cameraViewModel: CameraViewModel by viewModels()

    val fuViewModel: FuViewModel by viewModels()

    /**
     * Volatile so the unlocked null check in componentManager() sees an instance written by
     * another thread under componentLock.
     */
    @Volatile
    var componentManager: ActivityComponentManager? = null
    val componentLock = Any()

    /**
     * Set only when the application is a GeneratedComponentManager; otherwise it stays null and
     * releaseComponent skips clearing it.
     */
    var savedComponent: SavedStateHandleHolder? = null
    var initialized = false

    init {
        // Builds the component as soon as a context is available, before the view models below are
        // first used.
        addOnContextAvailableListener { generatedComponent() }
    }

    /**
     * Refreshed in every onPause and read by the next onResume.
     */
    var cameraPermissionDenied = false

    override fun generatedComponent(): Any {
        return componentManager().generatedComponent()
    }

    // Creates the component manager once, guarded by componentLock.
    fun componentManager(): ActivityComponentManager {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        return componentManager as ActivityComponentManager
    }

    /**
     * Runs the superclass onCreate, keeps the saved-state holder and gives it the default creation
     * extras if it is invalid; onCreate calls this before setContentView.
     */
    fun setupComponent(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (application is GeneratedComponentManager<*>) {
            val holder = componentManager().savedStateHandleHolder
            savedComponent = holder
            if (holder.isInvalid) {
                holder.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    /**
     * The superclass onDestroy runs first, and the holder is cleared only afterwards.
     */
    fun releaseComponent() {
        super.onDestroy()
        savedComponent?.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge(SystemBarStyle.auto(0, 0))
        setupComponent(savedInstanceState)
        val insetsController = WindowInsetsControllerCompat(window, window.decorView)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Returning the insets unchanged applies no padding, so content draws under the system
        // bars and the insets still reach child views.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { _, insets ->
            insets
        }
        val rootView = layoutInflater.inflate(R.layout.activity_main, null, false)
        // Fails fast with the resource name, because both fragment transactions below add into
        // camera_container.
        if (rootView.findViewById<FrameLayout>(R.id.camera_container) == null) {
            val resourceName = rootView.resources.getResourceName(R.id.camera_container)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // The layout root must be a ConstraintLayout, or this cast throws.
        setContentView(rootView as ConstraintLayout)
        // Runs once per activity lifetime, because onDestroy resets initialized; each pass adds
        // one to rate_dialog_showed_count, whose parity onResume checks.
        if (!CGalleryManager.initialized) {
            CGalleryManager.preferences = PreferenceManager.getDefaultSharedPreferences(this)
            CGalleryManager.requestCount = 0
            CGalleryManager.preferences.edit()
                .putLong(
                    "rate_dialog_showed_count",
                    CGalleryManager.preferences.getLong("rate_dialog_showed_count", 0L) + 1
                )
                .apply()
            // Region, directory and counter setup happens only when this check passes, but
            // initialized is set either way.
            if (com.bumptech.glide.c_2.t(
                    this,
                    "com.android.vending"
                )
            ) {
                val ccParams =
                    ArrayList(Arrays.asList(*resources.getStringArray(R.array.cc)))
                val country =
                    Locale.getDefault().country
                val areas =
                    Arrays.asList(*resources.getStringArray(R.array.area))
                // The area list is checked before the cc list. For example, with country FR: if
                // area holds fr, the path becomes V3/fr/PhotoAppList.xml; if only cc holds FR, it
                // becomes V3/eu/PhotoAppList.xml; otherwise it is V3/PhotoAppList.xml.
                if (areas.contains(country.lowercase(Locale.getDefault()))) {
                    CGalleryManager.regionPath = country.lowercase(Locale.getDefault())
                } else if (ccParams.contains(country.uppercase(Locale.getDefault()))) {
                    CGalleryManager.regionPath =
                        "eu"
                } else {
                    CGalleryManager.regionPath = ""
                }
                if (TextUtils.isEmpty(CGalleryManager.regionPath)) {
                    CGalleryManager.regionPath = ""
                    CGalleryManager.appListPath =
                        "V3/PhotoAppList.xml"
                } else {
                    CGalleryManager.regionPath =
                        "/" + CGalleryManager.regionPath
                    CGalleryManager.appListPath = (
                            "V3" +
                                    CGalleryManager.regionPath +
                                    "/PhotoAppList.xml")
                }
                // Both directories live under the app's private files directory and are created if
                // they are missing.
                CGalleryManager.iconDir =
                    this.filesDir
                        .toString() + "/icon/"
                CGalleryManager.flashImageDir =
                    this.filesDir
                        .toString() + "/flashimg/"
                val iconDir = File(CGalleryManager.iconDir)
                if (!iconDir.exists()) {
                    iconDir.mkdirs()
                }
                val flashImageDir =
                    File(CGalleryManager.flashImageDir)
                if (!flashImageDir.exists()) {
                    flashImageDir.mkdirs()
                }
                // Counters are loaded from preferences here; onDestroy writes the exit count and
                // icon index back.
                CGalleryManager.startDialogTimes =
                    CGalleryManager.preferences.getInt("start_dialog_times", 0)
                CGalleryManager.playIconIndex =
                    CGalleryManager.preferences.getInt("PLAY_ICON_INDEX", 0)
                CGalleryManager.exitDialogShowedCount =
                    CGalleryManager.preferences.getInt("exit_dialog_showed_count", 0)
            }
            CGalleryManager.initialized = true
        }
        // Runs on every create, even when the setup above was skipped.
        CGalleryManager.loadAppList(this, this)

        // The fragment is tagged with its class name so onKeyDown can find CameraFragment by
        // tag. Resources are preloaded on IO only when CameraFragment is shown.
        if (fuViewModel.showFuCamera) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(
                R.id.camera_container, CameraFragment(),
                CameraFragment::class.java.name
            )
            transaction.commitAllowingStateLoss()
        } else {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(
                R.id.camera_container, CameraFragment(),
                CameraFragment::class.java.name
            )
            transaction.commitAllowingStateLoss()

            val repository = fuViewModel.repository
            repository.scope.launch(Dispatchers.IO) {
                repository.loadResources(true)
            }
        }

        // Collection is bound to lifecycleScope, so it stops with the activity; each value shows
        // or hides the status and navigation bars together.
        lifecycleScope.launch {
            cameraViewModel.systemBarsVisible.collect { visible ->
                if (visible) {
                    insetsController.show(WindowInsetsCompat.Type.systemBars())
                } else {
                    insetsController.hide(WindowInsetsCompat.Type.systemBars())
                }
            }
        }
        lifecycleScope.launch {
            cameraViewModel.stickerItemClicks.collect { stickerItem ->
                onStickerItemClicked(stickerItem)
            }
        }
    }

    override fun onDestroy() {
        // Runs the superclass teardown before the shared state below is reset.
        releaseComponent()
        val application = this.application

        /**
         * 资源回收
         */
        CGalleryManager.isActive = false
        val preferences = CGalleryManager.preferences
        if (preferences != null) {
            val editor = preferences.edit()
            // Each destroy persists the in-memory exit count plus one (2 is saved as 3), and
            // PLAY_ICON_INDEX as it is held in memory.
            editor.putInt("exit_dialog_showed_count", CGalleryManager.exitDialogShowedCount + 1)
            editor.putInt("PLAY_ICON_INDEX", CGalleryManager.playIconIndex)
            editor.apply()
        }

        // Clearing initialized and the lists makes the next onCreate redo the setup, including the
        // rate counter increment, and reload the app list.
        CGalleryManager.initialized = false
        CGalleryManager.appListFetched = false
        CGalleryManager.rateDialogShown = false
        CGalleryManager.exitDialogShown = false

        CGalleryManager.appList = null
        CGalleryManager.giftList = null
        CGalleryManager.exitAppList = null
        CGalleryManager.exitDialogShowedCount = 0
        AdsHelper.getInstance(application).onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        supportFragmentManager.findFragmentByTag(CameraFragment::class.java.name)
            ?.let { found ->
                val fragment = found as CameraFragment
                // Volume keys go to the fragment only while it is visible; with volume shot on it
                // consumes the key, otherwise volume up turns the music switch on and still
                // reaches super.
                if (fragment.isPanelShowing()) {
                    return fragment.onVolumeKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
                }
            }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // Taken at pause time so that onResume, which reads it, skips the rate dialog while the
        // camera permission is not granted.
        cameraPermissionDenied =
            PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PermissionChecker.PERMISSION_GRANTED
    }

    override fun onResume() {
        super.onResume()
        // Nothing happens before the first window focus, or when the camera permission was missing
        // at the last pause.
        if (firstResume || cameraPermissionDenied) return
        if (CGalleryManager.preferences == null) {
            CGalleryManager.preferences = PreferenceManager.getDefaultSharedPreferences(this)
        }
        // A stored APP_RATE of true skips the dialog entirely.
        if (CGalleryManager.preferences == null || !CGalleryManager.preferences.getBoolean("APP_RATE", false)) {
            // The rate dialog is offered on every other launch only.
            if (CGalleryManager.rateDialogShown
                || CGalleryManager.preferences.getLong("rate_dialog_showed_count", 0L) % 2L == 0L
            ) return
            // This point is reached when the count is odd (3 % 2 = 1) and no dialog was shown yet;
            // a count of 4 gives 0, so the check above returns.
            var email = ""
            var packageName = ""
            val application = this.application
            // Without an AbstractApplication, the dialog opens with both strings empty; rateParams
            // must return a non-null first value and a non-empty second, otherwise onResume throws
            // RateParamsException.
            if (application is AbstractApplication) {
                val pair =
                    application.rateParams()
                val first = pair.first
                val second = pair.second
                if (first != null && !TextUtils.isEmpty(second as CharSequence?)) {
                    packageName = first as String
                    email = second as String
                } else {
                    throw RateParamsException("AbstractApplication.rateParams()不能返回空。返回<包名,邮箱>或<\"\",邮箱>。")
                }
            }
            // Set before showing, so later resumes skip the dialog until onDestroy clears the
            // flag.
            CGalleryManager.rateDialogShown = true
            RateDialogFragment.show(supportFragmentManager, email, packageName)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // runBlocking holds the main thread until onFirstWindowFocus finishes; it runs once per
        // instance because firstResume is cleared first.
        if (hasFocus && firstResume) {
            firstResume = false
            runBlocking {
                cameraViewModel.onFirstWindowFocus()
            }
        }
    }

    /**
     * Wraps the superclass factory with the activity-component factory, so the viewModels()
     * delegates above resolve through it.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(
            this,
            super.defaultViewModelProviderFactory
        )

    /**
     * Stores the list, rebuilds the options menu, then starts icon loading.
     */
    override fun onAppListLoaded(adsParam: ArrayList<*>) {
        CGalleryManager.updateAppList(adsParam)
        invalidateOptionsMenu()
        CGalleryManager.loadIcons(this)
    }

    /**
     * Handles both listener callbacks and the view model's click flow, passing the sticker's group
     * name under key-group-name.
     */
    override fun onStickerItemClicked(stickerItem: StickerItem) {
        val intent = Intent(this, StickerShowActivity::class.java)
        intent.putExtra("key-group-name", stickerItem.groupName)
        startActivity(intent)
    }
}
