package app.makeup.sticker2;

/**
 * The component returned by HiltFragmentBase.O0() has to implement this, or attach fails.
 */
public interface FragmentInjector {
    void injectFragment(StickerPanelFragment fragment);
}
