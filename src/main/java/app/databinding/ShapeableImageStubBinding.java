/*
 * Binds the shapeable-image-with-stub layout. inflate builds it from
 * LayoutIds.layout_shapeable_image_stub, then bind looks up an image, a title text and a ViewStub
 * under a ConstraintLayout root. The stub field holds the ViewStub object found at bind time and
 * is final, so it is not refreshed if the stub is later inflated and swapped out of the tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import app.makeup3.LayoutIds;
import app.makeup3.ViewIds;
import views.ViewFinder;

public final class ShapeableImageStubBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ShapeableImageView image;

    @NonNull
    public final ViewStub stub;

    @NonNull
    public final AppCompatTextView title;

    /**
     * Parameters run image, title, stub, while the fields are declared image, stub, title. Direct
     * callers must follow the parameter order.
     */
    public ShapeableImageStubBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShapeableImageView image, @NonNull AppCompatTextView title,
            @NonNull ViewStub stub) {
        this.rootView = rootView;
        this.image = image;
        this.title = title;
        this.stub = stub;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShapeableImageStubBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.layout_shapeable_image_stub, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShapeableImageStubBinding bind(@NonNull View rootView) {
        int id;
        // Each break leaves id at the child that failed. With both title and stub absent, the
        // exception names only the title's ID, since that lookup runs first.
        missingId: {
            id = ViewIds.shape_image;
            ShapeableImageView image = ViewFinder.findViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = ViewIds.shape_image_text;
            AppCompatTextView title = ViewFinder.findViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ViewIds.shape_image_stub;
            ViewStub stub = ViewFinder.findViewById(rootView, id);
            if (stub == null) {
                break missingId;
            }

            return new ShapeableImageStubBinding((ConstraintLayout) rootView, image, title, stub);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
