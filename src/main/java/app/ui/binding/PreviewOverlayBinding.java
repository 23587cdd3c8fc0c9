/*
 * Creates or wraps a preview overlay layout under a ConstraintLayout root. inflate builds the view
 * tree from IntegerIds.previewOverlay, optionally attaches it and then calls bind. bind finds
 * seven required children: image views, a ViewStub, a ConstraintLayout Group and a duration text.
 * The binding stores them in final fields and is never updated afterwards.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.imageview.ShapeableImageView;

import app.checksum.IntegerIds;
import app.checksum.ViewIds;
import views.ViewFinder;

public final class PreviewOverlayBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView avatarImage;

  /**
   * Refers to the ViewStub itself. Once the stub is inflated, Android replaces it in the
   * hierarchy, so this field then points to a detached stub rather than to the inflated content.
   */
  @NonNull
  public final ViewStub stubView;

  @NonNull
  public final ShapeableImageView avatarShowImage;

  /**
   * A ConstraintLayout Group has no content of its own. It applies visibility and elevation to the
   * views it references in the layout.
   */
  @NonNull
  public final Group groupView;

  @NonNull
  public final ShapeableImageView ivVideoThumb;

  @NonNull
  public final AppCompatImageView backgroundImage;

  @NonNull
  public final AppCompatTextView durationText;

  public PreviewOverlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView avatarImage, @NonNull ViewStub stubView,
      @NonNull ShapeableImageView avatarShowImage, @NonNull Group groupView,
      @NonNull ShapeableImageView ivVideoThumb, @NonNull AppCompatImageView backgroundImage,
      @NonNull AppCompatTextView durationText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.stubView = stubView;
    this.avatarShowImage = avatarShowImage;
    this.groupView = groupView;
    this.ivVideoThumb = ivVideoThumb;
    this.backgroundImage = backgroundImage;
    this.durationText = durationText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes parent with attachToRoot false so layout params come from the parent without adding the
   * view. If attachToParent is true, parent must be non-null, or addView throws
   * NullPointerException.
   */
  @NonNull
  public static PreviewOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(IntegerIds.previewOverlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order the constructor expects, and the id of the first missing child is the
   * one reported. backgroundImage is bound from ivVideoTip, so the field name does not predict its
   * id.
   */
  @NonNull
  public static PreviewOverlayBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view so its id can be reported.
    int id;
    missingId: {
      id = ViewIds.avatarPictureImage;
      AppCompatImageView avatarImage = ViewFinder.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ViewIds.videoPlaceholderStub;
      ViewStub stubView = ViewFinder.findChildViewById(rootView, id);
      if (stubView == null) {
        break missingId;
      }

      id = ViewIds.avatarShowImage;
      ShapeableImageView avatarShowImage = ViewFinder.findChildViewById(rootView, id);
      if (avatarShowImage == null) {
        break missingId;
      }

      id = ViewIds.groupView;
      Group groupView = ViewFinder.findChildViewById(rootView, id);
      if (groupView == null) {
        break missingId;
      }

      id = ViewIds.ivVideoThumb;
      ShapeableImageView ivVideoThumb = ViewFinder.findChildViewById(rootView, id);
      if (ivVideoThumb == null) {
        break missingId;
      }

      id = ViewIds.ivVideoTip;
      AppCompatImageView backgroundImage = ViewFinder.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = ViewIds.tvVideoDuration;
      AppCompatTextView durationText = ViewFinder.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups succeed.
      return new PreviewOverlayBinding((ConstraintLayout) rootView, avatarImage, stubView, avatarShowImage, groupView, ivVideoThumb, backgroundImage, durationText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
