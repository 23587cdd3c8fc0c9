/*
 * Binds a layout whose root is a single GlideZoomImageView, with no child lookups. rootView and
 * zoomImageView always hold the same instance. inflate builds the view and optionally adds it to a
 * parent, then calls bind, which checks the root for null and casts it.
 */
package app.ui.binding3;

import app.common.ColorResIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.panpf.zoomimage.GlideZoomImageView;

public final class ZoomImageBinding {
  @NonNull
  public final GlideZoomImageView rootView;

  @NonNull
  public final GlideZoomImageView zoomImageView;

  public ZoomImageBinding(@NonNull GlideZoomImageView rootView,
      @NonNull GlideZoomImageView zoomImageView) {
    this.rootView = rootView;
    this.zoomImageView = zoomImageView;
  }

  @NonNull
  public GlideZoomImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoomImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The manual addView below means attachToParent
    // set to true requires a non-null parent.
    View root = inflater.inflate(ColorResIds.zoomImage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoomImageBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so this check gives a null root a named
    // exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a GlideZoomImageView.
    GlideZoomImageView zoomImageView = (GlideZoomImageView) rootView;

    return new ZoomImageBinding((GlideZoomImageView) rootView, zoomImageView);
  }
}
