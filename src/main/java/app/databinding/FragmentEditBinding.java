/*
 * Collects the fifteen child views of the edit layout into final fields, so they can be reached
 * without further lookups. inflate builds the tree, attaches it when asked, and passes the root to
 * bind. bind looks up each child in a fixed order and stops at the first one that is absent,
 * throwing through missing. The root itself is cast rather than looked up.
 */
package app.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.faceunity.fu_ui.widget.edit.EditPreview;

import hd.filter.camera.R;
import views.ViewFinder;

/**
 * Binding of the edit screen (fragment_edit): the rendered photo or video, the top bar, the panel
 * tabs and frames, the banner frame and the saved-result overlay (editAlbumView).
 */
public final class FragmentEditBinding {
    /**
     * The layout's root. It is the view passed to bind, not a looked-up child.
     */
    public final ConstraintLayout root;

    public final ConstraintLayout topLayout;

    public final FrameLayout adLayout;

    public final View editTouchView;

    public final RadioGroup editRadioGroup;

    public final ConstraintLayout editBottomLayout;

    public final FrameLayout editBeautyView;

    public final FrameLayout editStickerView;

    public final FrameLayout editFilterView;

    public final FrameLayout editStyleView;

    public final ImageView editBackView;

    public final ImageView editSaveView;

    public final ImageView videoPlayView;

    public final GLSurfaceView glSurfaceView;

    public final ImageView loadingView;

    public final EditPreview editAlbumView;

    /**
     * Takes the root first and then each child in the order bind looks them up. It does no null
     * checks of its own.
     */
    public FragmentEditBinding(ConstraintLayout root, ConstraintLayout topLayout, FrameLayout adLayout, View editTouchView, RadioGroup editRadioGroup, ConstraintLayout editBottomLayout, FrameLayout editBeautyView, FrameLayout editStickerView, FrameLayout editFilterView, FrameLayout editStyleView, ImageView editBackView, ImageView editSaveView, ImageView videoPlayView, GLSurfaceView glSurfaceView, ImageView loadingView, EditPreview editAlbumView) {
        this.root = root;
        this.topLayout = topLayout;
        this.adLayout = adLayout;
        this.editTouchView = editTouchView;
        this.editRadioGroup = editRadioGroup;
        this.editBottomLayout = editBottomLayout;
        this.editBeautyView = editBeautyView;
        this.editStickerView = editStickerView;
        this.editFilterView = editFilterView;
        this.editStyleView = editStyleView;
        this.editBackView = editBackView;
        this.editSaveView = editSaveView;
        this.videoPlayView = videoPlayView;
        this.glSurfaceView = glSurfaceView;
        this.loadingView = loadingView;
        this.editAlbumView = editAlbumView;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static FragmentEditBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root is returned unattached.
        return inflate(inflater, null, false);
    }

    public static FragmentEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates detached, then adds the root by hand when attachToParent is true. With
        // that flag set, parent must not be null or addView throws.
        View root = inflater.inflate(R.layout.fragment_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentEditBinding bind(View view) {
        // Each lookup below assigns id inline before searching, so when a view is absent id
        // already names it. For example, if edit_top_layout is found but edit_ad_layout is not, id
        // is edit_ad_layout when missing runs, and no later lookups happen.
        int id;
        ConstraintLayout topLayout = ViewFinder.findChildViewById(view, id = R.id.edit_top_layout);
        if (topLayout == null) return missing(view, id);
        FrameLayout adLayout = ViewFinder.findChildViewById(view, id = R.id.edit_ad_layout);
        if (adLayout == null) return missing(view, id);
        View editTouchView = ViewFinder.findChildViewById(view, id = R.id.edit_touch_view);
        if (editTouchView == null) return missing(view, id);
        RadioGroup editRadioGroup = ViewFinder.findChildViewById(view, id = R.id.edit_radio_group_view);
        if (editRadioGroup == null) return missing(view, id);
        ConstraintLayout editBottomLayout = ViewFinder.findChildViewById(view, id = R.id.edit_bottom_layout);
        if (editBottomLayout == null) return missing(view, id);
        FrameLayout editBeautyView = ViewFinder.findChildViewById(view, id = R.id.edit_beauty_view);
        if (editBeautyView == null) return missing(view, id);
        FrameLayout editStickerView = ViewFinder.findChildViewById(view, id = R.id.edit_sticker_view);
        if (editStickerView == null) return missing(view, id);
        FrameLayout editFilterView = ViewFinder.findChildViewById(view, id = R.id.edit_filter_view);
        if (editFilterView == null) return missing(view, id);
        FrameLayout editStyleView = ViewFinder.findChildViewById(view, id = R.id.edit_style_view);
        if (editStyleView == null) return missing(view, id);
        ImageView editBackView = ViewFinder.findChildViewById(view, id = R.id.edit_back_view);
        if (editBackView == null) return missing(view, id);
        ImageView editSaveView = ViewFinder.findChildViewById(view, id = R.id.edit_save_view);
        if (editSaveView == null) return missing(view, id);
        ImageView videoPlayView = ViewFinder.findChildViewById(view, id = R.id.edit_video_play_view);
        if (videoPlayView == null) return missing(view, id);
        GLSurfaceView glSurfaceView = ViewFinder.findChildViewById(view, id = R.id.edit_gl_surface_view);
        if (glSurfaceView == null) return missing(view, id);
        ImageView loadingView = ViewFinder.findChildViewById(view, id = R.id.edit_loading_view);
        if (loadingView == null) return missing(view, id);
        EditPreview editAlbumView = ViewFinder.findChildViewById(view, id = R.id.edit_album_view);
        if (editAlbumView == null) return missing(view, id);
        // Every lookup has succeeded by this point. The root is cast to ConstraintLayout, so a
        // root of another type throws ClassCastException.
        return new FragmentEditBinding((ConstraintLayout) view, topLayout, adLayout, editTouchView, editRadioGroup, editBottomLayout, editBeautyView, editStickerView, editFilterView, editStyleView, editBackView, editSaveView, videoPlayView, glSurfaceView, loadingView, editAlbumView);
    }

    /**
     * Declared to return the binding only so that bind can write return missing(...). It never
     * returns. It always throws a NullPointerException whose message ends with the full resource
     * name of the given id.
     */
    private static FragmentEditBinding missing(View view, int id) {
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
