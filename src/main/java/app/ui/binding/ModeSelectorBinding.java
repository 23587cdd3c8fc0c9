package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.faceunity.fu_ui.widget.custom.ModeView;
import com.google.android.material.imageview.ShapeableImageView;

import app.checksum.ViewIds;
import o2.a_2;

/**
 * Binding for the mode selector layout. It has no inflate method, so callers bind a root they
 * already have.
 */
public final class ModeSelectorBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView avatarErrorView;

  @NonNull
  public final ShapeableImageView avatarImageView;

  @NonNull
  public final ConstraintLayout avatarView;

  @NonNull
  public final AppCompatTextView currentView;

  @NonNull
  public final LinearLayout editModeLayout;

  @NonNull
  public final ModeView modeBtnView;

  @NonNull
  public final AppCompatTextView nameView;

  @NonNull
  public final AppCompatImageView toneImage;

  /**
   * The constructor is positional, and nameView, currentView and avatarErrorView share one type.
   * Their order must match the call in bind, or views are silently swapped.
   */
  public ModeSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView avatarErrorView, @NonNull ShapeableImageView avatarImageView,
      @NonNull ConstraintLayout avatarView, @NonNull AppCompatTextView currentView,
      @NonNull LinearLayout editModeLayout, @NonNull ModeView modeBtnView,
      @NonNull AppCompatTextView nameView, @NonNull AppCompatImageView toneImage) {
    this.rootView = rootView;
    this.avatarErrorView = avatarErrorView;
    this.avatarImageView = avatarImageView;
    this.avatarView = avatarView;
    this.currentView = currentView;
    this.editModeLayout = editModeLayout;
    this.modeBtnView = modeBtnView;
    this.nameView = nameView;
    this.toneImage = toneImage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModeSelectorBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view so its id can be reported.
    int id;
    missingId: {
      // Eight lookups run in this order. The first null result decides which id the exception
      // names, and later ones are not attempted.
      id = ViewIds.avatarErrorView;
      AppCompatTextView avatarErrorView = a_2.a(rootView, id);
      if (avatarErrorView == null) {
        break missingId;
      }

      id = ViewIds.avatarImageView;
      ShapeableImageView avatarImageView = a_2.a(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = ViewIds.avatarView;
      ConstraintLayout avatarView = a_2.a(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = ViewIds.currentView;
      AppCompatTextView currentView = a_2.a(rootView, id);
      if (currentView == null) {
        break missingId;
      }

      id = ViewIds.editModeLayout;
      LinearLayout editModeLayout = a_2.a(rootView, id);
      if (editModeLayout == null) {
        break missingId;
      }

      id = ViewIds.modeBtnView;
      ModeView modeBtnView = a_2.a(rootView, id);
      if (modeBtnView == null) {
        break missingId;
      }

      id = ViewIds.nameView;
      AppCompatTextView nameView = a_2.a(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = ViewIds.toneImage;
      AppCompatImageView toneImage = a_2.a(rootView, id);
      if (toneImage == null) {
        break missingId;
      }

      // The root is cast, not looked up. It must be a ConstraintLayout, or a ClassCastException is
      // thrown in place of the missing-view message.
      return new ModeSelectorBinding((ConstraintLayout) rootView, avatarErrorView, avatarImageView,
          avatarView, currentView, editModeLayout, modeBtnView, nameView, toneImage);
    }
    // The name comes back in package:type/entry form, e.g. "package:id/toneImage", which makes the
    // failing view easy to find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
