/*
 * Binds one cell of the background grid: a FrameLayout root, the background's image and a view
 * used as its selection frame. Both inflate overloads inflate background_sticker_item unattached,
 * attach it themselves when asked, and pass the root to bind, which resolves the two children and
 * throws if either is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One background in the backgrounds grid, with its selection frame.
 */
public final class StickerItemBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView stickerImage;

    /**
     * Kept as a plain View, so any view type with the frame ID can serve as the selection mark.
     */
    @NonNull
    public final View selectedFrame;

    private StickerItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView stickerImage, @NonNull View selectedFrame) {
        this.rootView = rootView;
        this.stickerImage = stickerImage;
        this.selectedFrame = selectedFrame;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StickerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StickerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by hand below, so inflate always returns this layout's root and not
        // the parent.
        View root = inflater.inflate(hd.filter.camera.R.layout.background_sticker_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StickerItemBinding bind(@NonNull View rootView) {
        // The image is checked before the frame; only the first missing ID is reported.
        ImageView stickerImage = rootView.findViewById(hd.filter.camera.R.id.sticker_item_image);
        if (stickerImage == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.sticker_item_image));
        }
        View selectedFrame = rootView.findViewById(hd.filter.camera.R.id.sticker_item_frame);
        if (selectedFrame == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.sticker_item_frame));
        }
        // The root must be a FrameLayout, or the cast throws ClassCastException.
        return new StickerItemBinding((FrameLayout) rootView, stickerImage, selectedFrame);
    }
}
