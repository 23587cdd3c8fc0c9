package app.sticker.ui;

/** Injects a sticker category grid; the fragment component implements it. */
public interface StickerFragmentInjector {
    void inject(StickerFragment stickerFragment);
}
