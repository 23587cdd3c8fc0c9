/*
 * Holds the button that starts adding an album. A click on it always goes to the album callback's
 * onAddAlbumClick. bindAddButton must run on each bind: it attaches the shared listener and
 * disables the button while the callback reports selection mode.
 */
package app.gallery.holder2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ViewIds;

import albums.AlbumCallback;

import kotlin.jvm.internal.Intrinsics;

public final class AddAlbumViewHolder extends RecyclerView.ViewHolder {
    public final View addView;
    public final AlbumCallback callback;
    public final View.OnClickListener clickListener;

    public AddAlbumViewHolder(View itemView, AlbumCallback mAlbumCallback) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(mAlbumCallback, "mAlbumCallback");
        this.callback = mAlbumCallback;
        View findViewById = itemView.findViewById(ViewIds.addAlbum);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.addView = findViewById;
        this.clickListener = view -> callback.onAddAlbumClick();
    }

    public final void bindAddButton() {
        this.addView.setOnClickListener(this.clickListener);
        // The enabled state is recomputed on every bind, so a recycled holder picks up the current
        // selection mode.
        this.addView.setEnabled(!this.callback.isSelectionMode());
    }
}
