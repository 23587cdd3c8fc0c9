/*
 * Wraps the security-email page's inflated layout in one object whose final fields hold its eight
 * views, so callers reach each view without their own lookups. inflate builds the layout and hands
 * it to bind, which looks up each view in turn and either returns a complete binding or throws, so
 * a binding never holds a null view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import resources2.LayoutIds;
import resources2.ViewIds;
import views.ViewFinder;

/**
 * Binding for the security-email page: title, the email field with its clear button and error tip, the account picker link, back and confirm.
 */
public final class AddEmailBinding {
    public final ConstraintLayout root;
    public final MaterialTextView titleTv;
    public final AppCompatEditText emailEt;
    public final AppCompatImageView emailClearIv;
    public final MaterialTextView errorEmailTipTv;
    public final MaterialTextView selectGmailEmailTv;
    public final AppCompatImageView backBt;
    public final MaterialButton confirmBt;

    /**
     * Private: instances come only from bind, after every lookup has succeeded.
     */
    private AddEmailBinding(ConstraintLayout root, MaterialTextView titleTv, AppCompatEditText emailEt, AppCompatImageView emailClearIv, MaterialTextView errorEmailTipTv, MaterialTextView selectGmailEmailTv, AppCompatImageView backBt, MaterialButton confirmBt) {
        this.root = root;
        this.titleTv = titleTv;
        this.emailEt = emailEt;
        this.emailClearIv = emailClearIv;
        this.errorEmailTipTv = errorEmailTipTv;
        this.selectGmailEmailTv = selectGmailEmailTv;
        this.backBt = backBt;
        this.confirmBt = confirmBt;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * With no parent, the layout's root takes no layout params from a container and stays
     * detached.
     */
    public static AddEmailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AddEmailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false even when attaching, so the returned view is the
        // layout's root rather than the parent, and then added by hand; attachToParent true with a
        // null parent fails at addView.
        View view = inflater.inflate(LayoutIds.addEmail, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static AddEmailBinding bind(View view) {
        // id is set before each lookup, so after a break it still names the view that was missing
        // and the exception message can name it.
        int id;
        do {
            id = ViewIds.titleTv;
            MaterialTextView titleTv = ViewFinder.findChildViewById(view, id);
            if (titleTv == null) break;

            id = ViewIds.emailEt;
            AppCompatEditText emailEt = ViewFinder.findChildViewById(view, id);
            if (emailEt == null) break;

            id = ViewIds.emailClearIv;
            AppCompatImageView emailClearIv = ViewFinder.findChildViewById(view, id);
            if (emailClearIv == null) break;

            id = ViewIds.errorEmailTipTv;
            MaterialTextView errorEmailTipTv = ViewFinder.findChildViewById(view, id);
            if (errorEmailTipTv == null) break;

            id = ViewIds.selectGmailEmailTv;
            MaterialTextView selectGmailEmailTv = ViewFinder.findChildViewById(view, id);
            if (selectGmailEmailTv == null) break;

            id = ViewIds.backBt;
            AppCompatImageView backBt = ViewFinder.findChildViewById(view, id);
            if (backBt == null) break;

            id = ViewIds.confirmBt;
            MaterialButton confirmBt = ViewFinder.findChildViewById(view, id);
            if (confirmBt == null) break;

            // The root view must be a ConstraintLayout, or this cast throws ClassCastException.
            return new AddEmailBinding((ConstraintLayout) view, titleTv, emailEt, emailClearIv, errorEmailTipTv, selectGmailEmailTv, backBt, confirmBt);
        } while (false);
        // Reached only by a break: the first missing view, in the order above, is reported, and
        // later ones are not checked.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
