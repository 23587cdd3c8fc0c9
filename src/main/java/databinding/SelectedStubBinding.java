/*
 * Pairs the selected_stub layout's root with its required sticker_item_selected child. Inflating
 * always leads into bind, which does the lookup and throws if the child is absent. The root can
 * also be handed to bind directly, for a view that is already inflated.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The selected frame of a sticker cell.
 */
public final class SelectedStubBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final View stickerItemSelected;

    private SelectedStubBinding(@NonNull View rootView, @NonNull View stickerItemSelected) {
        this.rootView = rootView;
        this.stickerItemSelected = stickerItemSelected;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectedStubBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectedStubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false on purpose: attaching here would make inflate return
        // the parent, and bind would then search the parent instead of this layout.
        View root = inflater.inflate(hd.filter.camera.R.layout.selected_stub, parent, false);
        if (attachToParent) {
            // Only safe when a parent was passed; the one-argument inflate passes null with false.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectedStubBinding bind(@NonNull View rootView) {
        View stickerItemSelected = rootView.findViewById(hd.filter.camera.R.id.sticker_item_selected);
        if (stickerItemSelected == null) {
            // Thrown as NullPointerException with the resource name of sticker_item_selected, so
            // the missing ID is readable in the stack trace.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.sticker_item_selected));
        }
        return new SelectedStubBinding((View) rootView, stickerItemSelected);
    }
}
