/*
 * Edits one photo or video, given by path, by drawing it onto a GL surface with beauty, sticker,
 * filter and style effects, then saves the result. The constructor arguments set editMimeType,
 * which picks the mode. In photo mode, EffectRenderer frames go to FrameRenderer when the user
 * saves. In video mode, VideoEffectRenderer replays the video into TextureVideoRecorder:
 * onPrepared starts the replay, the end of playback sets isStopByPlayFinish and stops the
 * recorder, and onRecordFinished then keeps or deletes the file. The radio group opens one bottom
 * panel at a time, and the view model's flows supply the current prop, the loading state and saved
 * paths.
 */
package app.camera

import kotlinx.coroutines.Dispatchers
import pipeline.FrameOutput
import modes.ImageSource2
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.withResumed
import app.checksum.CameraNavigator
import app.checksum.FuSdkInitConfigurator
import app.R
import anim.ViewAnimations.show as slideIn
import anim.ViewAnimations.hide as slideOut
import app.beauty.BeautyPanelFragment2
import billing.InAppBillingAndAdsManager
import app.databinding.FragmentEditBinding
import app.dialog.ChooseDialogFragment
import app.filter.FilterFragment
import sticker.StickerFragment
import app.style.StyleFragment
import app.utils.MediaFileUtils
import util.ScreenUtils
import app.viewmodel.BaseEditViewModel
import app.viewmodel.EditViewModel
import androidx.activity.OnBackPressedCallback
import com.faceunity.core.media.FrameReader
import com.faceunity.core.media.TextureVideoRecorder
import com.faceunity.camera.customProp.TouchProp
import com.faceunity.fu_ui.view.CameraFragment
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.launch
import androidx.activity.result.contract.ActivityResultContracts
import capture.FrameRenderer
import com.faceunity.core.media.PlaybackCallback
import com.faceunity.core.media.RecordingCallback
import com.faceunity.core.media.VideoEffectRenderer
import com.faceunity.core.model.prop.FrameInputProp
import events.PreviewEventListener
import modes.ProcessorType
import modes.RenderMode
import pipeline.EffectPipeline
import pipeline.FrameData
import prop.Prop
import render.EffectSessionHolder
import render.EffectStateHolder
import surface.EffectRenderer
import transform.DefaultTransform

/**
 * Needs a Bundle with "path", "edit_mime_type" and "edit_type"; when arguments are null, or
 * reading them throws, onCreate finishes the host activity instead.
 */
@AndroidEntryPoint
class EditFragment : HiltFragmentBaseThree {

    companion object

    @Inject lateinit var inAppBillingAndAdsManager: InAppBillingAndAdsManager
    @Inject lateinit var fuCallback: CameraNavigator

    private lateinit var binding: FragmentEditBinding

    private val viewModel: EditViewModel by viewModels()

    /**
     * Path of the source media; it is force-unwrapped when the renderers are built in
     * onCreateView, so a Bundle without "path" throws there.
     */
    private var photoPath: String? = null
    /**
     * 0 selects photo mode and any other value selects video mode; the value is also passed on to
     * a replacement EditFragment and to the album view.
     */
    private var editMimeType: Int = 0

    /**
     * Latest prop collected from viewModel.propState(); tap handling, FrameReader pause and start,
     * and frame forwarding all branch on its runtime type.
     */
    private var filter: Prop? = null
    /**
     * True from onPrepared until onRecordFinished; only while it is true does handGestureCallback
     * write frames into videoRecorder.
     */
    @Volatile private var playFinished = false
    /**
     * One-shot photo request: a save click sets it, and the first output frame whose texture width
     * is above zero clears it and renders exactly one capture.
     */
    @Volatile private var stopByPlayFinish: Boolean = false
    /**
     * Read in onRecordFinished: true keeps the recording and adds it to the album, false deletes
     * it. Only playCallback sets it to true.
     */
    @Volatile private var isStopByPlayFinish = false
    private var photoFile: File? = null
    private var editType = 0
    private var videoRecorder: TextureVideoRecorder? = null
    private var faceUnityRenderer: FrameReader? = null
    private var photoProcessor: FrameRenderer? = null

