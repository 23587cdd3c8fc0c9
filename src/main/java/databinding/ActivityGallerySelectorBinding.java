/*
 * Inflates the media selector screen's layout and holds its root FrameLayout, so an activity can
 * set it as its content.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import hd.filter.camera.R;

/** The media selector screen (selector_activity_gallery_selector): the fragment container. */
public final class ActivityGallerySelectorBinding {
    public final FrameLayout root;

    public ActivityGallerySelectorBinding(FrameLayout root) {
        this.root = root;
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static ActivityGallerySelectorBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not applied; the root must be a
        // FrameLayout or the cast throws.
        return new ActivityGallerySelectorBinding((FrameLayout) inflater.inflate(R.layout.selector_activity_gallery_selector, null, false));
    }
}
