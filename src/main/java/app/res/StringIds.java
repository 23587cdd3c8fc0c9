/*
 * Holds three string resource IDs in the 0x7F0B block, at entries 2, 42 and 54.
 */
package app.res;

public abstract class StringIds {
    public static int string_7f0b0002 = 2131427330;
    public static int string_7f0b002a = 2131427370;
    public static int string_7f0b0036 = 2131427382;
}
