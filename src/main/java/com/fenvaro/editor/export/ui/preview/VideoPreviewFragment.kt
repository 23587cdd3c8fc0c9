/*
 * Plays the video whose path arrives in the fragment arguments, looping it once prepared, under a
 * control overlay that hides itself three seconds after each interaction. A handler on the main
 * looper handles three messages: a 100 ms progress tick, a delayed hide and a show. Clicks are
 * matched against ViewResIds ids for back, five-second rewind or forward, play/pause and toggling
 * the overlay. Dragging the seek bar pauses playback and resumes it on release only if it was
 * playing before. The binding is inflated in onCreateView and used by every message and listener,
 * and onDestroy drops all pending messages.
 */
package com.fenvaro.editor.export.ui.preview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.media.MediaPlayer
import android.media.MediaPlayer.OnPreparedListener
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import app.common.ViewResIds
import app.ui.binding3.VideoPlayerBinding

class VideoPreviewFragment : Fragment(), View.OnClickListener, SeekBar.OnSeekBarChangeListener,
    OnPreparedListener {
    private lateinit var binding: VideoPlayerBinding

    private var previewPath: String? = null

    /**
     * Its what values select the step, so progress ticks and overlay animations all run on the
     * main thread in the order they were posted.
     */
    private val handler: Handler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MESSAGE_UPDATE_PROGRESS -> {
                    updateProgress()
                }
                MESSAGE_HIDE_BG_VIEW -> {
                   hideControls()
                }
                MESSAGE_SHOW_ANIM_BG_VIEW -> {
                    showControls()
                }
            }
        }
    }

    /**
     * Set when a seek bar drag starts and read when it ends, so a drag doesn't start a video the
     * user had paused.
     */
    private var wasPlayingBeforeSeek = false

    companion object {
        const val MESSAGE_UPDATE_PROGRESS = 100
        const val MESSAGE_HIDE_BG_VIEW = 101
        const val MESSAGE_SHOW_ANIM_BG_VIEW = 102

        private val TAG = VideoPreviewFragment::class.java.canonicalName ?: VideoPreviewFragment::class.java.simpleName
        fun getTag(): String {
            return TAG
        }

        /**
         * Stores the path under the same key that onCreate reads back.
         */
        fun newInstance(path: String): Fragment {
            val fragment = VideoPreviewFragment()
            val bundle = Bundle()
            bundle.putString("preview_path", path)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Shows the overlay at once, with no animation, and cancels any pending hide; each caller
     * posts a fresh hide afterwards, which restarts the three-second countdown.
     */
    private fun revealControls() {
        handler.removeMessages(MESSAGE_HIDE_BG_VIEW)
        binding.controlLayout.visibility = View.VISIBLE
        binding.controlLayout.alpha = 1f
    }

    /**
     * Slides the overlay down by its own height while fading it out, and sets it GONE only when
     * the animation ends.
     */
    private fun hideControls() {
        binding.controlLayout.alpha = 1f
        binding.controlLayout.animate()
            .setListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        binding.controlLayout.visibility = View.GONE
                    }
                }
            )
            .translationY(binding.controlLayout.height.toFloat())
            .alpha(0f)
            .start()
    }

    /**
     * Fades and slides the overlay back to its resting place, then schedules a hide three seconds
     * after the animation ends.
     */
    private fun showControls() {
        binding.controlLayout.alpha = 0f
        binding.controlLayout.animate()
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    binding.controlLayout.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    handler.sendEmptyMessageDelayed(MESSAGE_HIDE_BG_VIEW, 3 * 1000L)
                }
            })
            .translationY(0f)
            .alpha(1f)
            .start()
    }

    /**
     * Seek bar progress is a percentage, for example position 30000 of 120000 ms gives 25. Each
     * call posts the next tick 100 ms later, so the single call in onPrepared keeps the loop going
     * until onDestroy clears the queue.
     */
    private fun updateProgress() {
        binding.currentTimeText.text = formatTime(binding.videoView.currentPosition.toLong())
        binding.seekBar.progress = ((binding.videoView.currentPosition.toFloat() / binding.videoView.duration.toFloat()) * 100f).toInt()
        handler.sendEmptyMessageDelayed(MESSAGE_UPDATE_PROGRESS, 100)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val path = previewPath
        // With no path, no listener, hide timer or video source is set up.
        if (path.isNullOrEmpty()) return
        binding.videoView.setOnPreparedListener(this)
        binding.videoView.setVideoPath(path)
        // Starts the first auto-hide countdown before the user has touched anything.
        handler.sendEmptyMessageDelayed(MESSAGE_HIDE_BG_VIEW, 3 * 1000L)
        binding.playButton.setOnClickListener(this)
        binding.overlayLayout.setOnClickListener(this)
        binding.bufferingContainer.setOnClickListener(this)
        binding.progressContainer.setOnClickListener(this)
        binding.fullscreenButton.setOnClickListener(this)
        binding.seekBar.setOnSeekBarChangeListener(this)
    }

    /**
     * For example, 125000 ms gives 125 s and "02:05". Minutes are not carried into hours, so
     * 3725000 ms gives "62:05", and -1 gives "00:00".
     */
    fun formatTime(duration: Long): String {
        val buf = StringBuilder()
        if (duration != -1L) {
            val seconds = (duration / 1000).toInt()
            val minute = seconds / 60
            val second = seconds % 60
            if (minute in 0..9) {
                buf.append("0")
            }
            buf.append(minute)
            buf.append(":")
            if (second in 0..9) {
                buf.append("0")
            }
            buf.append(second)
        } else {
            buf.append("00:00")
        }
        return buf.toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read here, before onViewCreated needs it.
        previewPath = arguments?.getString("preview_path")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = VideoPlayerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the progress loop and any queued hide or show, so none of them touches the views
        // after the fragment is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onClick(v: View) {
        when (v.id) {
            ViewResIds.viewBack -> {
                requireActivity().finish()
            }
            // Seeks five seconds back and restarts playback only if it was already playing, then
            // restarts the hide countdown.
            ViewResIds.viewRewind -> run {
                revealControls()
                val playing = binding.videoView.isPlaying
                binding.videoView.seekTo(binding.videoView.currentPosition - 5 * 1000)
                if (playing) binding.videoView.start()
                handler.sendEmptyMessageDelayed(MESSAGE_HIDE_BG_VIEW, 3 * 1000L)
            }
            ViewResIds.viewForward -> run {
                revealControls()
                val playing = binding.videoView.isPlaying
                binding.videoView.seekTo(binding.videoView.currentPosition + 5 * 1000)
                if (playing) binding.videoView.start()
                handler.sendEmptyMessageDelayed(MESSAGE_HIDE_BG_VIEW, 3 * 1000L)
            }
            // The selected state of playStateIcon tracks the new play state: selected means
            // playing.
            ViewResIds.viewPlayPause -> {
                revealControls()
                if (binding.videoView.isPlaying) {
                    binding.videoView.pause()
                    binding.playStateIcon.isSelected = false
                } else {
                    binding.videoView.start()
                    binding.playStateIcon.isSelected = true
                }
                handler.sendEmptyMessageDelayed(MESSAGE_HIDE_BG_VIEW, 3 * 1000L)
            }
            // Cancels queued hide and show messages first, so a stale message can't undo this
            // toggle right after it.
            ViewResIds.viewVideoContainer -> {
                handler.removeMessages(MESSAGE_HIDE_BG_VIEW)
                handler.removeMessages(MESSAGE_SHOW_ANIM_BG_VIEW)
                val controlLayout = binding.controlLayout
                if (controlLayout.visibility == View.VISIBLE) {
                   hideControls()
                } else {
                    showControls()
                }
            }
        }
    }

    /**
     * Playback loops and starts by itself. The total duration goes into titleText, and the first
     * updateProgress call starts the 100 ms tick.
     */
    override fun onPrepared(mp: MediaPlayer) {
        mp.isLooping = true
        mp.start()
        binding.bufferingContainer.isSelected = true
        binding.titleText.text = formatTime(
            binding.videoView.duration.toLong()
        )
        updateProgress()
    }

    /**
     * Only user drags seek, because updateProgress also sets progress. For example, 40 of a 200000
     * ms video seeks to 80000.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            binding.videoView.seekTo((progress / 100f * binding.videoView.duration).toInt())
        }
    }

    /**
     * Pauses playback for the length of the drag so the position doesn't move under the user's
     * finger.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        revealControls()
        wasPlayingBeforeSeek = binding.videoView.isPlaying
        binding.videoView.pause()
        binding.playStateIcon.isSelected = false
    }

    /**
     * Seeks once more to the final bar position. Playback resumes only if it was playing when the
     * drag began, and the current time text is updated at once.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        handler.sendEmptyMessageDelayed(MESSAGE_HIDE_BG_VIEW, 3 * 1000L)
        seekBar?.run {
            binding.videoView.seekTo((progress / 100f * binding.videoView.duration).toInt())
        }
        if (wasPlayingBeforeSeek && seekBar != null) {
            binding.videoView.start()
            binding.playStateIcon.isSelected = true
        }
        binding.currentTimeText.text = formatTime(
            binding.videoView.currentPosition.toLong()
        )
    }

    /**
     * Nothing here starts playback again on resume, so the user has to press play.
     */
    override fun onPause() {
        super.onPause()
        binding.videoView.pause()
        binding.bufferingContainer.isSelected = false
    }
}
