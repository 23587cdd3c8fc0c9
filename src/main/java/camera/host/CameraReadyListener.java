package camera.host;

import com.faceunity.camera6.view.Camera6MainActivity;

/**
 * 在 activity 的上下文可用后接收该 activity
 */
public interface CameraReadyListener {
    /**
     * Called at most once per activity, from CameraBaseActivity.notifyReady.
     */
    void onCameraReady(Camera6MainActivity activity);
}
