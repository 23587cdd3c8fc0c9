/*
 * Binds the circle-color item layout to typed fields. inflate builds the view tree from
 * LayoutIds.layout_circle_color and hands its root to bind. bind looks up each required child by
 * ID and casts the root to SquareFrameLayout. A missing child stops the lookup and raises a
 * NullPointerException naming that child's resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.fenvaro.camera.makeup.commonui.widget.SquareFrameLayout;
import com.fenvaro.camera.makeup.commonui.widget.circle.ColorfulCircleView;

import app.makeup3.LayoutIds;
import app.makeup3.ViewIds;
import views.ViewFinder;

public final class CircleColorBinding {
    @NonNull
    public final SquareFrameLayout rootView;

    @NonNull
    public final ColorfulCircleView circleView;

    @NonNull
    public final AppCompatImageView image;

    public CircleColorBinding(@NonNull SquareFrameLayout rootView,
            @NonNull AppCompatImageView image, @NonNull ColorfulCircleView circleView) {
        this.rootView = rootView;
        this.image = image;
        this.circleView = circleView;
    }

    @NonNull
    public SquareFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CircleColorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build suitable layout params, while
        // attachment stays false and is done by hand below. parent must therefore be non-null
        // whenever attachToParent is true.
        View root = inflater.inflate(LayoutIds.layout_circle_color, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CircleColorBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up. After a break it still names the child that was not found,
        // which the message below reports.
        int id;
        missingId: {
            id = ViewIds.item_image;
            AppCompatImageView image = ViewFinder.findViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = ViewIds.item_content;
            ColorfulCircleView circleView = ViewFinder.findViewById(rootView, id);
            if (circleView == null) {
                break missingId;
            }

            return new CircleColorBinding((SquareFrameLayout) rootView, image, circleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
