package app.camera

import Lj.d0_2
import W9.g_2
import X9.h_2
import Zh.C_2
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
import app.FuCallback
import app.FuConfig
import app.R
import app.anim.slideIn
import app.anim.slideOut
import app.beauty.BeautyFragment
import billing.InAppBillingAndAdsManager
import app.databinding.FragmentEditBinding
import app.dialog.ChooseDialogFragment
import app.filter.FilterFragment
import app.sticker.StickerFragment
import app.style.StyleFragment
import app.utils.MediaFileUtils
import app.utils.ScreenUtils
import app.viewmodel.BaseEditViewModel
import app.viewmodel.EditViewModel
import c.F_2
import ca.f_2
import ca.i_2
import com.faceunity.camera.customProp.TouchProp
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class EditFragment : HiltFragmentBaseThree {

    companion object

    @Inject lateinit var inAppBillingAndAdsManager: InAppBillingAndAdsManager
    @Inject lateinit var fuCallback: FuCallback

    private lateinit var binding: FragmentEditBinding

    private val viewModel: EditViewModel by viewModels()

    private var photoPath: String? = null
    private var editMimeType: Int = 0

    private var filter: ja.a_2? = null
    /**
     * These flags are volatile because frame callbacks read them, while UI and lifecycle code
     * write them.
     */
    @Volatile private var playFinished = false
    @Volatile private var stopByPlayFinish: Boolean = false
    @Volatile private var isStopByPlayFinish = false
    private var photoFile: File? = null
    private var editType = 0
    private var videoRecorder: i_2? = null
    private var faceUnityRenderer: f_2? = null
    private var photoProcessor: ba.c_2? = null

    private var lastCheckedId: Int = -1
    private var lastBottomHeight = 0
    private var lastBottomMargin = 0

    private var recorder: Y9.c_2 = Y9.c_2.i.a()
    private var beautyParams: Y9.a_2 = Y9.a_2.e.a()

    private var glRenderer: ua.b_2? = null  // editMimeType == 0
    private var videoRenderer: ua.c_2? = null // editMimeType != 0
    private var videoPath: String? = null

    private var chooseDialog: ChooseDialogFragment? = null

    constructor() : super()

    /**
     * These bundle keys must match the ones b3 reads back.
     */
    constructor(photoPath: String, editMimeType: Int, editType: Int = 0) {
        val bundle = Bundle()
        bundle.putString("path", photoPath)
        bundle.putInt("edit_mime_type", editMimeType)
        bundle.putInt("edit_type", editType)
        n4(bundle)
    }


    private var faceMode2: X9.c_2 = X9.c_2.FACE_PROCESSOR
    private var faceMode = 1
    private var outputWidth: Int = 0
    private var outputHeight: Int = 0
    private var wasReturnedFromChoose = false


    /**
     * With no arguments, or if reading them throws, the host activity is finished.
     */
    override fun b3(savedInstanceState: Bundle?) {
        try {
            super.b3(savedInstanceState)
            if (U1() != null) {
                photoPath = U1()?.getString("path")
                editMimeType = U1()?.getInt("edit_mime_type", 0) ?: 0
                editType = U1()?.getInt("edit_type", 0) ?: 0
            }
            else {
                Q1()?.finish()
            }
        } catch (e: Exception) {
            Q1()?.finish()
        }
    }

    override fun f3(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEditBinding.inflate(h2())

        Q1()?.K0()?.h(viewLifecycleOwner, backPressCallback)

        (binding.topLayout.layoutParams as ConstraintLayout.LayoutParams).topMargin = ScreenUtils.getStatusBarHeight(Q1())
        val lps = binding.topLayout.layoutParams as ConstraintLayout.LayoutParams

        binding.topLayout.layoutParams = lps

        // The insets are returned as received, so they are not consumed here.
        binding.root.setOnApplyWindowInsetsListener { v, insets ->
            val params = binding.adLayout.layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = ScreenUtils.getNavigationBarHeight(Q1())
            binding.adLayout.layoutParams = params
            insets
        }

        // 处理部分手机高度不变、margin变化的情况
        binding.root.viewTreeObserver.addOnGlobalLayoutListener {
            val ch = binding.root.height
            val cl = ScreenUtils.getNavigationBarHeight(Q1())
            // This listener fires on every layout pass. Setting layoutParams asks for another
            // layout, so the margin is only written when the height or navigation bar height has
            // changed.
            if (lastBottomHeight != ch || lastBottomMargin != cl) {
                lastBottomHeight = binding.root.height
                lastBottomMargin = ScreenUtils.getNavigationBarHeight(Q1())
                val params = binding.adLayout.layoutParams as ConstraintLayout.LayoutParams
                params.bottomMargin = ScreenUtils.getNavigationBarHeight(Q1())
                binding.adLayout.layoutParams = params
            }
        }

        binding.editTouchView.setOnClickListener {
            val prop = filter
            // While the current prop is a TouchProp, a tap goes to the prop and the panels stay as
            // they are.
            if (prop is TouchProp) {
                prop.j("mouse_down", 1.0f)
            }
            else {
                // Clearing the selection makes the checked-change listener close the open panel
                // with nextCheckId -1 and reset lastCheckedId.
                binding.editRadioGroup.check(-1)
                binding.editBottomLayout.visibility = View.VISIBLE
                closePanel(binding.editRadioGroup.checkedRadioButtonId)
            }
        }

        binding.editRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            closePanel(lastCheckedId, checkedId)
            lastCheckedId = checkedId

            when (checkedId) {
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

        binding.editBackView.setOnClickListener {
            Q1()?.let {
                inAppBillingAndAdsManager.handleBack(it) { it.finish() }
            }
        }

        binding.editSaveView.setOnClickListener {
            if (editMimeType == 0) {
                // For photos, saving only raises this flag. The preview callback does the capture
                // on the next frame whose output value is positive, so one tap gives one capture.
                stopByPlayFinish = true
            }
            else {
                binding.videoPlayView.visibility = View.GONE
                // videoRecorder and videoRenderer are created only when editMimeType is not 0,
                // which matches this branch.
                videoRecorder!!.k(binding.glSurfaceView, outputHeight, outputWidth, photoPath)
                chooseDialog = ChooseDialogFragment(videoRenderer!!.A0())
                // Closing the dialog calls G0 on the renderer, shows the play button again and
                // resets the finish flag.
                chooseDialog!!.setOnCloseListener {
                    videoRenderer!!.G0()
                    binding.videoPlayView.visibility = View.VISIBLE
                    setStopByPlayFinish(false)
                }
                chooseDialog!!.V4(V1(), "ChooseDialogFragment")
            }
        }

        binding.videoPlayView.setOnClickListener {
            binding.videoPlayView.visibility = View.GONE
            videoRenderer!!.L0(videoRecordCallback)
        }

        // editMimeType 0 sets up the photo path: glRenderer and photoProcessor. Any other value
        // sets up videoRenderer and videoRecorder. Lifecycle code branches the same way.
        if (editMimeType == 0) {
            glRenderer = ua.b_2(binding.glSurfaceView, photoPath!!, videoPreviewCallback)
            photoProcessor = ba.c_2 { bitmap ->
                lifecycleScope.launch(d0_2.b()) {
                    viewModel.onPhotoCaptured(bitmap)
                }
            }
            binding.videoPlayView.visibility = View.GONE
        }
        else {
            videoRenderer = ua.c_2(binding.glSurfaceView, photoPath!!, handGestureCallback, true, true)
            videoRecorder = i_2(W1(), albumCallback)
        }

        faceUnityRenderer = f_2(faceCallback, binding.glSurfaceView, false)

        Q1()?.let {
            inAppBillingAndAdsManager.attachBanner(it, binding.adLayout)
        }

        return binding.root
    }

    override fun g3() {
        super.g3()
        faceUnityRenderer?.m()
        glRenderer?.l0()
        videoRenderer?.D0()
    }

    override fun i3() {
        super.i3()

        // This drops the posted panel setup if it has not run yet.
        binding.root.removeCallbacks(addFragmentsRunnable)

        Q1()?.let {
            inAppBillingAndAdsManager.detachBanner(it, binding.adLayout)
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    private val hideLoadingView: () -> Unit = {
        binding.loadingView.clearAnimation()
        binding.loadingView.visibility = View.GONE
    }

    /**
     * K2() is checked first so that nothing is added when it returns true. An
     * IllegalStateException from a transaction is ignored and leaves that panel empty.
     */
    private val addFragmentsRunnable = Runnable {
        if (!K2()) {
            try {
                val pm = V1()

                // Each panel is tagged with its class simple name and is added only if that tag is
                // not already present, so running this again adds no duplicates.
                if (pm.n0(BeautyFragment::class.java.simpleName) == null) { pm.r().r(R.id.beautyContainer, BeautyFragment(), BeautyFragment::class.java.simpleName).i() }
                if (pm.n0(StickerFragment::class.java.simpleName) == null) { pm.r().r(R.id.stickerContainer, StickerFragment(), StickerFragment::class.java.simpleName).i() }
                if (pm.n0(FilterFragment::class.java.simpleName) == null) { pm.r().r(R.id.filterContainer, FilterFragment(), FilterFragment::class.java.simpleName).i() }
                if (pm.n0(StyleFragment::class.java.simpleName) == null) { pm.r().r(R.id.styleContainer, StyleFragment(), StyleFragment::class.java.simpleName).i() }
            } catch (e: IllegalStateException) {

            }

        }
    }

    override fun r3() {
        super.r3()
        if (editMimeType == 0) glRenderer?.m0()
        else {
            // In video mode, pausing notes that the play button must be shown again on resume.
            wasReturnedFromChoose = true
            if (playFinished) {
                setStopByPlayFinish(false)
                chooseDialog?.G4()
            }
            videoRenderer?.E0()
        }
        // faceUnityRenderer is paused and resumed only for an la.a_2 prop. faceCallback also
        // forwards frames only to that type.
        if (filter is la.a_2) faceUnityRenderer!!.j()
        viewModel.onScreenPaused()
    }

    override fun w3() {
        super.w3()
        if (editMimeType == 0) glRenderer?.n0()
        else {
            videoRenderer?.F0()
            if (wasReturnedFromChoose) binding.videoPlayView.visibility = View.VISIBLE
            chooseDialog?.G4()
            wasReturnedFromChoose = false
        }

        if (filter is la.a_2) faceUnityRenderer!!.l(videoPath)
        viewModel.onScreenResumed()

        if (inAppBillingAndAdsManager.isAdFree()) {
            binding.adLayout.visibility = View.GONE
        }
    }

    private val backPressCallback = object : F_2(true) {
        override fun d() {
            Q1()?.let {
                inAppBillingAndAdsManager.handleBack(it) { it.finish() }
            }
        }
    }

    /**
     * nextCheckId defaults to -1, which means the panel always closes.
     */
    fun closePanel(checkId: Int, nextCheckId: Int = -1) {
        when (checkId) {
            // All three beauty tabs share editBeautyView. It slides out only when the next tab is
            // not a beauty tab; otherwise it is just reset to translationY 0.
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
                slideOut(binding.editFilterView, 0L) { viewModel.collapseFilter() }
            }

            R.id.styleTab -> {
                slideOut(binding.editStyleView, 0L) { viewModel.collapseStyle() }
            }
        }
    }

    private val permissionLauncher = registerForActivityResult(f.d_2()) { result ->
        val pair = C_2.t0(fuCallback.parseResult(result))
        if (pair != null) {
            val uri = pair.component1()
            val filePath = MediaFileUtils.getPathFromUri(W1(), uri)

            // A picked file replaces this screen with a new EditFragment of the same mime type.
            // editType falls back to 0, so that screen skips prepareVideoEdit.
            Q1()?.r0()?.r()?.q(R.id.fragmentContainer, EditFragment(filePath!!, editMimeType))?.h()
        }
    }

    private val faceCallback = object : f_2.b_2 {
        override fun a(bytes: ByteArray, rotation: Int, type: Int) {
            val prop = filter
            if (prop is la.a_2) prop.j(bytes, rotation, type)
        }

        override fun b(bytes: ByteArray, rotation: Int, type: Int) {
            val prop = filter
            if (prop is la.a_2) prop.j(bytes, rotation, type)
        }
    }

    private val videoPreviewCallback = object : Z9.a_2 {
        private var surfaceWidth = 0
        private var surfaceHeight = 0
        private var maxCount = 1

        private fun takePhotoIfRequested(outputData: g_2?, matrix: FloatArray?) {
            if (outputData?.a() != null) {
                if (outputData.a()!!.b() > 0 && stopByPlayFinish) {
                    // The flag is cleared before the capture call, so a later frame cannot start a
                    // second capture for the same tap.
                    stopByPlayFinish = false
                    photoProcessor!!.d(outputData.a()!!.b(), matrix, wa.f_2.a, outputData.a()!!.c(), outputData.a()!!.a())
                }
            }
        }

        private fun updateMaxCount() {
            // The count comes from a different beautyParams value for each processor mode.
            val count = if (faceMode2 == X9.c_2.HAND_GESTURE_PROCESSOR) {
                beautyParams.j()
            } else if (faceMode2 == X9.c_2.HUMAN_PROCESSOR) {
                beautyParams.k()
            } else {
                beautyParams.n()
            }
            if (maxCount != count) {
                maxCount = count
            }
        }

        override fun a() {
            beautyParams.c(h_2.VIDEO)
            beautyParams.r(X9.i_2.VIDEO)
            recorder.m()
        }

        override fun b() {
            updateMaxCount()
        }

        override fun c() {
            lifecycleScope.launch(d0_2.b()) {
                glRenderer!!.P0()
            }
        }

        override fun d(width: Int, height: Int) {
            surfaceWidth = width
            surfaceHeight = height
        }

        override fun g(outputData: g_2, frameData: W9.e_2) {
            takePhotoIfRequested(outputData, frameData.b())
        }

        override fun f(inputData: W9.f_2) {
            // The face mode is refreshed per input frame only above performance level 1 and in
            // FACE_PROCESSOR mode.
            if (FuConfig.performanceLevel() > 1 && faceMode2 == X9.c_2.FACE_PROCESSOR) {
                refreshFaceMode()
            }
        }
    }

    private val handGestureCallback = object : Z9.a_2 {
        private fun updateFaceMode() {
            val count = if (faceMode2 == X9.c_2.HAND_GESTURE_PROCESSOR) {
                beautyParams.j()
            } else if (faceMode2 == X9.c_2.HUMAN_PROCESSOR) {
                beautyParams.k()
            } else {
                beautyParams.n()
            }
            if (faceMode != count) {
                faceMode = count
            }
        }

        override fun a() {
            recorder.m()
        }

        override fun b() {
            updateFaceMode()
        }

        override fun c() {
        }

        override fun d(width: Int, height: Int) {
        }

        override fun f(inputData: W9.f_2) {
            if (FuConfig.performanceLevel() > 1 && faceMode2 == X9.c_2.FACE_PROCESSOR) {
                refreshFaceMode()
            }
        }

        override fun g(outputData: g_2, frameData: W9.e_2) {
            val texture = outputData.a()
            if (texture != null) {
                // The last output size is kept here because the save click passes these to
                // videoRecorder as height then width. Both stay 0 until a frame with an output
                // arrives.
                outputHeight = texture.c()
                outputWidth = texture.a()
                if (playFinished) {
                    videoRecorder!!.i(texture.b(), frameData.b(), wa.f_2.a)
                }
            }
        }
    }

    private val videoRecordCallback = object : Z9.b_2 {
        override fun a() {
            lifecycleScope.launch {
                binding.videoPlayView.visibility = View.VISIBLE
            }
        }

        override fun b(error: String) {

        }
    }

    private val albumCallback = object : ca.a_2 {
        override fun a(file: File) {
            playFinished = false
            photoFile = file
            // When isStopByPlayFinish is false, the recorded file is deleted without saving. Only
            // a run that playCallback marked as finished is kept.
            if (!isStopByPlayFinish) {
                if (photoFile!!.exists()) {
                    photoFile!!.delete()
                    photoFile = null
                }
            }
            else {
                lifecycleScope.launch {
                    binding.loadingView.visibility = View.VISIBLE
                }

                // The album copy runs off the main thread. The UI changes are launched on
                // lifecycleScope, which runs them on the main thread.
                Thread {
                    val filePath = MediaFileUtils.addVideoToAlbum(W1(), photoFile)
                    if (photoFile!!.exists()) {
                        photoFile!!.delete()
                        photoFile = null
                    }
                    // A path that is empty, or holds only whitespace and control characters,
                    // counts as a failed save.
                    if (filePath.trim { it <= ' ' }.isEmpty()) lifecycleScope.launch {
                        hideLoadingView()
                        Toast.makeText(W1(), "gen task final Error", Toast.LENGTH_LONG).show()
                    }
                    else lifecycleScope.launch {
                        hideLoadingView()
                        viewModel.onVideoSaved(filePath)
                    }
                }.start()
            }
        }

        override fun onPrepared() {
            // Frames go to videoRecorder only while playFinished is true. It becomes true here and
            // turns false when the file is delivered.
            playFinished = true
            videoRenderer?.I0(playCallback)
        }

        override fun b(seconds: Long) {
            // 不需要处理
        }

    }

    private val playCallback = object : Z9.b_2 {
        override fun a() {
            setStopByPlayFinish(true)
        }

        override fun b(error: String) {

        }

    }

    /**
     * Each change of the flag also calls l() on videoRecorder. That makes this valid only in video
     * mode, where videoRecorder exists.
     */
    fun setStopByPlayFinish(isStopByPlayFinish: Boolean) {
        this.isStopByPlayFinish = isStopByPlayFinish
        videoRecorder!!.l()
    }

    override fun A3(view: View, savedInstanceState: Bundle?) {
        // The binding is captured before super.A3, and the collectors below use that captured
        // instance.
        val editBinding = binding
        super.A3(view, savedInstanceState)
        editBinding.editAlbumView.attach(Q1(), permissionLauncher)

        // The panels are added in a posted runnable, so they are added only after the current
        // message finishes.
        binding.root.post(addFragmentsRunnable)

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The loading view is shown at once, while hiding it is posted to the main looper.
                viewModel.loading.collect { loading ->
                    if (loading) editBinding.loadingView.visibility = View.VISIBLE
                    else mainHandler.post { hideLoadingView() }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // The filter only changes while the lifecycle is at least STARTED.
            viewModel.propState().flowWithLifecycle(lifecycle).collect { prop ->
                filter = prop
            }
        }

        // With editType 1, prepareVideoEdit is launched once, the first time the lifecycle reaches
        // RESUMED.
        if (editType == 1) {
            viewLifecycleOwner.lifecycleScope.launch {
                lifecycle.withResumed {
                    viewLifecycleOwner.lifecycleScope.launch(d0_2.a()) {
                        viewModel.prepareVideoEdit()
                    }
                }
            }
        }
    }

    fun refreshFaceMode() {
        // At 0.95 or above, mode 3 is set with q0(true). Below that, mode 2 is set with q0(false).
        // Nothing is written when the mode already matches or when recorder.g() is null.
        if (beautyParams.i(0) >= 0.95f) {
            if (recorder.g() != null) {
                if (recorder.g()!!.q() != 3) {
                    recorder.g()!!.d0(3)
                    recorder.g()!!.q0(true)
                }
            }
        } else if (recorder.g() != null) {
            if (recorder.g()!!.q() != 2) {
                recorder.g()!!.d0(2)
                recorder.g()!!.q0(false)
            }
        }
    }
}
