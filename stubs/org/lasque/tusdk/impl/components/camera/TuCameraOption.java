// Stands in for the TuSDK renderer (not served): the camera component's settings, and the fragment built from them.
package org.lasque.tusdk.impl.components.camera;

import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.hardware.CameraConfigs;

public class TuCameraOption {
    public boolean enableFaceDetection;

    private Class<?> componentClazz = TuCameraFragment.class;
    private int rootViewLayoutId;
    private boolean enablePreview;
    private boolean saveToTemp;
    private boolean saveToAlbum;
    private int outputCompress = 90;
    private TuSdkSize outputSize;
    private int ratioType;
    private CameraConfigs.CameraFacing avPostion = CameraConfigs.CameraFacing.Back;
    private CameraConfigs.CameraFlash defaultFlashMode = CameraConfigs.CameraFlash.Off;
    private boolean displayGuideLine;
    private boolean disableFocusBeep;
    private boolean disableCaptureSound;
    private boolean enableLongTouchCapture;
    private boolean disableContinueFoucs;
    private int regionViewColor;
    private boolean enableFilters;
    private boolean showFilterDefault;
    private boolean saveLastFilter;
    private boolean autoSelectGroupDefaultFilter;
    private boolean autoReleaseAfterCaptured;
    private boolean enableFiltersHistory;
    private boolean enableOnlineFilter;
    private boolean displayFiltersSubtitles;
    private boolean displayAlbumPoster;

    /**
     * A new camera fragment: of the component class when that is a camera fragment, otherwise the
     * plain one. It carries these settings.
     */
    public TuCameraFragment fragment() {
        TuCameraFragment fragment;
        try {
            fragment = TuCameraFragment.class.isAssignableFrom(componentClazz)
                    ? (TuCameraFragment) componentClazz.getDeclaredConstructor().newInstance()
                    : new TuCameraFragment();
        } catch (ReflectiveOperationException e) {
            fragment = new TuCameraFragment();
        }
        fragment.setRootViewLayoutId(rootViewLayoutId);
        fragment.setOption(this);
        return fragment;
    }

    public Class<?> getComponentClazz() { return componentClazz; }
    public void setComponentClazz(Class<?> componentClazz) { this.componentClazz = componentClazz; }
    public int getRootViewLayoutId() { return rootViewLayoutId; }
    public void setRootViewLayoutId(int rootViewLayoutId) { this.rootViewLayoutId = rootViewLayoutId; }
    public boolean isEnablePreview() { return enablePreview; }
    public void setEnablePreview(boolean enablePreview) { this.enablePreview = enablePreview; }
    public boolean isSaveToTemp() { return saveToTemp; }
    public void setSaveToTemp(boolean saveToTemp) { this.saveToTemp = saveToTemp; }
    public boolean isSaveToAlbum() { return saveToAlbum; }
    public void setSaveToAlbum(boolean saveToAlbum) { this.saveToAlbum = saveToAlbum; }
    public int getOutputCompress() { return outputCompress; }
    public void setOutputCompress(int outputCompress) { this.outputCompress = outputCompress; }
    public TuSdkSize getOutputSize() { return outputSize; }
    public void setOutputSize(TuSdkSize outputSize) { this.outputSize = outputSize; }
    public int getRatioType() { return ratioType; }
    public void setRatioType(int ratioType) { this.ratioType = ratioType; }
    public CameraConfigs.CameraFacing getAvPostion() { return avPostion; }
    public void setAvPostion(CameraConfigs.CameraFacing avPostion) { this.avPostion = avPostion; }
    public CameraConfigs.CameraFlash getDefaultFlashMode() { return defaultFlashMode; }
    public void setDefaultFlashMode(CameraConfigs.CameraFlash defaultFlashMode) { this.defaultFlashMode = defaultFlashMode; }
    public boolean isDisplayGuideLine() { return displayGuideLine; }
    public void setDisplayGuideLine(boolean displayGuideLine) { this.displayGuideLine = displayGuideLine; }
    public boolean isDisableFocusBeep() { return disableFocusBeep; }
    public void setDisableFocusBeep(boolean disableFocusBeep) { this.disableFocusBeep = disableFocusBeep; }
    public boolean isDisableCaptureSound() { return disableCaptureSound; }
    public void setDisableCaptureSound(boolean disableCaptureSound) { this.disableCaptureSound = disableCaptureSound; }
    public void setEnableLongTouchCapture(boolean enableLongTouchCapture) { this.enableLongTouchCapture = enableLongTouchCapture; }
    public void setDisableContinueFoucs(boolean disableContinueFoucs) { this.disableContinueFoucs = disableContinueFoucs; }
    public void setRegionViewColor(int regionViewColor) { this.regionViewColor = regionViewColor; }
    public void setEnableFilters(boolean enableFilters) { this.enableFilters = enableFilters; }
    public void setShowFilterDefault(boolean showFilterDefault) { this.showFilterDefault = showFilterDefault; }
    public void setSaveLastFilter(boolean saveLastFilter) { this.saveLastFilter = saveLastFilter; }
    public void setAutoSelectGroupDefaultFilter(boolean autoSelectGroupDefaultFilter) { this.autoSelectGroupDefaultFilter = autoSelectGroupDefaultFilter; }
    public void setAutoReleaseAfterCaptured(boolean autoReleaseAfterCaptured) { this.autoReleaseAfterCaptured = autoReleaseAfterCaptured; }
    public void setEnableFiltersHistory(boolean enableFiltersHistory) { this.enableFiltersHistory = enableFiltersHistory; }
    public void setEnableOnlineFilter(boolean enableOnlineFilter) { this.enableOnlineFilter = enableOnlineFilter; }
    public void setDisplayFiltersSubtitles(boolean displayFiltersSubtitles) { this.displayFiltersSubtitles = displayFiltersSubtitles; }
    public void setDisplayAlbumPoster(boolean displayAlbumPoster) { this.displayAlbumPoster = displayAlbumPoster; }
}
