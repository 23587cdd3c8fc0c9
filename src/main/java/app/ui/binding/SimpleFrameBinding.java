package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.checksum.IntegerIds;

/**
 * View binding class for the "Simple Frame Layout" resource.
 * Provides the simple frame's root and content containers.
 */
public final class SimpleFrameBinding {

    /**
     * The root view of the inflated "Simple Frame Layout".
     */
    public final FrameLayout root;

    /**
     * Content frame for the simple frame layout; the same view as the root.
     */
    public final FrameLayout content;

    public SimpleFrameBinding(FrameLayout root, FrameLayout content) {
        this.root = root;
        this.content = content;
    }

    /**
     * Inflates the simple frame layout without attaching it to a parent.
     * This overload inflates the layout from the given LayoutInflater, for cases where no
     * immediate parent is available or the view will be added to the hierarchy later.
     * @param inflater The LayoutInflater to use for inflating the layout.
     * @return A new instance of SimpleFrameBinding bound to the inflated view.
     */
    public static SimpleFrameBinding inflate(LayoutInflater inflater) {
        // The parent is null, so attachToRoot must be false or addView would throw. With no
        // parent, the root's layout_ attributes produce no layout params.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the simple frame layout, attaching it to the given parent if requested.
     * @param inflater The LayoutInflater to use for inflating the layout.
     * @param parent  The parent view group to attach the layout to. Can be null if attachToRoot is false.
     * @param attachToRoot  If true, attaches the layout hierarchy to the parent; otherwise, the view is returned detached.
     * @return A new instance of SimpleFrameBinding for the inflated layout.
     */
    public static SimpleFrameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // attachToRoot is false so the inflated root is returned, not the parent. A non-null
        // parent supplies its layout params.
        View root = inflater.inflate(IntegerIds.simpleFrameLayout, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the root view associated with this binding.
     * @return the root {@link FrameLayout} view for the inflated layout.
     */
    public FrameLayout getRoot() { 
        return root; 
    }

    /**
     * Binds the layout resource to a SimpleFrameBinding instance.
     * @param view the inflated view to bind.
     * @return a new SimpleFrameBinding instance bound to the given view.
     */
    public static SimpleFrameBinding bind(View view) {
        // Checked explicitly because nothing else in bind touches the view before the cast.
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // A non-FrameLayout view throws ClassCastException. root and content are the same object.
        FrameLayout root = (FrameLayout) view;
        return new SimpleFrameBinding(root, root);
    }
}
