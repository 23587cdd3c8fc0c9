/*
 * Holds typed references to the views of one camera-controls layout, all found once from a given
 * root view. The static bind method looks up each required child by a ViewIds id in a fixed order,
 * casts the root to ConstraintLayout and passes everything to the constructor. The constructor
 * only stores the views in final fields, so a binding never changes after bind returns. If any
 * lookup yields null, bind throws instead of returning a partly filled object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;

import com.faceunity.fu_ui.widget.camera.CameraBottomView;
import com.faceunity.fu_ui.widget.custom.RecordBtn;

import app.checksum.ViewIds;
import views.ViewFinder;

public final class CameraControlsBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cameraBottomCenter;

  /**
   * Holds the same ConstraintLayout as rootView, because bind passes the cast root for both
   * parameters instead of looking up a separate child.
   */
  @NonNull
  public final ConstraintLayout ctlCameraBottom;

  @NonNull
  public final AppCompatTextView timerTextView;

  @NonNull
  public final FrameLayout cameraBottomBottom;

  @NonNull
  public final AppCompatTextView tvCameraBottomSticker;

  @NonNull
  public final AppCompatTextView tvCameraBottomStyle;

  @NonNull
  public final Placeholder phTag;

  @NonNull
  public final AppCompatTextView tvCameraBottomBeauty;

  @NonNull
  public final RecordBtn recordButton;

  @NonNull
  public final CameraBottomView cameraBottomView;

  @NonNull
  public final AppCompatTextView tvCameraBottomFilter;

  @NonNull
  public final AppCompatTextView checkTextView5;

  /**
   * The parameter order differs from the field order, and bind supplies arguments by position.
   * Reordering one list without the other would silently swap views of the same type, such as the
   * six AppCompatTextView parameters.
   */
  public CameraControlsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView timerTextView, @NonNull FrameLayout cameraBottomBottom,
      @NonNull ConstraintLayout cameraBottomCenter, @NonNull Placeholder phTag,
      @NonNull ConstraintLayout ctlCameraBottom, @NonNull RecordBtn recordButton,
      @NonNull CameraBottomView cameraBottomView, @NonNull AppCompatTextView tvCameraBottomSticker,
      @NonNull AppCompatTextView tvCameraBottomStyle, @NonNull AppCompatTextView tvCameraBottomBeauty,
      @NonNull AppCompatTextView tvCameraBottomFilter, @NonNull AppCompatTextView checkTextView5) {
    this.rootView = rootView;
    this.cameraBottomCenter = cameraBottomCenter;
    this.ctlCameraBottom = ctlCameraBottom;
    this.timerTextView = timerTextView;
    this.cameraBottomBottom = cameraBottomBottom;
    this.tvCameraBottomSticker = tvCameraBottomSticker;
    this.tvCameraBottomStyle = tvCameraBottomStyle;
    this.phTag = phTag;
    this.tvCameraBottomBeauty = tvCameraBottomBeauty;
    this.recordButton = recordButton;
    this.cameraBottomView = cameraBottomView;
    this.tvCameraBottomFilter = tvCameraBottomFilter;
    this.checkTextView5 = checkTextView5;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Performs eleven child lookups. Each id is written to id just before its lookup, so after a
   * break, id names exactly the child that was missing. Only the first missing child in this order
   * is reported.
   */
  @NonNull
  public static CameraControlsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view so its id can be reported.
    int id;
    missingId: {
      id = ViewIds.dataFps;
      AppCompatTextView timerTextView = ViewFinder.findChildViewById(rootView, id);
      if (timerTextView == null) {
        break missingId;
      }

      id = ViewIds.flReCameraView;
      FrameLayout cameraBottomBottom = ViewFinder.findChildViewById(rootView, id);
      if (cameraBottomBottom == null) {
        break missingId;
      }

      id = ViewIds.ctlBottom;
      ConstraintLayout cameraBottomCenter = ViewFinder.findChildViewById(rootView, id);
      if (cameraBottomCenter == null) {
        break missingId;
      }

      id = ViewIds.phTag;
      Placeholder phTag = ViewFinder.findChildViewById(rootView, id);
      if (phTag == null) {
        break missingId;
      }

      // The root is cast only after the first four lookups succeed. A missing child among those
      // four is reported as missing, while a root that is not a ConstraintLayout fails here with
      // ClassCastException before the remaining lookups run.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = ViewIds.takeBtn;
      RecordBtn recordButton = ViewFinder.findChildViewById(rootView, id);
      if (recordButton == null) {
        break missingId;
      }

      id = ViewIds.viewBottom;
      CameraBottomView cameraBottomView = ViewFinder.findChildViewById(rootView, id);
      if (cameraBottomView == null) {
        break missingId;
      }

      id = ViewIds.gylAspectRatioText;
      AppCompatTextView tvCameraBottomSticker = ViewFinder.findChildViewById(rootView, id);
      if (tvCameraBottomSticker == null) {
        break missingId;
      }

      id = ViewIds.gylImuText;
      AppCompatTextView tvCameraBottomStyle = ViewFinder.findChildViewById(rootView, id);
      if (tvCameraBottomStyle == null) {
        break missingId;
      }

      id = ViewIds.selfie224Text;
      AppCompatTextView tvCameraBottomBeauty = ViewFinder.findChildViewById(rootView, id);
      if (tvCameraBottomBeauty == null) {
        break missingId;
      }

      id = ViewIds.checkTextView4;
      AppCompatTextView tvCameraBottomFilter = ViewFinder.findChildViewById(rootView, id);
      if (tvCameraBottomFilter == null) {
        break missingId;
      }

      id = ViewIds.checkTextView5;
      AppCompatTextView checkTextView5 = ViewFinder.findChildViewById(rootView, id);
      if (checkTextView5 == null) {
        break missingId;
      }

      // rootView_ appears twice, filling both the rootView and the ctlCameraBottom parameters.
      return new CameraControlsBinding(rootView_, timerTextView, cameraBottomBottom, cameraBottomCenter, phTag, rootView_, recordButton, cameraBottomView, tvCameraBottomSticker, tvCameraBottomStyle, tvCameraBottomBeauty, tvCameraBottomFilter, checkTextView5);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name and throws Resources.NotFoundException if the id is unknown to the
    // root's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here surfaces a layout that lacks a required view at bind time, not at a later use
    // of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
