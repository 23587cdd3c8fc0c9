/*
 * Formats a count in millions with two decimals in the US locale and drops a ".00" suffix, so
 * 2500000 gives "2.50" and 3000000 gives "3".
 */
package gallery.selector.util;

import kotlin.text.StringsKt;

import java.util.Arrays;
import java.util.Locale;


final public class SizeFormatter {

    public static final SizeFormatter instance = new SizeFormatter();

    public SizeFormatter() {
        super();
    }

    public final String formatMillions(long value) {
        String format = String.format(Locale.US, "%.2f", Arrays.copyOf(new Object[]{Float.valueOf(value / 1000000f)}, 1));
        return StringsKt.replace(format, ".00", "", false);
    }
}
