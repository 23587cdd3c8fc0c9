package app.sticker.ui;

/** Injects the edit screen's downloaded-sticker grid; the fragment component implements it. */
public interface BeautyEffectFragmentInjector {
    void inject(BeautyEffectFragment fragment);
}
