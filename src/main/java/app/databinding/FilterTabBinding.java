/*
 * Gives typed access to the filter_tab layout's tab strip and recycler. inflate builds the view
 * tree and passes its root to bind. bind looks up the tabs first and the recycler second, and
 * throws on the first one that is absent. The root must be a LinearLayout, since bind casts it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;

/**
 * The Filter panel: category tabs over the filter list.
 */
public final class FilterTabBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final RecyclerView recyclerView;

    private FilterTabBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayout, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FilterTabBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the caller must add the root to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FilterTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached and is added only when attachToParent is true. A null
        // parent with attach set fails at addView.
        View root = inflater.inflate(hd.filter.camera.R.layout.filter_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FilterTabBinding bind(@NonNull View rootView) {
        TabLayout tabLayout = rootView.findViewById(hd.filter.camera.R.id.filter_tab_tabs);
        if (tabLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.filter_tab_tabs));
        }
        RecyclerView recyclerView = rootView.findViewById(hd.filter.camera.R.id.filter_tab_recycler);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.filter_tab_recycler));
        }
        // Both lookups have succeeded by this point. A root that is not a LinearLayout throws
        // ClassCastException here.
        return new FilterTabBinding((LinearLayout) rootView, tabLayout, recyclerView);
    }
}
