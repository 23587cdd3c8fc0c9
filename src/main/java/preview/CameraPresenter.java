package preview;

import beauty.EffectParams;
import render.EffectSessionHolder;

/** The renderer's values the camera preview is set up with: the beauty level, bundles and default intensity. */
public interface CameraPresenter {
    float getDefaultIntensity();

    int getBeautyLevel();

    String getModelVersion();

    String getLicenseKey();

    String getAssetPath();

    void applyFaceBeauty(EffectSessionHolder fuRenderKit, EffectParams faceBeauty);
}
