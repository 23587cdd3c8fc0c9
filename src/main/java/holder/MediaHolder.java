/*
 * Binds a media entry into a grid cell: a Glide-loaded thumbnail plus video, check-box,
 * selection-mark and action overlays. The HolderFactory passed in supplies the RequestManager,
 * placeholder, sizes, display style and selection state, and it receives every click. bind clears
 * imageReady, starts the thumbnail load with requestListener attached, then refreshes the
 * overlays. requestListener sets imageReady once that load succeeds or fails, and only after that
 * do image and action-icon clicks reach the factory.
 */
package holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;

import fenvaro.gallery.data.structure.bean.MediaItem;

import com.bumptech.glide.load.engine.GlideException;

import app.util2.DimensionUtils;

import app.ids.DrawableIds;
import app.ids.ViewIds;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.DataSource;

import adapter.HolderFactory;

public abstract class MediaHolder extends RecyclerView.ViewHolder {

   public final ImageView image;
   public final View selectMark;
   public final ImageView videoIcon;
   public final ImageView checkBox;
   public final AppCompatImageView actionIcon;
   /**
    * Set false by bind and true by requestListener when Glide finishes; handleClick reads it, so
    * the two paths share this one mutable flag.
    */
   public boolean imageReady;
   public final HolderFactory listener;
   public final RequestManager requestManager;
   public final View.OnClickListener clickListener;
   public final View.OnLongClickListener longClickListener;
   public final RequestListener<Drawable> requestListener;

