/*
 * Binds the pattern setup screen: a ConstraintLayout root holding a guideline, two buttons, a
 * PatternLockerView and two text views. inflate and inflateWithParent create the tree from
 * LayoutIds.patternSetup and delegate to bind. bind fetches the six children in order and passes
 * them, with the cast root, to the constructor, which stores them in final fields.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.fenvaro.tools.patternlocker.PatternLockerView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import resources2.LayoutIds;
import resources2.ViewIds;
import views.ViewFinder;

public final class PatternSetupBinding {
    public final Guideline guideline;
    public final MaterialButton nextBt;
    public final PatternLockerView patternLockerView;
    public final MaterialButton redrawBt;
    public final MaterialTextView setPasswordTipTitleTv;
    public final MaterialTextView setPasswordTipDescTv;

    public final ConstraintLayout rootView;

    /**
     * Parameters follow bind's lookup order. nextBt and redrawBt are both MaterialButton and the
     * two text views are both MaterialTextView, so swapping either pair still compiles but binds
     * the wrong view.
     */
    public PatternSetupBinding(ConstraintLayout rootView, Guideline guideline, MaterialButton nextBt, PatternLockerView patternLockerView, MaterialButton redrawBt, MaterialTextView setPasswordTipTitleTv, MaterialTextView setPasswordTipDescTv) {
        this.guideline = guideline;
        this.nextBt = nextBt;
        this.patternLockerView = patternLockerView;
        this.redrawBt = redrawBt;
        this.setPasswordTipTitleTv = setPasswordTipTitleTv;
        this.setPasswordTipDescTv = setPasswordTipDescTv;

        this.rootView = rootView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PatternSetupBinding bind(View view) {
        int id;
        // Single-pass block: it breaks on the first null lookup, leaving id set to that lookup's
        // id.
        do {
        id = ViewIds.guideline;
        Guideline guideline = (Guideline) ViewFinder.findChildViewById(view, id);
        if (guideline == null) break;

        id = ViewIds.confirmButton;
        // nextBt comes from ViewIds.confirmButton, and redrawBt below comes from
        // ViewIds.resetButton.
        MaterialButton nextBt = (MaterialButton) ViewFinder.findChildViewById(view, id);
        if (nextBt == null) break;

        id = ViewIds.patternLockerView;
        // If the guideline and the confirm button are found but this lookup returns null, the
        // exception names the third lookup's id, ViewIds.patternLockerView.
        PatternLockerView patternLockerView = (PatternLockerView) ViewFinder.findChildViewById(view, id);
        if (patternLockerView == null) break;

        id = ViewIds.resetButton;
        MaterialButton redrawBt = (MaterialButton) ViewFinder.findChildViewById(view, id);
        if (redrawBt == null) break;

        id = ViewIds.titleText;
        MaterialTextView setPasswordTipTitleTv = (MaterialTextView) ViewFinder.findChildViewById(view, id);
        if (setPasswordTipTitleTv == null) break;

        id = ViewIds.hintText;
        MaterialTextView setPasswordTipDescTv = (MaterialTextView) ViewFinder.findChildViewById(view, id);
        if (setPasswordTipDescTv == null) break;

        // A ClassCastException here means the root is not a ConstraintLayout.
        return new PatternSetupBinding((ConstraintLayout) view, guideline, nextBt, patternLockerView, redrawBt, setPasswordTipTitleTv, setPasswordTipDescTv);
        } while (false);
        // Reached only through a break; getResourceName converts the stored id into a readable
        // name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static PatternSetupBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    public static PatternSetupBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean isAttachRoot) {
        // Inflated unattached so bind gets the layout's own root. parent is used only for layout
        // params unless isAttachRoot asks for addView, which then needs a non-null parent.
        View view = inflater.inflate(LayoutIds.patternSetup, parent, false);
        if (isAttachRoot) {
            parent.addView(view);
        }
        return bind(view);
    }
}
