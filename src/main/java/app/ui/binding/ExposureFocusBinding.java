/*
 * Binds a layout holding an exposure seek bar and a focus view: bind finds both children by id,
 * casts the root to ConstraintLayout and stores all three in final fields. A missing child makes
 * bind throw, naming that child's resource.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.faceunity.fu_ui.widget.camera.FocusScaleView;
import com.faceunity.fu_ui.widget.custom.ExposureVerticalSeekBar;

import app.checksum.ViewIds;
import views.ViewFinder;

public final class ExposureFocusBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ExposureVerticalSeekBar exposureSeekBar;

  @NonNull
  public final FocusScaleView focusView;

  public ExposureFocusBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExposureVerticalSeekBar exposureSeekBar, @NonNull FocusScaleView focusView) {
    this.rootView = rootView;
    this.exposureSeekBar = exposureSeekBar;
    this.focusView = focusView;
  }

  /**
   * Looks up the seek bar first and then the focus view, so if both are missing only the seek
   * bar's id is reported.
   */
  @NonNull
  public static ExposureFocusBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view so its id can be reported.
    int id;
    missingId: {
      id = ViewIds.columnCount;
      ExposureVerticalSeekBar exposureSeekBar = ViewFinder.findChildViewById(rootView, id);
      if (exposureSeekBar == null) {
        break missingId;
      }

      id = ViewIds.viewFocus;
      FocusScaleView focusView = ViewFinder.findChildViewById(rootView, id);
      if (focusView == null) {
        break missingId;
      }

      // The cast runs only after both children are found. A root of another type then throws
      // ClassCastException rather than the missing-view error.
      return new ExposureFocusBinding((ConstraintLayout) rootView, exposureSeekBar, focusView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
