/*
 * Shows a just-captured photo or video full screen and lets the user pick a watermark, then save,
 * share or pass the media on to an editor. The secondary constructor packs type, Uri, file path
 * and PreviewScaffold into the arguments. onViewCreated reads them back, sizes the preview views
 * through layoutPreview, loads the image bitmap or starts the video, and fills the watermark list.
 * Saving or sharing a photo draws the chosen icon onto a copy of previewBitmap on an IO coroutine
 * and writes it back to the same Uri through MediaStorage. Backing out closes the watermark panel
 * if it is open; otherwise it deletes the captured media and finishes the activity.
 */
package app.camera

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.BundleCompat
import androidx.core.os.HandlerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import billing.InAppBillingAndAdsManager
import app.camera.settings.MmkvPreferences
import app.checksum.CameraNavigator
import app.checksum.ColorIds
import app.checksum.DimenIds
import app.checksum.DrawableIds
import app.checksum.StringResources
import app.checksum.ViewIds
import app.filters.WatermarkAdapter
import app.mediasave.MediaStorage
import app.ui.binding.FilterBinding
import app.ui.binding.MediaPageBinding
import app.watermark.WatermarkItem
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.faceunity.fu_ui.view.PreviewScaffold
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The no-argument constructor lets the framework recreate the fragment, so every input has to
 * travel through arguments rather than fields.
 */
