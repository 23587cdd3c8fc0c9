/*
 * Binds a ConstraintLayout root holding two shapeable images, an inner container layout and a text
 * view. inflate builds it from LayoutIds.layout_shapeable_image_container and passes the
 * unattached root to bind. bind fetches the four children one by one, and the first null result
 * aborts with a NullPointerException carrying that child's resource name. Only when all four exist
 * is the root cast and the binding built.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import app.makeup3.LayoutIds;
import app.makeup3.ViewIds;
import views.ViewFinder;

public final class ShapeableImageContainerBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout filterItemCoverageLayout;

    @NonNull
    public final ShapeableImageView shapeImageOne;

    @NonNull
    public final ShapeableImageView shapeImageTwo;

    @NonNull
    public final AppCompatTextView text;

    /**
     * Argument order follows the lookup order in bind, not the field order: shapeImageOne comes
     * before filterItemCoverageLayout. Callers constructing this directly must pass the first
     * image second and the container third.
     */
    public ShapeableImageContainerBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShapeableImageView shapeImageOne, @NonNull ConstraintLayout filterItemCoverageLayout,
            @NonNull ShapeableImageView shapeImageTwo, @NonNull AppCompatTextView text) {
        this.rootView = rootView;
        this.shapeImageOne = shapeImageOne;
        this.filterItemCoverageLayout = filterItemCoverageLayout;
        this.shapeImageTwo = shapeImageTwo;
        this.text = text;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShapeableImageContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.layout_shapeable_image_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShapeableImageContainerBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup, so after a break it holds the ID of the first
        // child that came back null. getResourceName then turns it into a readable resource name
        // for the exception.
        int id;
        missingId: {
            id = ViewIds.container_image_one;
            ShapeableImageView shapeImageOne = ViewFinder.findViewById(rootView, id);
            if (shapeImageOne == null) {
                break missingId;
            }

            id = ViewIds.container;
            ConstraintLayout filterItemCoverageLayout = ViewFinder.findViewById(rootView, id);
            if (filterItemCoverageLayout == null) {
                break missingId;
            }

            id = ViewIds.container_image_two;
            ShapeableImageView shapeImageTwo = ViewFinder.findViewById(rootView, id);
            if (shapeImageTwo == null) {
                break missingId;
            }

            id = ViewIds.container_text;
            AppCompatTextView text = ViewFinder.findViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            return new ShapeableImageContainerBinding((ConstraintLayout) rootView, shapeImageOne, filterItemCoverageLayout, shapeImageTwo, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
