/*
 * Binds the action sheet layout's three tappable TextViews under a LinearLayout root. inflate adds
 * the view to the parent itself when asked, then hands it to bind, which resolves the children in
 * order.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import views.ViewFinder;

/**
 * Binding for the collage action sheet (app.dialog3.ActionSheetDialog): camera, image library and
 * edit-profile actions.
 */
public final class SheetBinding {
    public final LinearLayout root;
    public final TextView camera;
    public final TextView imageLibrary;
    public final TextView editProfile;

    private SheetBinding(LinearLayout root, TextView camera, TextView imageLibrary, TextView editProfile) {
        this.root = root;
        this.camera = camera;
        this.imageLibrary = imageLibrary;
        this.editProfile = editProfile;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static SheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is left false so the returned view is this layout's root, which bind casts to
        // LinearLayout.
        View view = inflater.inflate(app.R.layout.action_sheet_dialog, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static SheetBinding bind(View view) {
        int id;
        // The one-pass loop lets each failed lookup break out to a single throw, with id still
        // holding the ID that failed. Camera is checked first, then image_library, then
        // editProfile.
        do {
            id = app.R.id.camera;
            TextView camera = ViewFinder.findChildViewById(view, id);
            if (camera == null) break;
            id = app.R.id.image_library;
            TextView imageLibrary = ViewFinder.findChildViewById(view, id);
            if (imageLibrary == null) break;
            id = app.R.id.editProfile;
            TextView editProfile = ViewFinder.findChildViewById(view, id);
            if (editProfile == null) break;
            // The cast fails with ClassCastException if the layout's root is not a LinearLayout.
            return new SheetBinding((LinearLayout) view, camera, imageLibrary, editProfile);
        } while (false);
        // Reached only through a break, so the message names the first missing ID.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
