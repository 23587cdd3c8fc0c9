/*
 * A camera overlay that turns touches into zoom and focus requests for a registered
 * ZoomAndFocusListener and shows a focus frame and an exposure slider as feedback. onTouchEvent
 * offers each event first to a tap detector and then to a pinch detector. Taps report a focus
 * request or a plain tap, and pinches move currentZoom within minZoom..maxZoom. The overlay layout
 * is inflated asynchronously, so the binding exists only after construction has returned. A
 * main-thread handler throttles zoom reports and hides the overlay after a delay.
 * enableZoomAndFocus gates zoom reports, focus requests and slider reports.
 */
package com.faceunity.fu_ui.widget.camera

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.FrameLayout
import app.ui.binding.ExposureFocusBinding
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import res.R

/**
 * 相机的曝光和双指缩放视图
 */
class CameraZoomAndFocusView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** 相机曝光和聚焦的View */
    private lateinit var focusViewBinding: ExposureFocusBinding

    /** 对焦区域大小*/
    private val focusSize = resources.getDimensionPixelSize(R.dimen.focus_height)

    /** 相机的缩放比例*/
    private var baseScale = 1.0f

    /** 相机的最小缩放大小*/
    private var minZoom = 1.0f

    /** 相机的最大缩放大小*/
    private var maxZoom = 5.0f

    /** 相机的当前缩放大小*/
    var currentZoom = 1.0f

    /** 双指缩放手势相关参数*/
    private val scaleDetector: ScaleGestureDetector
    private val scaleListener = object : ScaleGestureDetector.OnScaleGestureListener {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            // Each pinch restarts the relative scale at 1, so a new pinch changes zoom from
            // wherever the previous one left currentZoom.
            baseScale = 1.0f
            return enableZoomAndFocus
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            if (enableZoomAndFocus) {
                val newBaseScale = baseScale * detector.scaleFactor
                // Example: with baseScale 1.0 and scaleFactor 1.05, newBaseScale is 1.05 and zoom
                // rises by 0.05 * 4 = 0.2. A step that would leave the range is dropped, and
                // baseScale stays unchanged.
                val newZoom = currentZoom + (newBaseScale - baseScale) * 4
                if (newZoom in minZoom..maxZoom) {
                    baseScale = newBaseScale
                    currentZoom = newZoom
                    // Closely spaced events are not reported one by one. The pending report is
                    // reposted so that only the latest zoom is sent; for example, a timeDelta of
                    // 12 ms delays it by 18 ms. Slower events report at once.
                    if (detector.timeDelta < 30) {
                        handler.removeCallbacks(zoomRunnable)
                        handler.postDelayed(zoomRunnable, 30 - detector.timeDelta)
                    } else {
                        listener?.onZoomChanged(currentZoom)
                    }
                }
            }
            return enableZoomAndFocus
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {}
    }

    /** 手动手势检测*/
    private val gestureDetector: GestureDetector
    private val gestureListener = object : GestureDetector.OnGestureListener {
        // A press held past the show-press delay and then lifted reaches both this callback and
        // onSingleTapUp, so taps are handled only in onSingleTapUp.
        override fun onShowPress(e: MotionEvent) {}

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            if (enableZoomAndFocus) {
                // focusSize, read from the focus_height dimension, is passed as the zone size of
                // the focus area.
                listener?.onFocusRequested(e.x, e.y, focusSize)
            } else {
                listener?.onTapWithoutFocus()
            }
            return false
        }

        override fun onScroll(
            e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float
        ): Boolean = false


        override fun onLongPress(e: MotionEvent) {}

        override fun onFling(
            e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float
        ): Boolean = false

        override fun onDown(e: MotionEvent): Boolean = false

    }

    /** 控制相机手势操作接口*/
    interface ZoomAndFocusListener {
        /** 手指聚焦触发 (x, y, zoneSize)*/
        fun onFocusRequested(x: Float, y: Float, zoneSize: Int)

        /** 未开启聚焦，手指点击触发*/
        fun onTapWithoutFocus()

        /** 相机缩放大小的调节*/
        fun onZoomChanged(zoom: Float)

        /** 相机缩放操作结束时触发*/
        fun onZoomFinished(zoom: Float)
    }

    /** 相机聚焦和缩放的监听接口*/
    private var listener: ZoomAndFocusListener? = null

    init {
        // The callback runs later on the main thread. hideRunnable touches the binding, but it is
        // only posted from these slider callbacks or from showFocusAt after that method's check.
        AsyncLayoutInflater(context).inflate(R.layout.exposure_focus, this) { inflateView, _, _ ->
            addView(inflateView)
            focusViewBinding = ExposureFocusBinding.bind(inflateView)
            focusViewBinding.exposureSeekBar.setOnExposureProgressListener(object :
                OnExposeProgressListener {
                override fun onExposeFinished(exposure: Float, byTouch: Boolean) {
                    listener?.onZoomFinished(exposure)
                    if (byTouch) {
                        handler.removeCallbacks(hideRunnable)
                        // A slider drag that ends by touch keeps the overlay on screen for 5 s.
                        handler.postDelayed(hideRunnable, 5000L)
                    }
                }

                override fun onExposeChanged(progress: Float, byTouch: Boolean) {
                    if (enableZoomAndFocus) {
                        handler.removeCallbacks(hideRunnable)
                        // Each slider change pushes hiding back to 1 s after the latest change.
                        // The value is forwarded through onZoomFinished, the same callback used
                        // when a drag finishes.
                        handler.postDelayed(hideRunnable, 1000L)
                        listener?.onZoomFinished(progress)
                    }
                }
            })
        }
        // The listener objects used here are already set, because property initializers declared
        // above this block run before it.
        scaleDetector = ScaleGestureDetector(context, scaleListener)
        // Without long press, a held press that is lifted still ends in onSingleTapUp.
        gestureDetector = GestureDetector(context, gestureListener).apply { setIsLongpressEnabled(false) }
    }

    /** 舞台中的聚焦和曝光的View是否可用*/
    var enableZoomAndFocus = false

    /**
     * Hiding collapses the focus frame to zero size instead of changing its visibility, and only
     * hides the slider.
     */
    private val hideRunnable = Runnable {
        focusViewBinding.focusView.layout(0, 0, 0, 0)
        focusViewBinding.exposureSeekBar.visibility = INVISIBLE
    }

    private val zoomRunnable = Runnable {
        if (enableZoomAndFocus) {
            listener?.onZoomChanged(currentZoom)
        }
    }

    /**
     * Declared after init, but it is only read from callbacks that run after construction has
     * finished.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Clears runnables left pending from before the view was attached.
        handler.removeCallbacks(hideRunnable)
        handler.removeCallbacks(zoomRunnable)
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacks(hideRunnable)
        handler.removeCallbacks(zoomRunnable)
        super.onDetachedFromWindow()
    }


    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (event != null) {
            // Every gesture callback returns false, so this check is false in practice and the
            // pinch detector also sees each event.
            if (gestureDetector.onTouchEvent(event)) {
                true
            } else {
                scaleDetector.onTouchEvent(event)
            }
        } else {
            false
        }
    }

    /** 设置相机的变焦范围和当前大小*/
    fun setZoomRange(minZoom: Float, maxZoom: Float) {
        this.minZoom = minZoom
        this.maxZoom = maxZoom
        // currentZoom restarts at the new minimum whatever it was. For example, setZoomRange(1f,
        // 8f) sets it to 1.
        this.currentZoom = minZoom
    }

    /** 在相应坐标展开聚焦和曝光UI View*/
    fun showFocusAt(x: Float, y: Float) {
        // Calls made before the asynchronous inflation has finished are ignored.
        if (this::focusViewBinding.isInitialized) {
            focusViewBinding.exposureSeekBar.visibility = VISIBLE
            focusViewBinding.exposureSeekBar.reset()
            focusViewBinding.focusView.visibility = VISIBLE
            focusViewBinding.focusView.showAt(x, y)
            handler.removeCallbacks(hideRunnable)
            // The overlay hides 2 s after the latest call unless slider activity restarts the
            // timer.
            handler.postDelayed(hideRunnable, 2000L)
        }
    }

    /** 设置手势操作接口 */
    fun setOnZoomAndFocusListener(listener: ZoomAndFocusListener) {
        this.listener = listener
    }

    companion object

}
