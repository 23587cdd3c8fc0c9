/*
 * A FrameLayout that inflates its preview layout off the main thread, binds it, and then slides
 * the watermark bar in from below using the host's lifecycle coroutine scope. Companion helpers
 * reach into the binding to animate that bar and to stamp a watermark bitmap onto a photo, placing
 * it by the on-screen height of the watermark image. A background HandlerThread starts with the
 * view and is asked to quit when the view leaves its window. Every path that touches binding
 * depends on the inflation callback having already run.
 */
package com.faceunity.fu_ui.widget.camera

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.HandlerThread
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.VideoView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import asyncinflate.AsyncInflater
import callback.FuCallback
import com.faceunity.fu_ui.adapter.WatermarkAdapter
import hd.filter.camera.R
import kotlinx.coroutines.launch
import viewbinding.PreviewBinding

class PreView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ViewTreeObserver.OnGlobalLayoutListener {

    companion object {
        const val STATE_IDLE = 0

        /**
         * 从 PreView 获取 lifecycleScope 并在其中启动水印栏进场动画
         */
        fun launchPreview(preView: PreView) {
            // When the context is not a LifecycleOwner there is no scope, so the entry animation
            // is skipped without error.
            val scope = preView.lifecycleScope ?: return
            scope.launch { animateIn(preView) }
        }

        /**
         * 将水印位图绘制到原图底部，返回合成后的位图；
         * 水印为空或已回收时返回原图，原图为空或已回收时返回 null
         */
        fun composeBitmap(view: PreView, bitmap: Bitmap?, watermark: Bitmap?): Bitmap? {
            if (bitmap != null) {
                try {
                    if (!bitmap.isRecycled) {
                        if (watermark != null && !watermark.isRecycled) {
                            val width = bitmap.width
                            val height = bitmap.height
                            // The output always has the source's own width and height, so the
                            // watermark is drawn inside the photo rather than extending it.
                            val output: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                            val canvas = Canvas(output)

                            canvas.drawBitmap(bitmap, 0f, 0f, null)
                            // The top edge is the photo height minus the laid-out view height of
                            // the watermark image; for a 1920 px tall photo and a 180 px tall
                            // image view the watermark is drawn from y = 1740.
                            canvas.drawBitmap(
                                watermark,
                                0f,
                                (height - (view.binding.watermarkImage as AppCompatImageView).height).toFloat(),
                                null
                            )
                            canvas.save()
                            canvas.restore()
                            return output
                        }
                        return bitmap
                    }
                } catch (e: RuntimeException) {
                    // 绘制失败时返回 null
                }
            }

            return null
        }

        /**
         * 从 PreView 获取 lifecycleScope
         */
        fun lifecycleScopeOf(view: PreView): LifecycleCoroutineScope? = view.lifecycleScope

        /**
         * 水印栏进场动画
         */
        fun animateIn(view: PreView) {
            (view.binding.watermarkLayout as ConstraintLayout).clearAnimation()
            (view.binding.watermarkLayout as ConstraintLayout).translationY =
                view.resources.getDimension(R.dimen.water_mark_recyclerview_layout_height)
            (view.binding.watermarkLayout as ConstraintLayout).animate()
                .translationY(0f)
                .setDuration(200L)
                .setListener(object : AnimatorListenerAdapter() {
                    // ViewPropertyAnimator also reports an end when the animation is cancelled, so
                    // the bar is pinned at rest even if the slide is interrupted.
                    override fun onAnimationEnd(animation: Animator) {
                        (view.binding.watermarkLayout as ConstraintLayout).translationY = 0f
                    }
                })
                .start()
        }
    }

    /**
     * Assigned only inside the async inflation callback, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: PreviewBinding

    private val handlerThread: HandlerThread = HandlerThread("PreviewHandlerThread").apply { start() }
    
    /**
     * The handler posts to the background thread's looper, which exists because the thread was
     * started when its field was initialised.
     */
    private val handler: Handler = Handler(handlerThread.looper)
    var videoUri: String? = null
    var isLoaded: Boolean = false
    var previewBitmap: Bitmap? = null
    var previewMode: Int = 0
    var previewPath: String? = null
    var needsRefresh: Boolean = false
    var adapter: WatermarkAdapter? = null

    var marginLeft: Int = 0
    var marginTop: Int = 0
    var marginRight: Int = 0
    var marginBottom: Int = 0

    lateinit var activity: Activity
    lateinit var fuCallback: FuCallback

    /**
     * Resolved once on first access and cached, including a null result when the context itself
     * does not implement LifecycleOwner.
     */
    private val lifecycleScopeLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        (context as? LifecycleOwner)?.lifecycleScope
    }

    private val lifecycleScope: LifecycleCoroutineScope?
        get() = lifecycleScopeLazy.value

    
    init {
        // 异步加载布局，完成后绑定视图
        AsyncInflater(context).inflate(R.layout.layout_preview, this) { view, _, _ ->
            binding = PreviewBinding.bind(view)
            // The inflated view is attached here by hand, after the binding is created from it.
            addView(view)
            // Posting defers the entry animation until after the newly added view has been queued
            // for layout, so the bar's translation applies to a laid-out view.
            post { launchPreview(this@PreView) }
        }
    }
    
    override fun onGlobalLayout() {
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // quitSafely lets messages that are already due finish before the looper stops.
        handlerThread.quitSafely()
    }

    /**
     * 水印栏退场动画
     */
    fun animateOut(duration: Long) {
        (binding.watermarkLayout as ConstraintLayout).clearAnimation()
        (binding.watermarkLayout as ConstraintLayout).translationY = 0f
        // Uses the same dimension as the entry animation's starting offset, so exit ends exactly
        // where entry begins.
        val translationYBy: Float =
            resources.getDimension(R.dimen.water_mark_recyclerview_layout_height)
        (binding.watermarkLayout as ConstraintLayout).animate()
            .translationY(translationYBy)
            .setDuration(duration)
            .setListener(object : AnimatorListenerAdapter() {
                // Pins the final offset even if the animation is cancelled early.
                override fun onAnimationEnd(animation: Animator) {
                    (binding.watermarkLayout as ConstraintLayout).translationY = translationYBy
                }
            })
            .start()
    }

    /**
     * 重置预览数据并隐藏
     */
    fun reset() {
        (binding.videoView as VideoView).setVideoURI(null)
        // Only the bitmap, path and video URI are cleared; isLoaded, previewMode and needsRefresh
        // keep their values.
        visibility = View.GONE
        previewBitmap = null
        previewPath = null
        videoUri = null
    }
}
