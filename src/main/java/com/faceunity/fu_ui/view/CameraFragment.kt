/*
 * Runs the camera screen: it connects a CameraPresenter, which draws into a GL surface, to the
 * bottom controller, the top tool bar, the zoom-and-focus overlay and four effect panels, and
 * turns their events into photos, timed shots, bursts and video recordings. User actions come in
 * through listener objects (bottomCallback, zoomAndFocusListener and the tool bar callback), are
 * checked against MMKV settings and then passed to the presenter. Presenter results come back
 * through presenterCallback, which launches its controller and toast updates on the main thread.
 * Flows collected in onViewCreated keep the preview layout, system bar style, current prop, tips
 * and burst layout in step. The lateinit collaborators must be set before onViewCreated reads
 * them, and the binding is used from onCreateView until the view is destroyed.
 */
package com.faceunity.fu_ui.view

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import com.faceunity.camera.customProp.TouchProp
import com.faceunity.fu_ui.permission.PermissionProxyActivity
import com.faceunity.fu_ui.widget.camera.CameraToolBarView
import com.faceunity.fu_ui.widget.camera.CameraZoomAndFocusView
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import anim.ViewAnimations
import app.camera.EditFragment
import app.camera.HiltFragmentBase
import base.PanelType
import base.PreviewLayoutHelper
import beauty.BeautyFragment
import billing.InAppBillingAndAdsManager
import camera.CameraInfo
import databinding.FragmentCameraBinding
import effect.Effect
import filters.FilterFragment
import app.checksum.CameraNavigator
import app.checksum.FuSdkInitConfigurator
import fuui.R
import app.permission.PermissionUtils
import processor.ProcessorType
import prop.Prop
import app.camera.settings.CameraSettingsStore
import app.camera.settings.MmkvPreferences
import sticker.StickerFragment
import style.StyleFragment
import util.CameraSound
import app.mediasave.MediaSaveTracker
import app.mediasave.MediaStorage
import util.ScreenUtils
import viewmodel.CameraViewModel
import viewmodel.FuViewModel
import viewmodel.UserPreferencesViewModel
import beauty.viewmodel.SystemBarViewModel

class CameraFragment : HiltFragmentBase() {

    /**
     * Navigator used to finish the camera, open the gallery and supply the edit fragment;
     * onViewCreated copies it into fuViewModel, so it must be set before then.
     */
    lateinit var fuCallback: CameraNavigator
    lateinit var inAppBillingAndAdsManager: InAppBillingAndAdsManager
    lateinit var settingsManager: CameraSettingsStore
    /**
     * Turns a preview ratio into the scaffold of sizes and flags that updatePreviewLayout applies.
     */
    lateinit var previewLayoutHelper: PreviewLayoutHelper

    internal lateinit var binding: FragmentCameraBinding
    /**
     * Created in onCreateView with a provisional size; every capture, zoom, focus, exposure, music
     * and recording call goes through it.
     */
    internal lateinit var fuCameraPresenter: CameraPresenter
    /**
     * Created in onCreate, enabled in onResume and disabled in onPause, so currentOrientation only
     * changes while the fragment is resumed.
     */
    private lateinit var myOrientationEventListener: OrientationEventListener

    internal val cameraViewModel: CameraViewModel by viewModels()
    /**
     * Scoped to the activity, so the system bar style and window inset state are shared beyond
     * this fragment.
     */
    private val mainViewModel: SystemBarViewModel by activityViewModels()
    val fuViewModel: FuViewModel by viewModels()
    private val userPreferencesViewModel: UserPreferencesViewModel by viewModels()

