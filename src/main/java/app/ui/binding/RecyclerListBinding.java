/*
 * Wraps a layout whose root is itself a RecyclerView, so there are no child lookups: bind casts
 * the root and stores it twice.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.checksum.IntegerIds;

public final class RecyclerListBinding {
  @NonNull
  public final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvList;

  public RecyclerListBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.rvList = rvList;
  }

  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  /**
   * If attachToParent is true, parent must be non-null. The parent is still passed to the inflater
   * when not attaching, so the root gets layout params suited to it.
   */
  @NonNull
  public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(IntegerIds.recyclerList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerListBinding bind(@NonNull View rootView) {
    // Guards against a null root with an exception that names the parameter, before the casts run.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rvList is the root view itself, not a child, so rvList and rootView always hold the same
    // object. A root that is not a RecyclerView throws ClassCastException here.
    RecyclerView rvList = (RecyclerView) rootView;

    return new RecyclerListBinding((RecyclerView) rootView, rvList);
  }
}
