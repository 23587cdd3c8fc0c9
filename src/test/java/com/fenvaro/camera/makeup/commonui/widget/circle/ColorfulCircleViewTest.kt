/*
 * Robolectric tests of how ColorfulCircleView measures itself. Each test builds the view in code
 * and expects it to settle at an 80 dp square. The first test also sets four fill colors in
 * QUADRUPLE mode and draws into a bitmap of that size, so drawing must finish without throwing.
 * The second places the view in a ScrollView, which measures its child with an unbounded height.
 */
package com.fenvaro.camera.makeup.commonui.widget.circle

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View.MeasureSpec
import android.view.ViewGroup.LayoutParams
import android.widget.ScrollView
import com.faceunity.camera6.AppTestRunner
import com.fenvaro.camera.makeup.commonui.widget.circle.CircleFillColors.FillMode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class ColorfulCircleViewTest {

    @Test
    fun circleMadeInCodeTakesColorsAndDrawsAt80dp() {
        val context = RuntimeEnvironment.getApplication()
        val view = ColorfulCircleView(context)
        view.setCircleFillColor(CircleFillColors(Color.RED, Color.GREEN, Color.BLUE, Color.BLACK, FillMode.QUADRUPLE))
        // An AT_MOST bound of 1000 px leaves the view free to choose its own size, and it is
        // expected to choose 80 dp rather than fill the bound.
        val atMost = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST)
        view.measure(atMost, atMost)
        // The same truncation serves both sides: 80 px at density 1, or 240 px at density 3.
        val size = (80 * context.resources.displayMetrics.density).toInt()
        assertEquals(size, view.measuredWidth)
        assertEquals(size, view.measuredHeight)
        view.layout(0, 0, size, size)
        view.draw(Canvas(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun aWrapContentCircleInAVerticalScrollKeepsItsSize() {
        val context = RuntimeEnvironment.getApplication()
        val view = ColorfulCircleView(context)
        val scroll = ScrollView(context)
        scroll.addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val exactly = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY)
        scroll.measure(exactly, exactly)
        val size = (80 * context.resources.displayMetrics.density).toInt()
        // Even with MATCH_PARENT width inside a 1000 px parent, the view is expected to report the
        // 80 dp square.
        assertEquals(size, view.measuredWidth)
        assertEquals(size, view.measuredHeight)
    }
}
