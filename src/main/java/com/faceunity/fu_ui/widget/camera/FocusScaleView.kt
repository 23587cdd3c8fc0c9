/*
 * An image view that draws a focus frame centred on a touch point, shrinking it from 1.2 to 0.666
 * of its base size. showAt stores the point and starts one reused ValueAnimator, and each frame
 * passes the animated scale to applyScale. applyScale positions the view by calling layout
 * directly with the new bounds.
 */
package com.faceunity.fu_ui.widget.camera

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import res.R

/**
 * 相机选框的聚焦视图
 */
class FocusScaleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /** 点击的坐标*/
    private var touchX: Float = 0F
    private var touchY: Float = 0F

    /** 对焦相机宽高*/
    private val baseWidth =
        context.resources.getDimension(R.dimen.focus_width).toInt()
    private val baseHeight =
        context.resources.getDimension(R.dimen.focus_height).toInt()

    /** 向内缩小比例*/
    private val targetScale = 0.666f

    /**
     * 属性动画
     */
    private var animator: ValueAnimator? = null

    /**
     * 更新数值根据触摸点的位置调整位置
     */
    private fun applyScale(scale: Float) {
        val w = (baseWidth * scale).toInt()
        val h = (baseHeight * scale).toInt()
        // Centres the frame on the touch point. For example, baseWidth 90 at scale 1.0 and touchX
        // 300 give left 255 and right 345.
        val l = (touchX - (w / 2)).toInt()
        val t = (touchY - (h / 2)).toInt()
        val r = l + w
        val b = t + h // layout View
        layout(l, t, r, b)
    }

    /**
     * 在指定位置展开聚焦的选框
     */
    fun showAt(x: Float, y: Float) {
        if (animator == null) {
            // Created on the first call only; later calls reuse the same animator and listener.
            animator = ValueAnimator.ofFloat(1.2F, targetScale).setDuration(300L)
            animator?.addUpdateListener {
                applyScale(it.animatedValue as Float)
            }
        } else {
            if (animator?.isRunning == true) {
                // Ending a running animation jumps it to its last frame at the old point before it
                // restarts at the new one.
                animator?.end()
            }
        }
        touchX = x
        touchY = y
        animator?.start()
    }


}
