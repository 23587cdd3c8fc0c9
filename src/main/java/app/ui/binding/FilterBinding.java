/*
 * Wraps a FrameLayout whose one required child, under ViewIds.filterHeader, is itself bound as a
 * MediaPageBinding, so the header's views are reached through a nested binding. inflate builds
 * IntegerIds.filterLayout and hands its root to bind, which throws, naming filterHeader, when that
 * child is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.checksum.IntegerIds;
import app.checksum.ViewIds;
import views.ViewFinder;

public final class FilterBinding {
    public final FrameLayout rootLayout;

    public final MediaPageBinding headerBinding;

    public FilterBinding(FrameLayout rootLayout, MediaPageBinding headerBinding) {
        this.rootLayout = rootLayout;
        this.headerBinding = headerBinding;
    }

    public static FilterBinding bind(View view) {
        int id;

        id = ViewIds.filterHeader;
        View headerView = ViewFinder.findChildViewById(view, id);
        if (headerView != null) {
            MediaPageBinding headerBinding = MediaPageBinding.bind(headerView);
            // The root is cast to FrameLayout only after the header binding is built; a root of
            // another class throws ClassCastException, and any exception from
            // MediaPageBinding.bind propagates unchanged.
            return new FilterBinding((FrameLayout) view, headerBinding);
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * parent must be non-null when attachToParent is true, because addView is called on it.
     */
    public static FilterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(IntegerIds.filterLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public FrameLayout getRoot() {
        return rootLayout;
    }
}
