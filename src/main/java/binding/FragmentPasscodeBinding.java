/*
 * Wraps the inflated PIN unlock layout so a screen reaches its views through typed fields. inflate
 * builds the layout and hands it to bind, or a screen calls bind on a view it already holds; bind
 * finds every required child by id and throws on the first one missing, so a binding that exists
 * has all its fields non-null. The fields are final and refer to the views of that one layout.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.fenvaro.notes.encryption.weight.NumberPasswordInputView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import resources2.LayoutIds;
import resources2.ViewIds;
import views.ViewFinder;

/**
 * Binding for the PIN unlock page: app icon, tip, the four-dot input, the keypad with its fingerprint key and the forgot-password link.
 */
public final class FragmentPasscodeBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    public final ConstraintLayout root;
    public final AppCompatImageView appIconIv;
    public final MaterialTextView numberTipTitleTv;
    /**
     * Found through id pinPasswordInput, the id the PIN setup binding also uses for its input.
     */
    public final NumberPasswordInputView numberPasswordInputView;
    public final ConstraintLayout keyboardLayout;
    /**
     * Listed before the digits, so its lookup runs before any key is checked.
     */
    public final MaterialTextView forgotPasswordTv;
    /**
     * Each digit key pairs a card with its label, from ids numberNLayout and numberNTv, and both
     * fields keep the id names; for 3 that is number3Layout and number3Tv.
     */
    public final MaterialCardView number1Layout;
    public final MaterialTextView number1Tv;
    public final MaterialCardView number2Layout;
    public final MaterialTextView number2Tv;
    public final MaterialCardView number3Layout;
    public final MaterialTextView number3Tv;
    public final MaterialCardView number4Layout;
    public final MaterialTextView number4Tv;
    public final MaterialCardView number5Layout;
    public final MaterialTextView number5Tv;
    public final MaterialCardView number6Layout;
    public final MaterialTextView number6Tv;
    public final MaterialCardView number7Layout;
    public final MaterialTextView number7Tv;
    public final MaterialCardView number8Layout;
    public final MaterialTextView number8Tv;
    public final MaterialCardView number9Layout;
    public final MaterialTextView number9Tv;
    /**
     * 0 follows 9 in the fields, the parameters and the lookups alike; moving it in one list only
     * would shift every later argument.
     */
    public final MaterialCardView number0Layout;
    public final MaterialTextView number0Tv;
    /**
     * The delete key has just its card bound.
     */
    public final MaterialCardView numberDeleteLayout;
    /**
     * The fingerprint key is a card with no label bound, and the last view looked up.
     */
    public final MaterialCardView fingerprintLayout;

    /**
     * Private; bind is its only caller and passes views already checked for null, in field order.
     */
    private FragmentPasscodeBinding(ConstraintLayout root, AppCompatImageView appIconIv, MaterialTextView numberTipTitleTv, NumberPasswordInputView numberPasswordInputView, ConstraintLayout keyboardLayout, MaterialTextView forgotPasswordTv, MaterialCardView number1Layout, MaterialTextView number1Tv, MaterialCardView number2Layout, MaterialTextView number2Tv, MaterialCardView number3Layout, MaterialTextView number3Tv, MaterialCardView number4Layout, MaterialTextView number4Tv, MaterialCardView number5Layout, MaterialTextView number5Tv, MaterialCardView number6Layout, MaterialTextView number6Tv, MaterialCardView number7Layout, MaterialTextView number7Tv, MaterialCardView number8Layout, MaterialTextView number8Tv, MaterialCardView number9Layout, MaterialTextView number9Tv, MaterialCardView number0Layout, MaterialTextView number0Tv, MaterialCardView numberDeleteLayout, MaterialCardView fingerprintLayout) {
        this.root = root;
        this.appIconIv = appIconIv;
        this.numberTipTitleTv = numberTipTitleTv;
        this.numberPasswordInputView = numberPasswordInputView;
        this.keyboardLayout = keyboardLayout;
        this.forgotPasswordTv = forgotPasswordTv;
        this.number1Layout = number1Layout;
        this.number1Tv = number1Tv;
        this.number2Layout = number2Layout;
        this.number2Tv = number2Tv;
        this.number3Layout = number3Layout;
        this.number3Tv = number3Tv;
        this.number4Layout = number4Layout;
        this.number4Tv = number4Tv;
        this.number5Layout = number5Layout;
        this.number5Tv = number5Tv;
        this.number6Layout = number6Layout;
        this.number6Tv = number6Tv;
        this.number7Layout = number7Layout;
        this.number7Tv = number7Tv;
        this.number8Layout = number8Layout;
        this.number8Tv = number8Tv;
        this.number9Layout = number9Layout;
        this.number9Tv = number9Tv;
        this.number0Layout = number0Layout;
        this.number0Tv = number0Tv;
        this.numberDeleteLayout = numberDeleteLayout;
        this.fingerprintLayout = fingerprintLayout;
    }

    /**
     * Returns the same root as the public field.
     */
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Passes a null parent and false, so the layout is neither given params from a container nor
     * attached.
     */
    public static FragmentPasscodeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentPasscodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is always false here; the parent, when given, only shapes the root's layout
        // params, and the add below does the attaching.
        View view = inflater.inflate(LayoutIds.fragmentPasscode, parent, false);
        // Requires a non-null parent when true, since addView is called on it.
        if (attachToParent) {
            parent.addView(view);
        }
        // The view is added before bind checks it, so a missing child throws with the view already
        // inside parent.
        return bind(view);
    }

    /**
     * The do/while(false) block runs one pass: a null lookup breaks straight to the throw,
     * skipping the rest, and only a complete set reaches the constructor.
     */
    public static FragmentPasscodeBinding bind(View view) {
        // Set before each lookup and declared outside the block, so after a break it names the
        // view that was not found.
        int id;
        do {
            // Lookups keep the constructor's order; adding a view takes a field, a parameter, a
            // block here and an argument at the matching place.
            id = ViewIds.appIconIv;
            AppCompatImageView appIconIv = ViewFinder.findChildViewById(view, id);
            if (appIconIv == null) break;

            id = ViewIds.numberTipTitleTv;
            MaterialTextView numberTipTitleTv = ViewFinder.findChildViewById(view, id);
            if (numberTipTitleTv == null) break;

            id = ViewIds.pinPasswordInput;
            NumberPasswordInputView numberPasswordInputView = ViewFinder.findChildViewById(view, id);
            if (numberPasswordInputView == null) break;

            // The keypad container comes before the forgot-password link and all keys, so a layout
            // missing it fails before any key is looked up.
            id = ViewIds.keyboardLayout;
            ConstraintLayout keyboardLayout = ViewFinder.findChildViewById(view, id);
            if (keyboardLayout == null) break;

            id = ViewIds.forgotPasswordTv;
            MaterialTextView forgotPasswordTv = ViewFinder.findChildViewById(view, id);
            if (forgotPasswordTv == null) break;

            // Ten digits, two blocks each with the card first, give twenty lookups between the
            // forgot-password link and the delete key.
            id = ViewIds.number1Layout;
            MaterialCardView number1Layout = ViewFinder.findChildViewById(view, id);
            if (number1Layout == null) break;

            id = ViewIds.number1Tv;
            MaterialTextView number1Tv = ViewFinder.findChildViewById(view, id);
            if (number1Tv == null) break;

            id = ViewIds.number2Layout;
            MaterialCardView number2Layout = ViewFinder.findChildViewById(view, id);
            if (number2Layout == null) break;

            id = ViewIds.number2Tv;
            MaterialTextView number2Tv = ViewFinder.findChildViewById(view, id);
            if (number2Tv == null) break;

            id = ViewIds.number3Layout;
            MaterialCardView number3Layout = ViewFinder.findChildViewById(view, id);
            if (number3Layout == null) break;

            id = ViewIds.number3Tv;
            MaterialTextView number3Tv = ViewFinder.findChildViewById(view, id);
            if (number3Tv == null) break;

            id = ViewIds.number4Layout;
            MaterialCardView number4Layout = ViewFinder.findChildViewById(view, id);
            if (number4Layout == null) break;

            id = ViewIds.number4Tv;
            MaterialTextView number4Tv = ViewFinder.findChildViewById(view, id);
            if (number4Tv == null) break;

            id = ViewIds.number5Layout;
            MaterialCardView number5Layout = ViewFinder.findChildViewById(view, id);
            if (number5Layout == null) break;

            id = ViewIds.number5Tv;
            MaterialTextView number5Tv = ViewFinder.findChildViewById(view, id);
            if (number5Tv == null) break;

            id = ViewIds.number6Layout;
            MaterialCardView number6Layout = ViewFinder.findChildViewById(view, id);
            if (number6Layout == null) break;

            id = ViewIds.number6Tv;
            MaterialTextView number6Tv = ViewFinder.findChildViewById(view, id);
            if (number6Tv == null) break;

            id = ViewIds.number7Layout;
            MaterialCardView number7Layout = ViewFinder.findChildViewById(view, id);
            if (number7Layout == null) break;

            id = ViewIds.number7Tv;
            MaterialTextView number7Tv = ViewFinder.findChildViewById(view, id);
            if (number7Tv == null) break;

            id = ViewIds.number8Layout;
            MaterialCardView number8Layout = ViewFinder.findChildViewById(view, id);
            if (number8Layout == null) break;

            id = ViewIds.number8Tv;
            MaterialTextView number8Tv = ViewFinder.findChildViewById(view, id);
            if (number8Tv == null) break;

            id = ViewIds.number9Layout;
            MaterialCardView number9Layout = ViewFinder.findChildViewById(view, id);
            if (number9Layout == null) break;

            id = ViewIds.number9Tv;
            MaterialTextView number9Tv = ViewFinder.findChildViewById(view, id);
            if (number9Tv == null) break;

            id = ViewIds.number0Layout;
            MaterialCardView number0Layout = ViewFinder.findChildViewById(view, id);
            if (number0Layout == null) break;

            id = ViewIds.number0Tv;
            MaterialTextView number0Tv = ViewFinder.findChildViewById(view, id);
            if (number0Tv == null) break;

            id = ViewIds.numberDeleteLayout;
            MaterialCardView numberDeleteLayout = ViewFinder.findChildViewById(view, id);
            if (numberDeleteLayout == null) break;

            // The fingerprint card is required like every other key, so a layout without it cannot
            // be bound at all.
            id = ViewIds.fingerprintLayout;
            MaterialCardView fingerprintLayout = ViewFinder.findChildViewById(view, id);
            if (fingerprintLayout == null) break;

            // Reached only after all 27 lookups succeed. The root is cast, not looked up, so a top
            // view of another type fails here with ClassCastException instead of the message
            // below.
            return new FragmentPasscodeBinding((ConstraintLayout) view, appIconIv, numberTipTitleTv, numberPasswordInputView, keyboardLayout, forgotPasswordTv, number1Layout, number1Tv, number2Layout, number2Tv, number3Layout, number3Tv, number4Layout, number4Tv, number5Layout, number5Tv, number6Layout, number6Tv, number7Layout, number7Tv, number8Layout, number8Tv, number9Layout, number9Tv, number0Layout, number0Tv, numberDeleteLayout, fingerprintLayout);
        } while (false);
        // Only a break gets here; getResourceName gives the failed id's resource name, so a layout
        // lacking fingerprintLayout is reported under that name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
