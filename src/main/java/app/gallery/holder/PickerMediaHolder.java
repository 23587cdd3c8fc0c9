package app.gallery.holder;

import gallery.ui.IdRes;
import adapter.HolderFactory;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import fenvaro.gallery.ui.base.picker.PickerListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * Picker item holder showing one media thumbnail; clicking it reports the holder's current adapter
 * position to the optional PickerListener.
 */
public final class PickerMediaHolder extends RecyclerView.ViewHolder {

    public final HolderFactory holdListener;
    public final PickerListener pickerListener;
    public final ImageView imageView;

    public PickerMediaHolder(View view, HolderFactory mediaHoldListener, PickerListener pickerListener) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "itemView");
        // Only mediaHoldListener is required to be non-null; pickerListener may be null.
        Intrinsics.checkNotNullParameter(mediaHoldListener, "mediaHoldListener");
        this.holdListener = mediaHoldListener;
        this.pickerListener = pickerListener;
        // The cast fails with ClassCastException if the view with that id is not an ImageView.
        this.imageView = (ImageView) view.findViewById(IdRes.itemImage);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                PickerMediaHolder.handleBack(PickerMediaHolder.this, clickedView);
            }
        });
    }

    public static final void handleBack(PickerMediaHolder pickerMediaHolder, View view) {

        PickerListener listener = pickerMediaHolder.pickerListener;
        if (listener != null) {
            // The position is read at click time, so it reflects moves since binding; it can be
            // RecyclerView.NO_POSITION (-1) when the holder is no longer bound to an item.
            listener.onItemClick(pickerMediaHolder.getBindingAdapterPosition());
        }
    }
}
