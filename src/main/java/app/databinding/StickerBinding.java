/*
 * Gives typed access to the sticker layout's recycler. inflate builds the view tree and passes the
 * root to bind. bind looks up the recycler by id and throws a NullPointerException naming that id
 * when it is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A sticker category page of the sticker panel: a grid.
 */
public final class StickerBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    private StickerBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StickerBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the caller must attach the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated detached, then added only when attachToParent is true. With that flag
        // set, parent must be non-null.
        View root = inflater.inflate(hd.filter.camera.R.layout.sticker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StickerBinding bind(@NonNull View rootView) {
        RecyclerView recyclerView = rootView.findViewById(hd.filter.camera.R.id.sticker_recycler);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.sticker_recycler));
        }
        // A root that is not a FrameLayout throws ClassCastException here.
        return new StickerBinding((FrameLayout) rootView, recyclerView);
    }
}
