package app.makeup.sticker2;

/**
 * The component returned by HiltFragmentBase.generatedComponent() has to implement this, or attach fails.
 */
public interface FragmentInjector {
    void injectFragment(StickerWindowFragment fragment);
}
