/*
 * Wraps an already inflated layout whose root is a ConstraintLayout and exposes its image button,
 * barrier, two RecyclerViews and text view as final fields. bind looks each child up by id in a
 * fixed order, stops at the first one that comes back null, and reports that id by resource name
 * in a NullPointerException. No inflate method is offered, so callers inflate the layout
 * themselves and pass its root in.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import res.Ids;
import views.ViewFinder;

public final class BarrierRecyclerBinding {
  public final ConstraintLayout root;

  public final AppCompatImageButton closeButton;

  public final Barrier barrier;

  public final RecyclerView firstList;

  public final RecyclerView secondList;

  public final AppCompatTextView emptyText;

  public BarrierRecyclerBinding(ConstraintLayout root, AppCompatImageButton closeButton,
      Barrier barrier, RecyclerView firstList, RecyclerView secondList,
      AppCompatTextView emptyText) {
    this.root = root;
    this.closeButton = closeButton;
    this.barrier = barrier;
    this.firstList = firstList;
    this.secondList = secondList;
    this.emptyText = emptyText;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static BarrierRecyclerBinding bind(View rootView) {
    int id;
    // Each step writes its id into id before the lookup, so breaking out of this block leaves id
    // holding exactly the view that was not found.
    missingId:
    {
      id = Ids.dismiss_button;
      // The closeButton field is filled from the dismiss_button id, not from an id matching its
      // name.
      AppCompatImageButton closeButton = (AppCompatImageButton) ViewFinder.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = Ids.barrier;
      Barrier barrier = (Barrier) ViewFinder.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = Ids.first_list;
      RecyclerView firstList = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (firstList == null) {
        break missingId;
      }

      id = Ids.second_list;
      RecyclerView secondList = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (secondList == null) {
        break missingId;
      }

      id = Ids.empty_text;
      AppCompatTextView emptyText = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout fails
      // here with a ClassCastException.
      return new BarrierRecyclerBinding((ConstraintLayout) rootView, closeButton, barrier, firstList,
          secondList, emptyText);
    }
    // getResourceName turns the failed id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
