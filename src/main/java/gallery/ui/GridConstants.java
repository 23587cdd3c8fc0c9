package gallery.ui;

/**
 * Menus of the detail screen.
 */
public final class GridConstants {
}
