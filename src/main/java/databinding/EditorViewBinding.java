/*
 * Gives typed access to the views of the video makeup editor layout (editor_view), whose root must
 * be a ConstraintLayout. The two inflate methods inflate the layout, optionally attach it to a
 * parent, and pass the root to bind. bind looks up each required child by id in a fixed order and
 * stops at the first absent one with a NullPointerException naming that id. Only after every
 * lookup succeeds does it call the private constructor, so a binding that exists always has all
 * fifteen fields set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.slider.Slider;
import com.google.android.material.tabs.TabLayout;

/**
 * The video makeup editor: toolbar with export, the player with its timeline and compare button, the intensity slider, the tab panel and tabs, the sticker panel over them, and the banner ad at the bottom.
 */
public final class EditorViewBinding {
    /**
     * The layout root that bind received, cast to ConstraintLayout; getRoot returns this same
     * instance.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Bound to id video_edit_toolbar; several field names differ from their ids, so search the
     * layout by id, not by field name.
     */
    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final AppCompatTextView exportButton;

    @NonNull
    public final PlayerView playerView;

    @NonNull
    public final AppCompatImageView compareButton;

    @NonNull
    public final AppCompatImageView stickerButton;

    @NonNull
    public final AppCompatImageView playPauseButton;

    @NonNull
    public final AppCompatTextView positionText;

    /**
     * Bound to id video_edit_timeline, while intensitySlider below comes from video_edit_slider;
     * the two must not be swapped in bind.
     */
    @NonNull
    public final Slider timelineSlider;

    @NonNull
    public final AppCompatTextView durationText;

    @NonNull
    public final Slider intensitySlider;

    @NonNull
    public final TabLayout tabLayout;

    /**
     * Bound to id video_edit_banner.
     */
    @NonNull
    public final FrameLayout editorBannerAdLayout;

    /**
     * Bound to id previewControlDismissView, the only id in this binding written in camel case.
     */
    @NonNull
    public final View previewControlDismissView;

    /**
     * Bound to id video_edit_sticker_panel.
     */
    @NonNull
    public final FrameLayout bottomInterlayer4Sticker;

    /**
     * Private so that bind is the only way to build an instance, and bind calls it only after
     * every lookup has returned non-null.
     */
    private EditorViewBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull AppCompatTextView exportButton, @NonNull PlayerView playerView, @NonNull AppCompatImageView compareButton, @NonNull AppCompatImageView stickerButton, @NonNull AppCompatImageView playPauseButton, @NonNull AppCompatTextView positionText, @NonNull Slider timelineSlider, @NonNull AppCompatTextView durationText, @NonNull Slider intensitySlider, @NonNull TabLayout tabLayout, @NonNull FrameLayout editorBannerAdLayout, @NonNull View previewControlDismissView, @NonNull FrameLayout bottomInterlayer4Sticker) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.exportButton = exportButton;
        this.playerView = playerView;
        this.compareButton = compareButton;
        this.stickerButton = stickerButton;
        this.playPauseButton = playPauseButton;
        this.positionText = positionText;
        this.timelineSlider = timelineSlider;
        this.durationText = durationText;
        this.intensitySlider = intensitySlider;
        this.tabLayout = tabLayout;
        this.editorBannerAdLayout = editorBannerAdLayout;
        this.previewControlDismissView = previewControlDismissView;
        this.bottomInterlayer4Sticker = bottomInterlayer4Sticker;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent the inflater has nothing to build layout params from, so the root's
     * layout_ attributes are dropped until a later addView supplies params.
     */
    @NonNull
    public static EditorViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent must be non-null when attachToParent is true, because addView is called on it.
     * Passing false to the inflater makes it return the layout root rather than the parent, while
     * a non-null parent still supplies the root's layout params.
     */
    @NonNull
    public static EditorViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(hd.filter.camera.R.layout.editor_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind only searches inside root, so it gives the same result whether or not root was just
        // attached.
        return bind(root);
    }

    /**
     * findViewById also matches rootView itself, so a required id placed on the root would be
     * satisfied. Lookups run in field order, and the first absent one ends the call.
     */
    @NonNull
    public static EditorViewBinding bind(@NonNull View rootView) {
        MaterialToolbar toolbar = rootView.findViewById(hd.filter.camera.R.id.video_edit_toolbar);
        if (toolbar == null) {
            // getResourceName yields the full resource name of the id, so the message ends in
            // "id/video_edit_toolbar" and names the exact entry the layout lacks.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.video_edit_toolbar));
        }
        AppCompatTextView exportButton = rootView.findViewById(hd.filter.camera.R.id.exportButton);
        if (exportButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.exportButton));
        }
        PlayerView playerView = rootView.findViewById(hd.filter.camera.R.id.video_edit_player);
        if (playerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.video_edit_player));
        }
        AppCompatImageView compareButton = rootView.findViewById(hd.filter.camera.R.id.video_edit_compare);
        if (compareButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.video_edit_compare));
        }
        AppCompatImageView stickerButton = rootView.findViewById(hd.filter.camera.R.id.stickerButton);
        if (stickerButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.stickerButton));
        }
        AppCompatImageView playPauseButton = rootView.findViewById(hd.filter.camera.R.id.playPauseButton);
        if (playPauseButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.playPauseButton));
        }
        AppCompatTextView positionText = rootView.findViewById(hd.filter.camera.R.id.video_edit_position);
        if (positionText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.video_edit_position));
        }
        Slider timelineSlider = rootView.findViewById(hd.filter.camera.R.id.video_edit_timeline);
        if (timelineSlider == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.video_edit_timeline));
        }
        AppCompatTextView durationText = rootView.findViewById(hd.filter.camera.R.id.video_edit_duration);
        if (durationText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.video_edit_duration));
        }
        Slider intensitySlider = rootView.findViewById(hd.filter.camera.R.id.video_edit_slider);
        if (intensitySlider == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.video_edit_slider));
        }
        TabLayout tabLayout = rootView.findViewById(hd.filter.camera.R.id.video_edit_tabs);
        if (tabLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.video_edit_tabs));
        }
        FrameLayout editorBannerAdLayout = rootView.findViewById(hd.filter.camera.R.id.video_edit_banner);
        if (editorBannerAdLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.video_edit_banner));
        }
        View previewControlDismissView = rootView.findViewById(hd.filter.camera.R.id.previewControlDismissView);
        if (previewControlDismissView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.previewControlDismissView));
        }
        FrameLayout bottomInterlayer4Sticker = rootView.findViewById(hd.filter.camera.R.id.video_edit_sticker_panel);
        if (bottomInterlayer4Sticker == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.video_edit_sticker_panel));
        }
        // The cast runs last, so a root that is not a ConstraintLayout raises ClassCastException
        // only after all fourteen child lookups have passed.
        return new EditorViewBinding((ConstraintLayout) rootView, toolbar, exportButton, playerView, compareButton, stickerButton, playPauseButton, positionText, timelineSlider, durationText, intensitySlider, tabLayout, editorBannerAdLayout, previewControlDismissView, bottomInterlayer4Sticker);
    }
}
