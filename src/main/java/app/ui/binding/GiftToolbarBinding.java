/*
 * Binds the gift_toolbar layout: a ConstraintLayout root holding two FrameLayouts, a
 * GiftSwitchView and an appcompat Toolbar. The inflate overloads feed bind, which looks the four
 * children up in order and fails with a NullPointerException naming the first missing id. The root
 * itself is never looked up, only cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;
import res.Ids;
import res.Layouts;
import views.ViewFinder;

public final class GiftToolbarBinding {
    public final ConstraintLayout root;

    /**
     * Filled from the first_frame id; the field name does not match the resource name.
     */
    public final FrameLayout adLayout;

    public final FrameLayout secondFrame;

    public final GiftSwitchView giftSwitch;

    /**
     * Bound from the id spelled toolBar, with that casing.
     */
    public final Toolbar toolbar;

    public GiftToolbarBinding(ConstraintLayout root, FrameLayout adLayout,
            FrameLayout secondFrame, GiftSwitchView giftSwitch, Toolbar toolbar) {
        this.root = root;
        this.adLayout = adLayout;
        this.secondFrame = secondFrame;
        this.giftSwitch = giftSwitch;
        this.toolbar = toolbar;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static GiftToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false still lets parent supply layout params; the explicit
        // addView below attaches it, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(Layouts.gift_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Produces a detached root without parent layout params; pair it with a later addView by the
     * caller.
     */
    public static GiftToolbarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GiftToolbarBinding bind(View rootView) {
        int id;
        // id is written before each lookup, so a break out of this block leaves the missing view's
        // id for the message below.
        missingId:
        {
            id = Ids.first_frame;
            FrameLayout adLayout = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
            if (adLayout == null) {
                break missingId;
            }
            id = Ids.second_frame;
            FrameLayout secondFrame = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
            if (secondFrame == null) {
                break missingId;
            }
            id = Ids.gift_switch;
            GiftSwitchView giftSwitch = (GiftSwitchView) ViewFinder.findChildViewById(rootView, id);
            if (giftSwitch == null) {
                break missingId;
            }
            id = Ids.toolBar;
            Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The root is cast, not searched for; a different root type fails with
            // ClassCastException.
            return new GiftToolbarBinding((ConstraintLayout) rootView, adLayout, secondFrame, giftSwitch, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
