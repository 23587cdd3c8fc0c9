/*
 * Holds the views of the media selector's selector_fragment_selector layout. inflate inflates the
 * layout without attaching it, adds the root to parent only when attachToParent is set, and casts
 * the root to ConstraintLayout. The private constructor then looks up every child inside that root
 * through ViewFinder.findView.
 */
package gallery.selector.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import hd.filter.camera.R;
import views.ViewFinder;

/** The media selector's main fragment (selector_fragment_selector). */
public final class FragmentSelectorBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout constraintLayout;
    public final Toolbar toolbar;
    public final TextView titleView;
    public final TextView title;
    public final TextView firstTab;
    public final TextView secondTab;
    public final ViewPager2 viewPager;
    public final FrameLayout albumDropdownPanel;
    public final RecyclerView albumDropdownList;
    public final View selectedPanel;
    public final RecyclerView selectedRecycler;
    public final TextView selectedCount;
    public final TextView nextBtn;
    public final FrameLayout cooAdContainer;

    private FragmentSelectorBinding(ConstraintLayout root) {
        this.root = root;
        // root and constraintLayout are the same object, so either one gives the layout's top
        // view.
        this.constraintLayout = root;
        // findView's result is assigned straight to each field's type, so each id has to name a
        // view of that type in the layout.
        toolbar = ViewFinder.findView(root, R.id.selector_toolbar);
        titleView = ViewFinder.findView(root, R.id.selector_title_view);
        title = ViewFinder.findView(root, R.id.selector_title);
        firstTab = ViewFinder.findView(root, R.id.selector_first_tab);
        secondTab = ViewFinder.findView(root, R.id.selector_second_tab);
        viewPager = ViewFinder.findView(root, R.id.selector_view_pager);
        albumDropdownPanel = ViewFinder.findView(root, R.id.selector_album_dropdown_panel);
        albumDropdownList = ViewFinder.findView(root, R.id.selector_album_dropdown_list);
        selectedPanel = ViewFinder.findView(root, R.id.selector_selected_panel);
        selectedRecycler = ViewFinder.findView(root, R.id.selector_selected_recycler);
        selectedCount = ViewFinder.findView(root, R.id.selector_selected_count);
        nextBtn = ViewFinder.findView(root, R.id.selector_next_btn);
        cooAdContainer = ViewFinder.findView(root, R.id.selector_ad_container);
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static FragmentSelectorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned view is the layout's own root, not parent.
        View root = inflater.inflate(R.layout.selector_fragment_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast throws ClassCastException if the layout's top view is not a ConstraintLayout.
        return new FragmentSelectorBinding((ConstraintLayout) root);
    }
}
