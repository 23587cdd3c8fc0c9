/*
 * Hosts a video editing screen that previews a chosen video in ExoPlayer through an effect chain,
 * lets the user adjust looks, makeup, filters, shape, skin and stickers through tabbed child
 * panels, and exports the result with Media3 Transformer. The media Uri and optional UserIntent
 * travel through the fragment arguments, are read in onCreate, and are used in onViewCreated to
 * build the player, tabs, sliders and flow collectors. View-model changes call nudgeBackward,
 * which seeks the paused player by one millisecond so the current frame is drawn again with the
 * new effect state. Export stores the Transformer in a field; a polling timer reads progress from
 * it, and onPause cancels the export while that field is non-null. The small classes after the
 * fragment adapt the same fragment state as stand-alone collectors, combiners and list filters.
 */
package app.fragment.delegates

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.BundleCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.transformer.Composition
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.Effects
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.ProgressHolder
import androidx.media3.transformer.Transformer
import anim.hideAnimated
import anim.showAnimated
import app.beauty2.BeautyViewModel
import app.beauty2.StickerViewModel
import app.beauty2.WindowInfoViewModel
import app.effect.EffectCallback
import app.effect.EffectFactory
import app.makeup.sticker2.StickerIntentFragment
import app.makeup3.MakeupFragment
import app.makeup5.AlternateLook
import app.makeup5.FilterBean
import app.makeup5.MakeupBean
import app.makeup5.StandardLook
import billing.InAppBillingAndAdsManager
import ui.StickerUiCallback
import com.fenvaro.camera.makeup.commonui.data.FilterIntent
import com.fenvaro.camera.makeup.commonui.data.LookIntent
import com.fenvaro.camera.makeup.commonui.data.MakeupIntent
import com.fenvaro.camera.makeup.commonui.data.ShapeIntent
import com.fenvaro.camera.makeup.commonui.data.SkinIntent
import com.fenvaro.camera.makeup.commonui.data.StickerIntent
import com.fenvaro.camera.makeup.commonui.data.UserIntent
import com.google.android.material.slider.Slider
import com.google.android.material.tabs.TabLayout
import databinding.EditorViewBinding
import editor.EditorViewModel
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import hd.filter.camera.R
import panel.FilterFragment
import panel.LookFragment
import panel.MakeupFragment as MakeupTabFragment
import panel.ShapeFragment
import panel.SkinFragment
import util.FileUtils
import util.TimeFormatter

/**
 * The no-argument constructor lets the system recreate the fragment; the secondary constructor
 * only fills arguments, so every value the fragment needs must come back out of arguments in
 * onCreate.
 */
class VideoEditFragment() : BaseVideoFragment(), View.OnClickListener {

    /**
     * Assigned in onCreateView; anything that reads it earlier throws
     * UninitializedPropertyAccessException, so listeners and collectors must only run once the
     * view exists.
     */
    internal lateinit var viewBinding: EditorViewBinding

    lateinit var uiCallback: StickerUiCallback

    /**
     * Never assigned in this class, so whoever creates the fragment must set it before the toolbar
     * navigation or the back callback runs, or the lateinit access throws.
     */
    lateinit var inAppBillingAndAdsManager: InAppBillingAndAdsManager

    /**
     * Filled from the "edit_media_uri" argument in onCreate; when it is null, no player is built
     * and exportVideo does nothing.
     */
    private var _mediaUri: Uri? = null
    /**
     * Filled from the "edit_user_intent" argument in onCreate; it decides which tab opens first
     * and what is pre-applied once the fragment is resumed.
     */
    private var _userIntent: UserIntent? = null

    /**
     * Activity-scoped, so it is shared with the host; its insets pair supplies the bottom padding
     * for this screen.
     */
    private val mediaVM: WindowInfoViewModel by activityViewModels()

    internal val beautyVM: BeautyViewModel by viewModels()
    val winVM: StickerViewModel by viewModels()
    private val tabVM: EditorViewModel by viewModels()

    /**
     * Shown when an export starts; it is dismissed by the export error and completion callbacks,
     * by onPause and by ReleaseCollector.
     */
    internal var progressDialog: ExportProgressDialog? = null

    // Cleared while the compare button is held so the preview shows the original video
    private var _isEnabled = true

    /**
     * Non-null only while an export is running, and onPause treats a non-null value as meaning an
     * export must be cancelled.
     */
    internal var transformer: Transformer? = null

    /**
     * Polls the running export: on each tick, Transformer.getProgress fills the holder, and the
     * percentage reaches tabVM only when the state reports that progress is available.
     */
    internal val timer = ExportTimer(object : ExportTimer.Callback {
        // A single holder is reused across ticks, so each tick overwrites the previous reading and
        // does not allocate.
        private val progressHolder = ProgressHolder()

        override fun onTick() {
            val state = transformer?.getProgress(progressHolder)
            // A null state means no export is running, so nothing is published.
            if (state != null && state == Transformer.PROGRESS_STATE_AVAILABLE) {
                tabVM.setExportProgress(progressHolder.progress)
            }
        }
    })

