package app.camera;

import com.faceunity.fu_ui.view.CameraFragment;

/**
 * HiltFragmentBase casts its component to this type and passes itself as a CameraFragment.
 */
public interface FuViewInjector {
	/**
	 * Injects dependencies into the fields in {@link CameraFragment}.
	 */
	void injectView(CameraFragment cameraFragment);
}
