/*
 * Creates or wraps a card layout under a ConstraintLayout root with a cover image, an inner
 * content layout, a second shapeable image and a title. inflate builds the view tree from
 * IntegerIds.shapeCard, optionally attaches it and then delegates to bind. bind resolves the four
 * children by id and throws, naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import app.checksum.IntegerIds;
import app.checksum.ViewIds;
import views.ViewFinder;

public final class ShapeCardBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView cover;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Bound from the ivSelected id, so this field holds whatever view the layout declares under that
   * id.
   */
  @NonNull
  public final ShapeableImageView lightMakeupItemCoverageLayout;

  @NonNull
  public final AppCompatTextView title;

  public ShapeCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView cover, @NonNull ConstraintLayout contentLayout,
      @NonNull ShapeableImageView lightMakeupItemCoverageLayout, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.cover = cover;
    this.contentLayout = contentLayout;
    this.lightMakeupItemCoverageLayout = lightMakeupItemCoverageLayout;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, a null parent makes addView throw NullPointerException. Passing
   * parent with attachToRoot false lets the inflater take layout params from it.
   */
  @NonNull
  public static ShapeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(IntegerIds.shapeCard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the cover, the content layout, the selected image and then the title. If several are
   * missing, only the earliest in this order is named.
   */
  @NonNull
  public static ShapeCardBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view so its id can be reported.
    int id;
    missingId: {
      id = ViewIds.ivCard;
      ShapeableImageView cover = ViewFinder.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = ViewIds.itemLayout;
      ConstraintLayout contentLayout = ViewFinder.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.ivSelected;
      ShapeableImageView lightMakeupItemCoverageLayout = ViewFinder.findChildViewById(rootView, id);
      if (lightMakeupItemCoverageLayout == null) {
        break missingId;
      }

      id = ViewIds.tvName;
      AppCompatTextView title = ViewFinder.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds. A non-ConstraintLayout root throws
      // ClassCastException here.
      return new ShapeCardBinding((ConstraintLayout) rootView, cover, contentLayout, lightMakeupItemCoverageLayout,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
