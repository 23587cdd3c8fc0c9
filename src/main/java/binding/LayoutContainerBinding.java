/*
 * Binds a layout whose ConstraintLayout root holds one required FrameLayout container. Both
 * inflate overloads end in bind, which looks the container up and throws a NullPointerException
 * naming its resource when it is absent.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.LayoutIds;
import app.base.ViewIds;
import views.ViewFinder;

public final class LayoutContainerBinding {
    public final ConstraintLayout rootView;

    public final FrameLayout frameContainer;

    public LayoutContainerBinding(
            ConstraintLayout rootView,
            FrameLayout frameContainer) {
        this.rootView = rootView;
        this.frameContainer = frameContainer;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static LayoutContainerBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root gets no layout params generated
        // from a parent.
        return inflate(inflater, null, false);
    }

    public static LayoutContainerBinding inflate(LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches the view; attachment happens below only when the caller asks
        // for it.
        View view = inflater.inflate(LayoutIds.layoutSlotA, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static LayoutContainerBinding bind(View view) {
        int resId = ViewIds.viewSlotI;
        FrameLayout frameContainer = (FrameLayout) ViewFinder.findChildView(view, resId);
        if (frameContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resId)));
        }

        // The root cast throws ClassCastException if the bound view is not a ConstraintLayout.
        return new LayoutContainerBinding((ConstraintLayout) view, frameContainer);
    }
}
