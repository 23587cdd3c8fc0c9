/*
 * Binds a LinearLayout row of five required image buttons. bind finds each button by a ViewIds id
 * in a fixed order, casts the root, and stores everything in final fields through the constructor.
 * A missing button stops binding with an exception naming its resource. No getRoot accessor is
 * declared, so callers reach the root through the rootView field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;

import app.checksum.ViewIds;
import views.ViewFinder;

public final class ToolbarButtonsBinding {
  @NonNull
  public final AppCompatImageButton cameraToolbarHome;

  @NonNull
  public final AppCompatImageButton firstButton;

  @NonNull
  public final AppCompatImageButton thirdButton;

  @NonNull
  public final AppCompatImageButton fourthButton;

  @NonNull
  public final AppCompatImageButton fifthButton;

  /**
   * Declared after the buttons but taken as the constructor's first parameter. bind supplies
   * values by position, so the constructor order is the one that matters.
   */
  @NonNull
  public final LinearLayout rootView;

  public ToolbarButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton cameraToolbarHome, @NonNull AppCompatImageButton firstButton,
      @NonNull AppCompatImageButton thirdButton, @NonNull AppCompatImageButton fourthButton,
      @NonNull AppCompatImageButton fifthButton) {
    this.rootView = rootView;
    this.cameraToolbarHome = cameraToolbarHome;
    this.firstButton = firstButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.fifthButton = fifthButton;
  }

  /**
   * The five buttons share one type, so the pairing of each id with a constructor slot is fixed
   * only by the order of the arguments below. For example, the button from ivAvatarFb goes into
   * thirdButton.
   */
  @NonNull
  public static ToolbarButtonsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view so its id can be reported.
    int id;
    missingId: {
      id = ViewIds.ivAnimation;
      AppCompatImageButton cameraToolbarHome = ViewFinder.findChildViewById(rootView, id);
      if (cameraToolbarHome == null) {
        break missingId;
      }

      id = ViewIds.ivAnimationFb;
      AppCompatImageButton firstButton = ViewFinder.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ViewIds.ivAvatarFb;
      AppCompatImageButton thirdButton = ViewFinder.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = ViewIds.ivCamera;
      AppCompatImageButton fourthButton = ViewFinder.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      id = ViewIds.ivSettings;
      AppCompatImageButton fifthButton = ViewFinder.findChildViewById(rootView, id);
      if (fifthButton == null) {
        break missingId;
      }

      // The root cast runs after all five lookups. A root that is not a LinearLayout throws
      // ClassCastException here, not the missing-view exception.
      return new ToolbarButtonsBinding((LinearLayout) rootView, cameraToolbarHome, firstButton,
          thirdButton, fourthButton, fifthButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name from getResourceName, which throws
    // Resources.NotFoundException instead if the id is not a known resource.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
