// Stands in for the TuSDK renderer (not served): the still camera's display and sound settings.
package org.lasque.tusdk.core.utils.hardware;

public class TuSdkStillCameraAdapter {
    private boolean displayGuideLine;
    private boolean disableFocusBeep;
    private boolean disableCaptureSound;

    public void setDisplayGuideLine(boolean displayGuideLine) {
        this.displayGuideLine = displayGuideLine;
    }

    public boolean isDisplayGuideLine() {
        return displayGuideLine;
    }

    public void setDisableFocusBeep(boolean disableFocusBeep) {
        this.disableFocusBeep = disableFocusBeep;
    }

    public boolean isDisableFocusBeep() {
        return disableFocusBeep;
    }

    public void setDisableCaptureSound(boolean disableCaptureSound) {
        this.disableCaptureSound = disableCaptureSound;
    }

    public boolean isDisableCaptureSound() {
        return disableCaptureSound;
    }
}
