/*
 * Two theme resource ids, kept in non-final static int fields that can be reassigned.
 */
package gallery.selector;

public abstract class ThemeIds {
    public static int themeA = 2132083003;
    public static int themeB = 2132083004;
}
