package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;

import app.checksum.ViewIds;
import o2.a_2;

/**
 * Binding for a LinearLayout holding five image buttons. There is no getRoot or inflate, so
 * callers use rootView directly.
 */
public final class ToolbarButtonsBinding {
  @NonNull
  public final AppCompatImageButton ivAnimation;

  @NonNull
  public final AppCompatImageButton ivAnimationFb;

  @NonNull
  public final AppCompatImageButton ivAvatarFb;

  @NonNull
  public final AppCompatImageButton ivCamera;

  @NonNull
  public final AppCompatImageButton ivSettings;

  @NonNull
  public final LinearLayout rootView;

  /**
   * All five buttons share one type, so the compiler cannot catch swapped arguments. bind must
   * pass them in parameter order.
   */
  public ToolbarButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton ivAnimation, @NonNull AppCompatImageButton ivAnimationFb,
      @NonNull AppCompatImageButton ivAvatarFb, @NonNull AppCompatImageButton ivCamera,
      @NonNull AppCompatImageButton ivSettings) {
    this.rootView = rootView;
    this.ivAnimation = ivAnimation;
    this.ivAnimationFb = ivAnimationFb;
    this.ivAvatarFb = ivAvatarFb;
    this.ivCamera = ivCamera;
    this.ivSettings = ivSettings;
  }

  @NonNull
  public static ToolbarButtonsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view so its id can be reported.
    int id;
    missingId: {
      // ivAnimation is checked first, so it is the id reported when every button is missing.
      id = ViewIds.ivAnimation;
      AppCompatImageButton ivAnimation = a_2.a(rootView, id);
      if (ivAnimation == null) {
        break missingId;
      }

      id = ViewIds.ivAnimationFb;
      AppCompatImageButton ivAnimationFb = a_2.a(rootView, id);
      if (ivAnimationFb == null) {
        break missingId;
      }

      id = ViewIds.ivAvatarFb;
      AppCompatImageButton ivAvatarFb = a_2.a(rootView, id);
      if (ivAvatarFb == null) {
        break missingId;
      }

      id = ViewIds.ivCamera;
      AppCompatImageButton ivCamera = a_2.a(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = ViewIds.ivSettings;
      AppCompatImageButton ivSettings = a_2.a(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      // The LinearLayout cast comes last. A root of another type fails with ClassCastException
      // only after all five buttons resolve.
      return new ToolbarButtonsBinding((LinearLayout) rootView, ivAnimation, ivAnimationFb,
          ivAvatarFb, ivCamera, ivSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
