/*
 * Holds typed references to the views of the dismissible preview layout. The binding comes from
 * inflate, which inflates the layout and passes the result to bind, or from bind on an existing
 * view. bind looks up six required child views in a fixed order and stops at the first missing
 * one, throwing a NullPointerException that names its resource. The constructor also stores the
 * thumbnail, play and close views in a second set of fields, so both names refer to the same view
 * objects.
 */
package gallery.selector.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;

import fenvaro.gallery.selector.widget.DismissFrameLayout;

import gallery.selector.LayoutIds;
import gallery.selector.ViewIds;

import views.ViewFinder;

/**
 * View binding for the dismissible preview layout
 * 视图绑定，用于视频预览布局
 */
public final class DismissPreviewBinding {
    public final FrameLayout root;
    public final DismissFrameLayout dismissLayout;
    public final AppCompatImageView thumbnail;
    public final AppCompatImageView playButton;
    public final AppCompatImageView closeButton;
    public final View overlay;
    public final VideoView videoView;
    /** The names the preview page reads: the thumbnail, the play and the sound buttons. */
    public final AppCompatImageView ivImage;
    public final AppCompatImageView detailPlayBtn;
    public final AppCompatImageView detailVideoMuteBtn;

    public DismissPreviewBinding(FrameLayout rootView,
                                 DismissFrameLayout dismissLayout,
                                 AppCompatImageView thumbnail,
                                 AppCompatImageView playButton,
                                 AppCompatImageView closeButton,
                                 View overlay,
                                 VideoView videoView) {
        this.root = rootView;
        this.dismissLayout = dismissLayout;
        this.thumbnail = thumbnail;
        this.playButton = playButton;
        this.closeButton = closeButton;
        this.overlay = overlay;
        this.videoView = videoView;
        this.ivImage = thumbnail;
        this.detailPlayBtn = playButton;
        this.detailVideoMuteBtn = closeButton;
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static DismissPreviewBinding inflate(LayoutInflater inflater,
                                                ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false still lets the parent supply layout params, and the view is
        // added by hand afterwards, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutIds.dismissPreview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DismissPreviewBinding bind(View view) {
        // Holds the id of the lookup in progress, so a failed check reports the first missing
        // view; if thumbnail is found but playButton isn't, the message names ViewIds.playButton
        // and the later lookups don't run.
        int id;

        id = ViewIds.dismissLayout;
        DismissFrameLayout dismissLayout = (DismissFrameLayout) ViewFinder.find(view, id);
        if (dismissLayout != null) {
            id = ViewIds.thumbnail;
            AppCompatImageView thumbnail = (AppCompatImageView) ViewFinder.find(view, id);
            if (thumbnail != null) {
                id = ViewIds.playButton;
                AppCompatImageView playButton = (AppCompatImageView) ViewFinder.find(view, id);
                if (playButton != null) {
                    id = ViewIds.closeButton;
                    AppCompatImageView closeButton = (AppCompatImageView) ViewFinder.find(view, id);
                    if (closeButton != null) {
                        id = ViewIds.overlay;
                        View overlay = ViewFinder.find(view, id);
                        if (overlay != null) {
                            id = ViewIds.videoView;
                            VideoView videoView = (VideoView) ViewFinder.find(view, id);
                            if (videoView != null) {
                                // The root is cast to FrameLayout, so a layout with another root
                                // type throws ClassCastException here even when every child is
                                // present.
                                return new DismissPreviewBinding((FrameLayout) view, dismissLayout, thumbnail,
                                    playButton, closeButton, overlay, videoView);
                            }
                        }
                    }
                }
            }
        }

        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
