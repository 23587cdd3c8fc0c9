package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.checksum.IntegerIds;
import app.checksum.ViewIds;
import views.ViewFinder;

/**
 * Binding for the overlay layout.
 */
public final class OverlayBinding {

    /**
     * The root view of the overlay layout.
     */
    public final ConstraintLayout root;

    /**
     * Content container.
     */
    public final FrameLayout container;

    public OverlayBinding(ConstraintLayout root, FrameLayout container) {
        this.root = root;
        this.container = container;
    }

    /**
     * Returns the root view of the overlay layout.
     *
     * @return The root view.
     */
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates the overlay layout without attaching it to a parent.
     *
     * @param inflater The layout inflater.
     * @return The inflated OverlayBinding.
     */
    public static OverlayBinding inflate(LayoutInflater inflater) {
        // Null parent with attach false. The root gets no layout params from its layout_
        // attributes until it is added to a parent.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the overlay layout with the specified parent and attach-to-parent behavior.
     *
     * @param inflater The layout inflater.
     * @param parent The parent view group.
     * @param attachToParent Whether to attach the inflated layout to the parent.
     * @return The inflated OverlayBinding.
     */
    public static OverlayBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToRoot is false so the returned view is this layout's root. The parent only
        // supplies layout params.
        View root = inflater.inflate(IntegerIds.overlayLayout, parent, false);
        // A true flag needs a non-null parent. The view is attached before bind checks for the
        // container, so it stays attached if that check throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the views of the overlay layout to the provided root view.
     *
     * @param view The root view to bind.
     * @return The bound OverlayBinding.
     */
    public static OverlayBinding bind(View view) {
        
        // The container is the only child looked up. If it is absent, the exception names its
        // resource.
        final int containerId = ViewIds.overlayContainer;
        FrameLayout container = ViewFinder.find(view, containerId);
        if (container == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(containerId))
            );
        }

        // The cast follows the container check. A root that is not a ConstraintLayout throws
        // ClassCastException.
        return new OverlayBinding((ConstraintLayout) view, container);
    }
}
