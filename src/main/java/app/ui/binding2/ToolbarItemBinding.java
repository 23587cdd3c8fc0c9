/*
 * Inflates the toolbarItem layout and keeps typed references to its six required child views.
 * inflate builds the tree and passes the root to bind. bind looks up each id in a fixed order
 * through ViewFinder, treats a null result as missing, and throws a NullPointerException naming
 * the first missing id. A binding is created only when all six lookups succeed.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import resources2.LayoutIds;
import resources2.ViewIds;
import views.ViewFinder;

public final class ToolbarItemBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final LinearLayoutCompat actionLayout;

  @NonNull
  public final AppCompatImageView badge;

  /**
   * Found under ViewIds.itemTitleText, not ViewIds.titleText, so it must not be confused with the
   * card bindings' title id.
   */
  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final MaterialTextView otherPasswordTv;

  public ToolbarItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView icon,
      @NonNull MaterialButton actionButton, @NonNull LinearLayoutCompat actionLayout,
      @NonNull AppCompatImageView badge, @NonNull MaterialTextView titleText,
      @NonNull MaterialTextView otherPasswordTv) {
    this.root = rootView;
    this.icon = icon;
    this.actionButton = actionButton;
    this.actionLayout = actionLayout;
    this.badge = badge;
    this.titleText = titleText;
    this.otherPasswordTv = otherPasswordTv;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ToolbarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, and attaching happens separately below. That call throws
    // if attachToParent is true and parent is null.
    View root = inflater.inflate(LayoutIds.toolbarItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.icon;
      AppCompatImageView icon = (AppCompatImageView) ViewFinder.findView(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.actionButton;
      MaterialButton actionButton = (MaterialButton) ViewFinder.findView(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.actionLayout;
      LinearLayoutCompat actionLayout = (LinearLayoutCompat) ViewFinder.findView(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = ViewIds.badge;
      AppCompatImageView badge = (AppCompatImageView) ViewFinder.findView(rootView, id);
      if (badge == null) {
        break missingId;
      }

      // The id here is itemTitleText; a layout that uses the card bindings' titleText id would
      // fail this lookup.
      id = ViewIds.itemTitleText;
      MaterialTextView titleText = (MaterialTextView) ViewFinder.findView(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.otherPasswordTv;
      MaterialTextView otherPasswordTv = (MaterialTextView) ViewFinder.findView(rootView, id);
      if (otherPasswordTv == null) {
        break missingId;
      }

      // The root is cast only after every lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException rather than the missing-view message.
      return new ToolbarItemBinding((ConstraintLayout) rootView, icon, actionButton, actionLayout,
          badge, titleText, otherPasswordTv);
    }
    // For example, if badge is absent, id holds ViewIds.badge and the message names it, even
    // though icon, actionButton and actionLayout were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
