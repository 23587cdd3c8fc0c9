/*
 * Inflates an item layout whose root is a ConstraintLayout and binds its two required children, a
 * plain badge view and an image view, into final fields. inflate never lets the inflater attach
 * the view; it adds the view to the parent itself when asked, then delegates to bind.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.LayoutIds;
import app.base.ViewIds;
import views.ViewFinder;

public final class IconItemBinding {
    public final ConstraintLayout rootView;

    public final View badge;

    public final AppCompatImageView icon;

    public IconItemBinding(
            ConstraintLayout rootView,
            View badge,
            AppCompatImageView icon) {
        this.rootView = rootView;
        this.badge = badge;
        this.icon = icon;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static IconItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.layoutSlotC, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static IconItemBinding bind(View view) {
        int resId = ViewIds.viewSlotG;
        View badge = ViewFinder.findChildView(view, resId);
        if (badge != null) {
            resId = ViewIds.viewSlotH;
            AppCompatImageView icon = (AppCompatImageView) ViewFinder.findChildView(view, resId);
            if (icon != null) {
                return new IconItemBinding((ConstraintLayout) view, badge, icon);
            }
        }
        // resId is reassigned before each lookup, so it names the child that was not found, e.g.
        // viewSlotH when the badge exists but the icon does not.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resId)));
    }
}