    private val timeLocale = Locale.getDefault()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Runs while the player is playing, started and stopped from onIsPlayingChanged, and keeps the
     * timeline slider and position text in step with playback.
     */
    private val progressUpdater: Runnable = object : Runnable {
        override fun run() {
            val position = viewBinding.playerView.player?.currentPosition ?: 0L
            // Reposts itself every 40 ms, about 25 updates a second, before any checks, so a
            // position that falls outside the slider range skips one update but does not end the
            // loop.
            mainHandler.postDelayed(this, 40L)
            val value = position.toFloat()
            // Material Slider rejects a value outside valueFrom..valueTo, so a position beyond the
            // range set in STATE_READY is skipped rather than clamped.
            if (value >= viewBinding.timelineSlider.valueFrom && value <= viewBinding.timelineSlider.valueTo) {
                viewBinding.timelineSlider.value = value
                viewBinding.positionText.text = TimeFormatter.formatTime(timeLocale, position)
            }
        }
    }

    /**
     * Delayed after playback ends so the rewound first frame is drawn again with the current
     * effects.
     */
    private val nudgeRunnable = Runnable { nudgeBackward() }

    /**
     * Back first closes the sticker panel when it is open; otherwise it shows an interstitial and
     * only finishes the activity from that callback.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (viewBinding.bottomInterlayer4Sticker.visibility == View.VISIBLE) {
                viewBinding.bottomInterlayer4Sticker.hideAnimated { canceled ->
                    if (!canceled) {
                        // The dismiss overlay is hidden only when the hide animation was not
                        // cancelled, so an interrupted animation leaves it in place.
                        viewBinding.previewControlDismissView.visibility = View.GONE
                    }
                }
            } else {
                activity?.let { activity ->
                    inAppBillingAndAdsManager.showInterstitial(activity) {
                        activity.finish()
                    }
                }
            }
        }
    }

    private val playerListener = object : Player.Listener {

        override fun onVolumeChanged(volume: Float) {}

        override fun onPlayerError(error: PlaybackException) {}

        override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {}

        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                // The play button stays disabled from onViewCreated until the first ready state,
                // so play cannot be pressed before the media is prepared.
                Player.STATE_READY -> {
                    viewBinding.playPauseButton.isEnabled = true

                    val duration: Long? = viewBinding.playerView.player?.duration
                    val current: Long? = viewBinding.playerView.player?.currentPosition
                    if (duration != null && current != null) {
                        viewBinding.positionText.text = TimeFormatter.formatTime(timeLocale, current)
                        viewBinding.durationText.text = TimeFormatter.formatTime(timeLocale, duration)
                        viewBinding.timelineSlider.valueFrom = 0f
                        // The slider works in milliseconds: a 12,000 ms video gives a 0..12000
                        // range, which progressUpdater and the seek listener both rely on.
                        viewBinding.timelineSlider.valueTo = duration.toFloat()
                        // A position outside 0..duration is shown as 0 so the slider value stays
                        // in range.
                        viewBinding.timelineSlider.value = if (current >= 0 && current <= duration) {
                            current.toFloat()
                        } else {
                            0f
                        }
                    }
                }

                Player.STATE_ENDED -> {
                    // After the end, playback rewinds to 0 and a single nudge is scheduled 300 ms
                    // later; removing any pending nudge first keeps at most one queued.
                    viewBinding.playerView.player?.seekTo(0L)
                    mainHandler.removeCallbacks(nudgeRunnable)
                    mainHandler.postDelayed(nudgeRunnable, 300L)
                }
            }
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {}

        override fun onRenderedFirstFrame() {}

        // The selected state switches the play button's icon state, and the progress loop runs
        // only while the player is actually playing.
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            viewBinding.playPauseButton.isSelected = isPlaying
            if (isPlaying) {
                mainHandler.post(progressUpdater)
            } else {
                mainHandler.removeCallbacks(progressUpdater)
            }
        }
    }

    /**
     * Both the preview and the export receive this callback through EffectFactory, so the compare
     * button's flag decides whether effects are drawn in either of them.
     */
    private val effectListener = object : EffectCallback {

        override fun isEnabled(): Boolean {
            return _isEnabled
        }
    }

    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {

        // Adds a new instance of the tab's panel class to the container, tagged with the class
        // name so onTabUnselected can find it; the reflection call needs a public no-argument
        // constructor.
        private fun onTabChecked(index: Int) = childFragmentManager.beginTransaction().apply {
            tabFragments[index]?.let { clazz ->
                add(
                    R.id.fragmentContainer, clazz.getConstructor().newInstance(), clazz.name
                )
            }
            commit()
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.position?.let { index ->
                try {
                    // Only positions 0 to 4 have a panel and a mode, matching the keys of
                    // tabFragments and the order of tabTitles.
                    if (index in 0..4) {
                        onTabChecked(index)
                    }
                    when (index) {
                        0 -> tabVM.setMode(EditorViewModel.Mode.Look)
                        1 -> tabVM.setMode(EditorViewModel.Mode.Makeup)
                        2 -> tabVM.setMode(EditorViewModel.Mode.Filter)
                        3 -> tabVM.setMode(EditorViewModel.Mode.Shape)
                        4 -> tabVM.setMode(EditorViewModel.Mode.Skin)
                    }
                } catch (_: IllegalStateException) {}
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            // Removes the leaving tab's panel by its class-name tag, so at most one tab panel is
            // in the container at a time.
            tab?.position?.let { index ->
                val targetClazz: Class<out Fragment> = tabFragments[index] ?: return@let
                val clazzName: String = targetClazz.name
                try {
                    childFragmentManager
                        .beginTransaction()
                        .apply {
                            childFragmentManager.findFragmentByTag(clazzName)?.let { fragment ->
                                remove(fragment)
                            }
                        }.commit()
                } catch (_: IllegalStateException) {}
            }
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {

        }
    }

    /**
     * The slider works in percent, 0 to 100; each mode turns that into its own scale before
     * applying it.
     */
    private val intensityChangeListener = object : Slider.OnChangeListener {
        override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
            // Values the intensity collector sets in code are ignored here, so showing a stored
            // intensity does not write it straight back.
            if (!fromUser) {
                return
            }
            when (tabVM.mode.value) {
                EditorViewModel.Mode.Makeup -> {
                    beautyVM.makeupState.value?.let { makeup ->
                        makeup.intensity = (value / 100).toDouble()
                        beautyVM.applyMakeup(makeup)
                    }
                }

                EditorViewModel.Mode.Filter -> beautyVM.setFilterIntensity((value / 100).toDouble())

                EditorViewModel.Mode.Shape -> {
                    beautyVM.selectedShape.value?.let { shape ->
                        val span = shape.modelAttributeData.maxRange - shape.modelAttributeData.minRange
                        // Maps the percent into the model range: with minRange -1, maxRange 1 and
                        // value 75, span is 2 and intensity becomes -1 + 0.75 × 2 = 0.5.
                        shape.intensity = shape.modelAttributeData.minRange + value / 100 * span
                        beautyVM.applyShapeAdjust(shape)
                    }
                }

                EditorViewModel.Mode.Skin -> {
                    beautyVM.selectedSkin.value?.let { skin ->
                        val span = skin.modelAttributeData.maxRange - skin.modelAttributeData.minRange
                        skin.intensity = skin.modelAttributeData.minRange + value / 100 * span
                        beautyVM.applySkinBundle(skin)
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Stores the values in arguments, not fields, so they survive when the system recreates the
     * fragment through the no-argument constructor; onCreate reads them back with the same keys.
     */
    constructor(mediaUri: Uri, userIntent: UserIntent?) : this() {
        val args = Bundle()
        args.putParcelable("edit_media_uri", mediaUri)
        args.putParcelable("edit_user_intent", userIntent)
        arguments = args
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reads viewBinding before super, so onCreateView must already have run, which the
        // fragment lifecycle guarantees.
        val binding = viewBinding
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener {
            activity?.let { activity ->
                inAppBillingAndAdsManager.showInterstitial(activity) {
                    activity.finish()
                }
            }
        }

        binding.stickerButton.setOnClickListener(this)
        binding.exportButton.setOnClickListener(this)

        binding.playPauseButton.isEnabled = false

        binding.intensitySlider.addOnChangeListener(intensityChangeListener)

        // Seeks while the timeline is dragged, throttled except near both ends
        var lastSeekTime = 0L
        binding.timelineSlider.addOnChangeListener { _, value, fromUser ->
            if (fromUser) {
                binding.playerView.player?.let { player ->
                    if (player.isPlaying) {
                        // Pausing while dragging stops progressUpdater from overwriting the value
                        // the user is dragging.
                        player.pause()
                    }
                    // Near either end, within 30 ms, every drag seeks; elsewhere a seek needs a
                    // jump of at least 120 ms from the current position and at least 120 ms since
                    // the last seek. Example: dragging from 5000 to 5100 is skipped, while 5200
                    // reached 150 ms after the last seek seeks.
                    val newTime = System.currentTimeMillis()
                    val elapsed = newTime - lastSeekTime
                    if (player.isCommandAvailable(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM) &&
                        (value < 30f || player.duration - value <= 30f ||
                            abs(player.currentPosition - value) >= 120f && elapsed >= 120L)
                    ) {
                        lastSeekTime = newTime
                        player.seekTo(value.toLong())
                    }
                }
            }
        }

        // Holding the compare button shows the preview without effects
        binding.compareButton.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Turning effects off and then nudging makes a paused preview show the
                    // unedited frame at once; releasing turns them back on and nudges again.
                    _isEnabled = false
                    nudgeBackward()
                    binding.compareButton.isPressed = true
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    _isEnabled = true
                    nudgeBackward()
                    binding.compareButton.isPressed = false
                }
            }
            // Returning true consumes every touch, so the button's normal click handling never
            // runs and its pressed look is set by hand.
            true
        }

        // Tab positions follow tabTitles, so position N must match key N in tabFragments and the
        // modes in onTabSelected.
        for (resId in tabTitles) {
            val tab = binding.tabLayout.newTab()
            tab.setText(resId)
            binding.tabLayout.addTab(tab)
        }
        // TabLayout selects the first tab it is given, and that happens before this listener is
        // attached, so that first selection reaches no panel.
        binding.tabLayout.addOnTabSelectedListener(tabSelectedListener)

        val intent = _userIntent
        if (intent == null || intent is StickerIntent) {
            // Clearing the selection and then selecting tab 0 makes onTabSelected run for the Look
            // tab; selecting an already selected tab would only call onTabReselected.
            viewBinding.tabLayout.selectTab(null)
            viewBinding.tabLayout.getTabAt(0)?.let { tab ->
                viewBinding.tabLayout.selectTab(tab)
            }
        }

        // Without a media Uri no player is built, and the play button and dismiss overlay get no
        // click listener.
        _mediaUri?.let { mediaUri ->
            val mediaItem = MediaItem.fromUri(mediaUri)

            val dataSourceFactory = DefaultDataSource.Factory(requireContext())

            val player = ExoPlayer.Builder(requireContext())
                .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory))
                .setHandleAudioBecomingNoisy(true)
                .build()

            player.addListener(playerListener)
            // Effects are set before prepare, so the first rendered frame already passes through
            // EffectFactory.
            player.setVideoEffects(listOf(EffectFactory(effectListener)))
            binding.playerView.player = player
            player.setMediaItem(mediaItem)
            player.prepare()

            binding.playPauseButton.setOnClickListener(this)
            binding.previewControlDismissView.setOnClickListener(this)

            // Intents are applied only after the player exists; applyUserIntent then waits for the
            // RESUMED state.
            _userIntent?.let { userIntent ->
                applyUserIntent(userIntent)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Applies only the bottom inset as padding, and collects only while the view lifecycle
            // is resumed.
            mediaVM.insets
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collect { insets ->
                    binding.root.updatePadding(bottom = insets.second)
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Turns the current mode's stored intensity into a slider percent; a null result means
            // the mode has nothing to adjust. Example: a shape with range 0..2 and intensity 0.5
            // shows 25.
            combine(
                beautyVM.makeupState,
                beautyVM.selectedShape,
                beautyVM.selectedSkin,
                beautyVM.filterIntensity,
                tabVM.mode
            ) { makeup, shape, skin, filterIntensity, mode ->
                when (mode) {
                    EditorViewModel.Mode.Makeup -> makeup?.let { (it.intensity * 100).toFloat() }
                    EditorViewModel.Mode.Filter -> (filterIntensity * 100).toFloat()
                    EditorViewModel.Mode.Shape -> shape?.let {
                        ((it.intensity - it.modelAttributeData.minRange) / (it.modelAttributeData.maxRange - it.modelAttributeData.minRange) * 100).toFloat()
                    }
                    EditorViewModel.Mode.Skin -> skin?.let {
                        ((it.intensity - it.modelAttributeData.minRange) / (it.modelAttributeData.maxRange - it.modelAttributeData.minRange) * 100).toFloat()
                    }
                    else -> null
                }
            }.flowWithLifecycle(lifecycle).collect { value ->
                binding.intensitySlider.visibility = if (value == null) View.INVISIBLE else View.VISIBLE
                if (value != null) {
                    // Clamped because Slider rejects values outside its range, and an intensity
                    // outside minRange..maxRange would fall outside 0..100.
                    binding.intensitySlider.value =
                        value.coerceIn(binding.intensitySlider.valueFrom, binding.intensitySlider.valueTo)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            tabVM.refreshEvents
                .flowWithLifecycle(lifecycle)
                .collect {
                    nudgeBackward()
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Redraws the paused frame after any beauty change or sticker selection, but only
            // while resumed.
            merge(beautyVM.changedFlow, winVM.selectedSticker)
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collect {
                    nudgeBackward()
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with this fragment as lifecycle owner, so the callback is active only while
        // the fragment is at least started and is removed when it is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)

        _mediaUri = arguments?.let { BundleCompat.getParcelable(it, "edit_media_uri", Uri::class.java) }

        _userIntent = arguments?.let { BundleCompat.getParcelable(it, "edit_user_intent", UserIntent::class.java) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        viewBinding = EditorViewBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the player's decoders and resources together with the view.
        viewBinding.playerView.player?.release()
    }

    // Seeks one millisecond back so the paused frame is rendered again with the current effects
    fun nudgeBackward() {
        val player = viewBinding.playerView.player
        if (player != null && !player.isPlaying && player.isCommandAvailable(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM)) {
            val prevPosition = player.currentPosition
            player.seekTo(if (prevPosition > 0L) player.currentPosition - 1L else 1L)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Tapping the overlay closes the sticker panel when it is open, and always hides the
            // overlay itself.
            R.id.previewControlDismissView -> {
                if (viewBinding.bottomInterlayer4Sticker.visibility == View.VISIBLE) {
                    viewBinding.bottomInterlayer4Sticker.hideAnimated { }
                }
                viewBinding.previewControlDismissView.visibility = View.GONE
            }

            R.id.stickerButton -> showStickerFragment()

            R.id.playPauseButton -> {
                val player = viewBinding.playerView.player
                if (player != null && !player.isPlaying) {
                    // Drops a pending post-end nudge so it does not run after playback has been
                    // restarted by hand.
                    mainHandler.removeCallbacks(nudgeRunnable)
                    viewBinding.playerView.player?.play()
                } else {
                    viewBinding.playerView.player?.pause()
                }
            }

            R.id.exportButton -> {
                val player = viewBinding.playerView.player
                // Playback is paused before export so the preview is not changing while the file
                // is written.
                if (player != null && player.isPlaying) {
                    viewBinding.playerView.player?.pause()
                }
                exportVideo()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pending nudges are cancelled so they do not seek a player in the background.
        mainHandler.removeCallbacks(nudgeRunnable)
        val player = viewBinding.playerView.player
        if (player != null && player.isPlaying) {
            viewBinding.playerView.player?.pause()
        }

        // A running export is cancelled, not resumed later: the timer stops, the Transformer is
        // cancelled and cleared, and the dialog is dismissed.
        if (transformer != null) {
            timer.stop()
            transformer?.cancel()
            transformer = null
            progressDialog?.dismiss()
        }
    }

    /**
     * Waits until the lifecycle is RESUMED, then applies the intent by its type. Tab positions are
     * Look 0, Makeup 1, Filter 2, Shape 3 and Skin 4. The withResumed block cannot suspend, so
     * list lookups start their own coroutines.
     */
    private fun applyUserIntent(userIntent: UserIntent) {
        viewLifecycleOwner.lifecycleScope.launch {
            lifecycle.withResumed {
                when (userIntent) {
                    is StickerIntent -> showStickerFragment(userIntent)

                    is FilterIntent -> applyFilterIntent(userIntent)

                    is SkinIntent -> {
                        // A position of -1 or less only opens the Skin tab. Otherwise the code
                        // waits for the first non-empty skin list; a position past its end, such
                        // as 7 in a list of 5, gives null, so nothing is applied and the tab stays
                        // unselected.
                        if (userIntent.position > -1) {
                            viewLifecycleOwner.lifecycleScope.launch {
                                val skin = beautyVM.skinList
                                    .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                                    .filter { it.isNotEmpty() }
                                    .map { it.getOrNull(userIntent.position) }
                                    .first()
                                if (skin != null) {
                                    beautyVM.applySkinBundle(skin)
                                    viewBinding.tabLayout.getTabAt(4)?.let { tab ->
                                        viewBinding.tabLayout.selectTab(tab)
                                    }
                                }
                            }
                        } else {
                            viewBinding.tabLayout.getTabAt(4)?.let { tab ->
                                viewBinding.tabLayout.selectTab(tab)
                            }
                        }
                    }

                    is LookIntent -> applyLookIntent(userIntent)

                    is MakeupIntent ->
                        viewBinding.tabLayout.getTabAt(1)?.let { tab ->
                            viewBinding.tabLayout.selectTab(tab)
                        }

                    is ShapeIntent ->
                        viewBinding.tabLayout.getTabAt(3)?.let { tab ->
                            viewBinding.tabLayout.selectTab(tab)
                        }

                    else -> {}
                }
            }
        }
    }

    internal fun applyFilterIntent(intent: FilterIntent) {
        // Same rule as skin: -1 or less only opens the Filter tab, and an out-of-range position
        // does nothing once the list arrives.
        if (intent.filterPosition > -1) {
            viewLifecycleOwner.lifecycleScope.launch {
                val filter = beautyVM.filterListState
                    .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                    .filter { it.isNotEmpty() }
                    .map { it.getOrNull(intent.filterPosition) }
                    .first()
                if (filter != null) {
                    beautyVM.updateFilter(filter)
                    viewBinding.tabLayout.getTabAt(2)?.let { tab ->
                        viewBinding.tabLayout.selectTab(tab)
                    }
                }
            }
        } else {
            viewBinding.tabLayout.getTabAt(2)?.let { tab ->
                viewBinding.tabLayout.selectTab(tab)
            }
        }
    }

    internal fun applyLookIntent(intent: LookIntent) {
        // Both keys are needed; the look is found by category key and then by item key, and if
        // either is missing from the first non-empty group list, nothing is applied and no tab
        // changes.
        if (intent.lookItemKey != null && intent.lookCategoryKey != null) {
            viewLifecycleOwner.lifecycleScope.launch {
                val groups = beautyVM.lookGroupList
                    .flowWithLifecycle(lifecycle)
                    .filter { it.isNotEmpty() }
                    .first()
                groups.firstOrNull { it.key == intent.lookCategoryKey }?.let { category ->
                    category.looks?.firstOrNull { it.key == intent.lookItemKey }?.let { look ->
                        beautyVM.applyLook(look)
                        // Clearing the selection first makes selecting tab 0 fire onTabSelected
                        // even when tab 0 was already selected.
                        viewBinding.tabLayout.selectTab(null)
                        viewBinding.tabLayout.getTabAt(0)?.let { tab ->
                            viewBinding.tabLayout.selectTab(tab)
                        }
                    }
                }
            }
        } else {
            viewBinding.tabLayout.selectTab(null)
            viewBinding.tabLayout.getTabAt(0)?.let { tab ->
                viewBinding.tabLayout.selectTab(tab)
            }
        }
    }

    internal fun showStickerFragment(intent: StickerIntent? = null) {
        // At most one sticker panel is added, tagged with its class name; an intent passed while
        // one already exists is ignored and only the panel is shown again.
        if (childFragmentManager.findFragmentByTag(StickerIntentFragment::class.java.name) == null) {
            val fragment = if (intent != null) StickerIntentFragment(intent) else StickerIntentFragment()
            childFragmentManager.beginTransaction().apply {
                add(R.id.stickerContainer, fragment, StickerIntentFragment::class.java.name)
                commit()
            }
        }
        viewBinding.bottomInterlayer4Sticker.showAnimated { canceled ->
            if (!canceled) {
                // The dismiss overlay appears only after the show animation ends without being
                // cancelled.
                viewBinding.previewControlDismissView.visibility = View.VISIBLE
            }
        }
    }

    fun exportVideo() {
        _mediaUri?.let { mediaUri ->
            beautyVM.commitEdits()
            beautyVM.releasePreview()

            progressDialog = ExportProgressDialog().apply {
                show(this@VideoEditFragment.childFragmentManager, "progressDialog")
            }

            val mediaItem = MediaItem.fromUri(mediaUri)
            val editedMediaItem = EditedMediaItem.Builder(mediaItem)
                .setEffects(Effects(emptyList(), listOf(EffectFactory(effectListener))))
                .build()

            val outputFile = FileUtils.createOutputFile(requireContext())

            // The output video is encoded as H.264 ("video/avc").
            transformer = Transformer.Builder(requireContext()).setVideoMimeType("video/avc").addListener(object :
                Transformer.Listener {
                // On failure the timer stops, the dialog closes and a short toast is shown.
                override fun onError(composition: Composition, result: ExportResult, e: ExportException) {
                    timer.stop()

                    progressDialog?.dismiss()
                    progressDialog = null

                    Toast.makeText(
                        requireContext(), "导出發生錯誤！", Toast.LENGTH_SHORT
                    ).show()
                }

                override fun onCompleted(composition: Composition, result: ExportResult) {
                    beautyVM.commitEdits()
                    beautyVM.releasePreview()

                    // Clearing the field first means a later onPause no longer tries to cancel a
                    // finished export.
                    transformer = null

                    timer.stop()

                    // viewLifecycleOwner throws IllegalStateException when the view is already
                    // gone; the catch drops that case, so the dialog is then left undismissed.
                    try {
                        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                            // The file check runs on the IO dispatcher; dialog and UI work return
                            // to Main, and the file is handed on only if it exists.
                            val exported = outputFile.takeIf { it.exists() }
                            withContext(Dispatchers.Main) {
                                progressDialog?.dismiss()
                                progressDialog = null
                                if (exported != null) {
                                    cacheFileCoroutine(this@VideoEditFragment, exported)
                                }
                            }
                        }
                    } catch (_: Exception) {
                    }
                }
            }).build()

            // Starts writing to the output path; the timer starts afterwards so its first tick
            // already has a Transformer to poll.
            transformer?.start(editedMediaItem, outputFile.absolutePath)

            timer.start()
        }
    }

    companion object {

        /**
         * Index order defines the tab order and must match tabFragments and the indices used by
         * the intent handlers.
         */
        private val tabTitles = arrayOf(
            R.string.look, R.string.makeup, R.string.filter, R.string.shape, R.string.skin
        )

        private val tabFragments: Map<Int, Class<out Fragment>> = mapOf(
            0 to LookFragment::class.java,
            1 to MakeupTabFragment::class.java,
            2 to FilterFragment::class.java,
            3 to ShapeFragment::class.java,
            4 to SkinFragment::class.java
        )
    }
}

/**
 * Applies an inset pair as margins: the first value goes to the toolbar's top margin and the
 * second to the banner's bottom margin, and each layoutParams is assigned back so the change takes
 * effect.
 */
internal class InsetsCollector(private val binding: EditorViewBinding) :
    FlowCollector<Pair<Int, Int>> {
    override suspend fun emit(value: Pair<Int, Int>) = with(binding) {
        val (top, bottom) = value
        val toolbarParams = toolbar.layoutParams as ConstraintLayout.LayoutParams
        toolbarParams.topMargin = top
        toolbar.layoutParams = toolbarParams
        val bannerParams = editorBannerAdLayout.layoutParams as ConstraintLayout.LayoutParams
        bannerParams.bottomMargin = bottom
        editorBannerAdLayout.layoutParams = bannerParams
        Unit
    }
}

/** Pairs the current tab with whether its slider has a state to adjust. */
internal class SliderStateCombiner :
    suspend (MakeupBean?, StandardLook?, AlternateLook?, FilterBean?, EditorViewModel.Mode) -> Pair<EditorViewModel.Mode, Boolean> {
    /**
     * Returns the mode with a flag for whether its slider can be used; a filter named "origin"
     * counts as having nothing to adjust.
     */
    override suspend fun invoke(
        makeup: MakeupBean?,
        shape: StandardLook?,
        skin: AlternateLook?,
        filter: FilterBean?,
        tab: EditorViewModel.Mode
    ): Pair<EditorViewModel.Mode, Boolean> {
        val enable = when (tab) {
            EditorViewModel.Mode.Makeup -> makeup != null
            EditorViewModel.Mode.Shape -> shape != null
            EditorViewModel.Mode.Skin -> skin != null
            EditorViewModel.Mode.Filter -> filter != null && filter.filterName != "origin"
            else -> false
        }
        return Pair(tab, enable)
    }
}

/**
 * Shows a makeup slide controller only while the Makeup mode has a makeup state and removes it
 * otherwise, then enables the intensity slider and sets it to the percent of the stored intensity
 * within its range. Example: a filter with range 0..1 and intensity 0.3 shows 30.
 */
internal class SliderStateCollector(
    private val fragment: VideoEditFragment,
    private val binding: EditorViewBinding
) : FlowCollector<Pair<EditorViewModel.Mode, Boolean>> {
    override suspend fun emit(value: Pair<EditorViewModel.Mode, Boolean>) = with(fragment) {
        val tab = value.first
        val enable = value.second
        val hasMakeupState =
            tab == EditorViewModel.Mode.Makeup && beautyVM.makeupState.value != null
        // The local name hides the constructor's fragment; it holds the controller found by its
        // "MakeupSlideController" tag, or null.
        val fragment = childFragmentManager.findFragmentByTag("MakeupSlideController")
        if (hasMakeupState) {
            if (fragment == null) {
                childFragmentManager.beginTransaction()
                    .add(R.id.slideController, MakeupFragment(), "MakeupSlideController")
                    .commit()
            }
        } else {
            fragment?.let {
                childFragmentManager.beginTransaction()
                    .remove(it)
                    .commit()
            }
        }
        binding.intensitySlider.isEnabled = enable
        // A disabled slider keeps its last value, since nothing after this point runs.
        if (!enable) return@with
        when (tab) {
            EditorViewModel.Mode.Shape -> beautyVM.selectedShape.value?.let { shapeBean ->
                val range = shapeBean.modelAttributeData.maxRange - shapeBean.modelAttributeData.minRange
                val intensity = shapeBean.intensity - shapeBean.modelAttributeData.minRange
                binding.intensitySlider.value = (intensity / range).toFloat() * 100f
            }

            EditorViewModel.Mode.Skin -> beautyVM.selectedSkin.value?.let { skinBean ->
                val range = skinBean.modelAttributeData.maxRange - skinBean.modelAttributeData.minRange
                val intensity = skinBean.intensity - skinBean.modelAttributeData.minRange
                binding.intensitySlider.value = (intensity / range).toFloat() * 100f
            }

            EditorViewModel.Mode.Filter -> beautyVM.filterStateFlow.value?.let { filterBean ->
                val range = filterBean.modelAttributeData.maxRange - filterBean.modelAttributeData.minRange
                val intensity = filterBean.intensity - filterBean.modelAttributeData.minRange
                binding.intensitySlider.value = (intensity / range).toFloat() * 100f
            }

            EditorViewModel.Mode.Makeup -> beautyVM.makeupState.value?.let { makeupBean ->
                binding.intensitySlider.value = (makeupBean.intensity * 100).toFloat()
            }

            else -> {}
        }
        Unit
    }
}

/**
 * Stops a running export and its progress UI whenever a value is emitted; the emitted value itself
 * is ignored.
 */
internal class ReleaseCollector(private val fragment: VideoEditFragment) :
    FlowCollector<Long> {
    override suspend fun emit(value: Long) = with(fragment) {
        transformer?.cancel()
        transformer = null
        progressDialog?.dismiss()
        progressDialog = null
        timer.stop()
        Unit
    }
}

/** Waits one second before the upstream flow starts emitting. */
internal class StartDelay<T> : suspend (FlowCollector<T>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<T>) {
        delay(1000L)
    }
}

/**
 * Maps each emitted list to the element at the intent's filterPosition; a negative or too-large
 * position emits null instead of failing.
 */
internal class FilterItemFlow(
    private val upstream: Flow<List<Any?>>,
    private val intent: FilterIntent
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(FilterItemCollector(collector, intent))
    }
}

internal class FilterItemCollector(
    private val downstream: FlowCollector<Any?>,
    private val intent: FilterIntent
) : FlowCollector<List<Any?>> {
    override suspend fun emit(value: List<Any?>) {
        val item = value.getOrNull(intent.filterPosition)
        downstream.emit(item)
    }
}

/**
 * Passes lists on unchanged and drops empty ones, so something like first() waits for real data.
 */
internal class NonEmptyPairFlow(private val upstream: Flow<List<Pair<*, *>>>) :
    Flow<List<Pair<*, *>>> {
    override suspend fun collect(collector: FlowCollector<List<Pair<*, *>>>) {
        upstream.collect(NonEmptyPairCollector(collector))
    }
}

internal class NonEmptyPairCollector(private val downstream: FlowCollector<List<Pair<*, *>>>) :
    FlowCollector<List<Pair<*, *>>> {
    override suspend fun emit(value: List<Pair<*, *>>) {
        if (value.isNotEmpty()) {
            downstream.emit(value)
        }
    }
}

/**
 * Same non-empty filtering, for skin lists.
 */
internal class SkinListFlow(private val upstream: Flow<List<Any?>>) :
    Flow<List<Any?>> {
    override suspend fun collect(collector: FlowCollector<List<Any?>>) {
        upstream.collect(SkinListCollector(collector))
    }
}

internal class SkinListCollector(private val downstream: FlowCollector<List<Any?>>) :
    FlowCollector<List<Any?>> {
    override suspend fun emit(value: List<Any?>) {
        if (value.isNotEmpty()) {
            downstream.emit(value)
        }
    }
}

/**
 * Applies a user intent at once, without waiting for the RESUMED state. Unlike applyUserIntent,
 * its Skin branch selects tab 4 even when no skin exists at the given position.
 */
internal class UserIntentHandler(
    private val fragment: VideoEditFragment,
    private val intent: UserIntent
) : () -> Unit {
    override fun invoke() = with(fragment) {
        when (intent) {
            is StickerIntent -> showStickerFragment(intent)
            is FilterIntent -> applyFilterIntent(intent)
            is SkinIntent -> if (intent.position > -1) {
                viewLifecycleOwner.lifecycleScope.launch {
                    // Suspends until the skin list is first non-empty.
                    val list = SkinListFlow(beautyVM.skinList).first()
                    val skin = list.getOrNull(intent.position) as AlternateLook?
                    skin?.let { beautyVM.applySkinBundle(it) }
                    viewBinding.tabLayout.getTabAt(4)?.let {
                        viewBinding.tabLayout.selectTab(it)
                    }
                }
            } else {
                viewBinding.tabLayout.getTabAt(4)?.let {
                    viewBinding.tabLayout.selectTab(it)
                }
            }

            is LookIntent -> applyLookIntent(intent)
            is MakeupIntent -> viewBinding.tabLayout.getTabAt(1)?.let {
                viewBinding.tabLayout.selectTab(it)
            }

            is ShapeIntent -> viewBinding.tabLayout.getTabAt(3)?.let {
                viewBinding.tabLayout.selectTab(it)
            }

            else -> {}
        }
        Unit
    }
}

/**
 * Returns the activity's ViewModelStore, so view models created through it are shared with the
 * activity and any fragment using the same store; requireActivity throws if the fragment is not
 * attached.
 */
internal class ViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
