/*
 * Generates a random code of letters and digits and renders it into an offscreen bitmap, with each
 * character rotated and colored at random and colored noise points and lines drawn over it. onDraw
 * copies the view's size into viewWidth and viewHeight, builds the bitmap only when none is
 * cached, and draws it at the top-left corner. refreshCode replaces the code, rebuilds the bitmap
 * and invalidates, so it relies on an earlier draw having set a nonzero size. matchesCode checks
 * input against the current code.
 */
package com.fenvaro.notes.encryption.weight

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import resources2.Styleable
import java.util.Random
import kotlin.math.min

/**
 * Draws a random alphanumeric verification code on a bitmap with noise points and lines.
 */
class ValidationCodeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Set only in onDraw. generateBitmap and the random helpers use these as bounds, so both must
     * be above zero before a bitmap is built.
     */
    var viewWidth = 0
    var viewHeight = 0

    /**
     * Holds the last rendered image; generateBitmap recycles it before rendering a new one.
     */
    var cachedBitmap: Bitmap? = null

    var textPaint = Paint()
    var pointPaint = Paint()
    var linePaint = Paint()
    var bitmapPaint = Paint()

    val random = Random()

    var codeLength = 0
    var pointCount = 0
    var lineCount = 0
    var textSize = 0f
    var bgColor = 0

    var code: String = ""
    /**
     * Measured once in init from the first code; later codes reuse this width for spacing and
     * measurement.
     */
    var textWidth = 0f

    init {
        // Defaults are 4 characters, 100 points, 2 lines, 20 px text and a color of -1, which is
        // opaque white. The TypedArray is recycled once it has been read.
        context.obtainStyledAttributes(attrs, Styleable.ValidationCodeView, 0, 0).apply {
            codeLength = getInteger(Styleable.ValidationCodeView_codeLength, 4)
            pointCount = getInteger(Styleable.ValidationCodeView_pointCount, 100)
            lineCount = getInteger(Styleable.ValidationCodeView_lineCount, 2)
            textSize = getDimension(Styleable.ValidationCodeView_textSize, 20f)
            bgColor = getColor(Styleable.ValidationCodeView_backgroundColor, -1)
            recycle()
        }
        code = generateCode(codeLength)

        textPaint.strokeWidth = 3f
        textPaint.textSize = textSize

        pointPaint.strokeWidth = 4f
        pointPaint.strokeCap = Paint.Cap.ROUND

        linePaint.strokeWidth = 5f
        linePaint.color = Color.GRAY
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeCap = Paint.Cap.ROUND

        bitmapPaint.color = Color.RED

        textWidth = textPaint.measureText(code)
    }

    fun drawRandomLine(canvas: Canvas, paint: Paint) {
        canvas.drawLine(
            random.nextInt(viewWidth).toFloat(),
            random.nextInt(viewHeight).toFloat(),
            random.nextInt(viewWidth).toFloat(),
            random.nextInt(viewHeight).toFloat(),
            paint
        );
    }

    fun drawRandomPoint(canvas: Canvas, paint: Paint) {

        // The 10 px offset places each point at x from 10 to viewWidth + 9, and likewise for y.
        val point: PointF = PointF(
            (random.nextInt(viewWidth) + 10).toFloat(),
            (random.nextInt(viewHeight) + 10).toFloat()
        )
        canvas.drawPoint(point.x, point.y, paint);

    }

    fun generateBitmap(): Bitmap {

        if (cachedBitmap != null && !cachedBitmap!!.isRecycled) {
            cachedBitmap!!.recycle()
            cachedBitmap = null
        }

        val bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)

        canvas.drawColor(bgColor)

        // Gives the average advance per character. With textWidth 40 and four characters it is 10,
        // so character 2 lands at x = 2 × 10 × 1.6 + 30 = 62.
        val charWidth: Float = textWidth / code.length

        for (i in code.indices) {
            val x: Float = i * charWidth * 1.6f + 30
            // The baseline sits at two thirds of the height, for example 60 in a 90 px view.
            val y: Float = viewHeight * 2 / 3f

            // Tilts the character between -14 and 14 degrees about the view center.
            val degree: Float =
                (random.nextInt(15) * if (random.nextInt(2) == 1) 1 else -1).toFloat()

            // save and restore undo the rotation, so each character gets its own tilt.
            canvas.save();

            canvas.rotate(degree, (viewWidth / 2).toFloat(), (viewHeight / 2).toFloat());
            // Each channel falls in 20..219, which keeps colors away from pure black and white.
            textPaint.setARGB(
                255,
                random.nextInt(200) + 20,
                random.nextInt(200) + 20,
                random.nextInt(200) + 20
            );

            canvas.drawText(code[i].toString(), x, y, textPaint);

            canvas.restore();
        }

        for (i in 0..pointCount - 1) {
            pointPaint.setARGB(
                255,
                random.nextInt(200) + 20,
                random.nextInt(200) + 20,
                random.nextInt(200) + 20
            );
            drawRandomPoint(canvas, pointPaint);
        }

        for (i in 0..lineCount - 1) {
            linePaint.setARGB(
                255,
                random.nextInt(200) + 20,
                random.nextInt(200) + 20,
                random.nextInt(200) + 20
            );
            drawRandomLine(canvas, linePaint);
        }
        canvas.save();

        return bitmap
    }

    fun generateCode(length: Int): String {
        var code = ""
        val random: Random = Random()
        for (i in 0..length - 1) {
            // Each position is a letter or a digit with even odds.
            val type = if (random.nextInt(2) % 2 == 0) "char" else "num"
            if ("char".equals(type, true)) {
                var start = 'a'
                if (random.nextInt(2) % 2 == 0) {
                    start = 'A'
                }
                // Adding an Int to a Char yields a Char, giving a to z or A to Z.
                code += start + random.nextInt(26)
            } else if ("num".equals(type, true)) {
                // Appends a digit from 0 to 9 as text.
                code += random.nextInt(10)
            }
        }
        return code
    }

    fun matchesCode(code: String?): Boolean {
        // The comparison ignores case, so "aB3c" matches "AB3C"; a null argument gives false.
        return this.code.equals(code, true)
    }

    fun refreshCode() {

        code = generateCode(codeLength)
        cachedBitmap = generateBitmap()
        invalidate()

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = measureWidth(widthMeasureSpec)
        val height = measureHeight(heightMeasureSpec)

        setMeasuredDimension(
            width,
            height
        )

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The bounds are refreshed on every draw, but the cached bitmap keeps the size it was
        // rendered at until refreshCode runs.
        viewHeight = height
        viewWidth = width

        if (cachedBitmap == null) {
            cachedBitmap = generateBitmap()
        }
        canvas.drawBitmap(cachedBitmap!!, 0f, 0f, bitmapPaint)
    }

    fun measureWidth(widthMeasureSpec: Int): Int {
        val mode = MeasureSpec.getMode(widthMeasureSpec)
        var size = MeasureSpec.getSize(widthMeasureSpec)
        var result = size

        if (mode != MeasureSpec.EXACTLY) {
            // Without an exact size, the width is twice the text width, e.g. 80 for textWidth 40,
            // capped at the offered size under AT_MOST.
            result = (textWidth * 2).toInt()
            if (mode == MeasureSpec.AT_MOST) {
                result = min(result, size)
            }
        }

        return result
    }

    fun measureHeight(heightMeasureSpec: Int): Int {
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        var size = MeasureSpec.getSize(heightMeasureSpec)
        var result = size

        if (mode != MeasureSpec.EXACTLY) {
            // The height is textWidth / 1.5, e.g. 26 for textWidth 40, and is capped the same way
            // under AT_MOST.
            result = (textWidth / 1.5f).toInt()
            if (mode == MeasureSpec.AT_MOST) {
                result = min(result, size)
            }
        }

        return result
    }
}
