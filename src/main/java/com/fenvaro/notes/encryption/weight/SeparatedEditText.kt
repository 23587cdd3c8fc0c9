/*
 * Replaces EditText's own rendering with a row of maxLength separate boxes. onDraw skips the
 * superclass drawing and paints, in order, the box backgrounds and borders, each typed character
 * (or a dot when masked) centred in its box, and a vertical bar in the next empty box as a cursor.
 * Text still flows through the normal EditText input. onTextChanged copies it into currentText and
 * clears the error flag, and a LengthFilter caps it at maxLength. onMeasure sets the height to one
 * box width so the boxes come out square, and onSizeChanged calls updateBlockSize to derive the
 * box size and text size. Two styles exist: filled blocks (blockStyle 2) and one outline divided
 * by lines (blockStyle 1).
 */
package com.fenvaro.notes.encryption.weight

import androidx.core.content.ContextCompat

import resources2.ColorIds

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.InputFilter
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatEditText

import java.util.Timer
import java.util.TimerTask

import kotlin.math.max
import kotlin.math.min

class SeparatedEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr) {
    // 笔
    private val borderPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = borderColor
            style = Paint.Style.STROKE
            strokeWidth = borderWidth.toFloat()
        }
    }

    private val blockPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = blockColor
            style = Paint.Style.FILL
            strokeWidth = 1f
        }
    }

    private val textPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = textColor
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = 1f
        }
    }

    private val cursorPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = cursorColor
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = cursorWidth.toFloat()
        }
    }

    // 属性
    private var borderColor = Color.parseColor("#F2F2F2")  // 未激活边框颜色
    private var blockColor = Color.parseColor("#F2F2F2")  // 块的背景颜色
    private var focusBorderColor =
        ContextCompat.getColor(context, ColorIds.focusBorder)  // 激活边框颜色
    private var errorColor = ContextCompat.getColor(context, android.R.color.holo_red_light)  // 错误边框颜色
    private var textColor = Color.BLACK  // 字符颜色
    private var cursorColor = Color.RED  // 光标颜色
    private var cursorWidth = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics
    ).toInt()
    private var cursorInterval = 500  // 光标的频率
    /**
     * Copy of the EditText content, refreshed by onTextChanged; every drawing pass reads this copy
     * rather than calling getText.
     */
    private var currentText: CharSequence = ""
    /**
     * Change this only through setMaxLength, so that the input filter and the box geometry stay
     * consistent with it.
     */
    private var maxLength = 6  // 最大长度
    private var blockStyle = 2  // 1：分隔线样式，2：填充块样式
    /**
     * Used only by blockStyle 1, as the outer outline around all boxes.
     */
    private val fullRect = RectF()
    private val blockRect = RectF()
    private var cornerRadius = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics
    ).toInt()
    private var borderWidth = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics
    ).toInt()
    private var blockGap = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics
    ).toInt()
    /**
     * Stays 0 until onSizeChanged runs updateBlockSize, so any drawing before layout has
     * zero-width boxes.
     */
    private var blockWidth: Int = 0
    private var blockHeight: Int = 0
    private var maskText = false
    private var focusHighlight = true
    private var fillMode = 2  // 1：高亮时整块填充颜色，2：填充背景并绘制边框
    private var viewWidth = 0
    private var viewHeight = 0

    /**
     * When true, every box up to and including the next empty one is highlighted; when false, only
     * the next empty box is.
     */
    private var highlightLast = false
    /**
     * While true, boxes in blockStyle 2 use errorColor for the border, or for the whole fill when
     * fillMode is 1. onTextChanged sets it back to false.
     */
    private var showError = false
    private var focused = false
    private var showCursor = true  // 光标显示的开关
    private var cursorVisible = false  // 光标是否可见的状态
    private var cursorTimer = Timer()

    // 切换光标可见状态并重绘
    private var cursorTask: TimerTask = object : TimerTask() {
        override fun run() {
            cursorVisible = !cursorVisible
            postInvalidate()
        }
    }

    init {
        // 防止文本选择和复制
        setTextIsSelectable(false)
        // 允许接收焦点
        isFocusableInTouchMode = true
        isFocusable = true
        // 禁止系统默认光标
        isCursorVisible = false
        // 设置输入字符的过滤器
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        // 不要调用 super.onDraw(canvas)，以避免默认文本的绘制
        // 绘制输入框
        drawBlocks(canvas)
        // 绘制输入的字符
        drawCharacters(canvas, currentText)
        // 绘制假光标
        drawCursor(canvas)
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        Log.d("Kestrel", "onFocusChanged: focused -> $focused")
        this.focused = focused
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Box size is derived from the width alone: with a width of 440 px, blockGap of 20 px and
        // maxLength of 6, each box is (440 - 100) / 6 = 56 px. That value also becomes the
        // measured height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 计算并调整宽度和高度，确保输入框（块）是正方形
        val desiredSize = measureDimension(widthMeasureSpec, suggestedMinimumWidth)
        measureDimension(heightMeasureSpec, suggestedMinimumHeight)
        val size = (desiredSize - blockGap * (maxLength - 1)) / maxLength
        // 设置测量后的宽度和高度
        setMeasuredDimension(desiredSize, size)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 获取当前控件的宽度和高度
        viewWidth = w
        viewHeight = h
        // Recomputed here because the measured and final sizes can differ; the boxes must match
        // the real bounds.
        updateBlockSize()
    }

    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // 在文本变化时设置显示错误状态为 false
        showError = false
        // 更新当前文本
        currentText = text
        // 强制重绘
        invalidate()
    }

    /**
     * 绘制输入框格子
     */
    fun drawBlocks(canvas: Canvas) {
        val currentLength = currentText.length
        // 绘制每个输入块及其分隔线
        for (i in 0 until maxLength) {
            // 计算当前块的矩形
            blockRect.set(
                (i * blockWidth + i * blockGap).toFloat(),
                0f,
                (i * blockWidth + i * blockGap + blockWidth).toFloat(),
                blockHeight.toFloat()
            )
            // 开启 highlightLast 时已输入的格子都高亮，否则只高亮当前输入位置
            val shouldHighlight = highlightLast.chooseValue(currentLength >= i, currentLength == i)

            when (blockStyle) {
                2 -> {
                    if (showError) {
                        if (fillMode == 1) {
                            blockPaint.color = errorColor
                            // 填充颜色绘制
                            canvas.drawRoundRect(blockRect, cornerRadius.toFloat(), cornerRadius.toFloat(), blockPaint)
                        } else {
                            // 设置块的背景颜色
                            blockPaint.color = blockColor
                            // 绘制背景
                            canvas.drawRoundRect(blockRect, cornerRadius.toFloat(), cornerRadius.toFloat(), blockPaint)

                            // 绘制错误颜色边框
                            borderPaint.color = errorColor
                            // Inset by half the stroke so the border lies inside blockRect and is
                            // not clipped. borderWidth / 2 is integer division, so a 5 px stroke
                            // is inset by 2 px.
                            val rect = RectF(
                                blockRect.left + borderWidth / 2,
                                blockRect.top + borderWidth / 2,
                                blockRect.right - borderWidth / 2,
                                blockRect.bottom - borderWidth / 2
                            )
                            canvas.drawRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), borderPaint)
                        }
                    } else {
                        // 根据焦点和高亮状态选择填充颜色
                        if (focused && focusHighlight && hasFocus() && shouldHighlight) {
                            if (fillMode == 1) {
                                blockPaint.color = focusBorderColor
                                canvas.drawRoundRect(
                                    blockRect,
                                    cornerRadius.toFloat(),
                                    cornerRadius.toFloat(),
                                    blockPaint
                                )
                            } else {
                                // 设置块的背景颜色
                                blockPaint.color = blockColor
                                // 绘制背景
                                canvas.drawRoundRect(blockRect, cornerRadius.toFloat(), cornerRadius.toFloat(), blockPaint)

                                // 绘制焦点状态下的边框颜色
                                borderPaint.color = focusBorderColor
                                val rect = RectF(
                                    blockRect.left + borderWidth / 2,
                                    blockRect.top + borderWidth / 2,
                                    blockRect.right - borderWidth / 2,
                                    blockRect.bottom - borderWidth / 2
                                )
                                canvas.drawRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), borderPaint)
                            }
                        } else {
                            // 设置块的背景颜色
                            blockPaint.color = blockColor
                            // 绘制背景
                            canvas.drawRoundRect(blockRect, cornerRadius.toFloat(), cornerRadius.toFloat(), blockPaint)

                            // 非焦点状态下的边框颜色
                            if (fillMode == 2) {
                                // 绘制默认颜色边框
                                borderPaint.color = borderColor
                                val rect = RectF(
                                    blockRect.left + borderWidth / 2,
                                    blockRect.top + borderWidth / 2,
                                    blockRect.right - borderWidth / 2,
                                    blockRect.bottom - borderWidth / 2
                                )
                                canvas.drawRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), borderPaint)
                            }
                        }
                    }
                }

                1 -> {
                    // 分隔线样式：第一个块左侧不绘制竖线
                    if (i == 0 || i == maxLength) continue
                    val x0 = blockRect.left
                    val y0 = blockRect.top
                    val x1 = blockRect.left
                    val y1 = blockRect.bottom
                    // 直接用 blockRect 进行绘制
                    borderPaint.color = borderColor
                    canvas.drawLine(x0, y0, x1, y1, borderPaint)
                }
            }

            // 分隔线样式下绘制整体边框
            if (blockStyle == 1) {
                canvas.drawRoundRect(fullRect, cornerRadius.toFloat(), cornerRadius.toFloat(), borderPaint)
            }
        }
    }

    /**
     * 绘制字符内容
     */
    fun drawCharacters(canvas: Canvas, text: CharSequence) {
        val textLength: Int = text.length

        for (i in 0 until textLength) {
            // 计算字符和输入框中心坐标
            val charX = i * blockWidth + i * blockGap + blockWidth / 2
            val charWidth = textPaint.measureText(text[i].toString())
            // Paint's default alignment is LEFT, so half the glyph width is subtracted to centre
            // the character on charX.
            val x = (charX - charWidth / 2f).toInt()

            // Mean of descent and ascent, which is negative; subtracting it from the box centre
            // gives a baseline that centres the glyph vertically.
            val textHeight = (textPaint.descent() + textPaint.ascent()) / 2f
            // 中心--baseLine
            val y = (blockHeight / 2 - textHeight).toInt()

            val blockCenterX = charX
            val blockCenterY = blockHeight / 2

            if (maskText) {
                // 使用实心圆代替字符
                canvas.drawCircle(
                    blockCenterX.toFloat(), blockCenterY.toFloat(), (min(blockWidth, blockHeight) / 6).toFloat(),
                    textPaint
                )
            } else {
                // 在屏幕上绘制字符的坐标
                canvas.drawText(text[i].toString(), x.toFloat(), y.toFloat(), textPaint)
            }
        }
    }

    /**
     * 绘制假光标
     */
    fun drawCursor(canvas: Canvas) {
        // The bar is drawn only while cursorVisible is false, the view has focus and at least one
        // box is still empty.
        if (!cursorVisible && showCursor && currentText.length < maxLength && hasFocus()) {
            val saveIndex = currentText.length
            // Centre of the first empty box: with 2 characters, a 56 px box and a 20 px gap, the
            // bar sits at 40 + 112 + 28 = 180, running from a quarter to three quarters of the
            // height.
            val startX = saveIndex * blockGap + saveIndex * blockWidth + (blockWidth / 2)
            val startY = blockHeight / 4
            val stopY = blockHeight - (blockHeight / 4)
            canvas.drawLine(startX.toFloat(), startY.toFloat(), startX.toFloat(), stopY.toFloat(), cursorPaint)
        }
    }

    /**
     * 更新块的大小
     */
    fun updateBlockSize() {
        // Same formula as onMeasure, applied to the actual width, so it must be rerun whenever
        // maxLength or the size changes.
        blockWidth = (viewWidth - blockGap * (maxLength - 1)) / maxLength  // 设置块的宽度
        blockHeight = viewHeight  // 设置块的高度为控件高度
        fullRect.set(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        // Text size is half the box width, for example 28 px in a 56 px box.
        textPaint.textSize = blockWidth / 2f
    }

    /**
     * 测量尺寸的方法
     */
    fun measureDimension(measureSpec: Int, defaultSize: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)

        return when (mode) {
            MeasureSpec.EXACTLY    -> size
            MeasureSpec.AT_MOST    -> max(size, defaultSize)
            MeasureSpec.UNSPECIFIED -> defaultSize
            else                   -> size
        }
    }

    companion object

    /**
     * The filter is replaced before clearText, so that the cleared text and later input follow the
     * new limit. updateBlockSize recomputes the boxes from the width already stored.
     */
    fun setMaxLength(maxLength: Int) {
        this.maxLength = maxLength
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        updateBlockSize()
        // setText("") goes through onTextChanged, which resets currentText and the error flag and
        // then redraws.
        clearText()
    }

    fun setBlockColor(blockColor: Int) {
        this.blockColor = blockColor
        blockPaint.color = blockColor
        postInvalidate()
    }

    fun setBorderColor(borderColor: Int) {
        this.borderColor = borderColor
        borderPaint.color = borderColor
        postInvalidate()
    }

    fun setShowCursor(showCursor: Boolean) {
        this.showCursor = showCursor
        postInvalidate()
    }

    /**
     * textPaint is what onDraw uses for characters, since super.onDraw is never called; the super
     * call only keeps EditText's own colour in step.
     */
    override fun setTextColor(color: Int) {
        super.setTextColor(color)
        this.textColor = color
        textPaint.color = textColor
        postInvalidate()
    }


    /**
     * 其他
     */
    fun clearText() {
        setText("")
    }

    /**
     * A null receiver is treated the same as false.
     */
    fun <T> Boolean?.chooseValue(valueTrue: T, valueFalse: T): T {
        return if (this == true) valueTrue else valueFalse
    }
}
