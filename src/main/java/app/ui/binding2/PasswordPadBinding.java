/*
 * Binds the PIN unlock layout to one object whose final fields hold its twenty-six views, from the
 * tip and the dot input down to each keypad card, digit label, delete, fingerprint and
 * forgot-password view. inflate creates the layout and passes it to bind; bind looks each view up
 * in a fixed order and builds the binding only when all are found, else throws naming the first
 * absent one. Callers can therefore use every field without null checks, as long as they hold a
 * binding obtained from bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.fenvaro.notes.encryption.weight.NumberPasswordInputView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import resources2.LayoutIds;
import resources2.ViewIds;
import views.ViewFinder;

/**
 * Binding for the PIN pad of the re-auth sheet, on the PIN unlock layout: tip, four-dot input, keypad (text2 is the 0 key, text3 to text11 the 1 to 9 keys), fingerprint key and forgot-password link.
 */
public final class PasswordPadBinding {
    public final ConstraintLayout root;
    /**
     * Bound to the view with ID numberTipTitleTv; the field name carries a set prefix that the ID
     * lacks.
     */
    public final MaterialTextView setNumberTipTitleTv;
    public final NumberPasswordInputView passwordInput;
    /**
     * The keypad container, bound to keyboardLayout; it holds the digit cards below.
     */
    public final ConstraintLayout layout;
    /**
     * One card per digit key; the numeral in each field's name matches the numeral in its ID,
     * unlike the label fields below.
     */
    public final MaterialCardView number1Layout;
    public final MaterialCardView number2Layout;
    public final MaterialCardView number3Layout;
    public final MaterialCardView number4Layout;
    public final MaterialCardView number5Layout;
    public final MaterialCardView number6Layout;
    public final MaterialCardView number7Layout;
    public final MaterialCardView number8Layout;
    public final MaterialCardView number9Layout;
    public final MaterialCardView number0Layout;
    /**
     * Worked pairing: text7 is the label looked up by number5Tv, the 5 key's label, so a label
     * field's name alone never gives its digit; the lookups in bind are the reference.
     */
    public final MaterialTextView text2;
    public final MaterialTextView text3;
    public final MaterialTextView text4;
    public final MaterialTextView text5;
    public final MaterialTextView text6;
    public final MaterialTextView text7;
    public final MaterialTextView text8;
    public final MaterialTextView text9;
    public final MaterialTextView text10;
    public final MaterialTextView text11;
    /**
     * Delete key card; unlike the digit keys it has no label field here.
     */
    public final MaterialCardView numberDeleteLayout;
    public final MaterialCardView fingerprintLayout;
    public final MaterialTextView forgotPasswordTv;

