/*
 * Binds a tabbed screen layout whose ConstraintLayout root holds three text views, a TabLayout, a
 * ViewPager2, two plain views and a FrameLayout, all required. inflate inflates detached,
 * optionally adds the view to the parent, then calls bind. bind checks the children one at a time
 * in a fixed order and builds the binding only when all eight are present. The first missing child
 * ends the search with a NullPointerException.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.base.LayoutIds;
import app.base.ViewIds;
import views.ViewFinder;

public final class TabScreenBinding {
    public final ConstraintLayout rootView;

    public final AppCompatTextView actionText;

    public final FrameLayout prepare4AdLayout;

    public final View divider;

    public final View separator;

    public final AppCompatTextView subtitleText;

    public final TabLayout tabLayout;

    public final AppCompatTextView titleText;

    public final ViewPager2 viewPager;

    /**
     * Parameter order differs from field order: viewPager and tabLayout come right after
     * actionText, and the last argument is stored in prepare4AdLayout, so positional callers must
     * follow this list, not the field list.
     */
    public TabScreenBinding(
            ConstraintLayout rootView,
            AppCompatTextView actionText,
            ViewPager2 viewPager,
            TabLayout tabLayout,
            View divider,
            AppCompatTextView subtitleText,
            AppCompatTextView titleText,
            View separator,
            FrameLayout contentFrame) {
        this.rootView = rootView;
        this.actionText = actionText;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        this.divider = divider;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.separator = separator;
        this.prepare4AdLayout = contentFrame;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static TabScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.layoutSlotB, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static TabScreenBinding bind(View view) {
        // resId always holds the id of the lookup in progress; if, say, the tabLayout lookup
        // returns null, the nested checks fall through with resId equal to viewSlotC and the
        // message names that resource.
        int resId = ViewIds.viewSlotA;
        AppCompatTextView actionText = (AppCompatTextView) ViewFinder.findChildView(view, resId);
        if (actionText != null) {
            resId = ViewIds.viewSlotB;
            ViewPager2 viewPager = (ViewPager2) ViewFinder.findChildView(view, resId);
            if (viewPager != null) {
                resId = ViewIds.viewSlotC;
                TabLayout tabLayout = (TabLayout) ViewFinder.findChildView(view, resId);
                if (tabLayout != null) {
                    resId = ViewIds.viewSlotD;
                    View divider = ViewFinder.findChildView(view, resId);
                    if (divider != null) {
                        resId = ViewIds.viewSlotE;
                        AppCompatTextView subtitleText = (AppCompatTextView) ViewFinder.findChildView(view, resId);
                        if (subtitleText != null) {
                            resId = ViewIds.viewSlotF;
                            AppCompatTextView titleText = (AppCompatTextView) ViewFinder.findChildView(view, resId);
                            if (titleText != null) {
                                resId = ViewIds.viewSlotJ;
                                View separator = ViewFinder.findChildView(view, resId);
                                if (separator != null) {
                                    resId = ViewIds.viewSlotK;
                                    // Stored as prepare4AdLayout; it is the last child checked, so
                                    // a missing frame is reported only after the other seven were
                                    // found.
                                    FrameLayout contentFrame = (FrameLayout) ViewFinder.findChildView(view, resId);
                                    if (contentFrame != null) {
                                        // The root is cast to ConstraintLayout here, so a root of
                                        // another type throws ClassCastException rather than the
                                        // missing-view error.
                                        return new TabScreenBinding((ConstraintLayout) view, actionText, viewPager, tabLayout, divider, subtitleText, titleText, separator, contentFrame);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resId)));
    }
}
