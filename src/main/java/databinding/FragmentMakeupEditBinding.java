/*
 * Gives typed access to the views of the photo makeup editor layout (fragment_makeup_edit), whose
 * root must be a FrameLayout. The layout has the same shape as the video editor binding, with a
 * GLSurfaceView preview and a save button, but no player, timeline, play button, position and
 * duration texts, or banner. inflate inflates the layout, may attach it, and passes the root to
 * bind. bind looks up the nine required children in order and throws a NullPointerException naming
 * the first absent id. Only then does it call the private constructor, so every field of a built
 * binding is non-null.
 */
package databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.slider.Slider;
import com.google.android.material.tabs.TabLayout;

/**
 * The photo makeup editor: toolbar with save, the preview with compare, the intensity slider, the tab panel and tabs, and the sticker panel over them.
 */
public final class FragmentMakeupEditBinding {
    /**
     * The inflated root, cast to FrameLayout; getRoot returns this exact instance.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Bound to id save_button; the ids here mix snake case with the makeup_edit_ prefix, so check
     * bind before renaming either.
     */
    @NonNull
    public final AppCompatTextView saveButton;

    /**
     * Bound to id makeup_edit_preview; the lookup is typed as GLSurfaceView, so the view with that
     * id must be one.
     */
    @NonNull
    public final GLSurfaceView previewView;

    @NonNull
    public final AppCompatImageView compareButton;

    @NonNull
    public final AppCompatImageView stickerButton;

    @NonNull
    public final Slider intensitySlider;

    @NonNull
    public final TabLayout tabLayout;

    /**
     * Bound to id preview_control_dismiss_view, the snake-case counterpart of the id used in the
     * video editor binding.
     */
    @NonNull
    public final View previewControlDismissView;

    /**
     * Bound to id bottom_interlayer_4_sticker.
     */
    @NonNull
    public final FrameLayout bottomInterlayer4Sticker;

    /**
     * Private, so bind is the only way to build an instance, and it calls this only with all nine
     * children found.
     */
    private FragmentMakeupEditBinding(@NonNull FrameLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull AppCompatTextView saveButton, @NonNull GLSurfaceView previewView, @NonNull AppCompatImageView compareButton, @NonNull AppCompatImageView stickerButton, @NonNull Slider intensitySlider, @NonNull TabLayout tabLayout, @NonNull View previewControlDismissView, @NonNull FrameLayout bottomInterlayer4Sticker) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.saveButton = saveButton;
        this.previewView = previewView;
        this.compareButton = compareButton;
        this.stickerButton = stickerButton;
        this.intensitySlider = intensitySlider;
        this.tabLayout = tabLayout;
        this.previewControlDismissView = previewControlDismissView;
        this.bottomInterlayer4Sticker = bottomInterlayer4Sticker;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMakeupEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent for addView. The inflater gets false so that it
     * returns the layout root, which bind needs, rather than the parent.
     */
    @NonNull
    public static FragmentMakeupEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(hd.filter.camera.R.layout.fragment_makeup_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each findViewById searches rootView and its descendants, including rootView itself, and each
     * failure throws before any later lookup runs.
     */
    @NonNull
    public static FragmentMakeupEditBinding bind(@NonNull View rootView) {
        MaterialToolbar toolbar = rootView.findViewById(hd.filter.camera.R.id.makeup_edit_toolbar);
        if (toolbar == null) {
            // The message carries the full resource name from getResourceName, ending in
            // "id/makeup_edit_toolbar".
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.makeup_edit_toolbar));
        }
        AppCompatTextView saveButton = rootView.findViewById(hd.filter.camera.R.id.save_button);
        if (saveButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.save_button));
        }
        GLSurfaceView previewView = rootView.findViewById(hd.filter.camera.R.id.makeup_edit_preview);
        if (previewView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.makeup_edit_preview));
        }
        AppCompatImageView compareButton = rootView.findViewById(hd.filter.camera.R.id.makeup_edit_compare);
        if (compareButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.makeup_edit_compare));
        }
        AppCompatImageView stickerButton = rootView.findViewById(hd.filter.camera.R.id.sticker_button);
        if (stickerButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.sticker_button));
        }
        Slider intensitySlider = rootView.findViewById(hd.filter.camera.R.id.makeup_edit_slider);
        if (intensitySlider == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.makeup_edit_slider));
        }
        TabLayout tabLayout = rootView.findViewById(hd.filter.camera.R.id.makeup_edit_tabs);
        if (tabLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.makeup_edit_tabs));
        }
        View previewControlDismissView = rootView.findViewById(hd.filter.camera.R.id.preview_control_dismiss_view);
        if (previewControlDismissView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.preview_control_dismiss_view));
        }
        FrameLayout bottomInterlayer4Sticker = rootView.findViewById(hd.filter.camera.R.id.bottom_interlayer_4_sticker);
        if (bottomInterlayer4Sticker == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.bottom_interlayer_4_sticker));
        }
        // A root that is not a FrameLayout fails here with ClassCastException, after all child
        // lookups have already succeeded.
        return new FragmentMakeupEditBinding((FrameLayout) rootView, toolbar, saveButton, previewView, compareButton, stickerButton, intensitySlider, tabLayout, previewControlDismissView, bottomInterlayer4Sticker);
    }
}
