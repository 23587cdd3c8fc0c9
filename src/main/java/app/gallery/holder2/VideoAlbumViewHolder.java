/*
 * Album row that adds pin, type and selection indicators on top of AlbumViewHolder. The base
 * class's bind calls bindDetails, which first runs bindMedia for the icons and the coverless
 * fallback, then bindSelection for the selection state held by the AlbumCallback. The same
 * callback is also passed to the base class as its click listener. The pin, type and selection
 * views are set on every bind, so recycled rows take the new album's state.
 */
package app.gallery.holder2;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import fenvaro.gallery.data.structure.bean.AlbumItem;

import app.ids.DimenIds;
import app.ids.DrawableIds;
import app.ids.ViewIds;

import common.DisplayUtils;

import albums.AlbumCallback;

import kotlin.jvm.internal.Intrinsics;

public class VideoAlbumViewHolder extends AlbumViewHolder {
    public final AlbumCallback callback;
    public final ImageView checkView;
    public AppCompatImageView favoriteView;
    public final AppCompatImageView selectView;
    public final AppCompatImageView typeView;

    public VideoAlbumViewHolder(View itemView, AlbumCallback mCallback) {
        // The callback doubles as the ItemClickListener that the base class sends clicks and long
        // presses to.
        super(itemView, mCallback);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(mCallback, "mCallback");
        this.callback = mCallback;
        View findViewById = itemView.findViewById(ViewIds.selectIcon);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.selectView = (AppCompatImageView) findViewById;
        View findViewById2 = itemView.findViewById(ViewIds.selectedOverlay);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.checkView = (ImageView) findViewById2;
        View findViewById3 = itemView.findViewById(ViewIds.typeIcon);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.typeView = (AppCompatImageView) findViewById3;
        View findViewById4 = itemView.findViewById(ViewIds.favoriteIcon);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.favoriteView = (AppCompatImageView) findViewById4;
        // The selection indicator image is set once; bindSelection later only toggles its
        // visibility and selected state.
        this.selectView.setImageResource(DrawableIds.selectIndicator);
    }

    public final void bindMedia(AlbumItem albumItem, Drawable errorPlaceHolder) {
        // Both branches set a value, so a recycled view never keeps the previous album's state.
        this.favoriteView.setVisibility(albumItem.isPinned() ? View.VISIBLE : View.GONE);
        // The type icon shows only for bucket id 2.
        this.typeView.setVisibility(albumItem.getBucketId() == 2 ? View.VISIBLE : View.GONE);
        // When a cover exists this branch is skipped, and the image comes from the Glide load
        // started in bind.
        if (albumItem.getCover() == null) {
            getCountView().setVisibility(View.VISIBLE);
            // Albums without a cover show an icon for their type instead.
            Drawable drawable = switch (albumItem.getBucketId()) {
                case 3 -> DisplayUtils.INSTANCE.getDrawable(itemView.getContext(), DimenIds.imagesIcon);
                case 4 -> DisplayUtils.INSTANCE.getDrawable(itemView.getContext(), DimenIds.videoIcon);
                // Case 5 also replaces the count text with the album name, and case 8 clears it.
                case 5 -> {
                    getCountView().setText(albumItem.getName());
                    yield DisplayUtils.INSTANCE.getDrawable(itemView.getContext(), DimenIds.documentIcon);
                }
                case 8 -> {
                    getCountView().setText("");
                    yield DisplayUtils.INSTANCE.getDrawable(itemView.getContext(), DimenIds.likeIcon);
                }
                case 18 -> DisplayUtils.INSTANCE.getDrawable(itemView.getContext(), DimenIds.locationIcon);
                // Bucket ids that are not listed fall back to the error placeholder passed from
                // bind.
                default ->  null;
            };
            if (drawable != null) {
                getCoverView().setImageDrawable(drawable);
            } else {
                getCoverView().setImageDrawable(errorPlaceHolder);
            }

            // Bucket 18, which gets the location icon above, shows its path as the caption, while
            // a path equal to the literal string "null" hides the caption instead.
            if (albumItem.getBucketId() == 18) {
                String location = albumItem.getPath();
                if (TextUtils.equals(location, "null")) {
                    getCountView().setVisibility(View.GONE);
                } else {
                    getCountView().setVisibility(View.VISIBLE);
                    getCountView().setText(location);
                }
            }
        }
    }

    public final void bindSelection(AlbumItem albumItem) {
        // Only primary albums can be selected; while selection mode is on, the others are disabled
        // and faded to an alpha of 0.4.
        boolean isPrimary = albumItem.isPrimary();
        // The indicator never takes clicks itself, so taps reach the row's click listener.
        this.selectView.setClickable(false);
        if (this.callback.isSelectionMode()) {
            if (isPrimary) {
                this.selectView.setVisibility(View.VISIBLE);
                // The selected state drives both the indicator and the overlay, so the two always
                // agree.
                boolean isSelected = this.callback.isSelected(albumItem);
                this.selectView.setSelected(isSelected);
                this.checkView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
                itemView.setEnabled(true);
                itemView.setAlpha(1.0f);
            } else {
                this.selectView.setVisibility(View.GONE);
                this.checkView.setVisibility(View.GONE);
                itemView.setEnabled(false);
                itemView.setAlpha(0.4f);
            }
        } else {
            // Outside selection mode every row is reset to enabled, opaque and unchecked.
            this.selectView.setVisibility(View.GONE);
            this.selectView.setSelected(false);
            itemView.setEnabled(true);
            itemView.setAlpha(1.0f);
            this.checkView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindDetails(AlbumItem albumItem, int position, Drawable placeHolder) {
        Intrinsics.checkNotNullParameter(albumItem, "albumItem");
        // Media runs before selection, and bindSelection then sets the row's enabled state and
        // alpha.
        bindMedia(albumItem, placeHolder);
        bindSelection(albumItem);
    }
}
