/*
 * Wraps the fading-recycler layout in typed fields. inflate creates the tree from
 * LayoutIds.layout_fading_recycler without attaching it, optionally adds it to the parent, then
 * calls bind. bind resolves the image and recycler children by ID in a fixed order, image first.
 * When several children are missing, only the first one is named in the NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.fenvaro.camera.makeup.cam.subfragments.widget.FadingEdgeRecyclerView;

import app.makeup3.LayoutIds;
import app.makeup3.ViewIds;
import views.ViewFinder;

public final class FadingRecyclerBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final AppCompatImageView makeupCheckedIndicator;

    @NonNull
    public final FadingEdgeRecyclerView recyclerView;

    public FadingRecyclerBinding(@NonNull FrameLayout rootView,
            @NonNull AppCompatImageView makeupCheckedIndicator,
            @NonNull FadingEdgeRecyclerView recyclerView) {
        this.rootView = rootView;
        this.makeupCheckedIndicator = makeupCheckedIndicator;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FadingRecyclerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false here so the root can be added with addView afterwards. That call is made
        // on parent, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutIds.layout_fading_recycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FadingRecyclerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ViewIds.recycler_image;
            AppCompatImageView makeupCheckedIndicator = ViewFinder.findViewById(rootView, id);
            if (makeupCheckedIndicator == null) {
                break missingId;
            }

            id = ViewIds.recycler_view;
            FadingEdgeRecyclerView recyclerView = ViewFinder.findViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a FrameLayout. Any other root type makes
            // bind throw ClassCastException instead of the missing-view error.
            return new FadingRecyclerBinding((FrameLayout) rootView, makeupCheckedIndicator, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
