/*
 * Shows a preview of one saved media item whose Uri and type flag arrive in the fragment
 * arguments. onCreate reads those arguments and registers a back handler, and onCreateView
 * inflates the binding that every later method uses. onViewCreated loads a Glide thumbnail and,
 * for non-image types, attaches an ExoPlayer whose listener swaps the thumbnail for video and
 * toggles the play button. Window insets from the activity-scoped view model set the toolbar and
 * bottom-bar margins. The player is paused in onPause, stopped on back and released in
 * onDestroyView.
 */
package app.editor.preview

import androidx.activity.OnBackPressedCallback
import androidx.core.os.BundleCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.media3.exoplayer.ExoPlayer
import app.beauty2.WindowInfoViewModel
import app.fragment.delegates.DrawableIds
import app.fragment.delegates.StringIds
import app.fragment.delegates.ViewIds
import com.bumptech.glide.Glide
import databinding.PreviewBinding
import kotlinx.coroutines.launch

/**
 * The no-argument constructor lets the framework recreate the fragment, and the secondary
 * constructor stores its values in arguments so they survive that recreation.
 */
class PreviewFragment() : Fragment(), View.OnClickListener {

  private val viewModel by activityViewModels<WindowInfoViewModel>()

  companion object {
    const val KEY_PREVIEW_TYPE = "key_preview_type"
    const val PREVIEW_TYPE_IMAGE = 1
    private const val KEY_SAVED_URI = "key_saved_uri"
  }


  lateinit var binding: PreviewBinding
  var mediaUri: Uri? = null
  /**
   * -1 means no type was given, and any value other than PREVIEW_TYPE_IMAGE is handled as video.
   */
  var previewType: Int = -1

  constructor(savedMediaUri: Uri, previewType: Int) : this() {
    arguments = Bundle().apply {
      putParcelable(KEY_SAVED_URI, savedMediaUri)
      putInt(KEY_PREVIEW_TYPE, previewType)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // the listeners below keep the binding of this view
    val binding = binding
    super.onViewCreated(view, savedInstanceState)
    binding.editPreviewToolbar.setNavigationOnClickListener {
      activity?.finish()
    }
    binding.shareButton.setOnClickListener(this)
    binding.closeButton.setOnClickListener(this)
    binding.backButton.setOnClickListener(this)
    if (mediaUri != null) {
      Glide.with(requireContext()).load(mediaUri).placeholder(DrawableIds.placeholder)
        .into(binding.previewThumbnail)
      // Only type 1 skips the player, so the default -1 also takes the video path.
      if (previewType == PREVIEW_TYPE_IMAGE) {
        binding.previewVideoView.isVisible = false
        binding.videoPlayBtn.isVisible = false
      } else {
        val mediaItem = MediaItem.fromUri(mediaUri!!)
        val dataSourceFactory = DefaultDataSource.Factory(requireContext())
        val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)
        val player = ExoPlayer.Builder(requireContext()).setMediaSourceFactory(mediaSourceFactory)
          .setHandleAudioBecomingNoisy(true).build()
        player.addListener(object : Player.Listener {

          // The thumbnail stays until a frame is drawn, and isInvisible keeps its layout space so
          // the screen does not jump.
          override fun onRenderedFirstFrame() {
            binding.previewVideoView.isVisible = true
            binding.previewThumbnail.isInvisible = true
          }

          override fun onPlayerError(error: PlaybackException) {
            binding.videoPlayBtn.isVisible = true
          }

          override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
              // The player is prepared but never started here, so READY only reveals the button
              // that calls play.
              ExoPlayer.STATE_READY -> {
                binding.videoPlayBtn.isVisible = true
              }
              ExoPlayer.STATE_ENDED -> {
                // Rewinding on ENDED makes the next tap on the play button replay from the start.
                binding.previewVideoView.player?.seekTo(0)
                binding.videoPlayBtn.isVisible = true
              }
            }
          }
        })
        binding.previewVideoView.player = player
        player.setMediaItem(mediaItem)
        player.prepare()
      }
    } else {
      // With no Uri there is no player, so tapping the play button only hides it.
      binding.previewThumbnail.setImageResource(DrawableIds.placeholder)
    }
    binding.videoPlayBtn.setOnClickListener {
      binding.previewVideoView.player?.play()
      binding.videoPlayBtn.isGone = true
    }
    // Collection pauses whenever the fragment lifecycle drops below RESUMED and ends with the view
    // lifecycle scope.
    viewLifecycleOwner.lifecycleScope.launch {
      viewModel.windowInfo.flowWithLifecycle(
        lifecycle,
        Lifecycle.State.RESUMED,
      ).collect {
        // toolbar
        binding.editPreviewToolbar.updateLayoutParams<ConstraintLayout.LayoutParams> {
          // The status-bar height becomes the top margin so the toolbar sits below the status bar.
          topMargin = it.statusBarHeight
        }
        binding.topSaveOperate.updateLayoutParams<ConstraintLayout.LayoutParams> {
          bottomMargin = it.navigationBarHeight
        }
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let { bundle ->
      mediaUri = BundleCompat.getParcelable(bundle, KEY_SAVED_URI, Uri::class.java)
      previewType = bundle.getInt(KEY_PREVIEW_TYPE, -1)
    }
    // The callback is tied to this fragment's lifecycle, so it is removed when the fragment is
    // destroyed.
    activity?.onBackPressedDispatcher?.addCallback(this, backPressedCallback)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    binding = PreviewBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // A new player is built for each view, so it is released together with the view it renders
    // into.
    binding.previewVideoView.player?.release()
  }

  override fun onClick(v: View) {
    when (v.id) {
      ViewIds.share -> {
        mediaUri?.let {
          val sendIntent: Intent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_STREAM, mediaUri)
            type = if (previewType == PREVIEW_TYPE_IMAGE) "image/*" else "video/*"
          }
          context?.startActivity(Intent.createChooser(sendIntent, resources.getString(StringIds.shareTitle)))
        }
      }

      ViewIds.close -> {
        parentFragmentManager.commit {
          remove(this@PreviewFragment)
        }
      }

      ViewIds.back -> {
        activity?.finish()
      }
    }
  }

  override fun onPause() {
    super.onPause()
    // The player pauses only while playing, and the play button reappears so the user can resume.
    if (binding.previewVideoView.player?.isPlaying == true) {
      binding.previewVideoView.player?.pause()
      binding.videoPlayBtn.isVisible = true
    }
  }

  private val backPressedCallback = object : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
      if (binding.previewVideoView.player?.isPlaying == true) {
        binding.previewVideoView.player?.stop()
        binding.videoPlayBtn.isVisible = true
      }
      try {
        // Disabling the callback first lets later back presses reach the next handler.
        isEnabled = false
        parentFragmentManager.commit {
          remove(this@PreviewFragment)
        }
      } catch (ex: IllegalStateException) {
        Log.e("EditorPreviewFrag*", "handleOnBackPressed error: $ex")
      }
    }
  }

}
