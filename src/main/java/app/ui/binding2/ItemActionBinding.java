/*
 * Binds the item action layout to final fields: a ConstraintLayout root holding a button, a
 * container, an image and a guideline. inflate and inflateWithParent inflate LayoutIds.itemAction
 * and then call bind, which finds the four children in turn and throws naming the first one it
 * can't find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;

import resources2.LayoutIds;
import resources2.ViewIds;
import views.ViewFinder;

public final class ItemActionBinding {
  public final LinearLayoutCompat container;
  public final AppCompatImageView fingerprintIv;
  public final Guideline guideline;
  public final MaterialButton verifyTv;

  public final ConstraintLayout rootView;

  /**
   * Root comes first, then the children in bind's lookup order. The fields are assigned in a
   * different order, which has no effect because each assignment is independent.
   */
  public ItemActionBinding(ConstraintLayout rootView, MaterialButton verifyTv, LinearLayoutCompat container, AppCompatImageView fingerprintIv, Guideline guideline) {
    this.container = container;
    this.fingerprintIv = fingerprintIv;
    this.guideline = guideline;
    this.verifyTv = verifyTv;

    this.rootView = rootView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemActionBinding bind(View view) {
    int id;
  // Single-pass loop: a break after a null lookup leaves id set to the missing view's id for the
  // message below.
  do {
      id = ViewIds.actionButton;
      // verifyTv is read from ViewIds.actionButton, the same id ItemRowBinding uses for its
      // button.
      MaterialButton verifyTv = (MaterialButton) ViewFinder.findChildViewById(view, id);
      if (verifyTv == null) break;

      id = ViewIds.container;
      LinearLayoutCompat container = (LinearLayoutCompat) ViewFinder.findChildViewById(view, id);
      if (container == null) break;

      id = ViewIds.iconView;
      AppCompatImageView fingerprintIv = (AppCompatImageView) ViewFinder.findChildViewById(view, id);
      if (fingerprintIv == null) break;

      id = ViewIds.guideline;
      Guideline guideline = (Guideline) ViewFinder.findChildViewById(view, id);
      if (guideline == null) break;

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemActionBinding((ConstraintLayout) view, verifyTv, container, fingerprintIv, guideline);
    } while (false);
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ItemActionBinding inflate(LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  public static ItemActionBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean isAttachRoot) {
    // The view is not attached during inflation, so the returned root is the item view itself.
    // When isAttachRoot is true, the parent must be non-null.
    View view = inflater.inflate(LayoutIds.itemAction, parent, false);
    if (isAttachRoot) {
      parent.addView(view);
    }
    return bind(view);
  }
}
