/*
 * Shows one video full screen: a Glide thumbnail in ivImage covers the VideoView until the player
 * renders its first frame. For a shared-element entry, the thumbnail load, whether it succeeds or
 * fails, signals the activity-scoped view model and sets the video URI 500 ms later; otherwise
 * onResume sets it at once. onResume also enables back handling and posts a delayed start, both
 * undone in onPause, which brings the thumbnail back. Drags on the dismiss layout pause the video
 * and reach the parent's listener; back press shows the thumbnail, stops the video and finishes
 * the activity after its transition.
 */
package gallery.detail.video

import com.bumptech.glide.request.RequestListener
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import app.gallery3.MediaItemUtilsKt.contentUri
import androidx.activity.OnBackPressedCallback
import com.bumptech.glide.Glide
import fenvaro.gallery.selector.data.MediaItem
import fenvaro.gallery.selector.ui.detail.ToolbarState
import fenvaro.gallery.selector.ui.detail.GallerySelectorDetailViewModel
import fenvaro.gallery.selector.widget.DismissFrameLayout
import gallery.selector.DrawableIds
import gallery.selector.ViewIds
import gallery.selector.binding.DismissPreviewBinding

/**
 * Also serves as the thumbnail's Glide listener and as the click listener for the play, mute and
 * overlay views.
 */
class VideoDetailFragment : Fragment(), RequestListener<Drawable>, android.view.View.OnClickListener {
    
    /**
     * Set in onCreateView; any method that touches it before then throws, because the lateinit
     * property is still unset.
     */
    lateinit var viewBinding: DismissPreviewBinding
    
    /**
     * Read from the "mediaItem" argument in onCreate; onResume needs it non-null whenever no
     * shared transition is in progress.
     */
    var mediaItem: MediaItem? = null
    
    internal var sharedMediaItem: MediaItem? = null
    /**
     * True only when the shared item's id equals mediaItem's; while true, the thumbnail callbacks
     * load the video, and loadVideo clears it.
     */
    internal var isSharedTransition = false
    
    
    /** Set to true if the video should resume after a drag-cancel. */
    internal var resumeOnCancel = false

    /**
     * The parent fragment, if it implements the listener; it receives the forwarded drag fraction,
     * cancel and dismiss events.
     */
    var dismissListener: DismissFrameLayout.DismissListener? = null

    /**
     * Makes a second back press do nothing until the posted stopPlayback has run, which resets it.
     */
    internal var isDismissed = false
    
    private val startPlaybackRunnable = Runnable { startPlayback() }
    
    /**
     * True goes with volume 0 and false with full volume, per onVideoPrepared and the mute click;
     * it starts true, so playback is silent at first.
     */
    private var isSoundOn = true
    
    /**
     * The player handed to the prepared listener; null until then, so a mute click before that
     * only flips the flag and the next prepare applies it.
     */
    var mediaPlayer : MediaPlayer? = null

    /**
     * Built with the host activity's store, factory and extras, so this fragment shares one
     * instance with the activity and any other fragment that scopes it the same way.
     */
    private val viewModel: GallerySelectorDetailViewModel by createViewModelLazy(
        GallerySelectorDetailViewModel::class,
        factoryProducer = ActivityViewModelFactoryProvider(this),
        storeProducer = ActivityViewModelStoreProvider(this),
        extrasProducer = ActivityCreationExtrasProvider(null, this)
    )

    /**
     * Runs from the runnable posted in onResume; does nothing unless the fragment is visible, and
     * if the view already reports playing it sets playOnPrepared instead of calling start.
     */
    internal fun startPlayback() {
        if (isVisible) {
            if (!viewBinding.videoView.isPlaying) viewBinding.videoView.start() else
                playOnPrepared = true
        }
    }
    
    private val stopPlaybackRunnable = Runnable { stopPlayback() }
    
    /**
     * Starts disabled. onResume enables it, while onPause and stopPlayback disable it again.
     */
    private val backPressCallback = object : OnBackPressedCallback(false) {
        // stopPlayback is posted to ivImage rather than called here, so it runs on a later pass of
        // the main thread, after the thumbnail has been made visible.
        override fun handleOnBackPressed() {
            if (!isDismissed) {
                isDismissed = true

                // Removed so the delayed start from onResume cannot restart the video while the
                // screen is closing.
                viewBinding.root.removeCallbacks(startPlaybackRunnable)
                viewBinding.ivImage.visibility = View.VISIBLE
                if (viewBinding.videoView.isPlaying) viewBinding.videoView.stopPlayback()

                viewBinding.ivImage.post(stopPlaybackRunnable)
            }
        }
    }

    /**
     * Last step of the back press: disabling the callback hands later presses to the dispatcher's
     * other handling, hiding the video leaves the thumbnail showing, and clearing isDismissed
     * allows a new press.
     */
    internal fun stopPlayback() {
        backPressCallback.isEnabled = false
        viewBinding.videoView.visibility = View.GONE
        activity?.supportFinishAfterTransition()
        isDismissed = false
    }

