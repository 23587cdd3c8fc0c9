package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import app.checksum.IntegerIds;
import app.checksum.ViewIds;
import views.ViewFinder;

/**
 * Binding class for the "Image Card" layout.
 * Contains a photo and a badge image.
 */
public final class ImageCardBinding {

    /**
     * The root layout of the card.
     */
    public final ConstraintLayout root;
    
    /**
     * Main image view.
     */
    public final ShapeableImageView image;
    
    /**
     * Badge image view.
     */
    public final AppCompatImageView badge;

    /**
     * Constructor.
     *
     * @param root The root layout.
     * @param image The main image view.
     * @param badge The badge image view.
     */
    public ImageCardBinding(
        ConstraintLayout root,
        ShapeableImageView image,
        AppCompatImageView badge
    ) {
        this.root = root;
        this.image = image;
        this.badge = badge;
    }

    /**
     * Returns the root layout.
     *
     * @return The root ConstraintLayout.
     */
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates the layout.
     *
     * @param inflater The layout inflater.
     * @param parent The parent view group.
     * @param attachToParent Whether to attach to the parent.
     * @return A new ImageCardBinding instance.
     */
    public static ImageCardBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent,
        boolean attachToParent
    ) {
        // Passing attachToRoot as false makes inflate return the layout root itself rather than
        // the parent. A non-null parent still supplies layout params for the root's layout_
        // attributes.
        View root = inflater.inflate(IntegerIds.imageCardLayout, parent, false);
        // Attaching by hand keeps the returned view as the root. A true flag with a null parent
        // throws NullPointerException at addView. bind runs after the add, so a failed lookup
        // leaves the view attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the view from the layout resource.
     *
     * @param view The root view.
     * @return A new ImageCardBinding instance.
     */
    public static ImageCardBinding bind(View view) {
        final int idImageCardPhoto = ViewIds.imageCardPhoto;
        ShapeableImageView image = ViewFinder.find(view, idImageCardPhoto);
        if (image == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idImageCardPhoto))
            );
        }

        final int idImageCardBadge = ViewIds.imageCardBadge;
        AppCompatImageView badge = ViewFinder.find(view, idImageCardBadge);
        if (badge == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idImageCardBadge))
            );
        }

        // The root is cast only after every child is found, so a missing child is reported first.
        // A non-ConstraintLayout root throws ClassCastException here.
        return new ImageCardBinding((ConstraintLayout) view, image, badge);
    }
}
