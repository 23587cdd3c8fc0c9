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
import o2.a_2;

/**
 * Binding for the camera controls layout. Field order differs from constructor parameter order, so
 * match arguments by the constructor signature, not by the fields.
 */
public final class CameraControlsBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ctlBottom;

  @NonNull
  public final ConstraintLayout ctlCameraBottom;

  @NonNull
  public final AppCompatTextView dataFps;

  @NonNull
  public final FrameLayout flReCameraView;

  @NonNull
  public final AppCompatTextView gylAspectRatioText;

  @NonNull
  public final AppCompatTextView gylImuText;

  @NonNull
  public final Placeholder phTag;

  @NonNull
  public final AppCompatTextView selfie224Text;

  @NonNull
  public final RecordBtn takeBtn;

  @NonNull
  public final CameraBottomView viewBottom;

  @NonNull
  public final AppCompatTextView checkTextView4;

  @NonNull
  public final AppCompatTextView checkTextView5;

  /**
   * ctlCameraBottom is never looked up. bind passes the root for both rootView and
   * ctlCameraBottom, so the two always refer to the same view.
   */
  public CameraControlsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView dataFps, @NonNull FrameLayout flReCameraView,
      @NonNull ConstraintLayout ctlBottom, @NonNull Placeholder phTag,
      @NonNull ConstraintLayout ctlCameraBottom, @NonNull RecordBtn takeBtn,
      @NonNull CameraBottomView viewBottom, @NonNull AppCompatTextView gylAspectRatioText,
      @NonNull AppCompatTextView gylImuText, @NonNull AppCompatTextView selfie224Text,
      @NonNull AppCompatTextView checkTextView4, @NonNull AppCompatTextView checkTextView5) {
    this.rootView = rootView;
    this.ctlBottom = ctlBottom;
    this.ctlCameraBottom = ctlCameraBottom;
    this.dataFps = dataFps;
    this.flReCameraView = flReCameraView;
    this.gylAspectRatioText = gylAspectRatioText;
    this.gylImuText = gylImuText;
    this.phTag = phTag;
    this.selfie224Text = selfie224Text;
    this.takeBtn = takeBtn;
    this.viewBottom = viewBottom;
    this.checkTextView4 = checkTextView4;
    this.checkTextView5 = checkTextView5;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraControlsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view so its id can be reported.
    int id;
    missingId: {
      id = ViewIds.dataFps;
      AppCompatTextView dataFps = a_2.a(rootView, id);
      if (dataFps == null) {
        break missingId;
      }

      id = ViewIds.flReCameraView;
      FrameLayout flReCameraView = a_2.a(rootView, id);
      if (flReCameraView == null) {
        break missingId;
      }

      id = ViewIds.ctlBottom;
      ConstraintLayout ctlBottom = a_2.a(rootView, id);
      if (ctlBottom == null) {
        break missingId;
      }

      id = ViewIds.phTag;
      Placeholder phTag = a_2.a(rootView, id);
      if (phTag == null) {
        break missingId;
      }

      // The cast sits mid-block. A root that is not a ConstraintLayout throws ClassCastException
      // once the first four children are found, before takeBtn is looked up.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = ViewIds.takeBtn;
      RecordBtn takeBtn = a_2.a(rootView, id);
      if (takeBtn == null) {
        break missingId;
      }

      id = ViewIds.viewBottom;
      CameraBottomView viewBottom = a_2.a(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = ViewIds.gylAspectRatioText;
      AppCompatTextView gylAspectRatioText = a_2.a(rootView, id);
      if (gylAspectRatioText == null) {
        break missingId;
      }

      id = ViewIds.gylImuText;
      AppCompatTextView gylImuText = a_2.a(rootView, id);
      if (gylImuText == null) {
        break missingId;
      }

      id = ViewIds.selfie224Text;
      AppCompatTextView selfie224Text = a_2.a(rootView, id);
      if (selfie224Text == null) {
        break missingId;
      }

      id = ViewIds.checkTextView4;
      AppCompatTextView checkTextView4 = a_2.a(rootView, id);
      if (checkTextView4 == null) {
        break missingId;
      }

      id = ViewIds.checkTextView5;
      AppCompatTextView checkTextView5 = a_2.a(rootView, id);
      if (checkTextView5 == null) {
        break missingId;
      }

      // The five trailing text views share one type, so reordering these arguments compiles
      // silently and misbinds the labels.
      return new CameraControlsBinding(rootView_, dataFps, flReCameraView, ctlBottom, phTag, rootView_, takeBtn, viewBottom, gylAspectRatioText, gylImuText, selfie224Text, checkTextView4, checkTextView5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
