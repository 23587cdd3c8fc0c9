/*
 * Gives typed access to the fragment_background layout's recycler. inflate builds the view tree,
 * adds it to the parent when asked, and passes the root to bind. bind finds the recycler by id or
 * throws a NullPointerException carrying that id's resource name.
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
 * The backgrounds page of the sticker panel: a grid.
 */
public final class FragmentBackgroundBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    private FragmentBackgroundBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root comes back unattached for the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBackgroundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(hd.filter.camera.R.layout.fragment_background, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBackgroundBinding bind(@NonNull View rootView) {
        RecyclerView recyclerView = rootView.findViewById(hd.filter.camera.R.id.fragment_background_recycler);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.fragment_background_recycler));
        }
        // The root is cast to FrameLayout. bind therefore accepts only this layout's root, or
        // another FrameLayout that holds a view with this recycler id.
        return new FragmentBackgroundBinding((FrameLayout) rootView, recyclerView);
    }
}
