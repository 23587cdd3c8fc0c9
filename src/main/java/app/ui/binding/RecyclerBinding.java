/*
 * Gives typed access to a layout that holds one required RecyclerView under a FrameLayout root.
 * inflate builds IntegerIds.recyclerLayout, adds it to parent only when attachToParent is true,
 * and binds the result. bind fails with a NullPointerException naming ViewIds.listRecycler when
 * that child is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.checksum.IntegerIds;
import app.checksum.ViewIds;
import views.ViewFinder;

public final class RecyclerBinding {
    public final FrameLayout rootLayout;

    public final RecyclerView recyclerView;

    public RecyclerBinding(FrameLayout rootLayout, RecyclerView recyclerView) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
    }

    public static RecyclerBinding bind(View view) {
        int id;

        id = ViewIds.listRecycler;
        RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(view, id);
        if (recyclerView != null) {
            // The root is cast only once the RecyclerView is found, so a root of the wrong class
            // surfaces as ClassCastException.
            return new RecyclerBinding((FrameLayout) view, recyclerView);
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * attachToRoot stays false; parent still supplies layout params and must be non-null when
     * attachToParent is true.
     */
    public static RecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(IntegerIds.recyclerLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public FrameLayout getRoot() {
        return rootLayout;
    }
}
