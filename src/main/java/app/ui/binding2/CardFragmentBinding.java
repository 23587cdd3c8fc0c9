/*
 * Inflates the cardFragment layout and holds typed references to its required child views. inflate
 * builds the view tree and passes its root to bind. bind looks up each child by id through
 * ViewFinder, treats a null result as missing, and throws a NullPointerException naming the first
 * id it cannot find. A binding is built only after every lookup succeeds, so each field is set
 * from a view that was found.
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

public final class CardFragmentBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout leftFrame;

  @NonNull
  public final FrameLayout rightFrame;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * This is not a separate child: bind fills it with the root view itself, so it is the same
   * object as root.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final MaterialTextView titleText;

  public CardFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout leftFrame,
      @NonNull FrameLayout rightFrame, @NonNull MaterialCardView card,
      @NonNull FragmentContainerView fragmentContainer, @NonNull ConstraintLayout contentLayout,
      @NonNull ConstraintLayout bottomLayout, @NonNull MaterialTextView titleText) {
    this.root = rootView;
    this.leftFrame = leftFrame;
    this.rightFrame = rightFrame;
    this.card = card;
    this.fragmentContainer = fragmentContainer;
    this.contentLayout = contentLayout;
    this.bottomLayout = bottomLayout;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it; attaching happens
    // separately below. If attachToParent is true and parent is null, the addView call throws.
    View root = inflater.inflate(LayoutIds.cardFragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardFragmentBinding bind(@NonNull View rootView) {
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

      id = ViewIds.cardFragmentContainer;
      FragmentContainerView fragmentContainer = (FragmentContainerView) ViewFinder.findView(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // This reuses the root. A root that is not a ConstraintLayout throws ClassCastException
      // here, before bottomLayout and titleText are checked, rather than the missing-view error.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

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

      return new CardFragmentBinding((ConstraintLayout) rootView, leftFrame, rightFrame, card,
          fragmentContainer, contentLayout, bottomLayout, titleText);
    }
    // id still holds the lookup that failed. For example, if leftFrame and rightFrame are found
    // but card is not, the message names the card id's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
