/*
 * Implements the sticker panel host with new fragments: each getHost call builds a
 * StickerWindowFragment, and each createStickerPanel call builds a StickerCategoryFragment for the
 * given non-null category.
 */
package app.makeup.sticker2;

import app.background.StickerFragment;
import app.background.StickerPanelHost;
import app.background.StickerPickerFragment;

import com.fenvaro.camera.makeup.domain.data.StickerCategory;

import kotlin.jvm.internal.Intrinsics;

public final class StickerFragmentFactory implements StickerPanelHost {
    
    @Override
    public StickerPickerFragment getHost() {
        return new StickerWindowFragment();
    }
    
    @Override
    public StickerFragment createStickerPanel(StickerCategory category) {
        Intrinsics.checkNotNullParameter(category, "category");
        return new StickerCategoryFragment(category);
    }
}
