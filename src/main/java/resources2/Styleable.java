/*
 * Gives the code-entry view the attribute array and indices for its code length, point and line
 * counts, text size and background colour.
 */
package resources2;

/**
 * Attribute arrays of the lock widgets (res/values/attrs_lock.xml).
 */
public abstract class Styleable {
    /**
     * Passed to obtainStyledAttributes; the five indices below select entries of the returned
     * TypedArray.
     */
    public static int[] ValidationCodeView = hd.filter.camera.R.styleable.ValidationCodeView;
    public static int ValidationCodeView_codeLength = hd.filter.camera.R.styleable.ValidationCodeView_codeLength;
    public static int ValidationCodeView_pointCount = hd.filter.camera.R.styleable.ValidationCodeView_pointCount;
    public static int ValidationCodeView_lineCount = hd.filter.camera.R.styleable.ValidationCodeView_lineCount;
    public static int ValidationCodeView_textSize = hd.filter.camera.R.styleable.ValidationCodeView_textSize;
    public static int ValidationCodeView_backgroundColor = hd.filter.camera.R.styleable.ValidationCodeView_backgroundColor;
}
