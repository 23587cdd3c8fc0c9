/*
 * Wraps the inflated PIN setup layout so screens reach its views through typed fields. A screen
 * calls one of the inflate methods, or bind on a view it already has; bind looks up every required
 * child by id, throws if any is missing, and passes them all to the private constructor. The
 * fields are final and set once, so a binding always refers to the views of the one layout it was
 * built from.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.fenvaro.notes.encryption.weight.NumberPasswordInputView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import resources2.LayoutIds;
import resources2.ViewIds;
import views.ViewFinder;

/**
 * Binding for the PIN setup page: title and tip, the four-dot input, the keypad and the re-enter and next buttons.
 */
public final class AddPinBinding {
    /**
     * The layout's top view, the same object bind received, cast to ConstraintLayout.
     */
    public final ConstraintLayout root;
    public final MaterialTextView setNumberTipTitleTv;
    public final MaterialTextView setNumberTipDescTv;
    /**
     * Looked up with id pinPasswordInput, the same id the unlock page's binding uses for its
     * input.
     */
    public final NumberPasswordInputView passwordInput;
    /**
     * Looked up with id keyboardLayout; the field name differs from the id.
     */
    public final ConstraintLayout numberContainerLayout;
    /**
     * Each digit key is a card and its label, bound from ids numberNLayout and numberNTv; for 7
     * these are number7Layout and number7Tv, held in number7Layout and number7Text.
     */
    public final MaterialCardView number1Layout;
    public final MaterialTextView number1Text;
    public final MaterialCardView number2Layout;
    public final MaterialTextView number2Text;
    public final MaterialCardView number3Layout;
    public final MaterialTextView number3Text;
    public final MaterialCardView number4Layout;
    public final MaterialTextView number4Text;
    public final MaterialCardView number5Layout;
    public final MaterialTextView number5Text;
    public final MaterialCardView number6Layout;
    public final MaterialTextView number6Text;
    public final MaterialCardView number7Layout;
    public final MaterialTextView number7Text;
    public final MaterialCardView number8Layout;
    public final MaterialTextView number8Text;
    public final MaterialCardView number9Layout;
    public final MaterialTextView number9Text;
    /**
     * Digit 0 comes after 9 here and in every parameter and lookup list, so its place must be kept
     * in all three.
     */
    public final MaterialCardView number0Layout;
    public final MaterialTextView number0Text;
    /**
     * The delete key has only its card bound; no label view is looked up for it.
     */
    public final MaterialCardView numberDeleteLayout;
    public final MaterialButton reenterBt;
    public final MaterialButton nextBt;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null; parameters follow the field order.
     */
    private AddPinBinding(ConstraintLayout root, MaterialTextView setNumberTipTitleTv, MaterialTextView setNumberTipDescTv, NumberPasswordInputView passwordInput, ConstraintLayout numberContainerLayout, MaterialCardView number1Layout, MaterialTextView number1Text, MaterialCardView number2Layout, MaterialTextView number2Text, MaterialCardView number3Layout, MaterialTextView number3Text, MaterialCardView number4Layout, MaterialTextView number4Text, MaterialCardView number5Layout, MaterialTextView number5Text, MaterialCardView number6Layout, MaterialTextView number6Text, MaterialCardView number7Layout, MaterialTextView number7Text, MaterialCardView number8Layout, MaterialTextView number8Text, MaterialCardView number9Layout, MaterialTextView number9Text, MaterialCardView number0Layout, MaterialTextView number0Text, MaterialCardView numberDeleteLayout, MaterialButton reenterBt, MaterialButton nextBt) {
        this.root = root;
        this.setNumberTipTitleTv = setNumberTipTitleTv;
        this.setNumberTipDescTv = setNumberTipDescTv;
        this.passwordInput = passwordInput;
        this.numberContainerLayout = numberContainerLayout;
        this.number1Layout = number1Layout;
        this.number1Text = number1Text;
        this.number2Layout = number2Layout;
        this.number2Text = number2Text;
        this.number3Layout = number3Layout;
        this.number3Text = number3Text;
        this.number4Layout = number4Layout;
        this.number4Text = number4Text;
        this.number5Layout = number5Layout;
        this.number5Text = number5Text;
        this.number6Layout = number6Layout;
        this.number6Text = number6Text;
        this.number7Layout = number7Layout;
        this.number7Text = number7Text;
        this.number8Layout = number8Layout;
        this.number8Text = number8Text;
        this.number9Layout = number9Layout;
        this.number9Text = number9Text;
        this.number0Layout = number0Layout;
        this.number0Text = number0Text;
        this.numberDeleteLayout = numberDeleteLayout;
        this.reenterBt = reenterBt;
        this.nextBt = nextBt;
    }

