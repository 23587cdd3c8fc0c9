/*
 * Holds the text, font, size, layout and colour settings used to draw one text layer. setValues
 * fills every field, and the full constructor simply forwards to it. This lets one instance be
 * created empty and then refilled in place. hashCode reads only some of these fields.
 */
package app.render;

import android.graphics.PointF;

/**
 * This class represents text that can be used to render a text layer.
 * 这个类表示一个文本，可以用来呈现一个文本层。
 */
public class TextDocument {
    public String text;
    public String fontName;
    public float size;
    public Justification justification;
    public int tracking;
    public float lineHeight;
    public float baselineShift;
    public int fillColor;
    public int strokeColor;
    public float strokeWidth;
    public boolean strokeOverFill;
    public PointF boxPosition;
    public PointF boxSize;

    public TextDocument(
        String text,
        String fontName,
        float size,
        Justification justification,
        int tracking,
        float lineHeight,
        float baselineShift,
        int fillColor,
        int strokeColor,
        float strokeWidth,
        boolean strokeOverFill,
        PointF boxPosition,
        PointF boxSize
    ) {
        // Delegating to setValues keeps one assignment path for both new and refilled instances.
        setValues(text, fontName, size, justification, tracking, lineHeight, baselineShift, fillColor, strokeColor, strokeWidth, strokeOverFill, boxPosition, boxSize);
    }

    /**
     * Leaves all fields at their defaults (null, 0, false) until setValues is called. Until then,
     * hashCode throws NullPointerException because text is null.
     */
    public TextDocument() {
    }

    public void setValues(
        String text,
        String fontName,
        float size,
        Justification justification,
        int tracking,
        float lineHeight,
        float baselineShift,
        int fillColor,
        int strokeColor,
        float strokeWidth,
        boolean strokeOverFill,
        PointF boxPosition,
        PointF boxSize
    ) {
        this.text = text;
        this.fontName = fontName;
        this.size = size;
        this.justification = justification;
        this.tracking = tracking;
        this.lineHeight = lineHeight;
        this.baselineShift = baselineShift;

        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.strokeOverFill = strokeOverFill;
        this.boxPosition = boxPosition;
        this.boxSize = boxSize;
    }

    /**
     * Only text, fontName, size, justification, tracking, lineHeight and fillColor feed the hash.
     * The other fields do not affect it. text, fontName and justification must be non-null.
     */
    @Override
    public int hashCode() {
        int result = text.hashCode();
        result = 31 * result + fontName.hashCode();
        // The sum is computed in float and then truncated. With result 2 and size 12.5: 62 + 12.5
        // = 74.5, which becomes 74, so the fractional part of size is lost here.
        result = (int) (31 * result + size);
        result = 31 * result + justification.ordinal();
        result = 31 * result + tracking;
        // The raw bit pattern is used rather than the numeric value, so 0.0f and -0.0f give
        // different hashes.
        long longHash = Float.floatToRawIntBits(lineHeight);
        result = 31 * result + (int) (longHash ^ (longHash >>> 32));
        result = 31 * result + fillColor;
        return result;
    }

    /**
     * hashCode uses the ordinal, so reordering these constants changes every stored hash.
     */
    public enum Justification {
        LEFT_ALIGN, RIGHT_ALIGN, CENTER
    }
}
