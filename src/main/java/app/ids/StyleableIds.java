/*
 * Holds int arrays of four, twelve and one literals, plus index fields. The arrays are shared, and
 * any caller can write their elements.
 */
package app.ids;

public abstract class StyleableIds {

    public static int[] styleableAttrs = {2130969045, 2130969793, 2130969883, 2130969976};
    /**
     * Left at Java's default of 0, which makes disabledColor point at the first element of
     * styleableAttrs.
     */
    public static int styleableBase;
    public static int styleableOne = 1;
    public static int styleableTwo = 2;
    public static int styleableThree = 3;
    public static int[] styleableExtra = {2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413,
            2130969414, 2130969415, 2130969416, 2130969417, 2130969418};
    public static int[] styleableSingle = {2130969891};
    /**
     * Also left at the default of 0.
     */
    public static int styleableLast;
    // ColorFilterTextView's names for the indices into styleableAttrs (its attrs sorted: disabled, normal, pressed, selected colour)
    public static int disabledColor = styleableBase;
    public static int normalColor = styleableOne;
    public static int pressedColor = styleableTwo;
    public static int selectedColor = styleableThree;
}
