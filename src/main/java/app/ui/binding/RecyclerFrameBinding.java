/*
 * Binds the recycler_frame layout, a FrameLayout root around one RecyclerView. inflate builds the
 * layout and bind fails with a NullPointerException naming recycler_view if that child is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import res.Ids;
import res.Layouts;
import views.ViewFinder;

public final class RecyclerFrameBinding {
  public final FrameLayout root;

  public final RecyclerView recyclerView;

  public RecyclerFrameBinding(FrameLayout root, RecyclerView recyclerView) {
    this.root = root;
    this.recyclerView = recyclerView;
  }

  public FrameLayout getRoot() {
    return root;
  }

  public static RecyclerFrameBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params; with attachToParent true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(Layouts.recycler_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecyclerFrameBinding bind(View rootView) {
    int id = Ids.recycler_view;
    RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
    if (recyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a FrameLayout fails here with ClassCastException.
    return new RecyclerFrameBinding((FrameLayout) rootView, recyclerView);
  }
}
