package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.faceunity.fu_ui.widget.camera.FocusScaleView;
import com.faceunity.fu_ui.widget.custom.ExposureVerticalSeekBar;

import app.checksum.ViewIds;
import o2.a_2;

/**
 * Binding for the exposure seek bar and focus view. It has neither getRoot nor inflate, so
 * rootView is read directly.
 */
public final class ExposureFocusBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ExposureVerticalSeekBar sbExposure;

  @NonNull
  public final FocusScaleView viewFocus;

  public ExposureFocusBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExposureVerticalSeekBar sbExposure, @NonNull FocusScaleView viewFocus) {
    this.rootView = rootView;
    this.sbExposure = sbExposure;
    this.viewFocus = viewFocus;
  }

  @NonNull
  public static ExposureFocusBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view so its id can be reported.
    int id;
    missingId: {
      id = ViewIds.columnCount;
      ExposureVerticalSeekBar sbExposure = a_2.a(rootView, id);
      if (sbExposure == null) {
        break missingId;
      }

      id = ViewIds.viewFocus;
      FocusScaleView viewFocus = a_2.a(rootView, id);
      if (viewFocus == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. The cast runs only after both children are found.
      return new ExposureFocusBinding((ConstraintLayout) rootView, sbExposure, viewFocus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
