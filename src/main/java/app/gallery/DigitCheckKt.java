/*
 * Returns true when every character is 0 to 9; a zero-length string also matches.
 */
package app.gallery;

import java.util.regex.Pattern;

public abstract class DigitCheckKt {
    public static final boolean isDigits(String text) {
        return Pattern.compile("[0-9]*").matcher(text).matches();
    }
}
