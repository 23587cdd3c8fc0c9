/*
 * Holds typed references to the square list item's image, title, inner frame, duration text and
 * icon, built from an already inflated view through bind. bind looks up the five children in a
 * fixed order, throws a NullPointerException naming the first absent id, and casts the root to
 * FrameLayout.
 */
package gallery.selector.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import fenvaro.gallery.selector.widget.SquareImageView;

import gallery.selector.ViewIds;

import views.ViewFinder;

/**
 * View binding for the square list item layout
 * 视图绑定，用于方形列表项布局
 */
public final class SquareItemBinding {
    public final FrameLayout root;
    public final SquareImageView squareImage;
    public final AppCompatTextView titleText;
    public final FrameLayout frame;
    public final AppCompatTextView durationText;
    public final AppCompatImageView icon;

    public SquareItemBinding(FrameLayout rootView,
                             SquareImageView squareImage,
                             AppCompatTextView titleText,
                             FrameLayout frame,
                             AppCompatTextView durationText,
                             AppCompatImageView icon) {
        this.root = rootView;
        this.squareImage = squareImage;
        this.titleText = titleText;
        this.frame = frame;
        this.durationText = durationText;
        this.icon = icon;
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static SquareItemBinding bind(View view) {
        int id;

        // id tracks the current lookup; if squareImage and titleText are found but frame isn't,
        // the message names ViewIds.frame and the later lookups don't run.
        id = ViewIds.squareImage;
        SquareImageView squareImage = (SquareImageView) ViewFinder.find(view, id);
        if (squareImage != null) {
            id = ViewIds.titleText;
            AppCompatTextView titleText = (AppCompatTextView) ViewFinder.find(view, id);
            if (titleText != null) {
                id = ViewIds.frame;
                FrameLayout frame = (FrameLayout) ViewFinder.find(view, id);
                if (frame != null) {
                    id = ViewIds.durationText;
                    AppCompatTextView durationText = (AppCompatTextView) ViewFinder.find(view, id);
                    if (durationText != null) {
                        id = ViewIds.icon;
                        AppCompatImageView icon = (AppCompatImageView) ViewFinder.find(view, id);
                        if (icon != null) {
                            // A root that isn't a FrameLayout throws ClassCastException here even
                            // with all five children found.
                            return new SquareItemBinding((FrameLayout) view, squareImage, titleText,
                                frame, durationText, icon);
                        }
                    }
                }
            }
        }

        // If the id itself has no resource entry, getResourceName throws
        // Resources.NotFoundException instead of this NullPointerException.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
