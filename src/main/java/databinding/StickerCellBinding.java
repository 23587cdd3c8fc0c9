/*
 * Binds a sticker cell: a FrameLayout root with two image views and four ViewStubs for marks that
 * are added only when needed. inflate inflates sticker_cell unattached, adds it to the parent when
 * asked, and then calls bind, which resolves all six children in a fixed order. The stubs are kept
 * as references, so a caller can inflate each mark later without looking it up again.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One sticker in a sticker grid: its icon, badge and the marks inflated on need.
 */
public final class StickerCellBinding {
    /**
     * The layout's root, cast from the inflated view in bind.
     */
    @NonNull
    public final FrameLayout rootView;

    /**
     * The sticker's own picture.
     */
    @NonNull
    public final ImageView stickerImage;

    /**
     * A second image drawn in the same cell, separate from the sticker picture.
     */
    @NonNull
    public final ImageView badgeImage;

    /**
     * Stub for the selection mark; after ViewStub.inflate the stub is removed from the hierarchy,
     * so this reference then points at a detached stub, not at the inflated mark.
     */
    @NonNull
    public final ViewStub selectedViewStub;

    /**
     * Stub for the "new" mark, inflated only when a cell needs it.
     */
    @NonNull
    public final ViewStub newViewStub;

    /**
     * Stub for the loading mark.
     */
    @NonNull
    public final ViewStub loadingViewStub;

    /**
     * Stub for the pro mark.
     */
    @NonNull
    public final ViewStub proViewStub;

    private StickerCellBinding(@NonNull FrameLayout rootView, @NonNull ImageView stickerImage, @NonNull ImageView badgeImage, @NonNull ViewStub selectedViewStub, @NonNull ViewStub newViewStub, @NonNull ViewStub loadingViewStub, @NonNull ViewStub proViewStub) {
        this.rootView = rootView;
        this.stickerImage = stickerImage;
        this.badgeImage = badgeImage;
        this.selectedViewStub = selectedViewStub;
        this.newViewStub = newViewStub;
        this.loadingViewStub = loadingViewStub;
        this.proViewStub = proViewStub;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StickerCellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StickerCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false here so the FrameLayout root, and not the parent, is what reaches
        // bind.
        View root = inflater.inflate(hd.filter.camera.R.layout.sticker_cell, parent, false);
        if (attachToParent) {
            // attachToParent set to true needs a non-null parent; the one-argument overload never
            // attaches.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StickerCellBinding bind(@NonNull View rootView) {
        // Lookups run in field order: image, badge, then the selected, new, loading and pro stubs.
        // The first ID that is missing throws, and the rest are not checked.
        ImageView stickerImage = rootView.findViewById(hd.filter.camera.R.id.sticker_cell_image);
        if (stickerImage == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.sticker_cell_image));
        }
        ImageView badgeImage = rootView.findViewById(hd.filter.camera.R.id.sticker_cell_badge);
        if (badgeImage == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.sticker_cell_badge));
        }
        ViewStub selectedViewStub = rootView.findViewById(hd.filter.camera.R.id.sticker_cell_selected_stub);
        if (selectedViewStub == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.sticker_cell_selected_stub));
        }
        ViewStub newViewStub = rootView.findViewById(hd.filter.camera.R.id.sticker_cell_new_stub);
        if (newViewStub == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.sticker_cell_new_stub));
        }
        ViewStub loadingViewStub = rootView.findViewById(hd.filter.camera.R.id.sticker_cell_loading_stub);
        if (loadingViewStub == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.sticker_cell_loading_stub));
        }
        ViewStub proViewStub = rootView.findViewById(hd.filter.camera.R.id.sticker_cell_pro_stub);
        if (proViewStub == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.sticker_cell_pro_stub));
        }
        // The root must be a FrameLayout, or the cast throws ClassCastException.
        return new StickerCellBinding((FrameLayout) rootView, stickerImage, badgeImage, selectedViewStub, newViewStub, loadingViewStub, proViewStub);
    }
}