   public MediaHolder(View itemView, HolderFactory mediaHoldListener) {
      super(itemView);

      final MediaHolder holder = this;

      this.listener = mediaHoldListener;


      this.image = itemView.findViewById(ViewIds.image);
      this.selectMark = itemView.findViewById(ViewIds.selectMark);
      this.videoIcon = itemView.findViewById(ViewIds.videoIcon);
      this.checkBox = itemView.findViewById(ViewIds.checkBox);
      this.actionIcon = itemView.findViewById(ViewIds.actionIcon);
      // Fetched once here and reused for the fixed icons, every thumbnail load and clearImage.
      this.requestManager = mediaHoldListener.getRequestManager();

      this.clickListener = clickedView -> handleClick(holder, clickedView);

      this.longClickListener = clickedView -> handleLongClick(holder, clickedView);


      // Clicks are only handled once the image load has finished, successfully or not.
      this.requestListener = new RequestListener<Drawable>() {
         // Both callbacks return false, so Glide still puts the drawable, or its error drawable,
         // into the ImageView as usual.
         public boolean onReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            setImageReady(MediaHolder.this, true);
            return false;
         }
         @Override
         public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            setImageReady(MediaHolder.this, true);
            return false;
         }
         @Override
         public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            // Glide calls this on success, and it forwards to onReady, which marks the image
            // ready.
            return  onReady(resource, model, target, dataSource, isFirstResource);
         }
      };


      // Must follow the listener assignments above, because those fields would still be null if
      // this ran earlier.
      bindClickListeners();

      // These icons do not depend on the item, so they are loaded once per holder rather than on
      // every bind.
      requestManager.load(DrawableIds.videoIcon).into(videoIcon);
      requestManager.load(DrawableIds.actionIcon).into(actionIcon);


      checkBox.setImageResource(DrawableIds.checkBox);
   }

   public static final void setImageReady(MediaHolder holder, boolean value) {
      holder.imageReady = value;
   }

   private void bindClickListeners() {
      actionIcon.setOnClickListener(clickListener);
      image.setOnClickListener(clickListener);
      image.setOnLongClickListener(longClickListener);
   }

   /**
    * Dispatches by the clicked view's id. Both branches pass holder.image rather than the clicked
    * view, along with the adapter position, and any other id is ignored.
    */
   public static final void handleClick(MediaHolder holder, View view) {
      if (view != null) {
         int id = view.getId();
         if (id == ViewIds.image) {
            if (holder.imageReady) {
               holder.listener.onImageClick(holder.image, holder.getAdapterPosition());
            }
         } else if (id == ViewIds.actionIcon) {
            if (holder.imageReady) {
               holder.listener.onActionClick(holder.image, holder.getAdapterPosition());
            }
         }
      }
   }

   /**
    * Long clicks are not gated on imageReady. A handled long click is reported consumed, so the
    * lifted finger is no click as well.
    */
   public static final boolean handleLongClick(MediaHolder holder, View view) {
      if (view != null) {
         // Unlike handleClick, this passes the pressed view itself to the factory.
         holder.listener.onItemLongClick(view, holder.getAdapterPosition());
      }
      return view != null;
   }



   /**
    * Shows the video icon exactly when isSelectableNow() is true; visibility is written only when
    * it differs from the wanted state.
    */
   public final void updateVideoIcon(MediaItem mediaItem) {
      if (mediaItem.isSelectableNow()) {
         if (videoIcon.getVisibility() != View.VISIBLE) {
            videoIcon.setVisibility(View.VISIBLE);
         }
      } else {
         if (videoIcon.getVisibility() == View.VISIBLE) {
            videoIcon.setVisibility(View.GONE);
         }
      }
   }

   public final void loadImage(int style, MediaItem mediaItem) {
      // The transition name is the media id as a string, so an id of 42 becomes "42" and each cell
      // gets a distinct shared-element name.
      image.setTransitionName(String.valueOf(mediaItem.getMediaId()));
      Drawable placeholder = listener.getPlaceholder();
      // Style 2 caps the decode at half the screen in each axis, so a 1080×2400 screen gives
      // 540×1200; other styles use the factory's square item size. frame(0L) asks for the frame at
      // time zero when the source is a video.
      if (style == 2) {
         image.setScaleType(ImageView.ScaleType.CENTER_CROP);
         requestManager.load(mediaItem.getPreviewUri())
                 .frame(0L)
                 .override(DimensionUtils.INSTANCE.getScreenWidth() / 2, DimensionUtils.INSTANCE.getScreenHeight() / 2)
                 .listener(requestListener)
                 .dontAnimate()
                 .dontTransform().placeholder(placeholder).priority(Priority.IMMEDIATE).into(image);
      } else {
         image.setScaleType(ImageView.ScaleType.CENTER_CROP);
         requestManager.load(mediaItem.getPreviewUri())
                 .frame(0L)
                 .override(listener.getItemSize())
                 .placeholder(placeholder).dontAnimate()
                 .dontTransform()
                 .priority(Priority.IMMEDIATE).listener(requestListener).into(image);
      }
   }

   /**
    * In select mode the check box is shown unless getChoiceMode() returns 1. The factory's
    * isSelected for this position drives both the check box's selected state and the select mark.
    * Outside select mode both are hidden.
    */
   public void updateSelection(MediaItem mediaItem) {
      if (listener.isSelectMode()) {
         if (checkBox.getVisibility() != View.VISIBLE && listener.getChoiceMode() != 1) {
            checkBox.setVisibility(View.VISIBLE);
         }
         if (listener.isSelected(getAdapterPosition())) {
            if (!checkBox.isSelected()) {
               checkBox.setSelected(true);
            }
            if (selectMark.getVisibility() != View.VISIBLE) {
               selectMark.setVisibility(View.VISIBLE);
            }
         } else {
            if (checkBox.isSelected()) {
               checkBox.setSelected(false);
            }
            if (selectMark.getVisibility() == View.VISIBLE) {
               selectMark.setVisibility(View.GONE);
            }
         }
      } else {
         if (checkBox.getVisibility() == View.VISIBLE) {
            checkBox.setVisibility(View.GONE);
         }
         if (selectMark.getVisibility() == View.VISIBLE) {
            selectMark.setVisibility(View.GONE);
         }
      }
   }

   /**
    * Order matters: imageReady is cleared before loadImage, so clicks are ignored until the new
    * thumbnail finishes. Without this, a recycled holder whose previous load had completed would
    * accept clicks at once.
    */
   public void bind(MediaItem mediaItem) {
      itemView.setTag(mediaItem.getMediaId());
      updateVideoIcon(mediaItem);
      setImageReady(this, false);
      loadImage(listener.getDisplayStyle(), mediaItem);
      updateSelection(mediaItem);
      updateActionIcon();
   }

   /**
    * Shows or hides the action icon according to the factory's isActionIconVisible, writing
    * visibility only when it changes.
    */
   public void updateActionIcon() {
      if (listener.isActionIconVisible()) {
         if (actionIcon.getVisibility() != View.VISIBLE) {
            actionIcon.setVisibility(View.VISIBLE);
         }
      } else {
         if (actionIcon.getVisibility() == View.VISIBLE) {
            actionIcon.setVisibility(View.GONE);
         }
      }
   }
   public final ImageView getCheckBox() {
      return checkBox;
   }
   public final View getSelectMark() {
      return selectMark;
   }
   public final AppCompatImageView getActionIcon() {
      return actionIcon;
   }
   public final void clearImage() {
      // Cancels any pending Glide load into image and releases the resource it holds.
      requestManager.clear(image);
   }

   /** The cell's position in its adapter (the selectable cells ask the factory by it). */
   public final int holderPosition() {
      return getBindingAdapterPosition();
   }

}
