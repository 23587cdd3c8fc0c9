/*
 * Binds the four_text layout, a ConstraintLayout root with four text views, to typed final fields.
 * Both inflate overloads end in bind, which checks the four ids in order and throws a
 * NullPointerException naming the first one not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.Ids;
import res.Layouts;
import views.ViewFinder;

public final class FourTextBinding {
    public final ConstraintLayout root;

    public final AppCompatTextView firstText;

    public final AppCompatTextView secondText;

    public final AppCompatTextView thirdText;

    public final AppCompatTextView fourthText;

    public FourTextBinding(ConstraintLayout root, AppCompatTextView firstText,
            AppCompatTextView secondText, AppCompatTextView thirdText,
            AppCompatTextView fourthText) {
        this.root = root;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static FourTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing false lets parent supply layout params without attaching; attachment happens
        // just below and only when requested, so a true flag needs a non-null parent.
        View root = inflater.inflate(Layouts.four_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With no parent the root's layout attributes are not turned into LayoutParams, and the
     * returned root is detached; callers add it to a hierarchy themselves.
     */
    public static FourTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FourTextBinding bind(View rootView) {
        int id;
        // Each lookup stores its id first, so leaving this block early keeps the id that failed
        // for the error message after it.
        missingId:
        {
            id = Ids.first_text;
            AppCompatTextView firstText = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }
            // The second text view is looked up under label_text, the same id TwoTextBinding uses
            // for its label.
            id = Ids.label_text;
            AppCompatTextView secondText = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }
            id = Ids.third_text;
            AppCompatTextView thirdText = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }
            id = Ids.fourth_text;
            AppCompatTextView fourthText = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }
            // A root that is not a ConstraintLayout fails here with a ClassCastException rather
            // than a missing-view error.
            return new FourTextBinding((ConstraintLayout) rootView, firstText, secondText, thirdText, fourthText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
