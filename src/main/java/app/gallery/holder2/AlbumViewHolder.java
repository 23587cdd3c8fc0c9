/*
 * Base row for an album grid. The constructor looks up the cover, title and count views and builds
 * one click listener and one long-click listener, and both report the holder's adapter position to
 * an ItemClickListener. bind sets the title through AlbumNameFormatter and the count from the
 * album total. It then starts a Glide cover load when a cover exists, and finally passes the
 * album, the position and the error drawable to the subclass through bindDetails.
 */
package app.gallery.holder2;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import fenvaro.gallery.data.structure.bean.AlbumItem;
import fenvaro.gallery.data.structure.bean.MediaItem;

import app.ids.DrawableIds;
import app.ids.ViewIds;

import gallery.util.MediaItemKt;

import format.AlbumNameFormatter;

import kotlin.jvm.internal.Intrinsics;

import listener.ItemClickListener;

public abstract class AlbumViewHolder extends RecyclerView.ViewHolder {
    public final View.OnClickListener clickListener;
    public final ImageView coverView;
    public final View.OnLongClickListener longClickListener;
    public final TextView titleView;
    public final TextView countView;

    public AlbumViewHolder(View view, ItemClickListener listener) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(listener, "listener");
        View findViewById = view.findViewById(ViewIds.albumCover);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.coverView = (ImageView) findViewById;
        View findViewById2 = view.findViewById(ViewIds.albumTitle);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.titleView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(ViewIds.albumCount);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.countView = (TextView) findViewById3;
        // The position is read when the click happens, not at construction, so it follows the row
        // after the adapter moves it.
        this.clickListener = clickedView -> {
            Intrinsics.checkNotNull(clickedView);
            listener.onItemClick(clickedView, getAdapterPosition());
        };
        // Returning true marks the long press as consumed, so no ordinary click is also delivered
        // for it.
        this.longClickListener = pressedView -> {
            listener.onItemLongClick(getAdapterPosition());
            return true;
        };
    }

    public final ImageView getCoverView() {
        return this.coverView;
    }

    public final TextView getCountView() {
        return this.countView;
    }

    public final void bind(AlbumItem albumItem, int position) {
        Intrinsics.checkNotNullParameter(albumItem, "albumItem");
        itemView.setTag(position);
        itemView.setOnClickListener(this.clickListener);
        itemView.setOnLongClickListener(this.longClickListener);

        MediaItem cover = albumItem.getCover();
        // Loaded once per bind, it serves both as Glide's error image and as the fallback that
        // bindDetails receives.
        Drawable error = ContextCompat.getDrawable(this.coverView.getContext(), DrawableIds.coverPlaceholder);
        RequestBuilder<Drawable> requestBuilder = (RequestBuilder<Drawable>) Glide.with(this.coverView).asDrawable().error(error);
        Intrinsics.checkNotNullExpressionValue(requestBuilder, "error(...)");
        TextView textView = this.titleView;
        Context context = textView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        textView.setText(AlbumNameFormatter.formatName(albumItem, context));
        this.countView.setText(String.valueOf(albumItem.getTotalCount()));
        // Without a cover no request is issued here, and the cover image is left to bindDetails.
        if (cover != null) {
            // frame(0L) asks Glide for the frame at time zero when the preview is a video. The
            // signature from toMediaEntry adds the item's entry to the cache key alongside the
            // URI.
            requestBuilder.load(cover.getPreviewUri()).centerCrop().frame(0L).signature(MediaItemKt.toMediaEntry(cover)).into(this.coverView);
        }
        bindDetails(albumItem, position, error);
    }

    public abstract void bindDetails(AlbumItem albumItem, int position, Drawable placeHolder);
}
