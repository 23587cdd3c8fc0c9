/*
 * Binds the two_text layout, a ConstraintLayout root with two text views found under label_text
 * and value_text. Both inflate overloads route to bind, which throws a NullPointerException naming
 * the first of the two ids found missing.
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

public final class TwoTextBinding {
    public final ConstraintLayout root;

    public final AppCompatTextView labelText;

    public final AppCompatTextView valueText;

    public TwoTextBinding(ConstraintLayout root, AppCompatTextView labelText,
            AppCompatTextView valueText) {
        this.root = root;
        this.labelText = labelText;
        this.valueText = valueText;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static TwoTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so parent only supplies layout params; the root is added below
        // only on request, which then needs a non-null parent.
        View root = inflater.inflate(Layouts.two_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With a null parent the root gets no LayoutParams from a container and stays detached.
     */
    public static TwoTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TwoTextBinding bind(View rootView) {
        int id;
        // Each lookup first records its id, so breaking out of this block leaves the missing
        // view's id for the error message.
        missingId:
        {
            id = Ids.label_text;
            AppCompatTextView labelText = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }
            id = Ids.value_text;
            AppCompatTextView valueText = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }
            // The root is cast, not looked up; a different root type throws ClassCastException.
            return new TwoTextBinding((ConstraintLayout) rootView, labelText, valueText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
