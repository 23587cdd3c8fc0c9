/*
 * Binds the tabbed page layout, either from a view the caller already has (bind) or by first
 * inflating IntegerIds.tabbedPageLayout (inflate). bind resolves eight child views by ViewIds
 * constants in constructor order and throws a NullPointerException naming the first id it cannot
 * resolve. It then casts the passed view to ConstraintLayout as the root. All fields are final and
 * exposed directly, and getRoot returns that same root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;

import app.checksum.IntegerIds;
import app.checksum.ViewIds;
import views.ViewFinder;

/**
 * Binding for the tabbed page layout: a header with a Lottie animation and a title,
 * a TabLayout and a ViewPager2.
 */
public final class TabbedPageBinding {

    /**
     * The field order here differs from the constructor's parameter order (root, icon, divider,
     * header, animation, title, tabs, footer, pager), so match fields by name, not position, when
     * editing.
     */
    public final ConstraintLayout root;
    public final ConstraintLayout header;
    public final AppCompatImageView icon;
    public final LottieAnimationView animation;
    public final AppCompatTextView title;
    /**
     * Typed as plain View, so whatever view carries tabbedPageDivider fits this field.
     */
    public final View divider;
    public final ViewPager2 pager;
    public final TabLayout tabs;
    public final ConstraintLayout footer;

    /**
     * Stores the arguments unchecked. root, header and footer are all ConstraintLayout, so
     * swapping two of them compiles but binds the wrong views.
     */
    public TabbedPageBinding(
        ConstraintLayout root,
        AppCompatImageView icon,
        View divider,
        ConstraintLayout header,
        LottieAnimationView animation,
        AppCompatTextView title,
        TabLayout tabs,
        ConstraintLayout footer,
        ViewPager2 pager
    ) {
        this.root = root;
        this.icon = icon;
        this.divider = divider;
        this.header = header;
        this.animation = animation;
        this.title = title;
        this.tabs = tabs;
        this.footer = footer;
        this.pager = pager;
    }

    /**
     * Returns the root view.
     *
     * @return The root view.
     */
    public ConstraintLayout getRoot() { 
        return root; 
    }

    /**
     * Inflates the layout.
     *
     * @param inflater The LayoutInflater.
     * @param parent The parent view group.
     * @param attachToParent Whether to attach to parent.
     * @return A new TabbedPageBinding instance.
     */
    public static TabbedPageBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflates with attachToRoot set to false even when attaching. The parent then only
        // supplies layout parameters during inflation, and the returned view is the inflated
        // layout's own root, which addView attaches afterwards. parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(IntegerIds.tabbedPageLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the views to the layout.
     *
     * @param view The view to bind.
     * @return A new TabbedPageBinding instance.
     */
    public static TabbedPageBinding bind(View view) {
        // Lookups run in constructor argument order, and the first null result stops binding with
        // that id's resource name in the message. getResourceName throws
        // Resources.NotFoundException if the id has no resource entry.
        final int idTabbedPageIcon = ViewIds.tabbedPageIcon;
        AppCompatImageView icon = ViewFinder.find(view, idTabbedPageIcon);
        if (icon == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idTabbedPageIcon))
            );
        }

        final int idTabbedPageDivider = ViewIds.tabbedPageDivider;
        View divider = ViewFinder.find(view, idTabbedPageDivider);
        if (divider == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idTabbedPageDivider))
            );
        }

        final int idTabbedPageHeader = ViewIds.tabbedPageHeader;
        ConstraintLayout header = ViewFinder.find(view, idTabbedPageHeader);
        if (header == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idTabbedPageHeader))
            );
        }

        final int idTabbedPageHeroLottie = ViewIds.tabbedPageAnimation;
        LottieAnimationView animation = ViewFinder.find(view, idTabbedPageHeroLottie);
        if (animation == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idTabbedPageHeroLottie))
            );
        }

        final int idTabbedPageHeadline = ViewIds.tabbedPageTitle;
        AppCompatTextView title = ViewFinder.find(view, idTabbedPageHeadline);
        if (title == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idTabbedPageHeadline))
            );
        }

        final int idTabbedPageTabs = ViewIds.tabbedPageTabs;
        TabLayout tabs = ViewFinder.find(view, idTabbedPageTabs);
        if (tabs == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idTabbedPageTabs))
            );
        }

        final int idTabbedPageFooter = ViewIds.tabbedPageFooter;
        ConstraintLayout footer = ViewFinder.find(view, idTabbedPageFooter);
        if (footer == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idTabbedPageFooter))
            );
        }

        final int idTabbedPagePager = ViewIds.tabbedPagePager;
        ViewPager2 pager = ViewFinder.find(view, idTabbedPagePager);
        if (pager == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idTabbedPagePager))
            );
        }

        // The cast happens after all eight lookups, so a root that is not a ConstraintLayout fails
        // with ClassCastException only once every child has been found.
        return new TabbedPageBinding(
            (ConstraintLayout) view,
            icon,
            divider,
            header,
            animation,
            title,
            tabs,
            footer,
            pager
        );
    }
}
