/*
 * Binds a RelativeLayout-rooted layout holding a VideoView, a seek bar, image buttons, text views
 * and several containers into one object of public final fields. inflate builds the layout,
 * optionally attaches it, and calls bind. bind resolves twelve children by id in a fixed order and
 * throws on the first one missing. The root itself also fills overlayLayout, so a finished binding
 * has every field set and never changes afterward.
 */
package app.ui.binding3;

import app.common.ViewResIds;
import app.common.ColorResIds;
import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

public final class VideoPlayerBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView playButton;

  @NonNull
  public final LinearLayoutCompat controlLayout;

  @NonNull
  public final AppCompatTextView currentTimeText;

  @NonNull
  public final FrameLayout progressContainer;

  @NonNull
  public final AppCompatImageView fullscreenButton;

  @NonNull
  public final FrameLayout bufferingContainer;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final FrameLayout playStateIcon;

  /**
   * Same instance as rootView, because bind assigns the root itself here rather than looking up a
   * child.
   */
  @NonNull
  public final RelativeLayout overlayLayout;

  @NonNull
  public final AppCompatTextView durationText;

  @NonNull
  public final LinearLayoutCompat bottomBar;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final VideoView videoView;

  /**
   * Assigns each argument unchecked. Only bind guarantees that the views exist and have the
   * expected types.
   */
  public VideoPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView playButton, @NonNull LinearLayoutCompat controlLayout,
      @NonNull AppCompatTextView currentTimeText, @NonNull FrameLayout progressContainer,
      @NonNull AppCompatImageView fullscreenButton, @NonNull FrameLayout bufferingContainer,
      @NonNull AppCompatSeekBar seekBar, @NonNull FrameLayout playStateIcon,
      @NonNull RelativeLayout overlayLayout, @NonNull AppCompatTextView durationText,
      @NonNull LinearLayoutCompat bottomBar, @NonNull AppCompatTextView titleText,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.playButton = playButton;
    this.controlLayout = controlLayout;
    this.currentTimeText = currentTimeText;
    this.progressContainer = progressContainer;
    this.fullscreenButton = fullscreenButton;
    this.bufferingContainer = bufferingContainer;
    this.seekBar = seekBar;
    this.playStateIcon = playStateIcon;
    this.overlayLayout = overlayLayout;
    this.durationText = durationText;
    this.bottomBar = bottomBar;
    this.titleText = titleText;
    this.videoView = videoView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given with false so it only supplies layout params. The root is added just
    // below, so attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(ColorResIds.videoPlayer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each lookup first stores its id in id, so breaking out leaves the missing view's id for the
    // message after the block. A found view of the wrong class throws ClassCastException at its
    // cast instead.
    missingId: {
      id = ViewResIds.viewB;
      AppCompatImageView playButton = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = ViewResIds.viewD;
      LinearLayoutCompat controlLayout = (LinearLayoutCompat) ViewFinder.findChildViewById(rootView, id);
      if (controlLayout == null) {
        break missingId;
      }

      id = ViewResIds.viewF;
      AppCompatTextView currentTimeText = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (currentTimeText == null) {
        break missingId;
      }

      id = ViewResIds.viewG;
      FrameLayout progressContainer = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = ViewResIds.viewH;
      AppCompatImageView fullscreenButton = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
      if (fullscreenButton == null) {
        break missingId;
      }

      id = ViewResIds.viewK;
      FrameLayout bufferingContainer = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (bufferingContainer == null) {
        break missingId;
      }

      id = ViewResIds.viewL;
      AppCompatSeekBar seekBar = (AppCompatSeekBar) ViewFinder.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = ViewResIds.viewQ;
      FrameLayout playStateIcon = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (playStateIcon == null) {
        break missingId;
      }

      // No lookup happens and id is not reassigned here, so this step can never take the
      // missing-view path. A root that is not a RelativeLayout throws ClassCastException.
      RelativeLayout overlayLayout = (RelativeLayout) rootView;

      id = ViewResIds.viewV;
      AppCompatTextView durationText = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = ViewResIds.viewW;
      LinearLayoutCompat bottomBar = (LinearLayoutCompat) ViewFinder.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = ViewResIds.viewX;
      AppCompatTextView titleText = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewResIds.viewY;
      VideoView videoView = (VideoView) ViewFinder.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout again for rootView, so rootView and overlayLayout refer
      // to one object.
      return new VideoPlayerBinding((RelativeLayout) rootView, playButton, controlLayout,
          currentTimeText, progressContainer, fullscreenButton, bufferingContainer, seekBar,
          playStateIcon, overlayLayout, durationText, bottomBar, titleText, videoView);
    }
    // id holds the last id tried. For example, if viewB through viewQ resolve and viewV is
    // missing, the message names viewV's resource and no later lookups run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
