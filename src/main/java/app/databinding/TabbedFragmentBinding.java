/*
 * Gives typed access to the tabbed_fragment layout's tab strip, reset button and pager. inflate
 * builds the view tree and passes its root to bind. bind checks the three views in order (tabs,
 * reset button, pager) and throws on the first one absent, naming its id. The root must be a
 * LinearLayout, because bind casts it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

/**
 * The Makeup panel: class tabs and a reset button over the class pages.
 */
public final class TabbedFragmentBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TabLayout tabLayout;

    /**
     * This field is the reset button, since bind finds it under the tabbed_fragment_reset id.
     */
    @NonNull
    public final AppCompatTextView actionButton;

    @NonNull
    public final ViewPager2 viewPager;

    private TabbedFragmentBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayout, @NonNull AppCompatTextView actionButton, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.actionButton = actionButton;
        this.viewPager = viewPager;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TabbedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root comes back unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabbedFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds the root only when attachToParent is true, which then needs a
        // non-null parent.
        View root = inflater.inflate(hd.filter.camera.R.layout.tabbed_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabbedFragmentBinding bind(@NonNull View rootView) {
        TabLayout tabLayout = rootView.findViewById(hd.filter.camera.R.id.tabbed_fragment_tabs);
        if (tabLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.tabbed_fragment_tabs));
        }
        // Looked up only after the tabs were found. If both are absent, only the tabs' id is
        // reported.
        AppCompatTextView actionButton = rootView.findViewById(hd.filter.camera.R.id.tabbed_fragment_reset);
        if (actionButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.tabbed_fragment_reset));
        }
        ViewPager2 viewPager = rootView.findViewById(hd.filter.camera.R.id.tabbed_fragment_pager);
        if (viewPager == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.tabbed_fragment_pager));
        }
        return new TabbedFragmentBinding((LinearLayout) rootView, tabLayout, actionButton, viewPager);
    }
}
