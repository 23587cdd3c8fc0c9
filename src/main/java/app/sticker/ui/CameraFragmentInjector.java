package app.sticker.ui;

/** Injects the camera's sticker panel (tabs); the fragment component implements it. */
public interface CameraFragmentInjector {
    void inject(CameraFragment cameraFragment);
}
