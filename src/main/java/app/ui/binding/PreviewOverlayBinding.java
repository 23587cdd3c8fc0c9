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
import o2.a_2;

/**
 * Binding for the preview overlay: avatar images, a video thumbnail with tip and duration, a
 * Group, and a ViewStub for a video placeholder.
 */
public final class PreviewOverlayBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView avatarPictureImage;

  /**
   * Once inflated, a ViewStub removes itself from its parent, so this field then refers to a view
   * no longer in the tree. bind should run while the stub can still be found by id.
   */
  @NonNull
  public final ViewStub videoPlaceholderStub;

  @NonNull
  public final ShapeableImageView avatarShowImage;

  /**
   * A ConstraintLayout Group draws nothing itself; it applies visibility to the views it
   * references.
   */
  @NonNull
  public final Group groupView;

  @NonNull
  public final ShapeableImageView ivVideoThumb;

  @NonNull
  public final AppCompatImageView ivVideoTip;

  @NonNull
  public final AppCompatTextView tvVideoDuration;

  public PreviewOverlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView avatarPictureImage, @NonNull ViewStub videoPlaceholderStub,
      @NonNull ShapeableImageView avatarShowImage, @NonNull Group groupView,
      @NonNull ShapeableImageView ivVideoThumb, @NonNull AppCompatImageView ivVideoTip,
      @NonNull AppCompatTextView tvVideoDuration) {
    this.rootView = rootView;
    this.avatarPictureImage = avatarPictureImage;
    this.videoPlaceholderStub = videoPlaceholderStub;
    this.avatarShowImage = avatarShowImage;
    this.groupView = groupView;
    this.ivVideoThumb = ivVideoThumb;
    this.ivVideoTip = ivVideoTip;
    this.tvVideoDuration = tvVideoDuration;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the overlay root. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(IntegerIds.previewOverlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewOverlayBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view so its id can be reported.
    int id;
    missingId: {
      id = ViewIds.avatarPictureImage;
      AppCompatImageView avatarPictureImage = a_2.a(rootView, id);
      if (avatarPictureImage == null) {
        break missingId;
      }

      // The stub is required like any other child, so bind throws if it has already left the tree.
      id = ViewIds.videoPlaceholderStub;
      ViewStub videoPlaceholderStub = a_2.a(rootView, id);
      if (videoPlaceholderStub == null) {
        break missingId;
      }

      id = ViewIds.avatarShowImage;
      ShapeableImageView avatarShowImage = a_2.a(rootView, id);
      if (avatarShowImage == null) {
        break missingId;
      }

      id = ViewIds.groupView;
      Group groupView = a_2.a(rootView, id);
      if (groupView == null) {
        break missingId;
      }

      id = ViewIds.ivVideoThumb;
      ShapeableImageView ivVideoThumb = a_2.a(rootView, id);
      if (ivVideoThumb == null) {
        break missingId;
      }

      id = ViewIds.ivVideoTip;
      AppCompatImageView ivVideoTip = a_2.a(rootView, id);
      if (ivVideoTip == null) {
        break missingId;
      }

      id = ViewIds.tvVideoDuration;
      AppCompatTextView tvVideoDuration = a_2.a(rootView, id);
      if (tvVideoDuration == null) {
        break missingId;
      }

      return new PreviewOverlayBinding((ConstraintLayout) rootView, avatarPictureImage, videoPlaceholderStub, avatarShowImage, groupView, ivVideoThumb, ivVideoTip, tvVideoDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
