/*
 * Row for a grouped album that shows up to four preview images in a grid. The constructor finds
 * the title, subtitle and four image views and routes row clicks to the AlbumCallback with the
 * adapter position. It also prepares one Glide request builder that every cover load reuses.
 * bindAlbum fills the texts, clears all four images and loads previews of the first items in
 * order. It dims and disables the whole row while the callback reports selection mode.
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

import fenvaro.gallery.data.structure.bean.MediaItem;
import fenvaro.gallery.data.structure.bean.OtherAlbumItem;
import fenvaro.gallery.widgets.widgets.SquareCornerImageView;

import app.ids.DrawableIds;
import app.ids.ViewIds;

import format.AlbumNameFormatter;

import albums.AlbumCallback;

import kotlin.jvm.internal.Intrinsics;

public final class OtherAlbumViewHolder extends RecyclerView.ViewHolder {
    public final AlbumCallback callback;
    public final ImageView coverOne;
    public final RequestBuilder<Drawable> requestBuilder;
    public final ImageView coverThree;
    public final ImageView coverTwo;
    public final TextView titleView;
    public final TextView subtitleView;
    public final SquareCornerImageView countView;

    public OtherAlbumViewHolder(View itemView, AlbumCallback mCallback) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(mCallback, "mCallback");
        this.callback = mCallback;
        View findViewById = itemView.findViewById(ViewIds.albumTitle);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.titleView = (TextView) findViewById;
        View findViewById2 = itemView.findViewById(ViewIds.albumCount);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.subtitleView = (TextView) findViewById2;
        View findViewById3 = itemView.findViewById(ViewIds.coverFirst);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.coverOne = (ImageView) findViewById3;
        View findViewById4 = itemView.findViewById(ViewIds.coverSecond);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.coverTwo = (ImageView) findViewById4;
        View findViewById5 = itemView.findViewById(ViewIds.coverThird);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.coverThree = (ImageView) findViewById5;
        View findViewById6 = itemView.findViewById(ViewIds.coverFourth);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.countView = (SquareCornerImageView) findViewById6;
        // The listener is set once here rather than on each bind, and the position is read at
        // click time.
        itemView.setOnClickListener(view -> this.callback.onItemClick(view, getAdapterPosition()));
        Drawable error = ContextCompat.getDrawable(itemView.getContext(), DrawableIds.coverPlaceholder);
        // Built once with the error drawable, center crop and the frame at time zero, and reused
        // for every cover load, so the four previews share the same error image, crop and frame
        // options.
        this.requestBuilder = (RequestBuilder<Drawable>) Glide.with(itemView).asDrawable().error(error).centerCrop().frame(0L);
    }

    public final void bindAlbum(OtherAlbumItem albumItem) {
        Intrinsics.checkNotNullParameter(albumItem, "albumItem");
        TextView textView = this.titleView;
        Context context = itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        textView.setText(AlbumNameFormatter.formatName(albumItem, context));
        // The subtitle comes from getNameBuffer, not from the item count.
        this.subtitleView.setText(albumItem.getNameBuffer());
        Iterable items = albumItem.getItems();
        // An album order of zero or below passes 0 instead.
        if (albumItem.getAlbumOrder() > 0) {
            this.countView.setText(albumItem.getAlbumOrder());
        } else {
            this.countView.setText(0);
        }
        // All four images are cleared first, so a row reused for an album with fewer items does
        // not keep images set by the previous bind.
        this.coverOne.setImageResource(0);
        this.coverTwo.setImageResource(0);
        this.coverThree.setImageResource(0);
        this.countView.setImageResource(0);
        // Load at most the first four items as covers.
        int i = 0;
        // i counts the covers filled so far. Index 3 fills the fourth view and breaks, so items
        // past the fourth are never iterated. Example: with five items, the first four load into
        // coverOne, coverTwo, coverThree and countView, and the fifth is skipped.
        for (Object element : items) {
            int next = i + 1;
            MediaItem media = (MediaItem) element;
            if (i == 0) {
                this.requestBuilder.load(media.getPreviewUri()).into(this.coverOne);
            } else if (i == 1) {
                this.requestBuilder.load(media.getPreviewUri()).into(this.coverTwo);
            } else if (i == 2) {
                this.requestBuilder.load(media.getPreviewUri()).into(this.coverThree);
            } else if (i == 3) {
                this.requestBuilder.load(media.getPreviewUri()).into(this.countView);
                break;
            }
            i = next;
        }
        // Both branches set the enabled state and the alpha, so a recycled row always ends in the
        // current mode; an alpha of 0.4 marks the row as unavailable.
        if (this.callback.isSelectionMode()) {
            itemView.setEnabled(false);
            itemView.setAlpha(0.4f);
        } else {
            itemView.setEnabled(true);
            itemView.setAlpha(1.0f);
        }
    }
}
