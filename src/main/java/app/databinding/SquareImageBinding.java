/*
 * Binds the square-image layout. inflate builds it from LayoutIds.layout_square_image, and bind
 * finds its single ShapeableImageView child under a SquareFrameLayout root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvaro.camera.makeup.commonui.widget.SquareFrameLayout;
import com.google.android.material.imageview.ShapeableImageView;

import app.makeup3.LayoutIds;
import app.makeup3.ViewIds;
import views.ViewFinder;

public final class SquareImageBinding {
    @NonNull
    public final SquareFrameLayout rootView;

    @NonNull
    public final ShapeableImageView image;

    public SquareImageBinding(@NonNull SquareFrameLayout rootView,
            @NonNull ShapeableImageView image) {
        this.rootView = rootView;
        this.image = image;
    }

    @NonNull
    public SquareFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SquareImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attach false and added manually. parent is still passed so the
        // root gets layout params suited to it, and it must be non-null if attachToParent is true.
        View root = inflater.inflate(LayoutIds.layout_square_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SquareImageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // ViewIds.item_content is also looked up by CircleColorBinding, where it is typed
            // ColorfulCircleView. Each binding relies on its own layout putting the right view
            // type under that ID.
            id = ViewIds.item_content;
            ShapeableImageView image = ViewFinder.findViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            return new SquareImageBinding((SquareFrameLayout) rootView, image);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