    /** Checked once the player is prepared; when set, playback is started then. */
    internal var playOnPrepared = false

    /**
     * Stores the player for the mute button and applies the current volume on every prepare, since
     * each prepare may hand over a different player.
     */
    internal fun onVideoPrepared(player: MediaPlayer) {
        mediaPlayer = player
        // A prepared player starts silent unless sound was turned on with the mute button.
        if (isSoundOn) player.setVolume(0f, 0f) else player.setVolume(1f, 1f)
        
        // Cleared before starting so a later prepare does not start playback again on its own.
        if (playOnPrepared) {
            playOnPrepared = false
            viewBinding.videoView.start()
        }
    }


    internal fun onVideoCompleted() {
        // Restarting on completion makes the video loop, but only while isVisible holds.
        if (isVisible) {
            viewBinding.videoView.start()
        }
    }

    /**
     * Called from both Glide callbacks during a shared transition; the 500 ms post on ivImage
     * delays setting the URI and so the player's preparation.
     */
    internal fun scheduleVideoLoad() {
        viewBinding.ivImage.postDelayed({ loadVideo() }, 500)
    }

    private fun loadVideo() {
        // Cleared so onResume sets the URI itself next time, and later resource callbacks do not
        // schedule another load.
        isSharedTransition = false
        // Setting the URI makes the VideoView prepare a player, which later reaches
        // onVideoPrepared; nothing happens when mediaItem is null.
        mediaItem?.let { viewBinding.videoView.setVideoURI(contentUri(it)) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an item nothing is loaded, and the thumbnail stays empty.
        mediaItem?.let { item ->
            val itemId = item.id.toString()
            // The id is stored as the view tag and, as a string, as its transition name; for id 42
            // the tag is 42 and the name "42".
            viewBinding.ivImage.tag = item.id
            viewBinding.ivImage.transitionName = itemId

            val placeholder = androidx.core.content.ContextCompat.getDrawable(view.context, DrawableIds.placeholder)

            // Loads the item's content URI at 0.8 of the target size with the placeholder shown
            // meanwhile; this fragment is the listener, so both success and failure continue the
            // shared transition.
            Glide
                .with(this)
                .load(contentUri(item))
                .error(0)
                .placeholder(placeholder)
                .sizeMultiplier(0.8f)
                .listener(this)
                .into(viewBinding.ivImage)
        }
    }

    /**
     * Shared by onResourceReady; returning false lets Glide set the drawable into ivImage as
     * usual.
     */
    fun handleResourceReady(
        resource: Drawable?,
        model: Any?,
        target: com.bumptech.glide.request.target.Target<Drawable>?,
        dataSource: com.bumptech.glide.load.DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        // Only during a shared transition: calls emitDismiss on the view model and queues the
        // video load; once loadVideo has run, later loads skip this.
        if (isSharedTransition) {
            viewModel.emitDismiss()
            scheduleVideoLoad()
        }
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: com.bumptech.glide.request.target.Target<Drawable>?,
        dataSource: com.bumptech.glide.load.DataSource,
        isFirstResource: Boolean
    ): Boolean = handleResourceReady(resource, model, target, dataSource, isFirstResource)

    /**
     * Failure is handled like success, so a broken thumbnail still lets the shared transition
     * continue and the video load; returning false keeps Glide's own error handling.
     */
    override fun onLoadFailed(
        e: com.bumptech.glide.load.engine.GlideException?,
        model: Any?,
        target: com.bumptech.glide.request.target.Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        if (isSharedTransition) {
            viewModel.emitDismiss()
            scheduleVideoLoad()
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Retrieve video media item from the arguments
        arguments?.let { args ->
            mediaItem = androidx.core.os.BundleCompat.getParcelable(args, "mediaItem", MediaItem::class.java)

            // Retrieve video item for shared element transition
            sharedMediaItem = androidx.core.os.BundleCompat.getParcelable(args, "shared_mediaItem", MediaItem::class.java)
            
            // Example: both items with id 7 give true; a null shared item, or ids 7 and 9, give
            // false.
            isSharedTransition = sharedMediaItem != null && sharedMediaItem?.id == mediaItem?.id
        }
        
        // Left null unless the parent fragment implements the listener; drag events are then not forwarded.
        parentFragment?.let { if (it is DismissFrameLayout.DismissListener) this.dismissListener = it }
        
        // Bound to this fragment's lifecycle, so the dispatcher drops the callback when the
        // fragment is destroyed; it stays disabled until onResume.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = DismissPreviewBinding.inflate(inflater, container, false)
        
        viewBinding.dismissLayout.setDismissListener(object : DismissFrameLayout.DismissListener {
            override fun onDragProgress(fraction: Float) {}

            // Any drag swaps the video for the thumbnail and hides the controls; a video that was
            // playing is paused and marked to resume if the drag is cancelled.
            override fun onDragFraction(fraction: Float) {
                dismissListener?.onDragFraction(fraction)
                
                viewBinding.detailPlayBtn.visibility = View.GONE
                viewBinding.detailVideoMuteBtn.visibility = View.GONE
                viewBinding.ivImage.visibility = View.VISIBLE
                viewBinding.videoView.visibility = View.INVISIBLE

                if (viewBinding.videoView.isPlaying) {
                    viewBinding.videoView.pause()
                    resumeOnCancel = true
                }
            }
            
            // Restores the video and controls, resumes only if the drag had paused a playing
            // video, then tells the parent.
            override fun onCancel() {
                viewBinding.detailPlayBtn.visibility = View.VISIBLE
                viewBinding.detailVideoMuteBtn.visibility = View.VISIBLE
                viewBinding.videoView.visibility = View.VISIBLE
                viewBinding.ivImage.visibility = View.INVISIBLE
                if (resumeOnCancel) {
                    resumeOnCancel = false
                    viewBinding.videoView.start()
                }
                dismissListener?.onCancel()
            }

            // A finished dismiss is only forwarded; this fragment changes no view state for it.
            override fun onDismiss() {
                dismissListener?.onDismiss()
            }
        })
        
        viewBinding.videoView.setOnPreparedListener { player ->
            onVideoPrepared(player)
        }

        // On the first rendered frame the thumbnail is hidden and the controls shown, with the
        // play button selected; returning true marks every info event as handled.
        viewBinding.videoView.setOnInfoListener { _, what, _ ->
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                viewBinding.detailPlayBtn.visibility = View.VISIBLE
                viewBinding.detailVideoMuteBtn.visibility = View.VISIBLE
                viewBinding.ivImage.visibility = View.INVISIBLE
                viewBinding.detailPlayBtn.isSelected = true

            }
            true
        }

        viewBinding.videoView.setOnCompletionListener { onVideoCompleted() }

        viewBinding.detailPlayBtn.setOnClickListener(this)
        viewBinding.detailVideoMuteBtn.setOnClickListener(this)
        viewBinding.overlay.setOnClickListener(this)
        
        return viewBinding.root
    }
    
    /**
     * One handler for the three clicked views, told apart by view id.
     */
    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.detail_play_btn -> {
                if (viewBinding.videoView.isPlaying) viewBinding.videoView.pause() else viewBinding.videoView.start()
            }
            ViewIds.detail_video_mute_btn -> {
                // Example: with isSoundOn true and volume 0, a click sets volume 1, flips the flag
                // to false and selects the mute button; a second click restores volume 0.
                if (isSoundOn) mediaPlayer?.setVolume(1f, 1f) else mediaPlayer?.setVolume(0f, 0f)
                isSoundOn = !isSoundOn
                viewBinding.detailVideoMuteBtn.isSelected = !isSoundOn
            }
            ViewIds.overlay -> {
                // The branch is chosen by the view model's toolbar state rather than by the
                // buttons' own visibility.
                if (viewModel.state.value is ToolbarState.Show) {
                    // Hide the mute and play buttons
                    viewBinding.detailVideoMuteBtn.visibility = View.GONE
                    viewBinding.detailPlayBtn.visibility = View.GONE
                    viewModel.setSystemBarsHidden(true)
                } else {
                    // Show the mute and play buttons
                    viewBinding.detailVideoMuteBtn.visibility = View.VISIBLE
                    viewBinding.detailPlayBtn.visibility = View.VISIBLE
                    viewModel.setSystemBarsVisible(true)
                }
            }
        }
    }
    
    override fun onPause() {
        super.onPause()
        // Together with the steps below, this undoes what onResume set up, so nothing starts after the
        // fragment leaves this state.
        backPressCallback.isEnabled = false

        playOnPrepared = false
        viewBinding.root.removeCallbacks(startPlaybackRunnable)
        // The thumbnail covers the video again until the next first frame is rendered after
        // resuming.
        viewBinding.ivImage.visibility = View.VISIBLE
        viewBinding.detailPlayBtn.visibility = View.GONE
        viewBinding.detailVideoMuteBtn.visibility = View.GONE
    }
    
    override fun onResume() {
        super.onResume()
        backPressCallback.isEnabled = true
        
        // During a shared transition the URI is left to loadVideo; otherwise mediaItem must be
        // non-null here or the !! throws.
        if (!isSharedTransition) viewBinding.videoView.setVideoURI(contentUri(mediaItem!!))

        // Start is tried 1000 ms later. This is cancelled in onPause and on back press.
        viewBinding.root.postDelayed(startPlaybackRunnable, 1000)
    }
    
    companion object {
        /**
         * Passing an item with the same id as sharedImageItem selects the shared-transition path;
         * onCreate compares the ids.
         */
        fun newInstance(imageItem : MediaItem, sharedImageItem: MediaItem?): VideoDetailFragment {
            val fragment = VideoDetailFragment()

            val args = Bundle()
            // These keys must match the ones read in onCreate. A null shared item makes
            // isSharedTransition false.
            args.putParcelable("mediaItem", imageItem)
            // For shared element transitions
            args.putParcelable("shared_mediaItem", sharedImageItem)
            fragment.arguments = args
            
            return fragment
        }
    }
}
