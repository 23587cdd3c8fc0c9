/*
 * Inflates the fragmentContainer layout and keeps typed references to two frames and a
 * FragmentContainerView. inflate builds the tree and passes the root to bind. bind looks up each
 * child by id through ViewFinder and throws a NullPointerException naming the first id that yields
 * null. rootLayout is not looked up but is taken from the root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import resources2.LayoutIds;
import resources2.ViewIds;
import views.ViewFinder;

public final class FragmentContainerBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout leftFrame;

  @NonNull
  public final FrameLayout rightFrame;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * The same object as root, because bind passes the root view for both.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  public FragmentContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout leftFrame, @NonNull FrameLayout rightFrame,
      @NonNull FragmentContainerView fragmentContainer,
      @NonNull ConstraintLayout rootLayout) {
    this.root = rootView;
    this.leftFrame = leftFrame;
    this.rightFrame = rightFrame;
    this.fragmentContainer = fragmentContainer;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, and attaching is done by addView below, which throws if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(LayoutIds.fragmentContainer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContainerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.leftFrame;
      FrameLayout leftFrame = (FrameLayout) ViewFinder.findView(rootView, id);
      if (leftFrame == null) {
        break missingId;
      }

      id = ViewIds.rightFrame;
      FrameLayout rightFrame = (FrameLayout) ViewFinder.findView(rootView, id);
      if (rightFrame == null) {
        break missingId;
      }

      id = ViewIds.fragmentContainer;
      FragmentContainerView fragmentContainer = (FragmentContainerView) ViewFinder.findView(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // All lookups have passed by this point, so a root of the wrong type throws
      // ClassCastException only after every child was found.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new FragmentContainerBinding((ConstraintLayout) rootView, leftFrame, rightFrame,
          fragmentContainer, rootLayout);
    }
    // For example, when only fragmentContainer is absent, id holds ViewIds.fragmentContainer and
    // the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
