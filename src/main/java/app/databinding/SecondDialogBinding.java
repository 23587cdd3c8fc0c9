/*
 * Gives typed access to the second_dialog layout's confirm and close text buttons. inflate builds
 * the tree and hands its root to bind. The public constructor also lets a binding be made from
 * views already found.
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
 * Binding for the second action dialog: a confirm button and a close button.
 */
public final class SecondDialogBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView confirmButton;

    @NonNull
    public final AppCompatTextView closeButton;

    public SecondDialogBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView confirmButton,
            @NonNull AppCompatTextView closeButton) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.closeButton = closeButton;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SecondDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SecondDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates detached and adds the root only when attachToParent is true. With that flag
        // set, parent must not be null.
        View root = inflater.inflate(LayoutIds.second_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SecondDialogBinding bind(@NonNull View rootView) {
        // id tracks the latest lookup, so the one throw below reports the right view. A missing
        // confirm button leaves id at confirm_button and skips the close lookup. A missing close
        // button leaves id at close_button.
        int id = ViewIds.confirm_button;
        AppCompatTextView confirmButton = ViewFinder.findChildViewById(rootView, id);
        if (confirmButton != null) {
            id = ViewIds.close_button;
            AppCompatTextView closeButton = ViewFinder.findChildViewById(rootView, id);
            if (closeButton != null) {
                return new SecondDialogBinding((ConstraintLayout) rootView, confirmButton, closeButton);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
