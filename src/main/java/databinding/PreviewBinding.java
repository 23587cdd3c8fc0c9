/*
 * Gives typed access to the views of the saved-result layout (preview), whose root must be a
 * ConstraintLayout. It holds both an ImageView thumbnail and a PlayerView, and both are required,
 * so the layout must contain each whatever the kind of result. inflate passes the root to bind,
 * which looks up eight children in order and throws a NullPointerException naming the first absent
 * id. The private constructor runs only after all eight lookups succeed.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * The saved result: its thumbnail or video, share and close in the bar at the bottom, and back in the toolbar.
 */
public final class PreviewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Bound to id preview_toolbar.
     */
    @NonNull
    public final MaterialToolbar editPreviewToolbar;

    /**
     * Bound to id preview_back.
     */
    @NonNull
    public final AppCompatTextView backButton;

    @NonNull
    public final ImageView previewThumbnail;

    /**
     * Bound to id preview_video; the lookup is typed as PlayerView, so that view must be one.
     */
    @NonNull
    public final PlayerView previewVideoView;

    @NonNull
    public final AppCompatImageView videoPlayBtn;

    /**
     * Bound to id preview_actions, the LinearLayout that holds the share and close buttons.
     */
    @NonNull
    public final LinearLayout topSaveOperate;

    @NonNull
    public final AppCompatTextView shareButton;

    @NonNull
    public final AppCompatTextView closeButton;

    /**
     * Private; only bind calls it, and only once every lookup is non-null.
     */
    private PreviewBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialToolbar editPreviewToolbar, @NonNull AppCompatTextView backButton, @NonNull ImageView previewThumbnail, @NonNull PlayerView previewVideoView, @NonNull AppCompatImageView videoPlayBtn, @NonNull LinearLayout topSaveOperate, @NonNull AppCompatTextView shareButton, @NonNull AppCompatTextView closeButton) {
        this.rootView = rootView;
        this.editPreviewToolbar = editPreviewToolbar;
        this.backButton = backButton;
        this.previewThumbnail = previewThumbnail;
        this.previewVideoView = previewVideoView;
        this.videoPlayBtn = videoPlayBtn;
        this.topSaveOperate = topSaveOperate;
        this.shareButton = shareButton;
        this.closeButton = closeButton;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent must be non-null when attachToParent is true. Passing false to the inflater
     * returns the layout root, so bind receives the root and not the parent.
     */
    @NonNull
    public static PreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(hd.filter.camera.R.layout.preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup searches rootView and its descendants, so an id placed on the root itself would
     * also match.
     */
    @NonNull
    public static PreviewBinding bind(@NonNull View rootView) {
        MaterialToolbar editPreviewToolbar = rootView.findViewById(hd.filter.camera.R.id.preview_toolbar);
        if (editPreviewToolbar == null) {
            // getResourceName gives the full resource name, so the message ends in
            // "id/preview_toolbar" and points straight at the absent layout entry.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.preview_toolbar));
        }
        AppCompatTextView backButton = rootView.findViewById(hd.filter.camera.R.id.preview_back);
        if (backButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.preview_back));
        }
        ImageView previewThumbnail = rootView.findViewById(hd.filter.camera.R.id.preview_thumbnail);
        if (previewThumbnail == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.preview_thumbnail));
        }
        PlayerView previewVideoView = rootView.findViewById(hd.filter.camera.R.id.preview_video);
        if (previewVideoView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.preview_video));
        }
        AppCompatImageView videoPlayBtn = rootView.findViewById(hd.filter.camera.R.id.preview_play);
        if (videoPlayBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.preview_play));
        }
        LinearLayout topSaveOperate = rootView.findViewById(hd.filter.camera.R.id.preview_actions);
        if (topSaveOperate == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.preview_actions));
        }
        AppCompatTextView shareButton = rootView.findViewById(hd.filter.camera.R.id.preview_share);
        if (shareButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.preview_share));
        }
        AppCompatTextView closeButton = rootView.findViewById(hd.filter.camera.R.id.preview_close);
        if (closeButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.preview_close));
        }
        // A root of any class other than ConstraintLayout fails here with ClassCastException,
        // after all eight lookups have run.
        return new PreviewBinding((ConstraintLayout) rootView, editPreviewToolbar, backButton, previewThumbnail, previewVideoView, videoPlayBtn, topSaveOperate, shareButton, closeButton);
    }
}
