package app.sticker.ui;

/** Injects the edit screen's sticker panel (tabs); the fragment component implements it. */
public interface BeautyEffectDialogFragmentInjector {
    void inject(BeautyEffectDialogFragment fragment);
}
