/*
 * Hosts the camera screen in one container slot: on a fresh start it adds the onboarding fragment
 * once and the camera fragment after that, and each time the time flow emits it swaps in a new
 * camera fragment. Window insets pass the window size and bar heights to the system bar view
 * model. That view model's light-state flow sets the icon style of the status and navigation bars.
 * GiftUtils is set up in onCreate, loaded once the activity is first resumed, shown in onResume
 * depending on two flags, and released in onDestroy.
 */
package com.faceunity.camera6.view

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.lifecycle.flowWithLifecycle
import beauty.viewmodel.SystemBarViewModel
import beauty.viewmodel.ToolViewModel
import camera.host.CameraBaseActivity
import camera.host.OnboardingFragment
import com.faceunity.fu_ui.view.CameraFragment
import binding.LayoutContainerBinding
import gift.GiftUtils
import gift.ResultListener
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import ui.Callback
import app.base.ViewIds

class Camera6MainActivity : CameraBaseActivity(), ResultListener {
    private val cameraViewModel: SystemBarViewModel by viewModels()
    private val toolViewModel: ToolViewModel by viewModels()

    private lateinit var binding: LayoutContainerBinding

    private var cameraPermissionMissing = false
    private var firstLaunch = true

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.auto(
                Color.TRANSPARENT,
                Color.TRANSPARENT
            )
        )
        super.onCreate(savedInstanceState)
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // The listener returns the insets it was given, so child views still get them after the
        // view model has been updated.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            cameraViewModel.updateWindowInfo(
                view.width,
                view.height,
                systemBars.top,
                systemBars.bottom
            )
            insets
        }

        binding = LayoutContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        GiftUtils.loadAppList(this, "/PhotoAppList.xml")
        GiftUtils.setResultListener(this, this)

        if (savedInstanceState != null) {
            // A recreation: the fragment manager restores the fragment that was shown.
        } else if (toolViewModel.isFirstLaunchDone()) {
            // This branch is taken only when no saved state exists and onboarding has already been
            // recorded as done.
            supportFragmentManager.beginTransaction()
                .add(ViewIds.viewSlotI, CameraFragment(), CameraFragment::class.java.name)
                .commit()
        } else {
            supportFragmentManager.beginTransaction()
                .add(
                    ViewIds.viewSlotI,
                    OnboardingFragment(),
                    OnboardingFragment::class.java.name
                )
                .commit()
            // The flag is stored when onboarding is committed, not when it completes, so if the
            // process is killed during onboarding it is skipped on the next start.
            toolViewModel.setFirstLaunchDone(true)
        }

        lifecycleScope.launch {
            // Collecting while at least CREATED keeps the bar styling active through stop and
            // start, until the activity is destroyed.
            cameraViewModel.systemBarsLightState.flowWithLifecycle(
                lifecycle,
                Lifecycle.State.CREATED
            )
                .collect { state ->
                    controller.isAppearanceLightStatusBars = !state.first
                    controller.isAppearanceLightNavigationBars = !state.second
                }
        }

        lifecycleScope.launch {
            cameraViewModel.timeFlow.flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
                .collect {
                    // Replacing under the same tag means onKeyDown's tag lookup finds the new
                    // fragment instead of the old one.
                    supportFragmentManager.beginTransaction()
                        .replace(
                            ViewIds.viewSlotI,
                            CameraFragment(),
                            CameraFragment::class.java.name
                        )
                        .commit()
                }
        }

        // Start loading once the activity has reached the resumed state
        lifecycleScope.launch {
            // The withResumed block cannot suspend, so it launches a separate coroutine for
            // delayedStart. The outer coroutine finishes after this, so loading starts only on the
            // first resume.
            withResumed {
                lifecycleScope.launch {
                    delayedStart()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        GiftUtils.release(this.application)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        supportFragmentManager.findFragmentByTag(CameraFragment::class.java.name)?.let {
            it as CameraFragment
            if (it.isPanelShowing()) {
                // The fragment sees key events only while its panel is showing, and the default
                // handling runs when it does not consume the key.
                return it.onVolumeKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // Remember whether the camera permission is missing; onResume checks this flag
        cameraPermissionMissing = ContextCompat.checkSelfPermission(
            this, Manifest.permission.CAMERA
        ) != PackageManager.PERMISSION_GRANTED
    }

    override fun onResume() {
        super.onResume()
        // The ready check comes first; showOnResume is skipped on the first resume and when the
        // camera permission was missing at the last pause.
        if (GiftUtils.isReady()) {
            GiftUtils.showReady(this)
        } else if (!firstLaunch && !cameraPermissionMissing) {
            GiftUtils.showOnResume(this)
        }
        // Cleared after every resume, so only the very first resume counts as the first launch.
        firstLaunch = false
    }

    // ResultListener implementation
    override fun onResult(result: ArrayList<Any?>?): Boolean {
        // Stores the result, refreshes the options menu, then registers with GiftUtils, and always
        // reports the result as handled.
        GiftUtils.setResult(result)
        invalidateOptionsMenu()
        GiftUtils.register(this)
        return true
    }

    // Private implementation
    private suspend fun delayedStart() {
        val timeoutMillis = 3500L
        // After 3500 ms the block is cancelled and the null result is ignored; cancellation can
        // only stop it at a suspension point.
        withTimeoutOrNull(timeoutMillis) {
            GiftUtils.load(
                this@Camera6MainActivity,
                object : Callback {
                    override fun onSuccess() {
                    }

                    override fun onError(message: String) {
                    }
                }
            )
        }
    }
}
