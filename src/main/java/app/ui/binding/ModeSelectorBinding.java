/*
 * Binds a mode-selector layout of eight required children, including a ModeView, a LinearLayout
 * for edit mode and several text and image views, under a ConstraintLayout root. bind resolves
 * each child by a ViewIds id in a fixed order and passes them positionally to the constructor,
 * which stores them in final fields. The first child that cannot be found stops binding with an
 * exception naming its resource.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.faceunity.fu_ui.widget.camera.ModeView;
import com.google.android.material.imageview.ShapeableImageView;

import app.checksum.ViewIds;
import views.ViewFinder;

public final class ModeSelectorBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ShapeableImageView coverImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final LinearLayout editModeLayout;

  @NonNull
  public final ModeView modeView;

  @NonNull
  public final AppCompatTextView countText;

  @NonNull
  public final AppCompatImageView toneImage;

  /**
   * bind passes arguments in exactly this parameter order. Because titleText, subtitleText and
   * countText share one type, swapping two of them in either place would compile and quietly bind
   * the wrong views.
   */
  public ModeSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView titleText, @NonNull ShapeableImageView coverImage,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatTextView subtitleText,
      @NonNull LinearLayout editModeLayout, @NonNull ModeView modeView,
      @NonNull AppCompatTextView countText, @NonNull AppCompatImageView toneImage) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.coverImage = coverImage;
    this.contentLayout = contentLayout;
    this.subtitleText = subtitleText;
    this.editModeLayout = editModeLayout;
    this.modeView = modeView;
    this.countText = countText;
    this.toneImage = toneImage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up eight children. The field names do not follow the id names (for example, titleText
   * comes from avatarErrorView and countText from nameView), so a layout change must be matched
   * against the ids used here, not the field names.
   */
  @NonNull
  public static ModeSelectorBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view so its id can be reported.
    int id;
    missingId: {
      id = ViewIds.avatarErrorView;
      AppCompatTextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.avatarImageView;
      ShapeableImageView coverImage = ViewFinder.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = ViewIds.avatarView;
      ConstraintLayout contentLayout = ViewFinder.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.currentView;
      AppCompatTextView subtitleText = ViewFinder.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.editModeLayout;
      LinearLayout editModeLayout = ViewFinder.findChildViewById(rootView, id);
      if (editModeLayout == null) {
        break missingId;
      }

      id = ViewIds.modeBtnView;
      ModeView modeView = ViewFinder.findChildViewById(rootView, id);
      if (modeView == null) {
        break missingId;
      }

      id = ViewIds.nameView;
      AppCompatTextView countText = ViewFinder.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = ViewIds.toneImage;
      AppCompatImageView toneImage = ViewFinder.findChildViewById(rootView, id);
      if (toneImage == null) {
        break missingId;
      }

      // The root cast happens last, after all eight lookups succeed. A wrong root type therefore
      // surfaces as ClassCastException, not as a missing-view error.
      return new ModeSelectorBinding((ConstraintLayout) rootView, titleText, coverImage,
          contentLayout, subtitleText, editModeLayout, modeView, countText, toneImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
