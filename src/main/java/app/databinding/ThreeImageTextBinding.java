/*
 * Binds the three-image-and-text row. inflate creates it from LayoutIds.layout_three_image_text,
 * and bind fetches three AppCompatImageView children and one AppCompatTextView from a
 * ConstraintLayout root. The children are checked one by one in a fixed order. The first missing
 * one aborts binding with a NullPointerException carrying its resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.makeup3.LayoutIds;
import app.makeup3.ViewIds;
import views.ViewFinder;

public final class ThreeImageTextBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView skinItemDot;

    @NonNull
    public final AppCompatImageView skinItemPro;

    @NonNull
    public final AppCompatImageView imageTwo;

    @NonNull
    public final AppCompatTextView text;

    /**
     * Parameters are ordered as bind finds the views: three_image_one, two, three, then text, that
     * is skinItemDot, imageTwo, skinItemPro. This differs from the field declaration order, where
     * skinItemPro comes before imageTwo, and same-typed arguments swapped by mistake would still
     * compile.
     */
    public ThreeImageTextBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView skinItemDot, @NonNull AppCompatImageView imageTwo,
            @NonNull AppCompatImageView skinItemPro, @NonNull AppCompatTextView text) {
        this.rootView = rootView;
        this.skinItemDot = skinItemDot;
        this.imageTwo = imageTwo;
        this.skinItemPro = skinItemPro;
        this.text = text;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ThreeImageTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.layout_three_image_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ThreeImageTextBinding bind(@NonNull View rootView) {
        // id tracks the current lookup. If three_image_two is missing, id still equals
        // ViewIds.three_image_two when the labeled block is left, and the thrown message names
        // that resource.
        int id;
        missingId: {
            id = ViewIds.three_image_one;
            AppCompatImageView skinItemDot = ViewFinder.findViewById(rootView, id);
            if (skinItemDot == null) {
                break missingId;
            }

            id = ViewIds.three_image_two;
            AppCompatImageView imageTwo = ViewFinder.findViewById(rootView, id);
            if (imageTwo == null) {
                break missingId;
            }

            id = ViewIds.three_image_three;
            AppCompatImageView skinItemPro = ViewFinder.findViewById(rootView, id);
            if (skinItemPro == null) {
                break missingId;
            }

            id = ViewIds.three_image_text;
            AppCompatTextView text = ViewFinder.findViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the root is not a ConstraintLayout. That
            // check runs only after all four children are found.
            return new ThreeImageTextBinding((ConstraintLayout) rootView, skinItemDot, imageTwo, skinItemPro, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
