/*
 * Shows one media item full-screen, entering through a shared-element transition from the calling
 * screen. The intent supplies a path and an edit_type. A Glide-loaded thumbnail stands in during
 * the animation, and only when it ends is it replaced by a zoomable image (edit_type 0) or a video
 * player (any other value). Play and pause state lives in videoPlaying and is kept in step with
 * image2's visibility, which shows whenever the video is stopped. Every way out re-shows the
 * thumbnail before finishAfterTransition so the return animation has a view to move.
 */
package com.faceunity.fu_ui.view

import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.ChangeClipBounds
import android.transition.ChangeImageTransform
import android.transition.ChangeTransform
import android.transition.Transition
import android.transition.TransitionSet
import android.view.View
import androidx.activity.OnBackPressedCallback
import app.ui.binding.MediaViewerBinding
import app.camera.ImmersiveActivity
import com.bumptech.glide.Glide
import com.davemorrissey.labs.subscaleview.ImageSource
import androidx.core.app.ActivityCompat

class LargePreviewActivity : ImmersiveActivity() {
    companion object {
    }

    /**
     * Assigned in onCreate before setupSharedElementTransition, which reads it.
     */
    private lateinit var binding: MediaViewerBinding
    private var path: String? = null
    private var editType: Int = 0
    /**
     * True only between a start call and a pause or completion; the panel click checks it, so
     * tapping a stopped video does nothing.
     */
    private var videoPlaying = false
    /**
     * Must run after path and editType are read from the intent, since both the Glide load and the
     * end listener use them.
     */
    private fun setupSharedElementTransition() {
        // 设置 ImageView（预览缩略图）
        Glide.with(this).load(path).into(binding.fallbackImage)

        // 设置 Transition
        val set = TransitionSet()
        // ORDERING_TOGETHER runs the bounds, transform, clip and image-matrix changes at once, so
        // the thumbnail moves and rescales as one motion.
        set.setOrdering(TransitionSet.ORDERING_TOGETHER)
        set.addTransition(ChangeBounds()) // 共享元素变化（位置、大小）
        set.addTransition(ChangeTransform())
        set.addTransition(ChangeClipBounds())
        set.addTransition(ChangeImageTransform())
        set.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {

            }

            // The full image or video is set up only after the animation, so the transition
            // animates the light thumbnail; with a null path the thumbnail is hidden and nothing
            // is loaded in its place.
            override fun onTransitionEnd(transition: Transition) {
                binding.fallbackImage.visibility = View.GONE
                if (editType == 0) {
                    path?.let {
                        binding.scaleImage.setImage(ImageSource.uri(it))
                        binding.scaleImage.maxScale = 6f
                    }
                } else {
                    // 视频：过渡结束后显示播放器并开始播放
                    binding.scaleImage.visibility = View.GONE
                    binding.panel.visibility = View.VISIBLE
                    binding.video.visibility = View.VISIBLE
                    // INVISIBLE rather than GONE keeps image2's space in the layout while the
                    // video plays.
                    binding.image2.visibility = View.INVISIBLE
                    path?.let {
                        videoPlaying = true
                        binding.video.setVideoPath(it)
                        binding.video.start()
                    }
                }
            }

            override fun onTransitionCancel(transition: Transition) {


            }

            override fun onTransitionPause(transition: Transition) {

            }

            override fun onTransitionResume(transition: Transition) {

            }

        })

        // 应用到 Activity
        window.sharedElementEnterTransition = set
        // The same set, including its end listener, also drives the return animation.
        window.sharedElementExitTransition = set
        window.setSharedElementsUseOverlay(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MediaViewerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        intent?.let {
            path = it.getStringExtra("path")
            // A missing edit_type defaults to 0, which takes the image branch.
            editType = it.getIntExtra("edit_type", 0)
        }

        setupSharedElementTransition()

        // Reaching the end is handled like a pause: image2 reappears so a tap on it calls start
        // again.
        binding.video.setOnCompletionListener { mp ->
            videoPlaying = false
            binding.image2.visibility = View.VISIBLE
        }

        binding.image1.setOnClickListener {
            // Re-showing the thumbnail gives the reverse shared-element transition a view to
            // animate back.
            binding.fallbackImage.visibility = View.VISIBLE
            ActivityCompat.finishAfterTransition(this)
        }

        // Tapping the panel only pauses; resuming goes through image2.
        binding.panel.setOnClickListener {
            if (videoPlaying) {
                videoPlaying = false
                binding.video.pause()
                binding.image2.visibility = View.VISIBLE
            }
        }
        binding.image2.setOnClickListener {
            videoPlaying = true
            binding.video.start()
            binding.image2.visibility = View.INVISIBLE
        }

        binding.scaleImage.setOnClickListener {
            binding.fallbackImage.visibility = View.VISIBLE
            ActivityCompat.finishAfterTransition(this)
        }
        // Back takes the same animated exit as the image and thumbnail taps instead of a plain
        // finish.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                binding.fallbackImage.visibility = View.VISIBLE
                ActivityCompat.finishAfterTransition(this@LargePreviewActivity)
            }

        })

    }

}
