package fenvaro.gallery.ui.base.picker;

/**
 * Injects GalleryPickerActivity; the activity component implements it and PickerActivityBase calls it once.
 */
public interface GalleryPickerActivity_GeneratedInjector {
    void injectGalleryPickerActivity(GalleryPickerActivity activity);
}
