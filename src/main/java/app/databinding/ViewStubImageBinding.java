/*
 * Binds the look-item layout that holds two indicator images, two shapeable images, a title and a
 * ViewStub under a ConstraintLayout root. inflate creates it from LayoutIds.layout_view_stub_image
 * and passes the root to bind. bind resolves six children by ID in a fixed order and stops at the
 * first missing one with a NullPointerException that names it. The resulting object only holds
 * final references and keeps no other state.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import app.makeup3.LayoutIds;
import app.makeup3.ViewIds;
import views.ViewFinder;

public final class ViewStubImageBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView lookItemDownloadIndicator;

    @NonNull
    public final AppCompatImageView lookItemMoreIndicator;

    @NonNull
    public final ShapeableImageView image;

    @NonNull
    public final ShapeableImageView lookItemSelectedCoverage;

    @NonNull
    public final ViewStub stub;

    @NonNull
    public final AppCompatTextView title;

    /**
     * The seven arguments come in lookup order: download indicator, stub, image, more indicator,
     * selected coverage, title. This does not match the field declaration order. Several arguments
     * share a type, so swapping two of them still compiles, and direct callers must keep this
     * order.
     */
    public ViewStubImageBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView lookItemDownloadIndicator, @NonNull ViewStub stub,
            @NonNull ShapeableImageView image, @NonNull AppCompatImageView lookItemMoreIndicator,
            @NonNull ShapeableImageView lookItemSelectedCoverage, @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.lookItemDownloadIndicator = lookItemDownloadIndicator;
        this.stub = stub;
        this.image = image;
        this.lookItemMoreIndicator = lookItemMoreIndicator;
        this.lookItemSelectedCoverage = lookItemSelectedCoverage;
        this.title = title;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewStubImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is deferred so the root is added only after inflation. When attachToParent is
        // true, parent must be non-null.
        View root = inflater.inflate(LayoutIds.layout_view_stub_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewStubImageBinding bind(@NonNull View rootView) {
        // Worked case: if stub_image_one and ViewIds.stub are found but stub_shape_image_one is
        // not, the break leaves id equal to ViewIds.stub_shape_image_one. The message then reports
        // that resource's name.
        int id;
        missingId: {
            id = ViewIds.stub_image_one;
            AppCompatImageView lookItemDownloadIndicator = ViewFinder.findViewById(rootView, id);
            if (lookItemDownloadIndicator == null) {
                break missingId;
            }

            id = ViewIds.stub;
            // The stub is found by its own ID like any other child. The binding keeps this
            // ViewStub reference even after the stub inflates and is replaced in the hierarchy.
            ViewStub stub = ViewFinder.findViewById(rootView, id);
            if (stub == null) {
                break missingId;
            }

            id = ViewIds.stub_shape_image_one;
            ShapeableImageView image = ViewFinder.findViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = ViewIds.stub_image_two;
            AppCompatImageView lookItemMoreIndicator = ViewFinder.findViewById(rootView, id);
            if (lookItemMoreIndicator == null) {
                break missingId;
            }

            id = ViewIds.stub_shape_image_two;
            ShapeableImageView lookItemSelectedCoverage = ViewFinder.findViewById(rootView, id);
            if (lookItemSelectedCoverage == null) {
                break missingId;
            }

            id = ViewIds.stub_text;
            AppCompatTextView title = ViewFinder.findViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new ViewStubImageBinding((ConstraintLayout) rootView, lookItemDownloadIndicator, stub, image, lookItemMoreIndicator, lookItemSelectedCoverage, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
