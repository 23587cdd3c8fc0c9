/*
 * Inflates the cardTextFragment layout and keeps typed references to its required child views.
 * inflate creates the tree and passes the root to bind. bind checks each id in turn through
 * ViewFinder and throws a NullPointerException naming the first id that yields null. Unlike the
 * other card bindings, its constructor takes contentLayout before fragmentContainer, and its
 * container is found under cardTextFragmentContainer.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import resources2.LayoutIds;
import resources2.ViewIds;
import views.ViewFinder;

public final class CardTextFragmentBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout leftFrame;

  @NonNull
  public final FrameLayout rightFrame;

  @NonNull
  public final MaterialCardView card;

  /**
   * Set to the root view itself, so it and root are the same object.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final MaterialTextView titleText;

  /**
   * The parameter order differs from the other card bindings (contentLayout before
   * fragmentContainer), so callers of this constructor must not copy argument lists across them.
   */
  public CardTextFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout leftFrame, @NonNull FrameLayout rightFrame,
      @NonNull MaterialCardView card, @NonNull ConstraintLayout contentLayout,
      @NonNull FragmentContainerView fragmentContainer, @NonNull ConstraintLayout bottomLayout,
      @NonNull MaterialTextView titleText) {
    this.root = rootView;
    this.leftFrame = leftFrame;
    this.rightFrame = rightFrame;
    this.card = card;
    this.contentLayout = contentLayout;
    this.fragmentContainer = fragmentContainer;
    this.bottomLayout = bottomLayout;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CardTextFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardTextFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation, but attaching is done by addView below.
    // That call throws if attachToParent is true and parent is null.
    View root = inflater.inflate(LayoutIds.cardTextFragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardTextFragmentBinding bind(@NonNull View rootView) {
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

      id = ViewIds.card;
      MaterialCardView card = (MaterialCardView) ViewFinder.findView(rootView, id);
      if (card == null) {
        break missingId;
      }

      // The cast comes before the fragmentContainer lookup, so a root that is not a
      // ConstraintLayout throws ClassCastException ahead of any later missing-view report.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ViewIds.cardTextFragmentContainer;
      FragmentContainerView fragmentContainer = (FragmentContainerView) ViewFinder.findView(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = ViewIds.bottomLayout;
      ConstraintLayout bottomLayout = (ConstraintLayout) ViewFinder.findView(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      MaterialTextView titleText = (MaterialTextView) ViewFinder.findView(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new CardTextFragmentBinding((ConstraintLayout) rootView, leftFrame, rightFrame, card,
          contentLayout, fragmentContainer, bottomLayout, titleText);
    }
    // id holds the last id tried. If cardTextFragmentContainer is absent, the message names that
    // id even though contentLayout was already assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
