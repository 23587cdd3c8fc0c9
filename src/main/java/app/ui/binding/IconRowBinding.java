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
import o2.a_2;

/**
 * Binding for a row with three check icons (start, center, end) and a text label under a
 * ConstraintLayout root.
 */
public final class IconRowBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivCheckStart;

  @NonNull
  public final AppCompatImageView ivCheckCenter;

  @NonNull
  public final AppCompatImageView ivCheckEnd;

  @NonNull
  public final AppCompatTextView tvItem;

  /**
   * The three image views share one type, so swapping their argument order still compiles but
   * binds the wrong icons.
   */
  public IconRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivCheckStart, @NonNull AppCompatImageView ivCheckCenter,
      @NonNull AppCompatImageView ivCheckEnd, @NonNull AppCompatTextView tvItem) {
    this.rootView = rootView;
    this.ivCheckStart = ivCheckStart;
    this.ivCheckCenter = ivCheckCenter;
    this.ivCheckEnd = ivCheckEnd;
    this.tvItem = tvItem;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets the row root. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(IntegerIds.iconRow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconRowBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view so its id can be reported.
    int id;
    missingId: {
      id = ViewIds.ivCheckStart;
      AppCompatImageView ivCheckStart = a_2.a(rootView, id);
      if (ivCheckStart == null) {
        break missingId;
      }

      id = ViewIds.ivCheckCenter;
      AppCompatImageView ivCheckCenter = a_2.a(rootView, id);
      if (ivCheckCenter == null) {
        break missingId;
      }

      id = ViewIds.ivCheckEnd;
      AppCompatImageView ivCheckEnd = a_2.a(rootView, id);
      if (ivCheckEnd == null) {
        break missingId;
      }

      id = ViewIds.tvItem;
      AppCompatTextView tvItem = a_2.a(rootView, id);
      if (tvItem == null) {
        break missingId;
      }

      // The cast runs only after every child is found. A root of another type throws
      // ClassCastException here.
      return new IconRowBinding((ConstraintLayout) rootView, ivCheckStart, ivCheckCenter, ivCheckEnd, tvItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
