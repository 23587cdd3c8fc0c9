/*
 * Writes a StickerUiCallback straight into a BackgroundStickerFragment's uiCallback field,
 * overwriting any earlier value.
 */
package app.background;

import ui.StickerUiCallback;

public abstract class DialogBinder
{
    public static void setUiCallback(final BackgroundStickerFragment backgroundStickerFragment, final StickerUiCallback stickerUiCallback) {
        backgroundStickerFragment.uiCallback = stickerUiCallback;
    }
}
