// Stands in for the TuSDK renderer (not served): a still camera whose frames are plain images of the output size.
package org.lasque.tusdk.core.utils.hardware;

import android.graphics.Bitmap;
import android.graphics.Color;

public class TuSdkStillCamera {
    public enum State { Idle, Capturing, Paused, Destroyed }

    private final CameraConfigs.CameraFacing facing;
    private final TuSdkStillCameraAdapter adapter = new TuSdkStillCameraAdapter();
    private State state = State.Idle;

    public TuSdkStillCamera(CameraConfigs.CameraFacing facing) {
        this.facing = facing == null ? CameraConfigs.CameraFacing.Back : facing;
    }

    public TuSdkStillCameraAdapter adapter() {
        return adapter;
    }

    /** True while the front camera is the one in use. */
    public boolean isFrontFacingCameraPresent() {
        return facing == CameraConfigs.CameraFacing.Front;
    }

    public void startCameraCapture() {
        if (state != State.Destroyed) state = State.Capturing;
    }

    public void pauseCameraCapture() {
        if (state == State.Capturing) state = State.Paused;
    }

    public void resumeCameraCapture() {
        if (state == State.Paused) state = State.Capturing;
    }

    public void destroy() {
        state = State.Destroyed;
    }

    public State getState() {
        return state;
    }

    /** The current frame, or null unless the camera is capturing. */
    public Bitmap captureFrame(int width, int height) {
        if (state != State.Capturing) return null;
        Bitmap frame = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        return frame;
    }
}