class PreviewFragment() :
    HiltFragmentBaseTwo(),
    View.OnClickListener {

    /**
     * Supplies the saved watermark list and opens the editor in saveWithoutWatermark.
     */
    @Inject
    lateinit var fuCallback: CameraNavigator

    /**
     * Gates the back and save actions through runWithUnlock and plays reward ads for locked items.
     * Its isUnlocked result decides the list contents and the stored watermark index.
     */
    @Inject
    lateinit var inAppBillingAndAdsManager: InAppBillingAndAdsManager

    /**
     * Holds the nested headerBinding of the inflated FilterBinding, assigned in onCreateView.
     * Every view access below assumes onCreateView has already run.
     */
    private lateinit var viewBinding: MediaPageBinding
    /**
     * Pixel value read in onAttach. layoutPreview adds it to the center controls' bottom margin
     * when the gap below the preview is too small for them.
     */
    private var bottomOffset: Int = 0
    /**
     * Used by applyWatermark, which decodes icon resources off the main thread.
     */
    private lateinit var attachedResources: Resources
    private lateinit var watermarkAdapter: WatermarkAdapter
    /**
     * Set by layoutPreview when the preview's bottom edge falls inside the watermark panel's
     * height from the root bottom. showWatermarkPanel reads it to swap the watermark image for the
     * overlay preview.
     */
    private var previewOverlaps = false
    private var mediaUri: Uri? = null
    private var mediaFilePath: String? = null
    /**
     * Set only when the Glide image load finishes. While it is null, saveWatermarked skips drawing
     * and hands back the original Uri.
     */
    private var previewBitmap: Bitmap? = null
    /**
     * Stays -1 until arguments are read. The code treats 1 as an image and 2 as a video.
     */
    private var previewType: Int = -1
    private val mainHandler = HandlerCompat.createAsync(Looper.getMainLooper())
    /**
     * onDestroyView removes any pending run of this runnable from mainHandler.
     */
    private val hidePreviewRunnable = Runnable { hidePreviewImage() }
    /**
     * Enabled from creation, so it intercepts every back press while registered. The first press
     * closes an open watermark panel; otherwise it stops playback, deletes the media and finishes.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (viewBinding.waterMarkRecyclerviewLayout.visibility == View.VISIBLE) {
                hideWatermarkPanel()
            } else {
                if (viewBinding.previewVideoView.isPlaying) {
                    viewBinding.previewVideoView.stopPlayback()
                }
                // Discard the captured media when leaving without saving
                CoroutineScope(Dispatchers.IO).launch {
                    // With a null Uri nothing is deleted. Any exception from the resolver is
                    // logged and swallowed.
                    mediaUri?.let {
                        try {
                            activity?.contentResolver?.delete(it, null, null)
                        } catch (e: Exception) {
                            Log.e("Cap*PreviewFragment", "Delete file error", e)
                        }
                    }
                }
                // Runs right after the delete is launched and does not wait for it.
                activity?.finish()
            }
        }
    }

    constructor(
        previewType: Int,
        mediaUri: Uri,
        mediaFilePath: String?,
        scaffold: PreviewScaffold
    ) : this() {
        // Stores the Uri and scaffold as Parcelables, so onViewCreated can restore them with
        // BundleCompat after recreation.
        arguments = Bundle().apply {
            putInt(KEY_PREVIEW_TYPE, previewType)
            putParcelable(KEY_MEDIA_URI, mediaUri)
            putString(KEY_MEDIA_FILE_PATH, mediaFilePath)
            putParcelable(KEY_SCAFFOLD, scaffold)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Truncated to whole pixels.
        bottomOffset = resources.getDimension(DimenIds.previewBottomOffset).toInt()
        attachedResources = context.resources
        // Registers the back callback with the activity's dispatcher, so the system back gesture
        // and goBack both reach it.
        activity?.onBackPressedDispatcher?.addCallback(backPressCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments, previewType stays -1: no media loads and the watermark index is not
        // restored.
        arguments?.apply {
            previewType = getInt(KEY_PREVIEW_TYPE)
            mediaUri = BundleCompat.getParcelable(this, KEY_MEDIA_URI, Uri::class.java)
            mediaFilePath = getString(KEY_MEDIA_FILE_PATH)
            // layoutPreview runs before the media loads because it sets which preview view is
            // visible for the type. It is skipped when no scaffold was passed.
            BundleCompat.getParcelable(this, KEY_SCAFFOLD, PreviewScaffold::class.java)
                ?.let { layoutPreview(previewType, it) }

            // For images, Glide decodes the Uri into a bitmap. The bitmap is kept in previewBitmap
            // for watermarking and shown in the zoomable view. mediaUri!! throws if the Uri is
            // missing.
            if (previewType == 1) {
                // Load the image bitmap for preview
                Glide.with(requireContext())
                    .asBitmap()
                    .load(mediaUri!!)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            previewBitmap = resource
                            viewBinding.previewImage.setImage(ImageSource.cachedBitmap(resource))
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            } else if (previewType == 2) {
                // Set video and thumbnail
                mediaUri?.let { setVideoUri(it) }
            }
        }

        // Allows zooming the photo up to six times its fitted size.
        viewBinding.previewImage.maxScale = 6f

        // Initialize adapter
        watermarkAdapter = WatermarkAdapter(object : WatermarkAdapter.Listener {
            override fun onItemSelected(item: WatermarkItem, position: Int) {
                selectWatermark(item, position)
            }

            // The unlock callback is passed through to the reward ad's completion lambda. If the
            // fragment has no activity, no ad is shown and the callback is never called.
            override fun onUnlockRequested(callback: () -> Unit) {
                activity?.apply {
                    inAppBillingAndAdsManager.showRewardAd(this@PreviewFragment, showLoading = true) {
                        callback.invoke()
                    }
                }
            }
        })
        viewBinding.recyclerView.apply {
            // Turning off change animations makes selection changes redraw an item in place
            // instead of cross-fading it. The cast fails if the RecyclerView's animator is not a
            // SimpleItemAnimator.
            layoutManager = LinearLayoutManager(this@PreviewFragment.context, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(true)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = watermarkAdapter
        }
        // The item list depends on the unlock state at the time the view is created.
        watermarkAdapter.submitList(fuCallback.getSavedItems(inAppBillingAndAdsManager.isUnlocked()))

        // Select previous watermark
        if (previewType == 1) {
            // Restores the last stored index for photos only, defaulting to 1 when nothing is
            // stored.
            watermarkAdapter.selectIndex(MmkvPreferences.getInt(KEY_WATER_MARK_INDEX, 1))
        }

        // Set click listener
        viewBinding.moreIcon.setOnClickListener(this)
        viewBinding.waterMarkImg.setOnClickListener(this)
        viewBinding.waterMarkRecyclerviewPreview.setOnClickListener(this)
        // The info listener hides the thumbnail once the first video frame renders. The completion
        // listener brings the thumbnail back.
        viewBinding.previewVideoView.setOnInfoListener { mp, what, extra -> onVideoRenderStart(mp, what, extra) }
        viewBinding.previewVideoView.setOnCompletionListener { mp -> onVideoCompleted(mp) }
        viewBinding.headerLayout.setOnClickListener(this)
        viewBinding.previewPlayLayout.setOnClickListener(this)
        viewBinding.shareLayout.setOnClickListener(this)
        viewBinding.detailLayout.setOnClickListener(this)
        viewBinding.firstActionImage.setOnClickListener(this)
    }

    private fun selectWatermark(item: WatermarkItem, position: Int) {
        // Example: tapping position 0 while locked stores 1, and while unlocked stores 0. Any
        // other position is stored as is.
        MmkvPreferences.encodeValue(KEY_WATER_MARK_INDEX, if (position == 0 && !inAppBillingAndAdsManager.isUnlocked()) 1 else position)
        viewBinding.waterMarkImg.setImageResource(item.iconRes)
        // NONE clears the overlay preview with resource 0, other types show their icon, and TIME
        // leaves the overlay unchanged.
        when (item.type) {
            WatermarkItem.Type.TIME -> {
            }

            WatermarkItem.Type.NONE -> {
                viewBinding.waterMarkRecyclerviewPreview.setImageResource(0)
            }

            else -> {
                viewBinding.waterMarkRecyclerviewPreview.setImageResource(item.iconRes)
            }
        }
        // Reads sizes now if waterMarkImg already has a valid layout. Otherwise it waits for that
        // view's next layout pass.
        if (viewBinding.waterMarkImg.isLaidOut && !viewBinding.waterMarkImg.isLayoutRequested) {
            // Example: root 2000, center layout 200 with bottom margin 100 gives bottomHeight
            // 1700. Preview height 1600 plus top margin 200 gives 1800. Since 1800 > 1700, the
            // margin becomes 2000 - 1800 + 120 icon height + 30 icon margin = 350.
            val bottomHeight = viewBinding.root.height - viewBinding.previewCenterLayout.height -
                ((viewBinding.previewCenterLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
            val previewBottomMargin = viewBinding.previewImage.height +
                ((viewBinding.previewImage.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
            val tweakMargin = viewBinding.root.height - previewBottomMargin +
                viewBinding.waterMarkImg.height +
                ((viewBinding.waterMarkImg.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
            if (previewBottomMargin > bottomHeight) {
                // Posting defers the layout-param change until after the current layout pass.
                viewBinding.previewCenterLayout.post {
                    viewBinding.previewCenterLayout.apply {
                        layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply { bottomMargin = tweakMargin }
                    }
                }
            }
        } else {
            viewBinding.waterMarkImg.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed first so the calculation runs only once, on the first layout after
                    // registration.
                    v.removeOnLayoutChangeListener(this)
                    val bottomHeight = viewBinding.root.height - viewBinding.previewCenterLayout.height -
                        ((viewBinding.previewCenterLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
                    val previewBottomMargin = viewBinding.previewImage.height +
                        ((viewBinding.previewImage.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
                    val tweakMargin = viewBinding.root.height - previewBottomMargin +
                        viewBinding.waterMarkImg.height +
                        ((viewBinding.waterMarkImg.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
                    if (previewBottomMargin > bottomHeight) {
                        viewBinding.previewCenterLayout.post {
                            viewBinding.previewCenterLayout.apply {
                                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply { bottomMargin = tweakMargin }
                            }
                        }
                    }
                }
            })
        }
    }

    override fun onClick(v: View) {
        // Clicks on views whose id matches none of these branches do nothing.
        when (v.id) {
            ViewIds.goBack -> {
                // The back, save and watermark-save actions run only through runWithUnlock on the
                // billing manager.
                inAppBillingAndAdsManager.runWithUnlock(requireActivity()) {
                    goBack()
                }
            }
            ViewIds.save -> {
                inAppBillingAndAdsManager.runWithUnlock(requireActivity()) {
                    saveToGallery()
                }
            }
            ViewIds.saveWatermark -> {
                inAppBillingAndAdsManager.runWithUnlock(requireActivity()) {
                    saveWithWatermark()
                }
            }
            // Toggles playback. Starting hides the thumbnail so the video surface shows.
            ViewIds.videoControlsImage -> {
                if (viewBinding.previewVideoView.isPlaying) {
                    pausePreviewVideo()
                } else {
                    viewBinding.previewVideoView.start()
                    viewBinding.controlsText.text = resources.getString(StringResources.playingText)
                    viewBinding.secondActionImage.setImageResource(DrawableIds.playingIcon)
                    viewBinding.previewImage.visibility = View.INVISIBLE
                }
            }
            ViewIds.shareIcon -> {
                // A video is shared as it is after pausing. A photo first gets the selected
                // watermark written into its Uri, and sharing happens from the save callback; if
                // the watermark can't be written, the photo is shared directly.
                if (previewType == 2) {
                    pausePreviewVideo()
                    shareMedia()
                } else {
                    val item = watermarkAdapter.selectedItem
                    val resolver = context?.contentResolver
                    val uri = mediaUri
                    if (resolver != null && item != null && uri != null) {
                        saveWatermarked(resolver, uri, item) {
                            shareMedia()
                        }
                    } else {
                        shareMedia()
                    }
                }
            }
            ViewIds.bottomPlayIcon -> {
                hideWatermarkPanel()
            }
            // Both ids toggle the watermark panel based on its current visibility.
            ViewIds.cameraCloseIcon, ViewIds.cameraBottomIcon -> {
                if (viewBinding.waterMarkRecyclerviewLayout.visibility == View.VISIBLE) {
                    hideWatermarkPanel()
                } else {
                    showWatermarkPanel()
                }
            }
        }
    }

    /**
     * Starts the panel one panel-height below its resting place and slides it up to 0 over
     * duration ms. The visibility changes happen in onAnimationStart, so the panel is visible as
     * soon as it moves.
     */
    fun showWatermarkPanel(duration: Long = 200L) {
        viewBinding.waterMarkRecyclerviewLayout.clearAnimation()
        viewBinding.waterMarkRecyclerviewLayout.translationY = resources.getDimension(DimenIds.watermarkPanelHeight)
        viewBinding.waterMarkRecyclerviewLayout.animate()
            .translationY(0f)
            .setDuration(duration)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    viewBinding.waterMarkCancelImg.visibility = View.GONE
                    // When the preview overlaps the panel area, the overlay preview replaces the
                    // watermark image. INVISIBLE keeps the image's space in the layout.
                    viewBinding.waterMarkImg.visibility = if (previewOverlaps) View.INVISIBLE else View.VISIBLE
                    viewBinding.waterMarkRecyclerviewPreview.visibility = if (previewOverlaps) View.VISIBLE else View.GONE
                    viewBinding.waterMarkRecyclerviewLayout.visibility = View.VISIBLE
                    viewBinding.previewCenterLayout.visibility = View.GONE
                    // The bottom line turns white while the panel is open; hideWatermarkPanel
                    // resets it to color 0.
                    viewBinding.previewBottomLine.setBackgroundColor(Color.WHITE)
                }
            })
            .start()
    }

    /**
     * Slides the panel down by its height. The overlay preview is hidden at the start, and the
     * normal controls are restored only when the slide ends.
     */
    fun hideWatermarkPanel(duration: Long = 200L) {
        viewBinding.waterMarkRecyclerviewLayout.clearAnimation()
        viewBinding.waterMarkRecyclerviewLayout.translationY = 0f
        viewBinding.waterMarkRecyclerviewLayout.animate()
            .translationY(resources.getDimension(DimenIds.watermarkPanelHeight))
            .setDuration(duration)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    viewBinding.waterMarkRecyclerviewPreview.visibility = View.GONE
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    val selected = watermarkAdapter.selectedItem
                    // The cancel image comes back only when a real watermark (any type but NONE)
                    // is selected.
                    viewBinding.waterMarkCancelImg.visibility = if (selected != null && selected.type != WatermarkItem.Type.NONE) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    viewBinding.waterMarkImg.visibility = View.VISIBLE
                    viewBinding.waterMarkRecyclerviewLayout.visibility = View.GONE
                    viewBinding.previewCenterLayout.visibility = View.VISIBLE
                    viewBinding.previewBottomLine.setBackgroundColor(0)
                }
            })
            .start()
    }

    /**
     * The fragment's root view is the outer FilterBinding root. All other code works through its
     * nested headerBinding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FilterBinding.inflate(inflater, container, false)
        viewBinding = binding.headerBinding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mainHandler.removeCallbacks(hidePreviewRunnable)
    }

    private fun goBack() {
        // Goes through the activity's back handling, which reaches backPressCallback. Unless the
        // panel is open, that deletes the captured media.
        activity?.onBackPressed()
    }

    private fun saveToGallery() {
        // For photos with a loaded list, starts writing the watermark into the Uri. The activity
        // is finished right away without waiting for that write's callback.
        if (previewType == 1 && watermarkAdapter.itemCount > 0) {
            val item = watermarkAdapter.selectedItem
            val resolver = context?.contentResolver
            val uri = mediaUri
            if (resolver != null && item != null && uri != null) {
                saveWatermarked(resolver, uri, item) { }
            }
        }
        activity?.finish()
    }

    private fun saveWithWatermark() {
        // A video goes to the editor unchanged. A photo has the watermark written first and opens
        // the editor from the save callback, or opens it directly when a selection, resolver or
        // Uri is missing.
        if (previewType == 2) {
            pausePreviewVideo()
            saveWithoutWatermark()
        } else {
            val item = watermarkAdapter.selectedItem
            val resolver = context?.contentResolver
            val uri = mediaUri
            if (resolver != null && item != null && watermarkAdapter.itemCount > 0 && uri != null) {
                saveWatermarked(resolver, uri, item) {
                    saveWithoutWatermark()
                }
            } else {
                saveWithoutWatermark()
            }
        }
    }

    fun shareMedia() {
        // With no Uri nothing happens. The MIME type is chosen from previewType only.
        mediaUri?.let {
            val intent = Intent(Intent.ACTION_SEND).apply {
                putExtra(Intent.EXTRA_STREAM, it)
                type = if (previewType == 1) "image/*" else "video/*"
            }
            context?.startActivity(Intent.createChooser(intent, resources.getString(StringResources.shareChooserTitle)))
        }
    }

    fun saveWithoutWatermark() {
        // When there is no context, the editor is not opened, but the activity is still finished.
        context?.let { fuCallback.intentToEditor(it, mediaUri, mediaFilePath, null) }
        activity?.finish()
    }

    fun saveWatermarked(
        resolver: ContentResolver,
        uri: Uri,
        item: WatermarkItem,
        callback: (Uri) -> Unit
    ) {
        // The icon's on-screen height is read on the main thread before the IO coroutine starts.
        // It is used as the watermark's offset from the image bottom.
        val bottomMargin = viewBinding.waterMarkImg.height
        if (previewBitmap != null) {
            CoroutineScope(Dispatchers.IO).launch {
                val bitmap = applyWatermark(previewBitmap!!, item, bottomMargin)
                // On success, MediaStorage overwrites the same Uri and is handed the callback. If
                // drawing failed, the callback gets the untouched Uri on the main thread.
                if (bitmap != null) {
                    MediaStorage.saveImageToUri(
                        contentResolver = resolver,
                        imageUri = uri,
                        image = bitmap,
                        callback = callback,
                    )
                } else {
                    withContext(Dispatchers.Main) {
                        callback.invoke(uri)
                    }
                }
            }
        } else {
            // Without a loaded bitmap, nothing is drawn and the callback runs synchronously.
            callback.invoke(uri)
        }
    }

    /**
     * Apply watermark to source [Bitmap].
     */
    private fun applyWatermark(
        srcImage: Bitmap,
        watermarkItem: WatermarkItem,
        bottomMargin: Int
    ): Bitmap? {
        // inScaled = false keeps the icon at its resource pixel size instead of scaling it for
        // screen density.
        val watermark = BitmapFactory.decodeResource(
            attachedResources,
            watermarkItem.iconRes,
            BitmapFactory.Options().apply { inScaled = false }
        )
        var result: Bitmap? = null
        if (watermark != null) {
            try {
                // The source is copied as a mutable ARGB_8888 bitmap because Canvas needs a
                // mutable target, so srcImage itself is left untouched.
                result = srcImage.copy(Bitmap.Config.ARGB_8888, true).apply {
                    val canvas = Canvas(this)
                    // Draws at the left edge with its top bottomMargin rows above the image
                    // bottom. Example: a 3000-pixel-tall image with bottomMargin 150 places the
                    // icon's top at y = 2850.
                    canvas.drawBitmap(watermark, 0f, (height - bottomMargin).toFloat(), null)
                    // Detaches the canvas from the result bitmap after drawing.
                    canvas.setBitmap(null)
                }
            } catch (e: Exception) {
                // Ignored
            }
        }

        // Null when the icon could not be decoded or the copy or draw threw an exception.
        return result
    }

    fun setVideoUri(videoUri: Uri): Any {
        // These two flags, shared by both callbacks, make playback start only once both the Glide
        // thumbnail and the player are ready. Whichever callback runs second calls start.
        var isPrepared = false
        var isBitmapReady = false
        Glide.with(requireContext())
            .asBitmap()
            .load(videoUri)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    viewBinding.previewImage.setImage(ImageSource.cachedBitmap(resource))
                    if (isPrepared) {
                        isPrepared = false
                        viewBinding.previewVideoView.start()
                    } else {
                        isBitmapReady = true
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        return try {
            viewBinding.previewVideoView.apply {
                setOnPreparedListener {
                    try {
                        if (isBitmapReady) {
                            isBitmapReady = false
                            viewBinding.previewVideoView.start()
                        } else {
                            isPrepared = true
                        }
                    } catch (e: Exception) {
                        Log.e("exception", "Play video error", e)
                    }
                }
                // Setting the URI begins preparation; the prepared listener above fires when it
                // completes.
                setVideoURI(videoUri)
            }
            // Returns Unit on success; on failure the exception is logged.
            Unit
        } catch (e: Exception) {
            Log.e("exception", "Set Video URI  error", e)
        }
    }

    private fun onVideoRenderStart(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            viewBinding.previewImage.visibility = View.INVISIBLE
        }
        // Returning false reports the info as unhandled.
        return false
    }

    private fun onVideoCompleted(mp: MediaPlayer) {
        viewBinding.controlsText.text = resources.getString(StringResources.pausedText)
        viewBinding.secondActionImage.setImageResource(DrawableIds.pausedIcon)
        // Shows the thumbnail again and switches the controls to the paused state when the clip
        // ends.
        viewBinding.previewImage.visibility = View.VISIBLE
    }

    fun pausePreviewVideo() {
        // Does nothing when the video is not playing. Unlike onPause, it leaves the thumbnail
        // hidden.
        if (viewBinding.previewVideoView.isPlaying) {
            viewBinding.previewVideoView.pause()
            viewBinding.controlsText.text = resources.getString(StringResources.pausedText)
            viewBinding.secondActionImage.setImageResource(DrawableIds.pausedIcon)
        }
    }

    private fun hidePreviewImage() {
        viewBinding.previewImage.visibility = View.INVISIBLE
    }

    override fun onPause() {
        super.onPause()
        // For videos, pausing the fragment pauses playback and shows the thumbnail over the
        // stopped frame.
        if (previewType == 2) {
            if (viewBinding.previewVideoView.isPlaying) {
                viewBinding.previewVideoView.pause()
                viewBinding.controlsText.text = resources.getString(StringResources.pausedText)
                viewBinding.secondActionImage.setImageResource(DrawableIds.pausedIcon)
                viewBinding.previewImage.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Gives both preview views the scaffold's size and top margin, sets per-type visibility, then
     * places the center controls in the space below the preview. That placement needs the root's
     * measured height, so it waits for a layout pass if none is valid yet.
     */
    fun layoutPreview(mediaType: Int, scaffold: PreviewScaffold) {
        val navBarHeight = scaffold.menuScaffold.navigationBarHeight
        viewBinding.previewImage.setBackgroundColor(Color.WHITE)
        viewBinding.previewImage.apply {
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = scaffold.topMargin
                width = scaffold.previewWidth
                height = scaffold.previewHeight
            }
        }
        viewBinding.previewVideoView.apply {
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = scaffold.topMargin
                width = scaffold.previewWidth
                height = scaffold.previewHeight
            }
        }
        when (mediaType) {
            1 -> {
                viewBinding.previewVideoView.visibility = View.GONE
                viewBinding.previewPlayLayout.visibility = View.INVISIBLE
                viewBinding.waterMarkImg.visibility = View.VISIBLE
                viewBinding.waterMarkCancelImg.visibility = View.VISIBLE
                if (scaffold.isNaviBarTranslucent) {
                    viewBinding.waterMarkImg.apply {
                        layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                            bottomMargin = navBarHeight
                        }
                    }
                }
            }
            2 -> {
                viewBinding.previewVideoView.visibility = View.VISIBLE
                viewBinding.previewPlayLayout.visibility = View.VISIBLE
                viewBinding.waterMarkImg.visibility = View.INVISIBLE
                viewBinding.waterMarkCancelImg.visibility = View.INVISIBLE
            }
        }

        // Position the center controls below the preview once the root has been measured.
        var hasWhiteBackground = scaffold.isBottomCenterTranslucent
        if (viewBinding.root.isLaidOut && !viewBinding.root.isLayoutRequested) {
            // Example: root 2000, topMargin 200, previewHeight 1500 gives scaleMargin 1700. With a
            // 100 nav bar, the gap is 200. A 150-tall center layout fits, so its margin becomes
            // (200 - 150) / 2 + 100 = 125, centering it in the gap. If the layout were 250 tall,
            // the margin would be 200 plus bottomOffset.
            val scaleMargin = scaffold.topMargin + scaffold.previewHeight
            previewOverlaps = scaleMargin > viewBinding.root.height -
                resources.getDimension(DimenIds.watermarkPanelHeight)
            var tweakMargin = viewBinding.root.height - scaleMargin - navBarHeight
            if (tweakMargin >= viewBinding.previewCenterLayout.height) {
                hasWhiteBackground = false
                tweakMargin =
                    (tweakMargin - viewBinding.previewCenterLayout.height) / 2 + navBarHeight
            } else {
                tweakMargin += bottomOffset
            }
            viewBinding.previewCenterLayout.apply {
                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                    bottomMargin = tweakMargin
                }
            }
            // The same tint and activated state go to the header, play, share and detail controls,
            // so they all follow hasWhiteBackground.
            val dimmedTopColor = if (hasWhiteBackground) {
                resources.getColor(ColorIds.translucentTint, null)
            } else {
                resources.getColor(ColorIds.opaqueTint, null)
            }
            viewBinding.headerLayout.isActivated = hasWhiteBackground
            viewBinding.backImage.setColorFilter(dimmedTopColor)
            viewBinding.previewPlayLayout.isActivated = hasWhiteBackground
            viewBinding.secondActionImage.setColorFilter(dimmedTopColor)
            viewBinding.shareLayout.isActivated = hasWhiteBackground
            viewBinding.shareIcon.setColorFilter(dimmedTopColor)
            viewBinding.detailLayout.isActivated = hasWhiteBackground
            viewBinding.controlsIcon.setColorFilter(dimmedTopColor)
        } else {
            viewBinding.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed first so the placement runs once, on the root's first layout after
                    // registration.
                    v.removeOnLayoutChangeListener(this)
                    val scaleMargin = scaffold.topMargin + scaffold.previewHeight
                    previewOverlaps = scaleMargin > viewBinding.root.height -
                        resources.getDimension(DimenIds.watermarkPanelHeight)
                    var tweakMargin = viewBinding.root.height - scaleMargin - navBarHeight
                    if (tweakMargin >= viewBinding.previewCenterLayout.height) {
                        hasWhiteBackground = false
                        tweakMargin =
                            (tweakMargin - viewBinding.previewCenterLayout.height) / 2 + navBarHeight
                    } else {
                        tweakMargin += bottomOffset
                    }
                    viewBinding.previewCenterLayout.apply {
                        layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                            bottomMargin = tweakMargin
                        }
                    }
                    val dimmedTopColor = if (hasWhiteBackground) {
                        resources.getColor(ColorIds.translucentTint, null)
                    } else {
                        resources.getColor(ColorIds.opaqueTint, null)
                    }
                    viewBinding.headerLayout.isActivated = hasWhiteBackground
                    viewBinding.backImage.setColorFilter(dimmedTopColor)
                    viewBinding.previewPlayLayout.isActivated = hasWhiteBackground
                    viewBinding.secondActionImage.setColorFilter(dimmedTopColor)
                    viewBinding.shareLayout.isActivated = hasWhiteBackground
                    viewBinding.shareIcon.setColorFilter(dimmedTopColor)
                    viewBinding.detailLayout.isActivated = hasWhiteBackground
                    viewBinding.controlsIcon.setColorFilter(dimmedTopColor)
                }
            })
        }
        viewBinding.previewBottomLine.apply {
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                // Uses at least 1 pixel, because a height of 0 means match-constraint in
                // ConstraintLayout.
                height = if (navBarHeight > 0) navBarHeight else 1
            }
        }
    }

    companion object {
        /**
         * The first four keys carry the constructor arguments in the fragment's Bundle.
         * KEY_WATER_MARK_INDEX names the stored watermark position.
         */
        private const val KEY_PREVIEW_TYPE = "key_preview_type"
        private const val KEY_MEDIA_URI = "key_media_uri"
        private const val KEY_MEDIA_FILE_PATH = "key_media_file_path"
        private const val KEY_SCAFFOLD = "key_scaffold"
        private const val KEY_WATER_MARK_INDEX = "key_water_mark_index"
    }
}
