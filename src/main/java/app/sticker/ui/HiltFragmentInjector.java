package app.sticker.ui;

/** Injects a background picker; the fragment component implements it. */
public interface HiltFragmentInjector {
    void inject(BgPickerFragment bgPickerFragment);
}
