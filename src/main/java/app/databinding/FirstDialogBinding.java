/*
 * Gives typed access to the first_dialog layout's two text buttons. inflate builds the tree and
 * hands its root to bind, which looks up the details button and then the cancel button. The
 * constructor is public, so a binding can also be built from views already in hand.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.makeup3.LayoutIds;
import app.makeup3.ViewIds;
import views.ViewFinder;

/**
 * Binding for the first action dialog: a details button and a cancel button.
 */
public final class FirstDialogBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView detailsButton;

    @NonNull
    public final AppCompatTextView cancelButton;

    public FirstDialogBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView detailsButton,
            @NonNull AppCompatTextView cancelButton) {
        this.rootView = rootView;
        this.detailsButton = detailsButton;
        this.cancelButton = cancelButton;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FirstDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FirstDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.first_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FirstDialogBinding bind(@NonNull View rootView) {
        // id always holds the id of the latest lookup, so the single throw below names whichever
        // view was absent. If the details button is absent, id is still details_button and the
        // cancel lookup is never tried. If only the cancel button is absent, id is cancel_button.
        int id = ViewIds.details_button;
        AppCompatTextView detailsButton = ViewFinder.findChildViewById(rootView, id);
        if (detailsButton != null) {
            id = ViewIds.cancel_button;
            AppCompatTextView cancelButton = ViewFinder.findChildViewById(rootView, id);
            if (cancelButton != null) {
                return new FirstDialogBinding((ConstraintLayout) rootView, detailsButton, cancelButton);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
