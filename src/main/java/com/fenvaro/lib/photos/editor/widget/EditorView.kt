package com.fenvaro.lib.photos.editor.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import controller.EditorType
import editing.AspectRatio
import host.PhotoEditor
import layers.PhotoLayer

/**
 * Shows the edited picture: its layers drawn at the view's size. The view keeps the picture's
 * proportions: a fixed ratio when one is set, the photo's own in single mode, or else the space
 * it is given.
 */
class EditorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var editor: PhotoEditor? = null
    private var ratio: AspectRatio? = null
    private var fixedRatio = 0f
    private var screenHeight = 0
    private var editorType = EditorType.None
    private var canScale = true
    private var whiteBalanceMode = false
    private var overlay: View? = null

    fun setEditor(editor: PhotoEditor?) {
        this.editor = editor
        invalidate()
    }

    /** Largest picture side the editor works with. */
    fun getMaxWidth(): Int = MAX_SIDE

    fun getMaxHeight(): Int = MAX_SIDE

    fun setScreenHeight(height: Int) {
        screenHeight = height
        requestLayout()
    }

    fun setTypeOfEditor(type: EditorType) {
        editorType = type
        requestLayout()
    }

    /** The chosen canvas ratio, or null for the free one. */
    fun getRatio(): AspectRatio? = ratio

    fun setRatio(ratio: AspectRatio?) {
        this.ratio = ratio
        requestLayout()
    }

    /** A fixed width-to-height ratio, for layouts that need one. */
    fun setRadio(ratio: Float) {
        fixedRatio = ratio
        requestLayout()
    }

    fun getEditorWidth(): Int = width

    fun getEditorHeight(): Int = height

    fun setWBalanceMode(enabled: Boolean) {
        whiteBalanceMode = enabled
    }

    fun setCanScale(canScale: Boolean) {
        this.canScale = canScale
    }

    /** A view that draws over the picture, such as the crop frame; it follows this view's size. */
    fun setLayerOverEditor(view: View?) {
        overlay = view
    }

    private fun wantedRatio(): Float {
        if (fixedRatio > 0f) {
            return fixedRatio
        }
        ratio?.let { return it.value }
        if (editorType == EditorType.Single) {
            val photo = editor?.layerManager?.layers?.firstOrNull { it is PhotoLayer } as PhotoLayer?
            photo?.aspectRatio()?.let { return it }
        }
        return 0f
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val availableWidth = MeasureSpec.getSize(widthMeasureSpec)
        var availableHeight = MeasureSpec.getSize(heightMeasureSpec)
        if (screenHeight > 0 && (availableHeight == 0 || availableHeight > screenHeight)) {
            availableHeight = screenHeight
        }
        val wanted = wantedRatio()
        if (wanted <= 0f || availableWidth == 0 || availableHeight == 0) {
            setMeasuredDimension(availableWidth, availableHeight)
            return
        }
        if (editorType == EditorType.Splicing) {
            // A splicing strip keeps the full width and grows downward.
            setMeasuredDimension(availableWidth, (availableWidth / wanted).toInt())
            return
        }
        var width = availableWidth
        var height = (width / wanted).toInt()
        if (height > availableHeight) {
            height = availableHeight
            width = (height * wanted).toInt()
        }
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        overlay?.let {
            if (it.width != width || it.height != height) {
                it.layout(left, top, right, bottom)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        editor?.draw(canvas, width, height)
    }

    companion object {
        const val MAX_SIDE = 4096
    }
}