    /**
     * Window brightness read in onCreate; -1 is the platform value for no override and is kept
     * when there is no activity. setHdPreviewBrightness compares against it.
     */
    private var defBrightness = -1f
    private var bottomInset = 0
    /**
     * Posts the delayed tip hide. Clearing it with removeCallbacksAndMessages(null) drops every
     * pending post on it, not just the tip hide.
     */
    internal val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Back is handled in tiers: an open tool bar popup closes first, then an open panel hides, and
     * only when neither is open does the navigator finish the camera. It is registered with this
     * fragment as owner, so it is active only while the fragment is at least started.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (binding.cameraToolBarView.dismissPopups()) {
                return
            }
            if (currentPanel != PanelType.None) {
                hidePanel()
            } else {
                activity?.let { fuCallback.finishCamera(it) }
            }
        }
    }

    /**
     * Kept equal to fuViewModel.processorState by a collector started in onViewCreated.
     */
    private var processorType = ProcessorType.FACE_PROCESSOR
    private var currentEffect: Effect? = null
    /**
     * Last prop emitted by fuViewModel.propEvents; while it is a TouchProp, taps on the preview go
     * to the prop instead of focusing.
     */
    private var currentProp: Prop? = null
    private var soundPlayer: CameraSound.Player? = null
    internal var currentOrientation = 0
    /**
     * Mode index from the bottom controller: the burst layout can show only in mode 0, and mode 2
     * brings up the edit screen.
     */
    var cameraMode = 0
    /**
     * True between onBottomToggled(true) and onBottomToggled(false); onPause reads it to call the
     * controller's recordingHint when a burst is under way.
     */
    private var isBurstShooting = false
    internal var cameraBottomController: CameraBottomController? = null

    /**
     * Posted with a delay each time a tip shows; the handler is cleared first, so only the newest
     * tip's hide is pending.
     */
    private val hideTipsAction: () -> Unit = {
        binding.tipsView.clearAnimation()
        binding.tipsView.visibility = View.GONE
    }

    /**
     * The panel now on screen; set by onCategorySelected and put back to None only by hidePanel.
     */
    internal var currentPanel = PanelType.None

    /**
     * Receives every bottom-bar event: gallery thumbnail, panel tabs, burst toggle, shutter, mode
     * switch and the two recording paths.
     */
    private val bottomCallback = object : CameraBottomController.Listener {

        // Without storage permission, it requests the permission through the proxy activity and
        // the gallery does not open on that tap. With permission, any uri other than the no-image
        // one opens the gallery, after an ad when the fragment is attached to an activity.
        override fun onUriSelected(uri: Uri) {
            val permissions = PermissionUtils.INSTANCE
            if (!permissions.hasAllPermissions(requireContext(), permissions.storagePermissions.toTypedArray())) {
                context?.let {
                    PermissionProxyActivity.start(it, permissions.storagePermissions.toTypedArray(), PermissionCallbackExport(this@CameraFragment))
                }
            } else if (uri != null && uri != MediaSaveTracker.getNoImageUri()) {
                val activity = activity
                if (activity != null) {
                    inAppBillingAndAdsManager.showAdThen(activity) {
                        CameraNavigator.Defaults.go2GalleryDefault(fuCallback, requireContext(), uri, null, false, 12, null)
                    }
                } else {
                    CameraNavigator.Defaults.go2GalleryDefault(fuCallback, requireContext(), uri, null, false, 12, null)
                }
            }
        }

        // Zoom, focus and the auto-zoom button work only while no panel is open, and opening any
        // panel also hides the burst layout.
        override fun onCategorySelected(type: PanelType) {
            currentPanel = type
            when (type) {
                PanelType.Stickers -> ViewAnimations.show(binding.cameraStickerView)
                PanelType.Style -> ViewAnimations.show(binding.cameraStyleView)
                PanelType.Beauty -> ViewAnimations.show(binding.cameraBeautyView)
                PanelType.Filter -> ViewAnimations.show(binding.cameraFilterView)
                else -> {
                }
            }
            binding.cameraZoomAndFocusView.enableZoomAndFocus = type == PanelType.None
            binding.cameraAutoZoomBtn.isVisible = type == PanelType.None
            if (currentPanel != PanelType.None) {
                updateBurstShootLayout(false)
            }
        }

        // Starting a burst hides the tool bar, any open panel and the burst controls, then reads
        // the shot count and countdown interval from MMKV. Both are stored as strings with a
        // default of "3", and a non-numeric value throws in toInt. For example, with 3 shots and
        // an interval of 3, three silent countdowns run back to back, the text reads 1/3, 2/3 and
        // 3/3, and the controller's recordingHint runs after the third.
        override fun onBottomToggled(start: Boolean) {
            isBurstShooting = start
            if (start) {
                binding.cameraToolBarView.visibility = View.GONE
                hidePanel()
                binding.burstShootNum.isVisible = false
                binding.burstShootClose.isVisible = false
                binding.burstShootLayout.isInvisible = true
                // Captured by the recursive scheduleNextShot below, so each completed countdown
                // adds to the same counter.
                var shotCount = 0
                val total = (MmkvPreferences
                    .getString("key_setting_number_consecutive_shots", "3") as String).toInt()
                val interval =
                    (MmkvPreferences.getString("key_setting_beat_interval", "3") as String).toInt()

                // Each shot waits for a silent countdown, then schedules the next one until all are taken.
                fun scheduleNextShot() {
                    binding.countDownView.start(interval, false) {
                        fuCameraPresenter.takePicture()
                        shotCount++
                        binding.burstShootLayout.isVisible = true
                        binding.burstShootText.text = "$shotCount/$total"
                        // Because the check is >=, a total of 0 or less still takes exactly one
                        // shot: the count becomes 1 and the chain stops.
                        if (shotCount >= total) {
                            cameraBottomController?.recordingHint()
                        } else {
                            scheduleNextShot()
                        }
                    }
                }
                scheduleNextShot()
            } else {
                binding.cameraToolBarView.isVisible = true
                binding.burstShootNum.isVisible = true
                binding.burstShootClose.isVisible = true
                binding.burstShootText.text = getString(R.string.burst_shoot)
                if (binding.countDownView.isRunning) {
                    binding.countDownView.cancel()
                    binding.burstShootLayout.isVisible = true
                }
            }
        }

        override fun onCaptureClick() {
            takePicture()
        }

        override fun onCameraModeChanged(mode: Int) {
            cameraMode = mode
            updateBurstShootLayout(true)
            // editing starts from the mode but becomes false when mode 2 finds no existing edit
            // fragment and gets none from the navigator.
            var editing = mode == 2
            if (mode == 2) {
                // The lookup and the replace use the same tag, so the edit fragment is created
                // only once per child fragment manager. A null result from createEditFragment
                // (no capture yet) leaves no edit screen, and the camera stays as it is.
                if (childFragmentManager.findFragmentByTag(Int::class.java.simpleName) == null) {
                    val fragment = fuCallback.getFragment()
                    if (fragment != null) {
                        childFragmentManager.commit {
                            replace(R.id.editFrameLayout, fragment, Int::class.java.simpleName)
                        }
                    }
                    editing = fragment != null
                }
            }
            binding.editFrameLayout.isVisible = editing
            binding.bottomNaviPadding.isVisible = editing
            // The edit screen has its own bar and buttons: the camera's, drawn above it, give way.
            binding.cameraToolBarView.isVisible = !editing
            binding.cameraZoomAndFocusView.isVisible = !editing
            binding.cameraAutoZoomBtn.isVisible = !editing
            cameraBottomController?.setControlsVisible(!editing)
            // The edit screen takes Back only while it shows.
            (childFragmentManager.findFragmentByTag(Int::class.java.simpleName) as? EditFragment)?.backPressCallback?.isEnabled = editing
            // The Edit tab's white row backs an edit screen, its tab names dark on it (selected); without
            // one the row keeps the camera's look, so its white tab names stay readable.
            binding.cameraBottomLayout.cameraBottomView.isSelected = editing
            if (!editing) binding.cameraBottomLayout.cameraBottomView.setBackgroundColor(Color.TRANSPARENT)
            val scaffold = fuViewModel.scaffoldFlow.value
            if (scaffold != null) {
                // The edit screen always uses non-light system bars. Otherwise the values from the
                // current scaffold are restored, and nothing changes while no scaffold has been
                // published yet.
                if (editing) {
                    mainViewModel.updateSystemBarsLight(false, false)
                } else {
                    mainViewModel.updateSystemBarsLight(
                        scaffold.isStatusBarTranslucent,
                        scaffold.isNaviBarTranslucent
                    )
                }
            }
        }

        // This path records with a fixed cap of 15000 and no timer, unlike onRecordPaused, which
        // uses the timer and the duration setting.
        override fun onRecordVisible(start: Boolean) {
            if (start) {
                binding.cameraToolBarView.isInvisible = true
                hidePanel()
                startRecording(15000L)
            } else {
                stopRecording()
            }
        }

        // With a timer set, a second press during the countdown ends it and recording starts at
        // once; a first press starts the countdown, with sound if enabled, and recording starts
        // when it ends. The cap comes from the duration setting, stored as a string: the default
        // "300" gives 300 * 1000 = 300000.
        override fun onRecordPaused(start: Boolean) {
            if (start) {
                val timer = MmkvPreferences.getInt("key_camera_timer", 0) as Int
                if (timer > 0) {
                    if (binding.countDownView.isRunning) {
                        binding.countDownView.cancelAndFinish()
                        startRecording(
                            (MmkvPreferences
                                .getString("key_setting_video_duration", "300") as String).toInt() * 1000L
                        )
                    } else {
                        binding.cameraToolBarView.visibility = View.GONE
                        hidePanel()
                        binding.countDownView.start(
                            timer,
                            MmkvPreferences.getBoolean("key_setting_countdown_sound", false)
                        ) {
                            startRecording(
                                (MmkvPreferences
                                    .getString("key_setting_video_duration", "300") as String).toInt() * 1000L
                            )
                        }
                    }
                } else {
                    binding.cameraToolBarView.visibility = View.GONE
                    hidePanel()
                    startRecording(
                        (MmkvPreferences
                            .getString("key_setting_video_duration", "300") as String).toInt() * 1000L
                    )
                }
            } else {
                stopRecording()
            }
        }
    }

    /**
     * Controller and toast updates are launched on Dispatchers.Main in lifecycleScope, which
     * cancels them if the fragment is destroyed first.
     */
    private val presenterCallback = object : CameraPresenter.Callback {
        // The thumbnail is shown before saving starts; both steps run in one main-thread
        // coroutine.
        override fun onPictureTaken(image: Bitmap) {
            lifecycleScope.launch(Dispatchers.Main) {
                cameraBottomController?.showThumbnail(image)
                saveCapturedImage(image)
            }
        }

        override fun onPictureFailed() {
            lifecycleScope.launch(Dispatchers.Main) {
                showSaveFailedToast()
            }
        }

        // The recorded file is copied into media storage on the calling thread. When auto-save is
        // off, the gallery then opens on the new uri. A null file, a detached fragment or a null
        // uri from the copy shows the failure toast instead.
        override fun onRecordFinished(file: File?) {
            var saved = false
            if (file != null && context != null) {
                val (uri, _) = MediaStorage.saveVideo(context!!.contentResolver, file)
                if (uri != null) {
                    saved = true
                    if (!MmkvPreferences.getBoolean("key_more_auto_save", false)) {
                        lifecycleScope.launch(Dispatchers.Main) {
                            CameraNavigator.Defaults.go2GalleryDefault(fuCallback, requireContext(), uri, requireContext().contentResolver.getType(uri), false, 8, null)
                        }
                    }
                }
            }
            if (!saved) {
                lifecycleScope.launch(Dispatchers.Main) {
                    showSaveFailedToast()
                }
            }
            // The source file is deleted after the save attempt whether or not the copy worked, so
            // on success only the media store copy remains.
            if (file != null && file.exists()) {
                file.delete()
            }
        }

        // The zoom range runs from 1.0 to this camera's maximum, and zoom and focus are turned on
        // again even if an open panel had turned them off.
        override fun onCameraOpened(camera: CameraInfo) {
            binding.cameraZoomAndFocusView.setZoomRange(1.0f, camera.maxZoom)
            binding.cameraZoomAndFocusView.enableZoomAndFocus = true
            lifecycleScope.launch(Dispatchers.Main) {
                cameraBottomController?.onCameraOpened(camera)
            }
        }

        override fun onRecordProgress(time: Long) {
            lifecycleScope.launch(Dispatchers.Main) {
                cameraBottomController?.updateTimer(time)
            }
        }
    }

    /**
     * Adds each panel fragment only when no fragment with its class-name tag exists, so fragments
     * the manager restored after recreation are kept. It runs as a post on panelContainer;
     * isStateSaved and the catch skip commits that would throw once state is saved, and
     * onDestroyView removes a post that has not run yet.
     */
    private val addPanelFragments = Runnable {
        if (!isStateSaved) {
            try {
                val manager = childFragmentManager
                if (manager.findFragmentByTag(StickerFragment::class.java.simpleName) == null) {
                    manager.commit {
                        replace(
                            R.id.cameraStickerView,
                            StickerFragment(),
                            StickerFragment::class.java.simpleName
                        )
                    }
                }
                if (manager.findFragmentByTag(BeautyFragment::class.java.simpleName) == null) {
                    manager.commit {
                        replace(
                            R.id.cameraBeautyView,
                            BeautyFragment(),
                            BeautyFragment::class.java.simpleName
                        )
                    }
                }
                if (manager.findFragmentByTag(StyleFragment::class.java.simpleName) == null) {
                    manager.commit {
                        replace(
                            R.id.cameraStyleView,
                            StyleFragment(),
                            StyleFragment::class.java.simpleName
                        )
                    }
                }
                if (manager.findFragmentByTag(FilterFragment::class.java.simpleName) == null) {
                    manager.commit {
                        replace(
                            R.id.cameraFilterView,
                            FilterFragment(),
                            FilterFragment::class.java.simpleName
                        )
                    }
                }
            } catch (e: IllegalStateException) {
                // The fragment state may already have been saved.
            }
        }
    }

    private val zoomAndFocusListener = object : CameraZoomAndFocusView.ZoomAndFocusListener {
        override fun onZoomChanged(zoom: Float) {
            fuCameraPresenter.setZoom(zoom)
            // Any zoom other than exactly 1.0 marks the auto-zoom button selected, so its next
            // click resets the zoom to 1.0.
            binding.cameraAutoZoomBtn.isSelected = zoom != 1.0f
        }

        // With a TouchProp active, any open panel is closed and the prop gets mouse_down set to
        // 1.0. Otherwise a tap only closes an open panel and turns zoom and focus back on.
        override fun onTapWithoutFocus() {
            if (currentProp is TouchProp) {
                hidePanel()
                (currentProp as TouchProp).setTouchParam("mouse_down", 1.0f)
            } else if (currentPanel != PanelType.None) {
                binding.cameraZoomAndFocusView.enableZoomAndFocus = true
                binding.cameraAutoZoomBtn.isVisible = true
                hidePanel()
            }
        }

        // The first two cases match a plain tap. After them, with touch shooting on, the tap calls
        // the controller's idleRecordHint instead of focusing. Otherwise it plays the focus sound
        // if enabled, draws the focus mark, resets exposure to 0.5 and then focuses at the point.
        override fun onFocusRequested(x: Float, y: Float, size: Int) {
            if (currentProp is TouchProp) {
                hidePanel()
                (currentProp as TouchProp).setTouchParam("mouse_down", 1.0f)
            } else if (currentPanel != PanelType.None) {
                binding.cameraZoomAndFocusView.enableZoomAndFocus = true
                binding.cameraAutoZoomBtn.isVisible = true
                hidePanel()
            } else if (MmkvPreferences.getBoolean("key_setting_touch_shooting", false)) {
                cameraBottomController?.idleRecordHint()
            } else {
                if (MmkvPreferences.getBoolean("key_setting_focus_sound", false)) {
                    soundPlayer?.play(0)
                }
                binding.cameraZoomAndFocusView.showFocusAt(x, y)
                fuCameraPresenter.setExposure(0.5f)
                fuCameraPresenter.focus(x, y, size)
            }
        }

        // The value passed in when a zoom gesture ends is applied as exposure.
        override fun onZoomFinished(exposure: Float) {
            fuCameraPresenter.setExposure(exposure)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the property makes the lazy delegate create the fragment-scoped view model now
        // rather than on first use.
        fuViewModel
        activity?.onBackPressedDispatcher?.addCallback(this, backPressedCallback)
        soundPlayer = CameraSound.create(context, true)
        // Sensor degrees are snapped below, for example 44 becomes 0, 46 becomes 90, and 350
        // becomes 360 % 360 = 0. ORIENTATION_UNKNOWN, reported when the device lies flat, leaves
        // the last value in place.
        myOrientationEventListener = object : OrientationEventListener(context) {
            override fun onOrientationChanged(degrees: Int) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return
                }
                // Snap to the nearest multiple of 90 degrees.
                val rounded = (degrees + 45) / 90 * 90 % 360
                if (currentOrientation != rounded) {
                    currentOrientation = rounded
                }
            }
        }
        defBrightness = activity?.window?.attributes?.screenBrightness ?: -1.0f
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCameraBinding.inflate(layoutInflater)
        // The controller starts in the current cameraMode, so a recreated view keeps the mode
        // chosen earlier.
        cameraBottomController =
            CameraBottomController(binding.cameraBottomLayout, bottomCallback, cameraMode)
        // The permission overlay covers the camera until the camera permission is granted;
        // onResume checks again after the user returns.
        activity?.let {
            if (PermissionUtils.INSTANCE.hasAllPermissions(it, arrayOf(Manifest.permission.CAMERA))) {
                binding.cameraPermissionLayout.visibility = View.GONE
            } else {
                binding.cameraPermissionLayout.visibility = View.VISIBLE
            }
        }
        binding.cameraPermissionLayout.setOnClickListener { v -> onCameraPermissionClick(v) }
        // The first preview size uses the full screen width: ratios 0 and 1 get 4:3 and any other
        // ratio 16:9. On a 1080-px-wide screen that is 1440 or 1920 px; updatePreviewLayout later
        // replaces it with scaffold sizes.
        val hdPreview = cameraViewModel.isHdPreviewEnabled()
        val ratio = cameraViewModel.previewRatio.value.first
        val widthPx = resources.displayMetrics.widthPixels
        val heightPx = if (ratio != 0 && ratio != 1) widthPx * 16 / 9 else widthPx * 4 / 3
        fuCameraPresenter = CameraPresenter(
            requireContext(),
            viewLifecycleOwner,
            heightPx,
            widthPx,
            binding.cameraGlSurfaceView,
            presenterCallback,
            hdPreview
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = fuViewModel
        // The view model's album launcher opens the gallery through the injected navigator.
        viewModel.fuCallback = fuCallback
        super.onViewCreated(view, savedInstanceState)
        // In this callback, onCaptureClick stores the active facing and switches camera,
        // isMoreEnabled is true only for the front camera, onMenuDismissed opens SettingsActivity,
        // and onBackClick hides the panel and opens the album after an ad.
        binding.cameraToolBarView.onCameraToolBarCallback = (object :
            CameraToolBarView.OnCameraToolBarCallback {
            // A blank path clears the music and hides the switch. Otherwise the switch appears
            // with its saved state, and music stays enabled only while the switch is not selected.
            override fun onMusicFilterSelected(name: String?, path: String?) {
                fuViewModel.selectMusic(name, path)
                if (!path.isNullOrBlank()) {
                    binding.musicSwitch.visibility = View.VISIBLE
                    binding.musicSwitch.isSelected =
                        MmkvPreferences.getBoolean("key_music_switch", false)
                    fuCameraPresenter.setMusic(path)
                    fuCameraPresenter.setMusicEnabled(!binding.musicSwitch.isSelected)
                } else {
                    binding.musicSwitch.isVisible = false
                    fuCameraPresenter.clearMusic()
                }
            }

            override fun onCaptureClick() {
                cameraViewModel.saveCameraFacing(fuCameraPresenter.isFrontCamera())
                fuCameraPresenter.switchCamera()
            }

            override fun isMoreEnabled(): Boolean {
                return fuCameraPresenter.isFrontCamera()
            }

            override fun onMenuDismissed() {
                val context = context
                if (context != null) {
                    context.startActivity(Intent(context, SettingsActivity::class.java))
                }
            }

            override fun onBackClick() {
                val activity = activity
                if (activity != null) {
                    inAppBillingAndAdsManager.showAdThen(activity) {
                        hidePanel()
                        viewModel.albumLauncher.launch(activity)
                    }
                }
            }
        })
        binding.cameraBottomLayout.cameraBottomView.attach(viewModel, activity)
        binding.cameraZoomAndFocusView.setOnZoomAndFocusListener(zoomAndFocusListener)
        binding.cameraAutoZoomBtn.setOnClickListener { v -> onAutoZoomClick(v) }
        binding.musicSwitch.setOnClickListener { v -> onMusicSwitchClick(v) }
        binding.burstShootClose.setOnClickListener { v -> onBurstShootCloseClick(v) }
        // Posting puts the panel commits in a later main-thread message instead of committing them
        // during view creation.
        binding.panelContainer.post(addPanelFragments)

        // While resumed, any window-info change lays out the preview again for the current ratio,
        // with no animation.
        viewLifecycleOwner.lifecycleScope.launch {
            mainViewModel.windowInfoState
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collect {
                    updatePreviewLayout(cameraViewModel.previewRatio.value.first, false)
                }
        }
        // Launched in the fragment's own scope but repeated over the view lifecycle; scaffold bar
        // styling is skipped in mode 2, which keeps the edit screen's non-light bars.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.scaffoldFlow.collect { scaffold ->
                    if (scaffold != null && cameraMode != 2) {
                        mainViewModel.updateSystemBarsLight(
                            scaffold.isStatusBarTranslucent,
                            scaffold.isNaviBarTranslucent
                        )
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            fuViewModel.processorState
                .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
                .map { it.processorType }
                .flowOn(Dispatchers.Default)
                .collect { processorType = it }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            fuViewModel.propEvents
                .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
                .collect { currentProp = it }
        }
        // previewRatio pairs the ratio with a flag that says whether the preview resize should be
        // animated.
        viewLifecycleOwner.lifecycleScope.launch {
            cameraViewModel.previewRatio
                .flowWithLifecycle(lifecycle)
                .collect { (ratio, uiTrigger) -> updatePreviewLayout(ratio, uiTrigger) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            userPreferencesViewModel.gridEnabled
                .flowWithLifecycle(lifecycle)
                .collect(GridVisibilityCollector(this@CameraFragment))
        }
        // A panel's own close (beauty and style back, filter icon) emits the time: the panel closes.
        viewLifecycleOwner.lifecycleScope.launch {
            fuViewModel.eventFlow
                .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
                .collect(AutoZoomVisibilityCollector(this@CameraFragment))
        }
        // Each HD preview change sets the window brightness again.
        viewLifecycleOwner.lifecycleScope.launch {
            cameraViewModel.hdPreview
                .flowWithLifecycle(lifecycle)
                .collect { setHdPreviewBrightness(it) }
        }
        // Any change in the burst setting checks again whether the burst layout may show.
        viewLifecycleOwner.lifecycleScope.launch {
            cameraViewModel.burstShoot
                .flowWithLifecycle(lifecycle)
                .collect { updateBurstShootLayout(true) }
        }
        // Each tip shows at once, any earlier pending hide is cancelled, and a new hide is posted
        // for this tip's duration.
        viewLifecycleOwner.lifecycleScope.launch {
            cameraViewModel.tips
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collect { tip ->
                    binding.tipsView.setTextColor(getTipsTextColor())
                    binding.tipsView.text = tip.text
                    binding.tipsView.visibility = View.VISIBLE
                    mainHandler.removeCallbacksAndMessages(null)
                    mainHandler.postDelayed(hideTipsAction, tip.duration)
                }
        }
        val processorState = fuViewModel.processorState.value
        // With no template selected, the first non-empty template list seen while resumed selects
        // its first entry; take(1) then ends the collection.
        if (cameraViewModel.selectedTemplateId.value == null) {
            viewLifecycleOwner.lifecycleScope.launch {
                cameraViewModel.templates
                    .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                    .filter { it.isNotEmpty() }
                    .take(1)
                    .collect { cameraViewModel.selectTemplate(it.first()) }
            }
        }
    }

    private fun onCameraPermissionClick(view: View) {
        val activity = activity
        if (activity != null) {
            PermissionProxyActivity.start(activity, arrayOf(Manifest.permission.CAMERA), PermissionCallbackHide(this))
        }
    }

    /**
     * Works as a toggle. When selected, a click resets the zoom to 1.0. When not selected and the
     * zoom is exactly 1.0, it jumps to the camera's maximum capped at 2.5: a maximum of 8.0 gives
     * 2.5 and 2.0 gives 2.0. When not selected at any other zoom, a click does nothing. The
     * overlay's currentZoom is set too, so later gestures start from the new value.
     */
    private fun onAutoZoomClick(view: View) {
        if (view.isSelected) {
            view.isSelected = false
            fuCameraPresenter.setZoom(1.0f)
            binding.cameraZoomAndFocusView.currentZoom = 1.0f
        } else if (fuCameraPresenter.getCurrentZoom() == 1.0f) {
            view.isSelected = true
            var zoom = fuCameraPresenter.getMaxZoom()
            if (zoom > 2.5f) {
                zoom = 2.5f
            }
            fuCameraPresenter.setZoom(zoom)
            binding.cameraZoomAndFocusView.currentZoom = zoom
        }
    }

    /**
     * Flips the stored value rather than the view's own state, saves it, and turns music off while
     * the switch is selected.
     */
    private fun onMusicSwitchClick(view: View) {
        binding.musicSwitch.isSelected =
            !MmkvPreferences.getBoolean("key_music_switch", false)
        MmkvPreferences.putBoolean("key_music_switch", binding.musicSwitch.isSelected)
        fuCameraPresenter.setMusicEnabled(!binding.musicSwitch.isSelected)
    }

    /**
     * Only the view model is changed here; the burstShoot collector then updates the layout.
     */
    private fun onBurstShootCloseClick(view: View) {
        cameraViewModel.setBurstShootEnabled(false)
    }

    /**
     * With a timer, the first press hides the controls and starts the countdown, and a press
     * during the countdown ends it through cancelAndFinish. Without a timer the photo is taken at
     * once, with the shutter sound and the front-camera screen flash when those settings are on.
     */
    private fun takePicture() {
        val timer = MmkvPreferences.getInt("key_camera_timer", 0) as Int
        if (timer > 0) {
            if (binding.countDownView.isRunning) {
                binding.countDownView.cancelAndFinish()
            } else {
                binding.cameraToolBarView.visibility = View.GONE
                hidePanel()
                cameraBottomController?.hideBottom()
                binding.countDownView.start(
                    timer,
                    MmkvPreferences.getBoolean("key_setting_countdown_sound", false)
                ) { onCountDownFinished() }
            }
        } else {
            if (MmkvPreferences.getBoolean("key_setting_shutter_sound", false)) {
                soundPlayer?.play(3)
            }
            if (fuCameraPresenter.isFrontCamera() &&
                MmkvPreferences.getBoolean("key_more_self_flash_light", false)
            ) {
                activity?.let { binding.selfFlashView.show(it) }
            }
            fuCameraPresenter.takePicture()
        }
    }

    /**
     * Brings back the controls that takePicture hid, then shoots using the same sound and flash
     * rules as an immediate shot.
     */
    private fun onCountDownFinished() {
        binding.cameraToolBarView.visibility = View.VISIBLE
        cameraBottomController?.showBottom()
        if (MmkvPreferences.getBoolean("key_setting_shutter_sound", false)) {
            soundPlayer?.play(3)
        }
        if (fuCameraPresenter.isFrontCamera() &&
            MmkvPreferences.getBoolean("key_more_self_flash_light", false)
        ) {
            activity?.let { binding.selfFlashView.show(it) }
        }
        fuCameraPresenter.takePicture()
    }

    /**
     * Returns the tips colour resource only when the sum is below zero; otherwise it returns -1,
     * which as an ARGB int is opaque white.
     */
    fun getTipsTextColor(): Int {
        return if (0 > ScreenUtils.getStatusBarHeight(activity) +
            resources.getDimension(R.dimen.tips_margin) + 25
        ) {
            resources.getColor(R.color.tips_text, null)
        } else {
            -1
        }
    }

    /**
     * Tells the view model which panel is closing, then hides that panel with no delay and passes
     * along a follow-up: the sticker panel restores the bottom bar at once, and the other three
     * ask the view model to move their layout back over 400. currentPanel goes back to None right
     * away, without waiting for the animation.
     */
    fun hidePanel() {
        val binding = binding
        fuViewModel.onPanelHidden(currentPanel)
        when (currentPanel) {
            PanelType.Stickers -> ViewAnimations.hide(binding.cameraStickerView, 0L) {
                cameraBottomController?.restoreBottomInstant()
            }

            PanelType.Beauty -> ViewAnimations.hide(binding.cameraBeautyView, 0L) {
                fuViewModel.beautyFilterLayoutBack(400L)
            }

            PanelType.Style -> ViewAnimations.hide(binding.cameraStyleView, 0L) {
                fuViewModel.styleLayoutBack(400L)
            }

            PanelType.Filter -> ViewAnimations.hide(binding.cameraFilterView, 0L) {
                fuViewModel.beautyFilterLayoutBack(400L)
            }

            else -> {
            }
        }
        currentPanel = PanelType.None
    }

    fun isPanelShowing(): Boolean = isVisible

    /**
     * Only volume keys that come with an event are handled. With volume shooting on, the key
     * starts or stops recording through the controller's hints and is consumed. Otherwise volume
     * up selects and stores the music switch, and false lets the key through to change the volume.
     */
    fun onVolumeKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null) {
            if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
                return false
            }
            val volumeShot = MmkvPreferences.getBoolean("key_setting_volume_shot", false)
            if (volumeShot) {
                if (!fuCameraPresenter.isRecording()) {
                    cameraBottomController?.idleRecordHint()
                } else {
                    cameraBottomController?.stopRecordHint()
                }
                return true
            }
            if (!binding.musicSwitch.isSelected && keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                binding.musicSwitch.isSelected = true
                MmkvPreferences.putBoolean("key_music_switch", binding.musicSwitch.isSelected)
            }
        }
        return false
    }

    /**
     * Applies the scaffold for the ratio to every view whose size depends on it. The scaffold is
     * published and used for the bar style, then it sizes the presenter, tool bar, preview, edit
     * frame, burst and zoom buttons, the bottom controller and the four panels. With uiTrigger
     * set, the preview resize is animated behind a black cover.
     */
    fun updatePreviewLayout(previewRatio: Int, uiTrigger: Boolean) {
        val binding = binding
        val scaffold = previewLayoutHelper.getScaffold(previewRatio)
        fuViewModel.setScaffold(scaffold)
        mainViewModel.updateSystemBarsLight(scaffold.isStatusBarTranslucent, scaffold.isNaviBarTranslucent)
        // The presenter gets the long side first: at a scaffold width of 1080, ratios 0 and 1 give
        // 1440 x 1080 and any other ratio gives 1920 x 1080.
        val (previewWidth, previewHeight) = if (previewRatio != 0 && previewRatio != 1) {
            Pair(scaffold.previewWidth * 16 / 9, scaffold.previewWidth)
        } else {
            Pair(scaffold.previewWidth * 4 / 3, scaffold.previewWidth)
        }
        fuCameraPresenter.setPreviewSize(previewWidth, previewHeight)
        binding.cameraToolBarView.isActivated = scaffold.isToolbarTranslucent

        binding.cameraToolBarView.updateLayoutParams<ConstraintLayout.LayoutParams> {
            height = scaffold.newToolbarHeight
        }

        binding.previewContainer.updateLayoutParams<FrameLayout.LayoutParams> {
            height = scaffold.previewHeight
            topMargin = scaffold.topMargin
        }

        val navigationBarHeight = mainViewModel.windowInfoState.value.navigationBarHeight
        // The edit frame ends above both the bottom bar and the navigation bar.
        binding.editFrameLayout.updateLayoutParams<FrameLayout.LayoutParams> {
            bottomMargin = scaffold.newBottomBottomHeight + navigationBarHeight
        }

        // The padding is only resized when its height differs, which avoids requesting a layout
        // pass with the same value.
        if (binding.bottomNaviPadding.height != navigationBarHeight) {
            binding.bottomNaviPadding.updateLayoutParams<FrameLayout.LayoutParams> {
                height = navigationBarHeight
            }
        }

        // When the blank below the viewport is smaller than the margin, the margin alone is used.
        // When it is smaller than the button height plus the margin, blank plus margin is used.
        // Otherwise the layout's margin is left unchanged. For example, margin 16, height 48 and
        // blank 30: 30 < 64, so the margin becomes 46.
        val burstShootMargin = resources.getDimensionPixelSize(R.dimen.burst_shoot_margin)
        val burstShootThreshold =
            resources.getDimensionPixelSize(R.dimen.burst_shoot_height) + burstShootMargin
        if (scaffold.previewViewportBottomBlank < burstShootMargin) {
            this.binding.burstShootLayout.updateLayoutParams<ConstraintLayout.LayoutParams> {
                bottomMargin = burstShootMargin
            }
        } else if (scaffold.previewViewportBottomBlank < burstShootThreshold) {
            this.binding.burstShootLayout.updateLayoutParams<ConstraintLayout.LayoutParams> {
                bottomMargin = scaffold.previewViewportBottomBlank + burstShootMargin
            }
        }

        // The button sits above the bottom bar's rows and padding, and also clears the viewport's
        // blank when the centre row is opaque.
        this.binding.cameraAutoZoomBtn.updateLayoutParams<ConstraintLayout.LayoutParams> {
            val margin =
                scaffold.newBottomCenterHeight + scaffold.newBottomBottomHeight + scaffold.bottomBottomPadding
            bottomMargin = if (!scaffold.isBottomCenterTranslucent) margin + scaffold.previewViewportBottomBlank else margin
        }
        cameraBottomController?.updateBottomLayout(
            scaffold.newBottomCenterHeight,
            scaffold.newBottomBottomHeight,
            scaffold.bottomBottomPadding,
            scaffold.isBottomCenterTranslucent,
            scaffold.isBottomBottomTranslucent
        )

        // The sticker panel takes the menu height plus bottom padding when that exceeds its
        // minimum. Otherwise it keeps the minimum, adding the padding only when there is padding.
        // For example, minimum 300 with 250 + 20 = 270 gives 320.
        val stickerMinHeight = resources.getDimensionPixelSize(R.dimen.sticker_panel_height)
        val stickerHeight = scaffold.menuScaffold.rawMenuHeight + scaffold.menuScaffold.newMenuPaddingBottom
        if (stickerMinHeight < stickerHeight) {
            this.binding.cameraStickerView.updateLayoutParams<FrameLayout.LayoutParams> {
                height = stickerHeight
            }
        } else if (scaffold.menuScaffold.newMenuPaddingBottom > 0) {
            this.binding.cameraStickerView.updateLayoutParams<FrameLayout.LayoutParams> {
                height = stickerMinHeight + scaffold.menuScaffold.newMenuPaddingBottom
            }
        }

        this.binding.cameraStyleView.updateLayoutParams<FrameLayout.LayoutParams> {
            height = scaffold.menuScaffold.newMenuHeight + scaffold.menuScaffold.newMenuPaddingBottom
        }

        this.binding.cameraBeautyView.updateLayoutParams<FrameLayout.LayoutParams> {
            height = scaffold.menuScaffold.newMenuHeight + scaffold.menuScaffold.newMenuPaddingBottom
        }

        // The filter panel has no tab row, so it uses the menu height without the tab.
        this.binding.cameraFilterView.updateLayoutParams<FrameLayout.LayoutParams> {
            height = scaffold.menuScaffold.newMenuHeightWithoutTab + scaffold.menuScaffold.newMenuPaddingBottom
        }

        // The black cover hides the preview while the transition resizes it and is hidden again
        // when the transition ends. The duration is 300 on devices whose level is above 1 and 150
        // otherwise. Without uiTrigger the cover is hidden at once.
        if (uiTrigger) {
            this.binding.previewShapeBlack.isVisible = true
            this.binding.previewContainer.clearAnimation()
            val duration = if (FuSdkInitConfigurator.deviceLevel > 1) 300L else 150L
            TransitionManager.beginDelayedTransition(
                this.binding.previewContainer,
                AutoTransition().setDuration(duration).addListener(object : TransitionListenerAdapter() {
                    override fun onTransitionEnd(transition: Transition) {
                        super.onTransitionEnd(transition)
                        this@CameraFragment.binding.previewShapeBlack.isInvisible = true
                    }
                })
            )
        } else {
            this.binding.previewShapeBlack.isInvisible = true
        }
    }

    /**
     * Setting -1 removes the window's brightness override, so the system setting applies again.
     */
    fun resetScreenBrightness() {
        val activity = activity
        if (activity != null) {
            val attributes = activity.window.attributes
            attributes.screenBrightness = -1.0f
            activity.window.attributes = attributes
        }
    }

    /**
     * HD preview forces full brightness. Otherwise a starting brightness below 0.65, including -1
     * (no override), is raised to 0.65, and a higher one gets -1, giving control back to the
     * system. For example, defBrightness -1 gives 0.65.
     */
    fun setHdPreviewBrightness(isHdPreView: Boolean) {
        val activity = activity ?: return
        val window = activity.window ?: return
        val attributes = window.attributes
        if (isHdPreView) {
            attributes.screenBrightness = 1.0f
        } else if (defBrightness < 0.65) {
            attributes.screenBrightness = 0.65f
        } else {
            attributes.screenBrightness = -1.0f
        }
        window.attributes = attributes
    }

    /**
     * Ignored while a recording is already running, so a second start never resets the cap or
     * replays the sound.
     */
    fun startRecording(recordMax: Long) {
        if (!fuCameraPresenter.isRecording()) {
            if (MmkvPreferences.getBoolean("key_setting_shutter_sound", false)) {
                soundPlayer?.play(1)
            }
            cameraBottomController?.setRecordMax(recordMax)
            fuCameraPresenter.startRecord()
        }
    }

    /**
     * Ignored unless recording; stopping brings back the tool bar that the start paths hid.
     */
    fun stopRecording() {
        if (fuCameraPresenter.isRecording()) {
            binding.cameraToolBarView.isVisible = true
            fuCameraPresenter.stopRecord()
        }
    }

    /**
     * Calls the view model's updateSystemBarsLight with no arguments and releases the sound
     * player, both of which belong to the fragment rather than its view.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainViewModel.updateSystemBarsLight()
        soundPlayer?.release()
    }

    /**
     * Removes a panel post that has not run yet, so it cannot commit after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding.panelContainer.removeCallbacks(addPanelFragments)
    }

    /**
     * Pausing stops orientation tracking and cancels a running countdown with the controls
     * restored. It calls the controller's stop hint for a recording and its recording hint for a
     * burst, and saves the current item when none is selected. It also dismisses the front flash,
     * restores window brightness and drops any pending tip hide.
     */
    override fun onPause() {
        super.onPause()
        myOrientationEventListener.disable()
        if (binding.countDownView.isRunning) {
            binding.countDownView.cancel()
            binding.cameraToolBarView.visibility = View.VISIBLE
            cameraBottomController?.showBottom()
        }
        if (fuCameraPresenter.isRecording()) {
            cameraBottomController?.stopRecordHint()
        }
        if (isBurstShooting) {
            cameraBottomController?.recordingHint()
        }
        fuViewModel.onCameraPaused()
        if (fuViewModel.selectedItem.value == null) {
            cameraViewModel.saveCurrentItem(fuViewModel.currentItem)
        }
        activity?.let { binding.selfFlashView.dismiss(it) }
        resetScreenBrightness()
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * The layout shows only when asked to, in mode 0, with no panel open and burst enabled; if any
     * condition fails it becomes invisible but keeps its space.
     */
    fun updateBurstShootLayout(isShow: Boolean) {
        val burstShootEnabled = cameraViewModel.burstShoot.value.first
        binding.burstShootLayout.isInvisible =
            !(isShow && cameraMode == 0 && currentPanel == PanelType.None && burstShootEnabled)
    }

    /**
     * Checks the camera permission again on every resume, since it can change while the screen is
     * in the background.
     */
    override fun onResume() {
        super.onResume()
        myOrientationEventListener.enable()
        activity?.let {
            if (PermissionUtils.INSTANCE.hasAllPermissions(it, arrayOf(Manifest.permission.CAMERA))) {
                binding.cameraPermissionLayout.visibility = View.GONE
            } else {
                binding.cameraPermissionLayout.visibility = View.VISIBLE
            }
        }
        fuViewModel.onCameraResumed()
        updateBurstShootLayout(true)
    }

    companion object
}