    /**
     * Id of the tab checked before the current change, or -1 for none, so the listener can close
     * that tab's panel.
     */
    private var lastCheckedId: Int = -1
    /**
     * Cached root height and navigation-bar height, so the global-layout listener moves the ad
     * banner only when one of them changes.
     */
    private var lastBottomHeight = 0
    private var lastBottomMargin = 0

    private var recorder: EffectSessionHolder = EffectSessionHolder.instance
    private var beautyParams: EffectStateHolder = EffectStateHolder.instance

    private var glRenderer: EffectRenderer? = null  // editMimeType == 0
    private var videoRenderer: VideoEffectRenderer? = null // editMimeType != 0
    private var videoPath: String? = null

    private var chooseDialog: ChooseDialogFragment? = null

    constructor() : super()

    /**
     * Arguments go into a Bundle, so the no-argument constructor can rebuild the fragment after
     * recreation. For example, EditFragment(path, 1) gives video mode with editType 0.
     */
    constructor(photoPath: String, editMimeType: Int, editType: Int = 0) {
        val bundle = Bundle()
        bundle.putString("path", photoPath)
        bundle.putInt("edit_mime_type", editMimeType)
        bundle.putInt("edit_type", editType)
        arguments = bundle
    }


    /**
     * Chooses which max-count getter the preview listeners read, and whether a pipeline change
     * calls refreshFaceMode.
     */
    private var processorType: ProcessorType = ProcessorType.FACE_PROCESSOR
    private var faceMode = 1
    /**
     * Size of the last video output texture, recorded per frame. Both stay 0 until a frame
     * arrives, and they are passed to videoRecorder.start as height first, then width.
     */
    private var outputWidth: Int = 0
    private var outputHeight: Int = 0
    /**
     * Set when a video-mode pause happens, so the next onResume brings the play button back.
     */
    private var wasReturnedFromChoose = false


    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            if (arguments != null) {
                photoPath = arguments?.getString("path")
                // getInt already defaults to 0, which is photo mode; the elvis operator only
                // covers the nullable safe call.
                editMimeType = arguments?.getInt("edit_mime_type", 0) ?: 0
                editType = arguments?.getInt("edit_type", 0) ?: 0
            }
            else {
                activity?.finish()
            }
        } catch (e: Exception) {
            activity?.finish()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEditBinding.inflate(layoutInflater)

        // Registered with viewLifecycleOwner, so the callback is removed when this view is
        // destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressCallback)

        (binding.topLayout.layoutParams as ConstraintLayout.LayoutParams).topMargin = ScreenUtils.getStatusBarHeight(activity)
        // Assigning the same params object back makes the view request a layout, so the status-bar
        // top margin set above takes effect.
        val lps = binding.topLayout.layoutParams as ConstraintLayout.LayoutParams

        binding.topLayout.layoutParams = lps

        // Only moves the ad banner above the navigation bar; the insets are returned unconsumed.
        binding.root.setOnApplyWindowInsetsListener { v, insets ->
            val params = binding.adLayout.layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = ScreenUtils.getNavigationBarHeight(activity)
            binding.adLayout.layoutParams = params
            insets
        }

        // 处理部分手机高度不变、margin变化的情况
        binding.root.viewTreeObserver.addOnGlobalLayoutListener {
            val ch = binding.root.height
            val cl = ScreenUtils.getNavigationBarHeight(activity)
            // Example: if the root keeps its height but the navigation bar goes from 0 to 48, the
            // second test alone triggers the banner update.
            if (lastBottomHeight != ch || lastBottomMargin != cl) {
                lastBottomHeight = binding.root.height
                lastBottomMargin = ScreenUtils.getNavigationBarHeight(activity)
                val params = binding.adLayout.layoutParams as ConstraintLayout.LayoutParams
                params.bottomMargin = ScreenUtils.getNavigationBarHeight(activity)
                binding.adLayout.layoutParams = params
            }
        }

        // A tap on the preview with a TouchProp sends mouse_down 1.0. Otherwise check(-1) fires
        // the change listener, which closes the open panel and resets lastCheckedId. The checked
        // id is then -1, so the closePanel call below matches no branch.
        binding.editTouchView.setOnClickListener {
            val prop = filter
            if (prop is TouchProp) {
                prop.setTouchParam("mouse_down", 1.0f)
            }
            else {
                binding.editRadioGroup.check(-1)
                binding.editBottomLayout.visibility = View.VISIBLE
                closePanel(binding.editRadioGroup.checkedRadioButtonId)
            }
        }

        binding.editRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            closePanel(lastCheckedId, checkedId)
            lastCheckedId = checkedId

            when (checkedId) {
                // The three beauty tabs share one panel and differ only in the index 0, 1 or 2
                // sent with BeautyTab.
                R.id.firstBeautyTab -> {
                    viewModel.sendEvent(BaseEditViewModel.Event.BeautyTab(0))
                    slideIn(binding.editBeautyView)
                }
                R.id.secondBeautyTab -> {
                    viewModel.sendEvent(BaseEditViewModel.Event.BeautyTab(1))
                    slideIn(binding.editBeautyView)
                }
                R.id.thirdBeautyTab -> {
                    viewModel.sendEvent(BaseEditViewModel.Event.BeautyTab(2))
                    slideIn(binding.editBeautyView)
                }
                R.id.stickerTab -> {
                    slideIn(binding.editStickerView)
                }
                R.id.filterTab -> {
                    slideIn(binding.editFilterView)
                }
                R.id.styleTab -> {
                    slideIn(binding.editStyleView)
                }
            }
        }

        // The billing manager receives close as the action to run when it lets the back navigation
        // go ahead.
        binding.editBackView.setOnClickListener {
            activity?.let {
                inAppBillingAndAdsManager.handleBack(it) { close(it) }
            }
        }

        binding.editSaveView.setOnClickListener {
            // In photo mode, saving only raises the request flag and the next rendered frame is
            // captured. In video mode, it starts recording on the surface and opens a dialog sized
            // by the video's duration.
            if (editMimeType == 0) {
                stopByPlayFinish = true
            }
            else {
                binding.videoPlayView.visibility = View.GONE
                // outputHeight and outputWidth come from the last frame seen by
                // handGestureCallback.
                videoRecorder!!.start(binding.glSurfaceView, outputHeight, outputWidth, photoPath)
                chooseDialog = ChooseDialogFragment(videoRenderer!!.durationMs())
                // Closing the dialog calls stop on the renderer, shows the play button again and
                // resets the finish flag.
                chooseDialog!!.setOnCloseListener {
                    videoRenderer!!.stop()
                    binding.videoPlayView.visibility = View.VISIBLE
                    setStopByPlayFinish(false)
                }
                chooseDialog!!.show(childFragmentManager, "ChooseDialogFragment")
            }
        }

        // Replays the video for viewing only; videoRecordCallback brings the button back when
        // playback ends.
        binding.videoPlayView.setOnClickListener {
            binding.videoPlayView.visibility = View.GONE
            videoRenderer!!.play(videoRecordCallback)
        }

        // Photo mode gets EffectRenderer with videoPreviewCallback; captured bitmaps go to the
        // view model on the IO dispatcher.
        if (editMimeType == 0) {
            glRenderer = EffectRenderer(binding.glSurfaceView, photoPath!!, videoPreviewCallback)
            photoProcessor = FrameRenderer { bitmap ->
                lifecycleScope.launch(Dispatchers.IO) {
                    viewModel.onPhotoCaptured(bitmap)
                }
            }
            binding.videoPlayView.visibility = View.GONE
        }
        else {
            // Video mode gets VideoEffectRenderer with handGestureCallback, plus a recorder that
            // reports to albumCallback.
            videoRenderer = VideoEffectRenderer(binding.glSurfaceView, photoPath!!, handGestureCallback, true, true)
            videoRecorder = TextureVideoRecorder(requireContext(), albumCallback)
        }

        // Built in both modes, but started and paused only when the current prop is a
        // FrameInputProp.
        faceUnityRenderer = FrameReader(faceCallback, binding.glSurfaceView, false)

        activity?.let {
            inAppBillingAndAdsManager.attachBanner(it, binding.adLayout)
        }

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Safe calls are used because only one of glRenderer and videoRenderer is set, depending
        // on editMimeType.
        faceUnityRenderer?.release()
        glRenderer?.release()
        videoRenderer?.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the posted panel runnable if it has not run yet, so it cannot touch a destroyed
        // view.
        binding.root.removeCallbacks(addFragmentsRunnable)

        activity?.let {
            inAppBillingAndAdsManager.detachBanner(it, binding.adLayout)
        }
    }

    /**
     * Used by the loading collector to run hideLoadingView through the main looper's queue.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Touches views, so every caller runs it on the main thread, through mainHandler or
     * lifecycleScope.
     */
    private val hideLoadingView: () -> Unit = {
        binding.loadingView.clearAnimation()
        binding.loadingView.visibility = View.GONE
    }

    /**
     * isDetached is checked first so that nothing is added when it returns true. An
     * IllegalStateException from a transaction is ignored and leaves that panel empty.
     */
    private val addFragmentsRunnable = Runnable {
        if (!isDetached) {
            try {
                val pm = childFragmentManager

                // Each panel is added only when no fragment with its simple class name as tag
                // exists, so running this again does not stack duplicate panels.
                if (pm.findFragmentByTag(BeautyPanelFragment2::class.java.simpleName) == null) { pm.beginTransaction().replace(R.id.beautyContainer, BeautyPanelFragment2(), BeautyPanelFragment2::class.java.simpleName).commit() }
                if (pm.findFragmentByTag(StickerFragment::class.java.simpleName) == null) { pm.beginTransaction().replace(R.id.stickerContainer, StickerFragment(), StickerFragment::class.java.simpleName).commit() }
                if (pm.findFragmentByTag(FilterFragment::class.java.simpleName) == null) { pm.beginTransaction().replace(R.id.filterContainer, FilterFragment(), FilterFragment::class.java.simpleName).commit() }
                if (pm.findFragmentByTag(StyleFragment::class.java.simpleName) == null) { pm.beginTransaction().replace(R.id.styleContainer, StyleFragment(), StyleFragment::class.java.simpleName).commit() }
            } catch (e: IllegalStateException) {

            }

        }
    }

    override fun onPause() {
        super.onPause()
        // In video mode, a pause during recording (playFinished true) clears the keep flag and
        // stops the recorder, so onRecordFinished deletes the partial file and the dialog is
        // dismissed.
        if (editMimeType == 0) glRenderer?.pause()
        else {
            wasReturnedFromChoose = true
            if (playFinished) {
                setStopByPlayFinish(false)
                chooseDialog?.dismissAllowingStateLoss()
            }
            videoRenderer?.pause()
        }
        // faceUnityRenderer is paused and resumed only for a FrameInputProp. faceCallback also
        // forwards frames only to that type.
        if (filter is FrameInputProp) faceUnityRenderer!!.pause()
        // The view model is told after the renderers have paused.
        viewModel.onScreenPaused()
    }

    override fun onResume() {
        super.onResume()
        if (editMimeType == 0) glRenderer?.resume()
        else {
            // The play button comes back only after a video-mode pause; the dialog is dismissed
            // again in case it is still showing.
            videoRenderer?.resume()
            if (wasReturnedFromChoose) binding.videoPlayView.visibility = View.VISIBLE
            chooseDialog?.dismissAllowingStateLoss()
            wasReturnedFromChoose = false
        }

        // FrameReader is started with videoPath and feeds frames to the prop through faceCallback.
        if (filter is FrameInputProp) faceUnityRenderer!!.start(videoPath)
        viewModel.onScreenResumed()

        // Ad-free users never see the banner area, even though attachBanner ran in onCreateView.
        if (inAppBillingAndAdsManager.isAdFree()) {
            binding.adLayout.visibility = View.GONE
        }
    }

    /**
     * Enabled from creation and performs the same billing-gated close as the back button in the
     * layout.
     */
    internal val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            activity?.let {
                inAppBillingAndAdsManager.handleBack(it) { close(it) }
            }
        }
    }

    /** FuEditActivity closes; in the camera's Edit tab the camera comes back, as its Photo tab brings it. */
    private fun close(activity: android.app.Activity) {
        // Inside CameraFragment, switching to photo mode replaces the edit screen; in any other
        // host the activity finishes.
        val camera = parentFragment as? CameraFragment
        if (camera == null) activity.finish() else camera.cameraBottomController?.selectPhotoMode()
    }

    /**
     * The default nextCheckId of -1 closes unconditionally. Example: going from firstBeautyTab to
     * secondBeautyTab only resets translationY to 0, while going from firstBeautyTab to stickerTab
     * slides the beauty panel out.
     */
    fun closePanel(checkId: Int, nextCheckId: Int = -1) {
        when (checkId) {
            R.id.firstBeautyTab, R.id.secondBeautyTab, R.id.thirdBeautyTab -> {
                if (nextCheckId != R.id.firstBeautyTab && nextCheckId != R.id.secondBeautyTab && nextCheckId != R.id.thirdBeautyTab) {
                    slideOut(binding.editBeautyView, 0L) {}
                }
                else {
                    binding.editBeautyView.translationY = 0f
                }
            }
            R.id.stickerTab -> {
                slideOut(binding.editStickerView, 0L) {}
            }
            R.id.filterTab -> {
                // The filter and style panels tell the view model to collapse only once their
                // slide-out finishes.
                slideOut(binding.editFilterView, 0L) { viewModel.collapseFilter() }
            }

            R.id.styleTab -> {
                slideOut(binding.editStyleView, 0L) { viewModel.collapseStyle() }
            }
        }
    }

    /**
     * Handles the album picker result. The first parsed entry is cast to a Uri and path pair, and
     * the Uri is resolved to a file path. A new EditFragment with the same mime type and editType
     * 0 then replaces overlay_container. Nothing happens if either step gives null.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        @Suppress("UNCHECKED_CAST") val pair = fuCallback.parseResult(result).firstOrNull() as Pair<Uri, String?>?
        if (pair != null) {
            val uri = pair.component1()
            val filePath = MediaFileUtils.getPathFromUri(requireContext(), uri)

            if (filePath != null) activity?.supportFragmentManager?.beginTransaction()?.replace(R.id.overlay_container, EditFragment(filePath, editMimeType))?.commit()
        }
    }

    /**
     * Preview and photo frames are treated the same. The filter is read into a local first so the
     * smart cast holds even if the field changes.
     */
    private val faceCallback = object : FrameReader.Callback {
        override fun onPreviewFrame(bytes: ByteArray, rotation: Int, type: Int) {
            val prop = filter
            if (prop is FrameInputProp) prop.setInputFrame(bytes, rotation, type)
        }

        override fun onPhotoFrame(bytes: ByteArray, rotation: Int, type: Int) {
            val prop = filter
            if (prop is FrameInputProp) prop.setInputFrame(bytes, rotation, type)
        }
    }

    /**
     * Used in photo mode. Its output frames serve only the pending capture request.
     */
    private val videoPreviewCallback = object : PreviewEventListener {
        private var surfaceWidth = 0
        private var surfaceHeight = 0
        private var maxCount = 1

        // Clearing the flag before render means one save click produces one bitmap. If frameData
        // has no faceData, an empty matrix is passed.
        private fun takePhotoIfRequested(outputData: FrameOutput?, matrix: FloatArray?) {
            if (outputData?.texture != null) {
                if (outputData.texture!!.width > 0 && stopByPlayFinish) {
                    stopByPlayFinish = false
                    photoProcessor!!.render(outputData.texture!!.width, matrix ?: FloatArray(0), DefaultTransform.transformMatrix, outputData.texture!!.height, outputData.texture!!.textureId)
                }
            }
        }

        // Example: with HUMAN_PROCESSOR the count comes from humanMaxFaces; maxCount is written
        // only when the value differs.
        private fun updateMaxCount() {
            val count = if (processorType == ProcessorType.HAND_GESTURE_PROCESSOR) {
                beautyParams.handMaxFaces()
            } else if (processorType == ProcessorType.HUMAN_PROCESSOR) {
                beautyParams.humanMaxFaces()
            } else {
                beautyParams.faceMaxFaces()
            }
            if (maxCount != count) {
                maxCount = count
            }
        }

        // Switches the shared state holder to VIDEO input and rendering, then refreshes the shared
        // session.
        override fun onVideoModeSelected() {
            beautyParams.setImageSource(ImageSource2.VIDEO)
            beautyParams.setRenderMode(RenderMode.VIDEO)
            recorder.refresh()
        }

        override fun onEffectsUpdated() {
            updateMaxCount()
        }

        override fun onImageModeSelected() {
            // The refresh runs on the IO dispatcher, away from the callback's thread.
            lifecycleScope.launch(Dispatchers.IO) {
                glRenderer!!.refresh()
            }
        }

        override fun onFrameSizeChanged(width: Int, height: Int) {
            surfaceWidth = width
            surfaceHeight = height
        }

        override fun onFrameOutput(outputData: FrameOutput, frameData: FrameData) {
            takePhotoIfRequested(outputData, frameData.faceData)
        }

        // Only devices with a level above 1 in face-processor mode re-evaluate the face mode on
        // pipeline changes.
        override fun onPipelineChanged(inputData: EffectPipeline) {
            if (FuSdkInitConfigurator.deviceLevel > 1 && processorType == ProcessorType.FACE_PROCESSOR) {
                refreshFaceMode()
            }
        }
    }

    /**
     * Used in video mode. It records the output size and writes recording frames.
     */
    private val handGestureCallback = object : PreviewEventListener {
        private fun updateFaceMode() {
            val count = if (processorType == ProcessorType.HAND_GESTURE_PROCESSOR) {
                beautyParams.handMaxFaces()
            } else if (processorType == ProcessorType.HUMAN_PROCESSOR) {
                beautyParams.humanMaxFaces()
            } else {
                beautyParams.faceMaxFaces()
            }
            if (faceMode != count) {
                faceMode = count
            }
        }

        // Unlike the photo listener, it only refreshes the session and does not change the image
        // source or render mode.
        override fun onVideoModeSelected() {
            recorder.refresh()
        }

        override fun onEffectsUpdated() {
            updateFaceMode()
        }

        override fun onImageModeSelected() {
        }

        override fun onFrameSizeChanged(width: Int, height: Int) {
        }

        override fun onPipelineChanged(inputData: EffectPipeline) {
            if (FuSdkInitConfigurator.deviceLevel > 1 && processorType == ProcessorType.FACE_PROCESSOR) {
                refreshFaceMode()
            }
        }

        // The size is stored on every frame so that a save click has dimensions. Frames reach the
        // recorder only between onPrepared and onRecordFinished.
        override fun onFrameOutput(outputData: FrameOutput, frameData: FrameData) {
            val texture = outputData.texture
            if (texture != null) {
                outputHeight = texture.height
                outputWidth = texture.width
                if (playFinished) {
                    videoRecorder!!.writeFrame(texture.textureId, frameData.faceData, DefaultTransform.transformMatrix)
                }
            }
        }
    }

    private val videoRecordCallback = object : PlaybackCallback {
        override fun onPlayFinished() {
            // Launched on lifecycleScope so the view change runs on the main thread.
            lifecycleScope.launch {
                binding.videoPlayView.visibility = View.VISIBLE
            }
        }

        override fun onPlayError(error: String) {

        }
    }

    /**
     * Receives the recorder's lifecycle: onPrepared starts the recording replay, and
     * onRecordFinished decides the file's fate.
     */
    private val albumCallback = object : RecordingCallback {
        override fun onRecordFinished(file: File) {
            playFinished = false
            photoFile = file
            // A recording stopped for any reason other than the end of playback is discarded.
            if (!isStopByPlayFinish) {
                if (photoFile!!.exists()) {
                    photoFile!!.delete()
                    photoFile = null
                }
            }
            else {
                // The loading view is shown on the main thread, while the album insert and file
                // deletion run on a plain background thread.
                lifecycleScope.launch {
                    binding.loadingView.visibility = View.VISIBLE
                }

                Thread {
                    val filePath = MediaFileUtils.addVideoToAlbum(requireContext(), photoFile)
                    if (photoFile!!.exists()) {
                        photoFile!!.delete()
                        photoFile = null
                    }
                    // A blank path from addVideoToAlbum is treated as failure and shown as a
                    // toast; otherwise the path goes to the view model.
                    if (filePath.trim { it <= ' ' }.isEmpty()) lifecycleScope.launch {
                        hideLoadingView()
                        Toast.makeText(requireContext(), "gen task final Error", Toast.LENGTH_LONG).show()
                    }
                    else lifecycleScope.launch {
                        hideLoadingView()
                        viewModel.onVideoSaved(filePath)
                    }
                }.start()
            }
        }

        // Order matters: playFinished must be true before playback starts, or the first frames
        // would not be written.
        override fun onPrepared() {
            playFinished = true
            videoRenderer?.playForRecording(playCallback)
        }

        override fun onProgress(seconds: Long) {
            // 不需要处理
        }

    }

    /**
     * The end of the recording replay marks the result as kept and stops the recorder, which leads
     * to onRecordFinished with isStopByPlayFinish true.
     */
    private val playCallback = object : PlaybackCallback {
        override fun onPlayFinished() {
            setStopByPlayFinish(true)
        }

        override fun onPlayError(error: String) {

        }

    }

    /**
     * Each change of the flag also calls stop() on videoRecorder. That makes this valid only in video
     * mode, where videoRecorder exists.
     */
    fun setStopByPlayFinish(isStopByPlayFinish: Boolean) {
        this.isStopByPlayFinish = isStopByPlayFinish
        videoRecorder!!.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding is captured before super.onViewCreated, and the collectors below use that captured
        // instance.
        val editBinding = binding
        super.onViewCreated(view, savedInstanceState)
        editBinding.editAlbumView.attachActivity(activity, permissionLauncher)

        // Posting defers the child transactions until the root's message queue runs, after this
        // method returns.
        binding.root.post(addFragmentsRunnable)

        // The loading state is collected only while STARTED; hiding goes through mainHandler,
        // while showing happens inline.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.loading.collect { loading ->
                    if (loading) editBinding.loadingView.visibility = View.VISIBLE
                    else mainHandler.post { hideLoadingView() }
                }
            }
        }

        // Keeps filter current for tap handling, frame forwarding and pause/resume branching.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.propState().flowWithLifecycle(lifecycle).collect { prop ->
                filter = prop
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // A panel's own close (the filter icon) closes it, as a tap on the preview does.
            viewModel.eventFlow.flowWithLifecycle(lifecycle).collect { editBinding.editRadioGroup.check(-1) }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Each saved photo or video shows in the saved-result overlay (share, large preview,
            // close, delete); the video save dialog has done its work by then.
            viewModel.saved.flowWithLifecycle(lifecycle).collect { path ->
                chooseDialog?.dismissAllowingStateLoss()
                editBinding.editAlbumView.show(path, editMimeType)
            }
        }

        // With editType 1, prepareVideoEdit runs once the lifecycle reaches RESUMED, on the
        // Default dispatcher.
        if (editType == 1) {
            viewLifecycleOwner.lifecycleScope.launch {
                lifecycle.withResumed {
                    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                        viewModel.prepareVideoEdit()
                    }
                }
            }
        }
    }

    /**
     * Called from both preview listeners' onPipelineChanged. It reads faceCount(0) from the shared
     * state holder and writes into the shared session params. Example: 0.97 with mode 2 switches
     * to mode 3, and a second call with 0.97 changes nothing.
     */
    fun refreshFaceMode() {
        // At 0.95 or above, mode 3 is set with faceTracking true. Below that, mode 2 with false.
        // Nothing is written when the mode already matches or when recorder.params is null.
        if (beautyParams.faceCount(0) >= 0.95f) {
            if (recorder.params != null) {
                if (recorder.params!!.mode != 3) {
                    recorder.params!!.mode = 3
                    recorder.params!!.faceTracking = true
                }
            }
        } else if (recorder.params != null) {
            if (recorder.params!!.mode != 2) {
                recorder.params!!.mode = 2
                recorder.params!!.faceTracking = false
            }
        }
    }
}
