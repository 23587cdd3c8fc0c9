/*
 * Finds an icon image and a text label under a LinearLayout root and holds them in final fields.
 * inflate builds the layout, adds it to the parent if asked, then calls bind. bind looks each
 * child up by id in a fixed order and throws a NullPointerException that names the first id it
 * cannot find, so a returned binding always has both views.
 */
package app.ui.binding3;

import app.common.ViewResIds;
import app.common.ColorResIds;
import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public final class IconTextBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final AppCompatTextView labelText;

  public IconTextBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView iconView,
      @NonNull AppCompatTextView labelText) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.labelText = labelText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the inflater can read the root's layout params from it
    // without attaching. The attach happens just below, so attachToParent set to true needs a
    // non-null parent.
    View root = inflater.inflate(ColorResIds.iconText, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconTextBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each step sets id before its lookup, so a break leaves the failing id in id. A view that
    // exists but has another class throws ClassCastException at its cast instead of taking this
    // path.
    missingId: {
      id = ViewResIds.viewS;
      AppCompatImageView iconView = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = ViewResIds.viewU;
      AppCompatTextView labelText = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      return new IconTextBinding((LinearLayout) rootView, iconView, labelText);
    }
    // If viewS is found and viewU is not, id still holds viewU, and the message carries that id's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
