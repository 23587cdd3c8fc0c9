package app.sticker.ui;

/** Injects the edit screen's sticker category grid; the fragment component implements it. */
public interface StickerEffectFragmentInjector {
    void inject(StickerEffectFragment fragment);
}
