package app.makeup.sticker2;

/**
 * The component returned by HiltStickerFragmentBase.generatedComponent() has to implement this, or attach fails.
 */
public interface StickerFragmentInjector {
    void injectSticker(StickerCategoryFragment fragment);
}
