package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import app.checksum.IntegerIds;
import app.checksum.ViewIds;
import views.ViewFinder;

/**
 * Binding class for the "Image Grid" layout.
 * Contains a background, an avatar, a container and three image views.
 */
public final class ImageGridBinding {

    /**
     * The root layout.
     */
    public final ConstraintLayout root;

    /**
     * Background image.
     */
    public final AppCompatImageView background;

    /**
     * Avatar shape.
     */
    public final ShapeableImageView avatar;

    /**
     * Grid container.
     */
    public final FrameLayout container;

    /**
     * First image.
     */
    public final AppCompatImageView firstImage;

    /**
     * Second image.
     */
    public final AppCompatImageView secondImage;

    /**
     * Third image.
     */
    public final AppCompatImageView thirdImage;

    /**
     * Constructor.
     *
     * @param root The root layout.
     * @param background The background image view.
     * @param avatar The avatar image view.
     * @param container The grid container.
     * @param firstImage The first image in the grid.
     * @param secondImage The second image in the grid.
     * @param thirdImage the third image in the grid
     */
    public ImageGridBinding(
        ConstraintLayout root,
        AppCompatImageView background,
        ShapeableImageView avatar,
        FrameLayout container,
        AppCompatImageView firstImage,
        AppCompatImageView secondImage,
        AppCompatImageView thirdImage
    ) {
        this.root = root;
        this.background = background;
        this.avatar = avatar;
        this.container = container;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
    }

    /**
     * Returns the root layout.
     * 
     * @return The root layout.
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
     * @return A new ImageGridBinding instance.
     */
    public static ImageGridBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToRoot is false, so the result is the layout root. A non-null parent still
        // supplies its layout params.
        View root = inflater.inflate(IntegerIds.imageGridLayout, parent, false);
        // A true flag needs a non-null parent, or addView throws NullPointerException. The view is
        // added before bind validates it, so it stays attached if a lookup fails.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the views from the layout resource.
     *
     * @param view The root view.
     * @return A new ImageGridBinding instance.
     */
    public static ImageGridBinding bind(View view) {
        // Lookups go in a fixed order and stop at the first missing view. Only that view's
        // resource name appears in the exception.
        final int idGridBackground = ViewIds.gridBackground;
        AppCompatImageView background = ViewFinder.find(view, idGridBackground);
        if (background == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idGridBackground))
            );
        }

        final int idCircleImage = ViewIds.gridAvatar;
        ShapeableImageView avatar = ViewFinder.find(view, idCircleImage);
        if (avatar == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idCircleImage))
            );
        }

        final int idContentGroupContent = ViewIds.gridContainer;
        FrameLayout container = ViewFinder.find(view, idContentGroupContent);
        if (container == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idContentGroupContent))
            );
        }

        // gridFirstImage, gridSecondImage and gridThirdImage fill firstImage, secondImage and
        // thirdImage in that order. Keep the pairing when editing, because all three share one
        // type.
        final int idMediaGridThumbA = ViewIds.gridFirstImage;
        AppCompatImageView firstImage = ViewFinder.find(view, idMediaGridThumbA);
        if (firstImage == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idMediaGridThumbA))
            );
        }

        final int idMediaGridThumbB = ViewIds.gridSecondImage;
        AppCompatImageView secondImage = ViewFinder.find(view, idMediaGridThumbB);
        if (secondImage == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idMediaGridThumbB))
            );
        }

        final int idMediaGridThumbC = ViewIds.gridThirdImage;
        AppCompatImageView thirdImage = ViewFinder.find(view, idMediaGridThumbC);
        if (thirdImage == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(idMediaGridThumbC))
            );
        }

        // background and the three grid images are all AppCompatImageView. The argument order must
        // match the constructor exactly, since a swap compiles silently.
        return new ImageGridBinding(
            (ConstraintLayout) view,
            background,
            avatar,
            container,
            firstImage,
            secondImage,
            thirdImage
        );
    }
}
