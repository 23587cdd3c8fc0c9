/*
 * Holds direct references to the views of a circular progress layout, so callers look each view up
 * only once. inflate creates the layout from IntegerIds.circleProgress and hands its root to bind.
 * bind finds the label, inner container, progress bar and percent text under that root, then casts
 * the root to ConstraintLayout. A missing child stops binding with a NullPointerException that
 * names its resource, and every field is final and set once by the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.checksum.IntegerIds;
import app.checksum.ViewIds;
import views.ViewFinder;

import com.faceunity.fu_ui.widget.custom.CircleProgressBar;

public final class CircleProgressBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView label;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final CircleProgressBar progressBar;

    @NonNull
    public final TextView percentText;

    /**
     * Stores the views as given without checking them; bind is the path that verifies each one is
     * non-null before calling this.
     */
    public CircleProgressBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull AppCompatTextView label,
                                 @NonNull ConstraintLayout container,
                                 @NonNull CircleProgressBar progressBar,
                                 @NonNull TextView percentText) {
        this.rootView = rootView;
        this.label = label;
        this.container = container;
        this.progressBar = progressBar;
        this.percentText = percentText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CircleProgressBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // 先获取根视图
        View rootView = inflater.inflate(IntegerIds.circleProgress, parent, false);
        // The layout was inflated detached, so the returned view is the layout's own root rather
        // than the parent, and that root is what bind must receive; the parent still supplies the
        // layout params. When attachToParent is true the parent must be non-null, or addView
        // throws.
        if (attachToParent) {
            parent.addView(rootView);
        }
        // 再绑定子视图
        return bind(rootView);
    }

    @NonNull
    public static CircleProgressBinding bind(@NonNull View rootView) {
        // Receives the ID of the missing view only so the exception message can turn it into a
        // resource name; if the ID has no resource entry, getResourceName throws
        // Resources.NotFoundException instead.
        int id;

        // Lookups run in field order and stop at the first null, so the exception names only the
        // first absent view.
        AppCompatTextView label = ViewFinder.find(rootView, ViewIds.progressLabel);
        if (label == null) {
            id = ViewIds.progressLabel;
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        ConstraintLayout container = ViewFinder.find(rootView, ViewIds.progressContainer);
        if (container == null) {
            id = ViewIds.progressContainer;
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        CircleProgressBar progressBar = ViewFinder.find(rootView, ViewIds.progressBar);
        if (progressBar == null) {
            id = ViewIds.progressBar;
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        TextView percentText = ViewFinder.find(rootView, ViewIds.progressPercentText);
        if (percentText == null) {
            id = ViewIds.progressPercentText;
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The cast runs only after all four lookups succeed; a root that is not a ConstraintLayout
        // fails here with ClassCastException.
        return new CircleProgressBinding(
                (ConstraintLayout) rootView,
                label,
                container,
                progressBar,
                percentText
        );
    }
}
