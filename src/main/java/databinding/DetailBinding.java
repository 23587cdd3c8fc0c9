/*
 * Inflates the selector's preview layout and gathers its views into final fields, either from a
 * fresh inflation or from an existing view passed to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import hd.filter.camera.R;
import views.ViewFinder;

/** The selector's preview (selector_detail): the pages, their backdrop, the toolbar with the pick button and count. */
public final class DetailBinding {
    public final FrameLayout root;
    public final View background;
    public final ViewPager2 viewPager;
    public final Toolbar toolbar;
    public final TextView selectedCountTitle;
    public final ImageView selectButton;

    public DetailBinding(FrameLayout root, View background, ViewPager2 viewPager, Toolbar toolbar,
                         TextView selectedCountTitle, ImageView selectButton) {
        this.root = root;
        this.background = background;
        this.viewPager = viewPager;
        this.toolbar = toolbar;
        this.selectedCountTitle = selectedCountTitle;
        this.selectButton = selectButton;
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static DetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching gives the root layout params that fit the
        // parent; the root is added to the parent only when attachToParent asks for it.
        View root = inflater.inflate(R.layout.selector_detail, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true, or this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Casts the root to FrameLayout, looks up the five child views by id and passes them in
     * constructor order.
     */
    public static DetailBinding bind(View view) {
        return new DetailBinding((FrameLayout) view, ViewFinder.findView(view, R.id.selector_detail_background),
                ViewFinder.findView(view, R.id.selector_detail_pager), ViewFinder.findView(view, R.id.selector_detail_toolbar),
                ViewFinder.findView(view, R.id.selector_detail_count), ViewFinder.findView(view, R.id.select_button));
    }
}
