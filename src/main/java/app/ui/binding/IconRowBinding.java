/*
 * Creates or wraps a row layout with three icons and a caption. inflate builds the view tree from
 * the IntegerIds.iconRow layout, optionally adds it to a parent, and then hands it to bind. bind
 * finds the four children by id and stores them with the root cast to ConstraintLayout. Since
 * inflate always ends in bind, both entry points apply the same missing-view check.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.checksum.IntegerIds;
import app.checksum.ViewIds;
import views.ViewFinder;

public final class IconRowBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconStart;

  @NonNull
  public final AppCompatImageView iconCenter;

  @NonNull
  public final AppCompatImageView iconEnd;

  @NonNull
  public final AppCompatTextView caption;

  public IconRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconStart, @NonNull AppCompatImageView iconCenter,
      @NonNull AppCompatImageView iconEnd, @NonNull AppCompatTextView caption) {
    this.rootView = rootView;
    this.iconStart = iconStart;
    this.iconCenter = iconCenter;
    this.iconEnd = iconEnd;
    this.caption = caption;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false while still passing parent, so the inflater can derive the
   * root's layout params from the parent without adding it yet. Adding happens below only when
   * asked.
   */
  @NonNull
  public static IconRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(IntegerIds.iconRow, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException. With false, a null parent is accepted and the root simply has no
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the start, center and end icons and then the caption, in that order. The first missing
   * one is the one named in the exception.
   */
  @NonNull
  public static IconRowBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view so its id can be reported.
    int id;
    missingId: {
      id = ViewIds.ivCheckStart;
      AppCompatImageView iconStart = ViewFinder.findChildViewById(rootView, id);
      if (iconStart == null) {
        break missingId;
      }

      id = ViewIds.ivCheckCenter;
      AppCompatImageView iconCenter = ViewFinder.findChildViewById(rootView, id);
      if (iconCenter == null) {
        break missingId;
      }

      id = ViewIds.ivCheckEnd;
      AppCompatImageView iconEnd = ViewFinder.findChildViewById(rootView, id);
      if (iconEnd == null) {
        break missingId;
      }

      id = ViewIds.tvItem;
      AppCompatTextView caption = ViewFinder.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      return new IconRowBinding((ConstraintLayout) rootView, iconStart, iconCenter, iconEnd, caption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
