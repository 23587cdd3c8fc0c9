/*
 * Binds the home cards layout to typed fields by looking up eight children of a NestedScrollView
 * root and storing them once in the constructor. inflate and inflateWithParent create the view
 * tree from LayoutIds.homeCards and pass it to bind, and bind can also take a view inflated
 * elsewhere. A missing child stops bind with a NullPointerException naming that child's resource,
 * so a binding returned by bind has every child field non-null.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import resources2.LayoutIds;
import resources2.ViewIds;
import views.ViewFinder;

/**
 * Binding for the home cards layout: three card and text pairs plus a fragment container, under a
 * NestedScrollView root.
 */
public final class HomeCardsBinding {
    /**
     * Set from ViewIds.homeContentLayout, the first lookup in bind, so a layout missing it fails
     * before any card is checked.
     */
    public final ConstraintLayout bottomMenuLayout;
    public final MaterialCardView patternLayout;
    public final MaterialTextView firstText;
    public final MaterialCardView pinLayout;
    public final MaterialTextView secondText;

    /**
     * Same object that was passed to bind; getRoot returns it.
     */
    public final NestedScrollView rootView;

    public final MaterialCardView fingerprintLayout;
    public final MaterialTextView thirdText;
    public final FragmentContainerView fragmentContainer;

    /**
     * Parameter order follows bind's lookup order, not field order, so fragmentContainer comes
     * right after firstText. There are three MaterialCardView and three MaterialTextView
     * parameters, so a swapped pair still compiles but binds the wrong view.
     */
    public HomeCardsBinding(NestedScrollView rootView,
            ConstraintLayout bottomMenuLayout,
            MaterialCardView patternLayout,
            MaterialTextView firstText,
            FragmentContainerView fragmentContainer,
            MaterialCardView pinLayout,
            MaterialTextView secondText,
            MaterialCardView fingerprintLayout,
            MaterialTextView thirdText
    ) {
        this.bottomMenuLayout = bottomMenuLayout;
        this.patternLayout = patternLayout;
        this.firstText = firstText;
        this.fragmentContainer = fragmentContainer;
        this.pinLayout = pinLayout;
        this.secondText = secondText;
        this.fingerprintLayout = fingerprintLayout;
        this.thirdText = thirdText;

        this.rootView = rootView;
    }

    public NestedScrollView getRoot() {
        return rootView;
    }

    public static HomeCardsBinding bind(View view) {
        // Tracks the current lookup; when a break leaves the loop it still holds the id that
        // returned null.
        int id;
        // do-while(false) executes once and exists so break can skip the remaining lookups and the
        // return.
        do {
            id = ViewIds.homeContentLayout;
            ConstraintLayout bottomMenuLayout = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
            if (bottomMenuLayout == null) break;

            id = ViewIds.firstCard;
            MaterialCardView patternLayout = (MaterialCardView) ViewFinder.findChildViewById(view, id);
            if (patternLayout == null) break;

            id = ViewIds.firstText;
            MaterialTextView firstText = (MaterialTextView) ViewFinder.findChildViewById(view, id);
            if (firstText == null) break;

            id = ViewIds.fragmentContainer;
            // If the first three lookups succeed and this one returns null, id is
            // ViewIds.fragmentContainer at the throw, and the message ends with that id's resource
            // name.
            FragmentContainerView fragmentContainer = (FragmentContainerView) ViewFinder.findChildViewById(view, id);
            if (fragmentContainer == null) break;

            id = ViewIds.secondCard;
            MaterialCardView pinLayout = (MaterialCardView) ViewFinder.findChildViewById(view, id);
            if (pinLayout == null) break;

            id = ViewIds.secondText;
            MaterialTextView secondText = (MaterialTextView) ViewFinder.findChildViewById(view, id);
            if (secondText == null) break;

            id = ViewIds.thirdCard;
            MaterialCardView fingerprintLayout = (MaterialCardView) ViewFinder.findChildViewById(view, id);
            if (fingerprintLayout == null) break;

            id = ViewIds.thirdText;
            MaterialTextView thirdText = (MaterialTextView) ViewFinder.findChildViewById(view, id);
            if (thirdText == null) break;

            // The root must be a NestedScrollView; this cast is the only check of it.
            return new HomeCardsBinding(
                    (NestedScrollView) view,
                    bottomMenuLayout,
                    patternLayout,
                    firstText,
                    fragmentContainer,
                    pinLayout,
                    secondText,
                    fingerprintLayout,
                    thirdText);
        } while (false);
        // Reached only through a break; resolves the stored numeric id to its full resource name
        // for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static HomeCardsBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and false, so the view is neither attached nor given layout params
        // from a parent.
        return inflateWithParent(inflater, null, false);
    }

    public static HomeCardsBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean isAttachRoot) {
        // attachToRoot is always false here and attaching is done by hand below. With attachToRoot
        // true, inflate would return the parent, and bind would then receive the parent instead of
        // the inflated root.
        View view = inflater.inflate(LayoutIds.homeCards, parent, false);
        if (isAttachRoot) {
            // parent must be non-null when isAttachRoot is true, or addView throws
            // NullPointerException.
            parent.addView(view);
        }
        return bind(view);
    }
}
