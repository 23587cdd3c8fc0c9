package app.camera;

import com.faceunity.fu_ui.view.CapturePreviewActivity;

/**
 * CapturePreviewActivityBase casts its component to this type and passes itself as a
 * CapturePreviewActivity.
 */
public interface CapturePreviewInjector {
	/**
	 * Injects dependencies into the fields in {@link CapturePreviewActivity}.
	 */
	void injectCapturePreview(CapturePreviewActivity capturePreviewActivity);
}
