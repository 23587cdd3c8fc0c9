/*
 * Collects typed references to twelve child views of a RelativeLayout root, among them a
 * RecyclerView, a ProgressBar, three images and two buttons. inflate builds the layout, optionally
 * adds it to a parent, and hands the root to bind. bind resolves the children one by one in a
 * fixed order and calls the constructor only when every lookup succeeds. It throws on the first
 * child it cannot find, so callers can read the public final fields without null checks. The
 * fields never change after construction.
 */
package app.ui.binding3;

import app.common.ViewResIds;
import app.common.ColorResIds;
import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerPanelBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adLayout;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final AppCompatImageView playImageView;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final AppCompatImageView coverImageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView progressTextView;

  @NonNull
  public final AppCompatButton retryButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final RelativeLayout emptyLayout;

  /**
   * Stores the references exactly as given without checking them. bind is the path that verifies
   * the children exist and have the right types.
   */
  public RecyclerPanelBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adLayout, @NonNull AppCompatImageView iconView,
      @NonNull LinearLayout buttonLayout, @NonNull AppCompatImageView playImageView,
      @NonNull AppCompatButton actionButton, @NonNull AppCompatImageView coverImageView,
      @NonNull ProgressBar progressBar, @NonNull AppCompatTextView progressTextView,
      @NonNull AppCompatButton retryButton, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView subtitleText, @NonNull RelativeLayout emptyLayout) {
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.iconView = iconView;
    this.buttonLayout = buttonLayout;
    this.playImageView = playImageView;
    this.actionButton = actionButton;
    this.coverImageView = coverImageView;
    this.progressBar = progressBar;
    this.progressTextView = progressTextView;
    this.retryButton = retryButton;
    this.recyclerView = recyclerView;
    this.subtitleText = subtitleText;
    this.emptyLayout = emptyLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the root take layout params from it without being
    // attached. Attaching is done by hand below, so attachToParent set to true requires a non-null
    // parent.
    View root = inflater.inflate(ColorResIds.recyclerPanel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerPanelBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Before each lookup, id is set to the view's id so that a break leaves the failing id behind
    // for the message below. The lookups run from viewA to viewW, and only the first missing view
    // is reported. A view that is found but has a different class fails at its cast with
    // ClassCastException rather than here.
    missingId: {
      id = ViewResIds.viewA;
      FrameLayout adLayout = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = ViewResIds.viewB;
      AppCompatImageView iconView = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = ViewResIds.viewC;
      LinearLayout buttonLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = ViewResIds.viewE;
      AppCompatImageView playImageView = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
      if (playImageView == null) {
        break missingId;
      }

      id = ViewResIds.viewI;
      AppCompatButton actionButton = (AppCompatButton) ViewFinder.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewResIds.viewJ;
      AppCompatImageView coverImageView = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      id = ViewResIds.viewN;
      ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewResIds.viewO;
      AppCompatTextView progressTextView = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (progressTextView == null) {
        break missingId;
      }

      id = ViewResIds.viewP;
      AppCompatButton retryButton = (AppCompatButton) ViewFinder.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = ViewResIds.viewT;
      RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewResIds.viewV;
      AppCompatTextView subtitleText = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewResIds.viewW;
      RelativeLayout emptyLayout = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. The root is cast to RelativeLayout only
      // here, so a root of another type fails after all the child lookups have passed.
      return new RecyclerPanelBinding((RelativeLayout) rootView, adLayout, iconView,
          buttonLayout, playImageView, actionButton, coverImageView, progressBar, progressTextView,
          retryButton, recyclerView, subtitleText, emptyLayout);
    }
    // Reached only by a break, with id set to the child that was missing. For example, if viewA
    // through viewP resolve and viewT does not, the message names viewT's resource.
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
