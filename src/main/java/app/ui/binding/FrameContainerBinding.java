package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Binding for the "Frame Container" layout.
 * This class is responsible for binding the views in the layout to the appropriate fields.
 */
public final class FrameContainerBinding {

    /**
     * Root view of the layout.
     */
    public final FrameLayout root;

    /**
     * Content frame layout; the same view as the root.
     */
    public final FrameLayout content;

    public FrameContainerBinding(FrameLayout root, FrameLayout content) {
        this.root = root;
        this.content = content;
    }

    /**
     * Returns the root view associated with this binding.
     * @return the root {@link FrameLayout} view for the inflated layout.
     */
    public FrameLayout getRoot() { 
        return root; 
    }

    /**
     * Binds the layout resource to a FrameContainerBinding instance.
     * @param view the inflated view to bind.
     * @return a new FrameContainerBinding instance bound to the given view.
     */
    public static FrameContainerBinding bind(View view) {
        // No child is looked up, so this explicit check is what rejects null, with the message
        // "rootView".
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // A view that is not a FrameLayout throws ClassCastException. root and content are the
        // same object.
        FrameLayout root = (FrameLayout) view;
        return new FrameContainerBinding(root, root);
    }
}
