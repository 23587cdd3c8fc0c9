package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import app.checksum.IntegerIds;
import app.checksum.ViewIds;
import views.ViewFinder;

/**
 * Binding for the media viewer layout.
 */
public final class MediaViewerBinding {

    /**
     * The panel containing the media viewer.
     */
    public final ConstraintLayout panel;

    /**
     * Video view.
     */
    public final VideoView video;

    /**
     * First image view.
     */
    public final AppCompatImageView image1;
    
    /**
     * Second image view.
     */
    public final AppCompatImageView image2;

    /**
     * Subsampling scale image view.
     */
    public final SubsamplingScaleImageView scaleImage;

    /**
     * Fallback image view.
     */
    public final ImageView fallbackImage;

    /**
     * The root view of the media viewer layout.
     */
    public final ConstraintLayout root;

    /**
     * Constructor for MediaViewerBinding.
     *
     * @param root The root view of the media viewer layout.
     * @param image1 First image view.
     * @param panel The panel containing the media viewer.
     * @param video Video view.
     * @param image2 Second image view.
     * @param scaleImage Subsampling scale image view.
     * @param fallbackImage Fallback image view.
     */
    public MediaViewerBinding(
            ConstraintLayout root,
            AppCompatImageView image1,
            ConstraintLayout panel,
            VideoView video,
            AppCompatImageView image2,
            SubsamplingScaleImageView scaleImage,
            ImageView fallbackImage
    ) {
        // Parameter order is not field order. root and panel share a type, and so do image1 and
        // image2, so bind must pass them in exactly this order or the views swap silently.
        this.root = root;
        this.image1 = image1;
        this.panel = panel;
        this.video = video;
        this.image2 = image2;
        this.scaleImage = scaleImage;
        this.fallbackImage = fallbackImage;
    }

    /**
     * Binds the views of the media viewer layout to the provided root view.
     *
     * @param view The root view to bind.
     * @return The media viewer binding.
     */
    public static MediaViewerBinding bind(View view) {
        // Messages here use + rather than concat. The text matches the other bindings.
        final int imageA1Id = ViewIds.mediaViewerImage1;
        AppCompatImageView image1 = ViewFinder.find(view, imageA1Id);
        if (image1 == null) {
            throw new NullPointerException(
                "Missing required view with ID: " + view.getResources().getResourceName(imageA1Id)
            );
        }

        // mediaViewerPanel is a separate child looked up by id. The root passed to bind is not
        // used for the panel.
        final int idMediaViewerContainer = ViewIds.mediaViewerPanel;
        ConstraintLayout panel = ViewFinder.find(view, idMediaViewerContainer);
        if (panel == null) {
            throw new NullPointerException(
                "Missing required view with ID: " + view.getResources().getResourceName(idMediaViewerContainer)
            );
        }

        final int idMediaViewerVideo = ViewIds.mediaViewerVideo;
        VideoView video = ViewFinder.find(view, idMediaViewerVideo);
        if (video == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(idMediaViewerVideo)
            );
        }

        // image1 and image2 are both AppCompatImageView. mediaViewerImage1 and mediaViewerImage2
        // must keep their pairing.
        final int idMediaViewerImage2 = ViewIds.mediaViewerImage2;
        AppCompatImageView image2 = ViewFinder.find(view, idMediaViewerImage2);
        if (image2 == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(idMediaViewerImage2)
            );
        }

        final int idMediaViewerSubsampling = ViewIds.mediaViewerScaleImage;
        SubsamplingScaleImageView scaleImage = ViewFinder.find(view, idMediaViewerSubsampling);
        if (scaleImage == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(idMediaViewerSubsampling)
            );
        }

        // fallbackImage is typed as ImageView, not AppCompatImageView.
        final int idMediaViewerFallback = ViewIds.mediaViewerFallbackImage;
        ImageView fallbackImage = ViewFinder.find(view, idMediaViewerFallback);
        if (fallbackImage == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(idMediaViewerFallback)
            );
        }

        // Arguments follow the constructor order, not the order of the lookups. The root cast runs
        // after every child is found and throws ClassCastException for a non-ConstraintLayout
        // root.
        return new MediaViewerBinding(
            (ConstraintLayout) view,
            image1,
            panel,
            video,
            image2,
            scaleImage,
            fallbackImage
        );
    }

    /**
     * Inflates the media viewer layout without attaching it to a parent.
     *
     * @param inflater The layout inflater.
     * @return The media viewer binding.
     */
    public static MediaViewerBinding inflate(LayoutInflater inflater) {
        // Null parent with attach false. The root's layout_ attributes yield no layout params
        // until it is added somewhere.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the media viewer layout with the specified parent and attach-to-parent behavior.
     *
     * @param inflater The layout inflater.
     * @param parent The parent view group.
     * @param attachToParent Whether to attach the inflated layout to the parent.
     * @return The media viewer binding.
     */
    public static MediaViewerBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToRoot is false so the layout root, not the parent, is passed to bind.
        View root = inflater.inflate(IntegerIds.mediaViewerLayout, parent, false);
        // A true flag needs a non-null parent. bind runs after the add, so a failed lookup leaves
        // the view attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }


    /**
     * Returns the root view of the media viewer layout.
     *
     * @return The root view.
     */
    public ConstraintLayout getRoot() {
        return root;
    }
}