    /**
     * Private: every argument has passed a null check in bind, so no field of a constructed
     * binding is null. Parameter order matches the field order.
     */
    private PasswordPadBinding(ConstraintLayout root, MaterialTextView setNumberTipTitleTv, NumberPasswordInputView passwordInput, ConstraintLayout layout, MaterialCardView number1Layout, MaterialCardView number2Layout, MaterialCardView number3Layout, MaterialCardView number4Layout, MaterialCardView number5Layout, MaterialCardView number6Layout, MaterialCardView number7Layout, MaterialCardView number8Layout, MaterialCardView number9Layout, MaterialCardView number0Layout, MaterialTextView text2, MaterialTextView text3, MaterialTextView text4, MaterialTextView text5, MaterialTextView text6, MaterialTextView text7, MaterialTextView text8, MaterialTextView text9, MaterialTextView text10, MaterialTextView text11, MaterialCardView numberDeleteLayout, MaterialCardView fingerprintLayout, MaterialTextView forgotPasswordTv) {
        this.root = root;
        this.setNumberTipTitleTv = setNumberTipTitleTv;
        this.passwordInput = passwordInput;
        this.layout = layout;
        this.number1Layout = number1Layout;
        this.number2Layout = number2Layout;
        this.number3Layout = number3Layout;
        this.number4Layout = number4Layout;
        this.number5Layout = number5Layout;
        this.number6Layout = number6Layout;
        this.number7Layout = number7Layout;
        this.number8Layout = number8Layout;
        this.number9Layout = number9Layout;
        this.number0Layout = number0Layout;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.text6 = text6;
        this.text7 = text7;
        this.text8 = text8;
        this.text9 = text9;
        this.text10 = text10;
        this.text11 = text11;
        this.numberDeleteLayout = numberDeleteLayout;
        this.fingerprintLayout = fingerprintLayout;
        this.forgotPasswordTv = forgotPasswordTv;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Detached inflation with no parent, so the root gets no parent-derived layout params; the
     * caller adds it to a container itself.
     */
    public static PasswordPadBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PasswordPadBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is the one named fragmentPasscode. It is inflated without attaching so the
        // returned view is the layout's own root, then added by hand if asked; a non-null parent
        // here also supplies the layout params for the root. With attachToParent true and a null
        // parent, addView throws NullPointerException.
        View view = inflater.inflate(LayoutIds.fragmentPasscode, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static PasswordPadBinding bind(View view) {
        // Holds the ID of the lookup in progress; since each step sets it before searching, its
        // value after a break names exactly the view that was not found.
        int id;
        // do-while(false) runs once and gives every failed lookup a single exit through break to
        // the throw below.
        do {
            id = ViewIds.numberTipTitleTv;
            MaterialTextView setNumberTipTitleTv = ViewFinder.findChildViewById(view, id);
            if (setNumberTipTitleTv == null) break;

            id = ViewIds.pinPasswordInput;
            NumberPasswordInputView passwordInput = ViewFinder.findChildViewById(view, id);
            if (passwordInput == null) break;

            id = ViewIds.keyboardLayout;
            ConstraintLayout layout = ViewFinder.findChildViewById(view, id);
            if (layout == null) break;

            id = ViewIds.number1Layout;
            MaterialCardView number1Layout = ViewFinder.findChildViewById(view, id);
            if (number1Layout == null) break;

            id = ViewIds.number2Layout;
            MaterialCardView number2Layout = ViewFinder.findChildViewById(view, id);
            if (number2Layout == null) break;

            id = ViewIds.number3Layout;
            MaterialCardView number3Layout = ViewFinder.findChildViewById(view, id);
            if (number3Layout == null) break;

            id = ViewIds.number4Layout;
            MaterialCardView number4Layout = ViewFinder.findChildViewById(view, id);
            if (number4Layout == null) break;

            id = ViewIds.number5Layout;
            MaterialCardView number5Layout = ViewFinder.findChildViewById(view, id);
            if (number5Layout == null) break;

            id = ViewIds.number6Layout;
            MaterialCardView number6Layout = ViewFinder.findChildViewById(view, id);
            if (number6Layout == null) break;

            id = ViewIds.number7Layout;
            MaterialCardView number7Layout = ViewFinder.findChildViewById(view, id);
            if (number7Layout == null) break;

            id = ViewIds.number8Layout;
            MaterialCardView number8Layout = ViewFinder.findChildViewById(view, id);
            if (number8Layout == null) break;

            id = ViewIds.number9Layout;
            MaterialCardView number9Layout = ViewFinder.findChildViewById(view, id);
            if (number9Layout == null) break;

            id = ViewIds.number0Layout;
            MaterialCardView number0Layout = ViewFinder.findChildViewById(view, id);
            if (number0Layout == null) break;

            // The labels are looked up after all the cards, in digit order 0 to 9, so if both a
            // card and a label are missing, the card is what gets reported.
            id = ViewIds.number0Tv;
            MaterialTextView text2 = ViewFinder.findChildViewById(view, id);
            if (text2 == null) break;

            id = ViewIds.number1Tv;
            MaterialTextView text3 = ViewFinder.findChildViewById(view, id);
            if (text3 == null) break;

            id = ViewIds.number2Tv;
            MaterialTextView text4 = ViewFinder.findChildViewById(view, id);
            if (text4 == null) break;

            id = ViewIds.number3Tv;
            MaterialTextView text5 = ViewFinder.findChildViewById(view, id);
            if (text5 == null) break;

            id = ViewIds.number4Tv;
            MaterialTextView text6 = ViewFinder.findChildViewById(view, id);
            if (text6 == null) break;

            id = ViewIds.number5Tv;
            MaterialTextView text7 = ViewFinder.findChildViewById(view, id);
            if (text7 == null) break;

            id = ViewIds.number6Tv;
            MaterialTextView text8 = ViewFinder.findChildViewById(view, id);
            if (text8 == null) break;

            id = ViewIds.number7Tv;
            MaterialTextView text9 = ViewFinder.findChildViewById(view, id);
            if (text9 == null) break;

            id = ViewIds.number8Tv;
            MaterialTextView text10 = ViewFinder.findChildViewById(view, id);
            if (text10 == null) break;

            id = ViewIds.number9Tv;
            MaterialTextView text11 = ViewFinder.findChildViewById(view, id);
            if (text11 == null) break;

            // These three follow the digit labels; a layout without a fingerprint key fails here
            // rather than binding with that field null.
            id = ViewIds.numberDeleteLayout;
            MaterialCardView numberDeleteLayout = ViewFinder.findChildViewById(view, id);
            if (numberDeleteLayout == null) break;

            id = ViewIds.fingerprintLayout;
            MaterialCardView fingerprintLayout = ViewFinder.findChildViewById(view, id);
            if (fingerprintLayout == null) break;

            id = ViewIds.forgotPasswordTv;
            MaterialTextView forgotPasswordTv = ViewFinder.findChildViewById(view, id);
            if (forgotPasswordTv == null) break;

            // The root passed in must itself be a ConstraintLayout; a different root type makes
            // this cast throw ClassCastException after every lookup succeeded.
            return new PasswordPadBinding((ConstraintLayout) view, setNumberTipTitleTv, passwordInput, layout, number1Layout, number2Layout, number3Layout, number4Layout, number5Layout, number6Layout, number7Layout, number8Layout, number9Layout, number0Layout, text2, text3, text4, text5, text6, text7, text8, text9, text10, text11, numberDeleteLayout, fingerprintLayout, forgotPasswordTv);
        } while (false);
        // Only a break reaches here. The message joins the fixed text with the resource name of
        // id, so a missing fingerprint card reports the fingerprintLayout ID's full name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
