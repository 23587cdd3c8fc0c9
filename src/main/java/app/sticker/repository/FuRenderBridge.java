/*
 * Implements CameraPresenter by delegating device level, bundle names and beauty configuration to
 * the FuSdkInitConfigurator singleton, and adds a fixed default intensity.
 */
package app.sticker.repository;

import render.EffectSessionHolder;

import app.checksum.FuSdkInitConfigurator;
import preview.CameraPresenter;

import beauty.EffectParams;

import kotlin.jvm.internal.Intrinsics;

public final class FuRenderBridge implements CameraPresenter {

    @Override
    public float getDefaultIntensity() {
        // A constant, not read from the configurator, so every caller gets 0.95.
        return 0.95F;
    }

    @Override
    public int getBeautyLevel() {
        return FuSdkInitConfigurator.INSTANCE.getDeviceLevel();
    }

    /**
     * Each string getter maps to one configurator bundle: model version to the human outline
     * bundle, license key to the segment bundle, and asset path to the beautification bundle. Keep
     * this mapping when changing either side.
     */
    @Override
    public String getModelVersion() {
        return FuSdkInitConfigurator.INSTANCE.getHumanOutlineBundle();
    }

    @Override
    public String getLicenseKey() {
        return FuSdkInitConfigurator.INSTANCE.getSegmentBundle();
    }

    @Override
    public String getAssetPath() {
        return FuSdkInitConfigurator.INSTANCE.getBeautificationBundle();
    }

    @Override
    public void applyFaceBeauty(EffectSessionHolder fuRenderKit, EffectParams faceBeauty) {
        Intrinsics.checkNotNullParameter(fuRenderKit, "fuRenderKit");
        Intrinsics.checkNotNullParameter(faceBeauty, "faceBeauty");
        FuSdkInitConfigurator.INSTANCE.configureBeauty(fuRenderKit, faceBeauty);
    }
}
