/*
 * Gives typed access to the gallery_selected_strip layout's count text, select button and group
 * list. It offers only the three-argument inflate and has no bind, so a binding comes only from a
 * fresh inflation of this layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The search result strip: the suggestion's count with its select button, the group list, and the
 * container the preview grid is added to.
 */
public final class SelectedStripBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView countView;

    @NonNull
    public final View selectButton;

    @NonNull
    public final RecyclerView recyclerView;

    private SelectedStripBinding(@NonNull LinearLayout rootView, @NonNull TextView countView, @NonNull View selectButton, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.countView = countView;
        this.selectButton = selectButton;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectedStripBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and added by hand when attachToParent is true, so parent must be
        // non-null in that case.
        View root = inflater.inflate(hd.filter.camera.R.layout.gallery_selected_strip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is cast to LinearLayout, and each child is found directly on it. The children
        // are handed to the constructor in the order count, select button, group list.
        return new SelectedStripBinding((LinearLayout) root,
                root.findViewById(hd.filter.camera.R.id.strip_count),
                root.findViewById(hd.filter.camera.R.id.strip_select),
                root.findViewById(hd.filter.camera.R.id.strip_groups));
    }
}
