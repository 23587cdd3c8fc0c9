/*
 * Gives typed access to the makeup_select layout's recycler. inflate builds the view tree and
 * passes the root to bind. bind finds the recycler by id and throws a NullPointerException naming
 * that id when it is absent. bind also works on a tree inflated elsewhere, as long as its root is
 * a FrameLayout.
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
 * One makeup class page: its items in a horizontal list.
 */
public final class MakeupSelectBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    private MakeupSelectBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MakeupSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MakeupSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached and added only when attachToParent is true, which then
        // needs a non-null parent.
        View root = inflater.inflate(hd.filter.camera.R.layout.makeup_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MakeupSelectBinding bind(@NonNull View rootView) {
        RecyclerView recyclerView = rootView.findViewById(hd.filter.camera.R.id.makeup_select_recycler);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.makeup_select_recycler));
        }
        return new MakeupSelectBinding((FrameLayout) rootView, recyclerView);
    }
}
