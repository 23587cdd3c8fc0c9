/*
 * Empty abstract type joining the screen, dialog and theme injectors with Lh.d_2 and Sh.a_2.
 */
package app.base;

public abstract class AppUiBase implements screen.ScreenInjector, screen.DialogInjector, theme.ThemeInjector, Lh.d_2, Sh.a_2 {
}
