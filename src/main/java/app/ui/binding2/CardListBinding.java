/*
 * Holds typed references to the views of the card list layout, whose root is a NestedScrollView.
 * Callers can inflate the layout with inflate or inflateWithParent, both of which end in bind.
 * They can also call bind on a view they already have. bind looks up seven children by id and
 * passes them, with the cast root, to the constructor. All fields are final, so one binding
 * describes one view tree for its whole life.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.card.MaterialCardView;

import resources2.LayoutIds;
import resources2.ViewIds;
import views.ViewFinder;

public final class CardListBinding {
  public final MaterialCardView firstCard;
  public final LinearLayoutCompat changeMenuLayout;
  public final MaterialCardView secondCard;
  public final AppCompatImageView firstImage;
  public final MaterialCardView thirdCard;
  public final AppCompatImageView secondImage;
  public final MaterialCardView fourthCard;

  /**
   * Root of the layout and the same object that was passed to bind, not a child of it; getRoot
   * returns it.
   */
  public final NestedScrollView scrollView;

  /**
   * Takes the root first, then the children in the order bind finds them. Four parameters share
   * the MaterialCardView type and two share AppCompatImageView, so a swapped argument still
   * compiles.
   */
  public CardListBinding(NestedScrollView scrollView,
      MaterialCardView firstCard,
      LinearLayoutCompat changeMenuLayout,
      MaterialCardView secondCard,
      AppCompatImageView firstImage,
      MaterialCardView thirdCard,
      AppCompatImageView secondImage,
      MaterialCardView fourthCard) {
    this.firstCard = firstCard;
    this.changeMenuLayout = changeMenuLayout;
    this.secondCard = secondCard;
    this.firstImage = firstImage;
    this.thirdCard = thirdCard;
    this.secondImage = secondImage;
    this.fourthCard = fourthCard;

    this.scrollView = scrollView;
  }

  public NestedScrollView getRoot() {
    return scrollView;
  }

  public static CardListBinding bind(View view) {
    // Holds the id of the lookup in progress, so after a break it names the view that was missing.
    int id;
    // The do-while(false) runs once and gives break a block to leave. A null at any step skips the
    // remaining lookups and the constructor and falls through to the throw below.
    do {
      id = ViewIds.firstListCard;
      MaterialCardView firstCard = (MaterialCardView) ViewFinder.findChildViewById(view, id);
      if (firstCard == null) break;

      id = ViewIds.listContainer;
      LinearLayoutCompat changeMenuLayout = (LinearLayoutCompat) ViewFinder.findChildViewById(view, id);
      if (changeMenuLayout == null) break;

      id = ViewIds.secondListCard;
      MaterialCardView secondCard = (MaterialCardView) ViewFinder.findChildViewById(view, id);
      // For example, if the first two lookups succeed and this one returns null, id still equals
      // ViewIds.secondListCard when the exception message is built.
      if (secondCard == null) break;

      id = ViewIds.firstImage;
      AppCompatImageView firstImage = (AppCompatImageView) ViewFinder.findChildViewById(view, id);
      if (firstImage == null) break;

      id = ViewIds.thirdListCard;
      MaterialCardView thirdCard = (MaterialCardView) ViewFinder.findChildViewById(view, id);
      if (thirdCard == null) break;

      id = ViewIds.secondImage;
      AppCompatImageView secondImage = (AppCompatImageView) ViewFinder.findChildViewById(view, id);
      if (secondImage == null) break;

      id = ViewIds.fourthListCard;
      MaterialCardView fourthCard = (MaterialCardView) ViewFinder.findChildViewById(view, id);
      if (fourthCard == null) break;

      // Throws ClassCastException if the root is not a NestedScrollView; each child cast above
      // does the same for a view of another type.
      return new CardListBinding((NestedScrollView) view, firstCard, changeMenuLayout, secondCard, firstImage, thirdCard, secondImage, fourthCard);
    } while (false);
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static CardListBinding inflate(LayoutInflater inflater) {
    // A null parent means nothing is attached and the root gets no layout params from a parent.
    return inflateWithParent(inflater, null, false);
  }

  public static CardListBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean isAttachRoot) {
    // Inflating with attachToRoot false lets a non-null parent supply layout params without adding
    // the view. The view is added only below, when isAttachRoot is true, and parent must then be
    // non-null or addView throws.
    View view = inflater.inflate(LayoutIds.cardList, parent, false);
    if (isAttachRoot) {
      parent.addView(view);
    }
    return bind(view);
  }
}
