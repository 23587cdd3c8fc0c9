package app.sticker.ui;

/** Injects the downloaded-sticker grid; the fragment component implements it. */
public interface SecondaryBgPickerFragmentInjector {
    void inject(SecondaryBgPickerFragment fragment);
}
