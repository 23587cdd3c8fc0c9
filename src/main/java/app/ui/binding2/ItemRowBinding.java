/*
 * Binds the item row layout, rooted at a LinearLayoutCompat, to a button, a container, an icon and
 * a text view. The inflate methods build the view from LayoutIds.itemRow and call bind. bind
 * checks the four children in a fixed order and fails on the first absent one with a
 * NullPointerException carrying its resource name.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import resources2.LayoutIds;
import resources2.ViewIds;
import views.ViewFinder;

public final class ItemRowBinding {
  public final LinearLayoutCompat container;
  public final AppCompatImageView iconView;
  public final MaterialTextView otherPasswordTv;
  public final MaterialButton actionButton;

  /**
   * rootView and container share the LinearLayoutCompat type; rootView is the view given to bind,
   * and container is a child found under it.
   */
  public final LinearLayoutCompat rootView;

  /**
   * Root first, then the children in the order bind looks them up.
   */
  public ItemRowBinding(LinearLayoutCompat rootView, MaterialButton actionButton, LinearLayoutCompat container, AppCompatImageView iconView, MaterialTextView otherPasswordTv) {
    this.container = container;
    this.iconView = iconView;
    this.otherPasswordTv = otherPasswordTv;
    this.actionButton = actionButton;

    this.rootView = rootView;
  }

  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  public static ItemRowBinding bind(View view) {
    int id;
  // Runs once, and each break jumps straight to the throw with id still naming the failed lookup.
  // For example, if only otherPasswordTv is absent, three lookups succeed and the message names
  // ViewIds.otherPasswordTv.
  do {
      id = ViewIds.actionButton;
      MaterialButton actionButton = (MaterialButton) ViewFinder.findChildViewById(view, id);
      if (actionButton == null) break;

      id = ViewIds.container;
      LinearLayoutCompat container = (LinearLayoutCompat) ViewFinder.findChildViewById(view, id);
      if (container == null) break;

      id = ViewIds.iconView;
      AppCompatImageView iconView = (AppCompatImageView) ViewFinder.findChildViewById(view, id);
      if (iconView == null) break;

      id = ViewIds.otherPasswordTv;
      MaterialTextView otherPasswordTv = (MaterialTextView) ViewFinder.findChildViewById(view, id);
      if (otherPasswordTv == null) break;

      // The root cast fails with ClassCastException for a root that is not a LinearLayoutCompat.
      return new ItemRowBinding((LinearLayoutCompat) view, actionButton, container, iconView, otherPasswordTv);
    } while (false);
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ItemRowBinding inflate(LayoutInflater inflater) {
    // No parent and no attaching; the caller adds getRoot() wherever it needs it.
    return inflateWithParent(inflater, null, false);
  }

  public static ItemRowBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean isAttachRoot) {
    View view = inflater.inflate(LayoutIds.itemRow, parent, false);
    if (isAttachRoot) {
      parent.addView(view);
    }
    return bind(view);
  }
}
