/*
 * Inflates the fragment_sticker_picker layout and keeps its FrameLayout root and the sticker
 * RecyclerView. inflate builds the tree without attaching it, adds it to the parent only on
 * request, then calls bind. bind finds the RecyclerView by id and throws a NullPointerException
 * with the id's full name if it is absent.
 */
package makeup.sticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The "mine" page of the sticker panel: the downloaded stickers.
 */
public final class FragmentStickerPickerBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final RecyclerView stickerRecyclerView;

    private FragmentStickerPickerBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView stickerRecyclerView) {
        this.rootView = rootView;
        this.stickerRecyclerView = stickerRecyclerView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentStickerPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStickerPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view the layout's root rather than the parent; a null parent
        // with attachToParent true fails at addView.
        View root = inflater.inflate(hd.filter.camera.R.layout.fragment_sticker_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStickerPickerBinding bind(@NonNull View rootView) {
        RecyclerView stickerRecyclerView = rootView.findViewById(hd.filter.camera.R.id.sticker_picker_recycler);
        if (stickerRecyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(hd.filter.camera.R.id.sticker_picker_recycler));
        }
        // The cast requires the layout root to be a FrameLayout; any other root throws
        // ClassCastException.
        return new FragmentStickerPickerBinding((FrameLayout) rootView, stickerRecyclerView);
    }
}
