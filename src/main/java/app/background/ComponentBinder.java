/*
 * Forwards an AppConfigures to StickerPickerFragment.setTipBinding through one static call and
 * keeps no state.
 */
package app.background;

import app.media.storage.AppConfigures;

public abstract class ComponentBinder
{
    public static void setTipBinding(final StickerPickerFragment stickerPickerFragment, final AppConfigures appConfigures) {
        stickerPickerFragment.setTipBinding(appConfigures);
    }
}
