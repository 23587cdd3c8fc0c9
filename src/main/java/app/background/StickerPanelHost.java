/*
 * Contract for an object that creates a StickerFragment for a given StickerCategory and returns
 * its StickerPickerFragment host.
 */
package app.background;

import com.fenvaro.camera.makeup.domain.data.StickerCategory;

public interface StickerPanelHost {
    StickerFragment createStickerPanel(StickerCategory stickerCategory);

    StickerPickerFragment getHost();
}
