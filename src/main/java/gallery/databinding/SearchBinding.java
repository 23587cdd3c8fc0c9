/*
 * Holds the views of the gallery_search layout for the search screen. inflate inflates the layout
 * without attaching it and adds the root to parent only when attachToParent is set. The private
 * constructor then looks up each child inside that root once.
 */
package gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The search screen: back button, search box and clear button above the child container, with a
 * mask over the container while the keyboard is up.
 */
public final class SearchBinding {
    @NonNull
    public final View root;
    @NonNull
    public final EditText editText;
    @NonNull
    public final ImageView btnClearSearch;
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final View maskView;
    @NonNull
    public final FrameLayout fragmentContainer;

    private SearchBinding(@NonNull View root) {
        this.root = root;
        this.editText = root.findViewById(hd.filter.camera.R.id.search_edit_text);
        // Three of these ids come from gallery.ui.IdRes rather than the app's R.
        this.btnClearSearch = root.findViewById(gallery.ui.IdRes.clearButton);
        this.btnBack = root.findViewById(gallery.ui.IdRes.backButton);
        this.maskView = root.findViewById(hd.filter.camera.R.id.search_mask);
        this.fragmentContainer = root.findViewById(gallery.ui.IdRes.fragmentContainer);
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static SearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns the layout's own root rather than parent, and
        // that root is what the binding holds; attaching is then done by hand.
        View root = inflater.inflate(hd.filter.camera.R.layout.gallery_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new SearchBinding(root);
    }
}
