/*
 * Binds the new-mark stub layout of a sticker cell, exposing its root and the child with id
 * sticker_item_new.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The "new" mark of a sticker cell.
 */
public final class NewStubBinding {
    /**
     * Plain View, so bind places no type requirement on the root.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final View stickerItemNew;

    private NewStubBinding(@NonNull View rootView, @NonNull View stickerItemNew) {
        this.rootView = rootView;
        this.stickerItemNew = stickerItemNew;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static NewStubBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent. Inflating with false returns the layout
     * root, which bind needs.
     */
    @NonNull
    public static NewStubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(hd.filter.camera.R.layout.new_stub, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Because findViewById matches the view it is called on, stickerItemNew is rootView itself
     * when the root carries id sticker_item_new.
     */
    @NonNull
    public static NewStubBinding bind(@NonNull View rootView) {
        View stickerItemNew = rootView.findViewById(hd.filter.camera.R.id.sticker_item_new);
        if (stickerItemNew == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.sticker_item_new));
        }
        // The cast to View always succeeds, so a missing id is the only way bind can fail.
        return new NewStubBinding((View) rootView, stickerItemNew);
    }
}
