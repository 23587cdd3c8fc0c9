/*
 * Wraps the pro mark layout (its root view and required sticker_item_pro child), either inflated
 * from pro_stub or bound to a view that already exists. Both inflate overloads end in bind, which
 * looks the child up and fails at once if it is missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The "pro" mark of a sticker cell.
 */
public final class ProStubBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final View stickerItemPro;

    private ProStubBinding(@NonNull View rootView, @NonNull View stickerItemPro) {
        this.rootView = rootView;
        this.stickerItemPro = stickerItemPro;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ProStubBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProStubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and adds the view afterwards, so bind gets the layout's own root and
        // not the parent that inflating with attach set to true would return.
        View root = inflater.inflate(hd.filter.camera.R.layout.pro_stub, parent, false);
        if (attachToParent) {
            // attachToParent set to true needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProStubBinding bind(@NonNull View rootView) {
        View stickerItemPro = rootView.findViewById(hd.filter.camera.R.id.sticker_item_pro);
        if (stickerItemPro == null) {
            // The exception names the missing ID's resource name, so a layout that lacks the child
            // fails at bind time, not later when the field is used.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.sticker_item_pro));
        }
        return new ProStubBinding((View) rootView, stickerItemPro);
    }
}
