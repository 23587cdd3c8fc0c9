/*
 * Gives typed access to the panel layout fragment_tabbed, with a LinearLayout root holding a
 * TabLayout, a text button and a RecyclerView. inflate passes the inflated root to bind, which
 * looks up the three children in order and throws a NullPointerException naming the first absent
 * id before the constructor runs.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;

/**
 * The Look panel: group tabs and a reset button over the looks.
 */
public final class FragmentTabbedBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TabLayout tabLayout;

    /**
     * Bound to id fragment_tabbed_reset despite its field name; code reaching for the reset
     * control uses this field.
     */
    @NonNull
    public final AppCompatTextView downloadButton;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Private; reached only from bind once all three lookups have returned non-null.
     */
    private FragmentTabbedBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayout, @NonNull AppCompatTextView downloadButton, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.downloadButton = downloadButton;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTabbedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, because addView is called on it directly.
     */
    @NonNull
    public static FragmentTabbedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(hd.filter.camera.R.layout.fragment_tabbed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTabbedBinding bind(@NonNull View rootView) {
        TabLayout tabLayout = rootView.findViewById(hd.filter.camera.R.id.fragment_tabbed_tabs);
        if (tabLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.fragment_tabbed_tabs));
        }
        // This is the lookup that fills downloadButton, so changing the id in the layout means
        // changing it here.
        AppCompatTextView downloadButton = rootView.findViewById(hd.filter.camera.R.id.fragment_tabbed_reset);
        if (downloadButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.fragment_tabbed_reset));
        }
        RecyclerView recyclerView = rootView.findViewById(hd.filter.camera.R.id.fragment_tabbed_recycler);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.fragment_tabbed_recycler));
        }
        // The root must be a LinearLayout, otherwise the cast throws ClassCastException after all
        // the lookups have passed.
        return new FragmentTabbedBinding((LinearLayout) rootView, tabLayout, downloadButton, recyclerView);
    }
}
