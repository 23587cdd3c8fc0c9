/*
 * Binds the loading stub layout used in a sticker cell, exposing its root and the child with id
 * sticker_item_loading.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The download progress of a sticker cell.
 */
public final class LoadingStubBinding {
    /**
     * Typed as plain View, so this binding accepts a root of any view class.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final View stickerItemLoading;

    private LoadingStubBinding(@NonNull View rootView, @NonNull View stickerItemLoading) {
        this.rootView = rootView;
        this.stickerItemLoading = stickerItemLoading;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadingStubBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent must be non-null when attachToParent is true. Inflating with false keeps the
     * returned view the layout root.
     */
    @NonNull
    public static LoadingStubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(hd.filter.camera.R.layout.loading_stub, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * findViewById also matches the root, so stickerItemLoading may be rootView itself if the root
     * carries that id; otherwise it is the matching descendant.
     */
    @NonNull
    public static LoadingStubBinding bind(@NonNull View rootView) {
        View stickerItemLoading = rootView.findViewById(hd.filter.camera.R.id.sticker_item_loading);
        if (stickerItemLoading == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.sticker_item_loading));
        }
        // The (View) cast always succeeds, so the only failure here is the NullPointerException
        // above.
        return new LoadingStubBinding((View) rootView, stickerItemLoading);
    }
}
