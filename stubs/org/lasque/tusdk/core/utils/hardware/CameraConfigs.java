// Stands in for the TuSDK renderer (not served): camera settings.
package org.lasque.tusdk.core.utils.hardware;

public final class CameraConfigs {
    private CameraConfigs() {
    }

    public enum CameraFacing { Front, Back }

    public enum CameraFlash { Off, Auto, On, Torch, Always, RedEye }
}
