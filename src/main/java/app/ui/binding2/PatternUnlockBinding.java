/*
 * Binds the pattern unlock layout into one object with final fields for its five views, so callers
 * skip their own lookups. inflate creates the layout and calls bind, which returns a binding only
 * after every lookup succeeds and otherwise throws naming the first view it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.fenvaro.tools.patternlocker.PatternLockerView;
import com.google.android.material.textview.MaterialTextView;

import resources2.LayoutIds;
import resources2.ViewIds;
import views.ViewFinder;

/**
 * Binding for the pattern unlock page: app icon, the error tip, the pattern grid and the fingerprint and forgot-password links.
 */
public final class PatternUnlockBinding {
    public final ConstraintLayout root;
    public final AppCompatImageView appIcon;
    public final MaterialTextView usePatternTipTitleTv;
    public final PatternLockerView patternLockerView;
    public final MaterialTextView useFingerprintTv;
    public final MaterialTextView forgotPasswordTv;

    /**
     * Private: reached only from bind, so no field of an instance is null.
     */
    private PatternUnlockBinding(ConstraintLayout root, AppCompatImageView appIcon, MaterialTextView usePatternTipTitleTv, PatternLockerView patternLockerView, MaterialTextView useFingerprintTv, MaterialTextView forgotPasswordTv) {
        this.root = root;
        this.appIcon = appIcon;
        this.usePatternTipTitleTv = usePatternTipTitleTv;
        this.patternLockerView = patternLockerView;
        this.useFingerprintTv = useFingerprintTv;
        this.forgotPasswordTv = forgotPasswordTv;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * No parent and no attaching: the root stays detached without parent-derived layout params.
     */
    public static PatternUnlockBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PatternUnlockBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the returned view is the layout's root, then added to parent by
        // hand when asked; attachToParent true with a null parent throws at addView.
        View view = inflater.inflate(LayoutIds.patternUnlock, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static PatternUnlockBinding bind(View view) {
        // Set before each lookup, so after a break it holds the ID of the view that was missing.
        int id;
        do {
            id = ViewIds.appIcon;
            AppCompatImageView appIcon = ViewFinder.findChildViewById(view, id);
            if (appIcon == null) break;

            id = ViewIds.usePatternTipTitleTv;
            MaterialTextView usePatternTipTitleTv = ViewFinder.findChildViewById(view, id);
            if (usePatternTipTitleTv == null) break;

            id = ViewIds.patternLockerView;
            PatternLockerView patternLockerView = ViewFinder.findChildViewById(view, id);
            if (patternLockerView == null) break;

            id = ViewIds.useFingerprintTv;
            MaterialTextView useFingerprintTv = ViewFinder.findChildViewById(view, id);
            if (useFingerprintTv == null) break;

            id = ViewIds.forgotPasswordTv;
            MaterialTextView forgotPasswordTv = ViewFinder.findChildViewById(view, id);
            if (forgotPasswordTv == null) break;

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new PatternUnlockBinding((ConstraintLayout) view, appIcon, usePatternTipTitleTv, patternLockerView, useFingerprintTv, forgotPasswordTv);
        } while (false);
        // Only a break gets here; views after the missing one in the order above are never
        // checked.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
