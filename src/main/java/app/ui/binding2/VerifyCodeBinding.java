/*
 * Binds the verification code layout, rooted at a NestedScrollView, to eight children: a
 * LoadingButton, a ConstraintLayout, a container, a CountDownTextView, a SeparatedEditText and
 * three text views. inflate and inflateWithParent inflate LayoutIds.verifyCode and then call bind,
 * which looks the children up in a fixed order. bind builds the binding only if all of them are
 * present; otherwise it throws a NullPointerException naming the first missing child's resource.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.fenvaro.notes.encryption.weight.CountDownTextView;
import com.fenvaro.notes.encryption.weight.SeparatedEditText;
import com.fenvaro.tools.btnloader.LoadingButton;
import com.google.android.material.textview.MaterialTextView;

import resources2.LayoutIds;
import resources2.ViewIds;
import views.ViewFinder;

public final class VerifyCodeBinding {
    public final ConstraintLayout contentLayout;
    public final MaterialTextView feedbackTv;
    public final CountDownTextView countDownText;
    public final LinearLayoutCompat container;
    public final MaterialTextView subtitleText;
    public final MaterialTextView verifyEmailTipTv;
    public final LoadingButton loadingButton;

    public final NestedScrollView scrollView;

    /**
     * Declared and assigned after scrollView; it is the last child bind looks up and the last
     * constructor parameter.
     */
    public final SeparatedEditText verifyEt;

    /**
     * Parameters follow bind's lookup order. feedbackTv, subtitleText and verifyEmailTipTv all
     * share MaterialTextView, so their order is what keeps each one on the right view.
     */
    public VerifyCodeBinding(NestedScrollView scrollView, LoadingButton loadingButton, ConstraintLayout contentLayout, MaterialTextView feedbackTv, CountDownTextView countDownText, LinearLayoutCompat container, MaterialTextView subtitleText, MaterialTextView verifyEmailTipTv, SeparatedEditText verifyEt) {
        this.contentLayout = contentLayout;
        this.feedbackTv = feedbackTv;
        this.countDownText = countDownText;
        this.container = container;
        this.subtitleText = subtitleText;
        this.verifyEmailTipTv = verifyEmailTipTv;
        this.loadingButton = loadingButton;

        this.scrollView = scrollView;
        this.verifyEt=verifyEt;
    }

    public NestedScrollView getRoot() {
        return scrollView;
    }

    public static VerifyCodeBinding bind(View view) {
        int id;
        // Runs once; a break after a null leaves id holding the id being looked up.
        do {
        id = ViewIds.loadingButton;
        // The button is looked up first, so a layout lacking it fails before any other child is
        // checked.
        LoadingButton loadingButton = (LoadingButton) ViewFinder.findChildViewById(view, id);
        if (loadingButton == null) break;

        id = ViewIds.contentLayout;
        ConstraintLayout contentLayout = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
        if (contentLayout == null) break;

        id = ViewIds.codeTitleText;
        // feedbackTv is read from ViewIds.codeTitleText, and verifyEmailTipTv below is read from
        // ViewIds.messageText.
        MaterialTextView feedbackTv = (MaterialTextView) ViewFinder.findChildViewById(view, id);
        if (feedbackTv == null) break;

        id = ViewIds.countDownText;
        CountDownTextView countDownText = (CountDownTextView) ViewFinder.findChildViewById(view, id);
        if (countDownText == null) break;

        id = ViewIds.codeContainer;
        LinearLayoutCompat container = (LinearLayoutCompat) ViewFinder.findChildViewById(view, id);
        if (container == null) break;

        id = ViewIds.subtitleText;
        MaterialTextView subtitleText = (MaterialTextView) ViewFinder.findChildViewById(view, id);
        if (subtitleText == null) break;

        id = ViewIds.messageText;
        MaterialTextView verifyEmailTipTv = (MaterialTextView) ViewFinder.findChildViewById(view, id);
        if (verifyEmailTipTv == null) break;

        id = ViewIds.codeInput;
        SeparatedEditText verifyEt = (SeparatedEditText) ViewFinder.findChildViewById(view, id);
        // If only the code input is absent, seven lookups succeed and this break leaves id equal
        // to ViewIds.codeInput, whose name ends the exception message.
        if (verifyEt == null) break;

        // Throws ClassCastException if the root is not a NestedScrollView; each child cast does
        // the same for a view of the wrong type.
        return new VerifyCodeBinding((NestedScrollView) view, loadingButton, contentLayout, feedbackTv, countDownText, container, subtitleText, verifyEmailTipTv, verifyEt);
        } while (false);
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static VerifyCodeBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    public static VerifyCodeBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean isAttachRoot) {
        // Not attached during inflation, so bind receives the layout root. When isAttachRoot is
        // true, parent must be non-null for addView.
        View view = inflater.inflate(LayoutIds.verifyCode, parent, false);
        if (isAttachRoot) {
            parent.addView(view);
        }
        return bind(view);
    }
}