    /**
     * Returns the view bind was given, which inflate may already have added to a parent.
     */
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and no attach; the caller must add getRoot() to a container itself.
     */
    public static AddPinBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AddPinBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach; the parent only supplies layout params, and
        // attaching is done by hand below.
        View view = inflater.inflate(LayoutIds.addPin, parent, false);
        // A true flag needs a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after the add, so if a view is missing the exception leaves the inflated view
        // already in parent.
        return bind(view);
    }

    /**
     * The do/while(false) block runs once: each lookup that returns null breaks to the throw
     * below, skipping the rest, and only a full set of views reaches the constructor call.
     */
    public static AddPinBinding bind(View view) {
        // Kept outside the block and set before each lookup, so after a break it still holds the
        // id that failed.
        int id;
        do {
            // Lookups follow the constructor's parameter order; a new view needs a field, a
            // parameter, a block here and an argument in the same position.
            id = ViewIds.setNumberTipTitleTv;
            MaterialTextView setNumberTipTitleTv = ViewFinder.findChildViewById(view, id);
            if (setNumberTipTitleTv == null) break;

            id = ViewIds.setNumberTipDescTv;
            MaterialTextView setNumberTipDescTv = ViewFinder.findChildViewById(view, id);
            if (setNumberTipDescTv == null) break;

            id = ViewIds.pinPasswordInput;
            NumberPasswordInputView passwordInput = ViewFinder.findChildViewById(view, id);
            if (passwordInput == null) break;

            id = ViewIds.keyboardLayout;
            ConstraintLayout numberContainerLayout = ViewFinder.findChildViewById(view, id);
            if (numberContainerLayout == null) break;

            // Digits 1 to 9 then 0 each take two blocks, card first, so twenty lookups sit between
            // the keypad container and the delete key.
            id = ViewIds.number1Layout;
            MaterialCardView number1Layout = ViewFinder.findChildViewById(view, id);
            if (number1Layout == null) break;

            id = ViewIds.number1Tv;
            MaterialTextView number1Text = ViewFinder.findChildViewById(view, id);
            if (number1Text == null) break;

            id = ViewIds.number2Layout;
            MaterialCardView number2Layout = ViewFinder.findChildViewById(view, id);
            if (number2Layout == null) break;

            id = ViewIds.number2Tv;
            MaterialTextView number2Text = ViewFinder.findChildViewById(view, id);
            if (number2Text == null) break;

            id = ViewIds.number3Layout;
            MaterialCardView number3Layout = ViewFinder.findChildViewById(view, id);
            if (number3Layout == null) break;

            id = ViewIds.number3Tv;
            MaterialTextView number3Text = ViewFinder.findChildViewById(view, id);
            if (number3Text == null) break;

            id = ViewIds.number4Layout;
            MaterialCardView number4Layout = ViewFinder.findChildViewById(view, id);
            if (number4Layout == null) break;

            id = ViewIds.number4Tv;
            MaterialTextView number4Text = ViewFinder.findChildViewById(view, id);
            if (number4Text == null) break;

            id = ViewIds.number5Layout;
            MaterialCardView number5Layout = ViewFinder.findChildViewById(view, id);
            if (number5Layout == null) break;

            id = ViewIds.number5Tv;
            MaterialTextView number5Text = ViewFinder.findChildViewById(view, id);
            if (number5Text == null) break;

            id = ViewIds.number6Layout;
            MaterialCardView number6Layout = ViewFinder.findChildViewById(view, id);
            if (number6Layout == null) break;

            id = ViewIds.number6Tv;
            MaterialTextView number6Text = ViewFinder.findChildViewById(view, id);
            if (number6Text == null) break;

            id = ViewIds.number7Layout;
            MaterialCardView number7Layout = ViewFinder.findChildViewById(view, id);
            if (number7Layout == null) break;

            id = ViewIds.number7Tv;
            MaterialTextView number7Text = ViewFinder.findChildViewById(view, id);
            if (number7Text == null) break;

            id = ViewIds.number8Layout;
            MaterialCardView number8Layout = ViewFinder.findChildViewById(view, id);
            if (number8Layout == null) break;

            id = ViewIds.number8Tv;
            MaterialTextView number8Text = ViewFinder.findChildViewById(view, id);
            if (number8Text == null) break;

            id = ViewIds.number9Layout;
            MaterialCardView number9Layout = ViewFinder.findChildViewById(view, id);
            if (number9Layout == null) break;

            id = ViewIds.number9Tv;
            MaterialTextView number9Text = ViewFinder.findChildViewById(view, id);
            if (number9Text == null) break;

            id = ViewIds.number0Layout;
            MaterialCardView number0Layout = ViewFinder.findChildViewById(view, id);
            if (number0Layout == null) break;

            id = ViewIds.number0Tv;
            MaterialTextView number0Text = ViewFinder.findChildViewById(view, id);
            if (number0Text == null) break;

            id = ViewIds.numberDeleteLayout;
            MaterialCardView numberDeleteLayout = ViewFinder.findChildViewById(view, id);
            if (numberDeleteLayout == null) break;

            // The two buttons close the list; a missing nextBt is reported only after all 26
            // earlier views were found.
            id = ViewIds.reenterBt;
            MaterialButton reenterBt = ViewFinder.findChildViewById(view, id);
            if (reenterBt == null) break;

            id = ViewIds.nextBt;
            MaterialButton nextBt = ViewFinder.findChildViewById(view, id);
            if (nextBt == null) break;

            // Reached only when all 27 lookups return views. The root is cast rather than looked
            // up, so a layout whose top view is not a ConstraintLayout fails here with
            // ClassCastException, not with the message below.
            return new AddPinBinding((ConstraintLayout) view, setNumberTipTitleTv, setNumberTipDescTv, passwordInput, numberContainerLayout, number1Layout, number1Text, number2Layout, number2Text, number3Layout, number3Text, number4Layout, number4Text, number5Layout, number5Text, number6Layout, number6Text, number7Layout, number7Text, number8Layout, number8Text, number9Layout, number9Text, number0Layout, number0Text, numberDeleteLayout, reenterBt, nextBt);
        } while (false);
        // Reached only through a break; getResourceName turns the numeric id into its resource
        // name, so a missing reenterBt is reported by that name rather than by number.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
