package app.camera;

import com.faceunity.fu_ui.view.FuEditActivity;

/**
 * FuEditActivityBase casts its component to this type and passes itself as a FuEditActivity.
 */
public interface FuEditActivityInjector {
	/**
	 * Injects dependencies into the fields in {@link FuEditActivity}.
	 */
	void inject(FuEditActivity fuEditActivity);
}
