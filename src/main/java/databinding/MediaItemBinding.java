/*
 * Binds a media cell (selector_media_item), taking the FrameLayout root and resolving the
 * thumbnail and duration views through ViewFinder.findView. bind does no null checks itself, so
 * what happens when an id is absent depends on ViewFinder.findView.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import hd.filter.camera.R;
import views.ViewFinder;

/** A media thumbnail cell (selector_media_item): the picture and, for a video, its length. */
public final class MediaItemBinding {
    public final FrameLayout root;
    public final ImageView thumbnail;
    public final TextView pickerDuration;

    /**
     * Public, unlike the other bindings here, so callers may build one from views they already
     * hold without going through bind.
     */
    public MediaItemBinding(FrameLayout root, ImageView thumbnail, TextView pickerDuration) {
        this.root = root;
        this.thumbnail = thumbnail;
        this.pickerDuration = pickerDuration;
    }

    public FrameLayout getRoot() {
        return root;
    }

    /**
     * This is the only inflate overload, so callers always supply parent and the attach flag. The
     * parent must be non-null if attachToParent is true.
     */
    public static MediaItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.selector_media_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The two lookups run while the argument list is being evaluated, before the constructor; both
     * results take their types from the parameters they fill.
     */
    public static MediaItemBinding bind(View view) {
        return new MediaItemBinding((FrameLayout) view, ViewFinder.findView(view, R.id.selector_thumbnail),
                ViewFinder.findView(view, R.id.selector_picker_duration));
    }
}
