package app.makeup.sticker2;

import app.background.StickerFragment;
import app.background.StickerPanelHost;
import app.background.StickerPickerFragment;

import com.fenvaro.camera.makeup.domain.data.StickerCategory;

import oi.t_2;

/**
 * Hands out a new fragment on every call, and nothing is cached, so each caller owns the instance
 * it gets.
 */
public final class StickerFragmentFactory implements StickerPanelHost {
    
    @Override
    public StickerPickerFragment getHost() {
        return new StickerPanelFragment();
    }
    
    @Override
    public StickerFragment createStickerPanel(StickerCategory category) {
        t_2.h(category, "category");
        return new StickerCategoryFragment(category);
    }
}
