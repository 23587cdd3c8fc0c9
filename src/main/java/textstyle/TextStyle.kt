/*
 * Holds the whole look of one text element as plain mutable fields that callers read and write
 * directly. copy gives an independent duplicate, so a style can be edited without touching the one
 * it came from.
 */
package textstyle

import android.graphics.Color
import android.text.Layout

/** The look of a text element, as the text panel edits it. */
class TextStyle {
    @JvmField var font: String? = null
    @JvmField var color = Color.WHITE
    @JvmField var alpha = 255
    @JvmField var sizeOffset = 0f
    @JvmField var strokeWidth = 0f
    @JvmField var strokeColor = Color.BLACK
    @JvmField var shadowDx = 0f
    @JvmField var shadowDy = 0f
    @JvmField var shadowRadius = 0f
    @JvmField var shadowColor = Color.TRANSPARENT
    @JvmField var backgroundColor = Color.TRANSPARENT
    @JvmField var backgroundAlpha = 0
    @JvmField var underline = false
    /** Letter spacing in 1/500 em. */
    @JvmField var letterSpacing = 0f
    @JvmField var lineSpacing = 0f
    @JvmField var alignment: Layout.Alignment = Layout.Alignment.ALIGN_CENTER
    @JvmField var curve = 0

    /**
     * The copy is made field by field, so a field added to the class must also be added here, or
     * copies silently keep its default. Every field is a primitive, an immutable String or an enum
     * constant, so the copy shares no mutable state with the original.
     */
    fun copy(): TextStyle {
        val style = TextStyle()
        style.font = font
        style.color = color
        style.alpha = alpha
        style.sizeOffset = sizeOffset
        style.strokeWidth = strokeWidth
        style.strokeColor = strokeColor
        style.shadowDx = shadowDx
        style.shadowDy = shadowDy
        style.shadowRadius = shadowRadius
        style.shadowColor = shadowColor
        style.backgroundColor = backgroundColor
        style.backgroundAlpha = backgroundAlpha
        style.underline = underline
        style.letterSpacing = letterSpacing
        style.lineSpacing = lineSpacing
        style.alignment = alignment
        style.curve = curve
        return style
    }
}
