/*
 * Item holder for the picker's add entry: a click on the item view is forwarded to the optional
 * PickerListener's onAddClick.
 */
package app.gallery.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import fenvaro.gallery.ui.base.picker.PickerListener;

import kotlin.jvm.internal.Intrinsics;

public final class PickerAddHolder extends RecyclerView.ViewHolder {

    /**
     * Nullable; it is read on each click rather than captured.
     */
    public final PickerListener listener;

    public PickerAddHolder(View view, PickerListener listener) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "itemView");
        this.listener = listener;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                PickerAddHolder.handleClick(PickerAddHolder.this, clickedView);
            }
        });
    }

    /**
     * A null listener makes the click a no-op.
     */
    public static final void handleClick(PickerAddHolder pickerAddHolder, View view) {
        PickerListener listener = pickerAddHolder.listener;
        if (listener != null) {
            listener.onAddClick();
        }
    }
}
