/*
 * Wraps a layout whose root view is itself the one exposed FrameLayout, so rootView and container
 * always hold the same instance. Either inflate overload builds the view tree and passes it to
 * bind, which casts the root; bind can also wrap a tree that was inflated elsewhere.
 */
package app.ui.binding3;

import app.common.ColorResIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FrameContainerBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Same object as rootView, because bind derives both from one cast of the root.
   */
  @NonNull
  public final FrameLayout container;

  public FrameContainerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is never attached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ColorResIds.frameContainer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameContainerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a FrameLayout.
    FrameLayout container = (FrameLayout) rootView;

    return new FrameContainerBinding((FrameLayout) rootView, container);
  }
}
