/*
 * Adds a duration label and a play icon to the shared media cell; on each bind the factory's mode
 * decides which of the two a video shows.
 */
package holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fenvaro.gallery.data.structure.bean.MediaItem;
import fenvaro.gallery.data.structure.bean.VideoItem;

import app.ids.DrawableIds;
import app.ids.ViewIds;

import gallery.util.TimeFormatKt;

import adapter.HolderFactory;

public class VideoHolder extends MediaHolder {

   public final ImageView playIcon;
   public TextView durationText;

   public final HolderFactory mediaListener;

   public VideoHolder(View itemView, HolderFactory mediaHoldListener) {
      super(itemView, mediaHoldListener);
      // This is the same object the superclass stores in listener.
      this.mediaListener = mediaHoldListener;

      this.durationText = itemView.findViewById(ViewIds.durationText);
      this.playIcon = itemView.findViewById(ViewIds.playIcon);
   }

   @Override
   public void bind(MediaItem mediaItem) {
      // The common binding runs first, so the thumbnail load and overlays are set up before the
      // video-specific views.
      super.bind(mediaItem);

      // Video items show their duration unless play-icon mode is on, in which case the play icon
      // is loaded instead. Non-video items hide playIcon and durationText.
      if (mediaItem instanceof VideoItem && !mediaListener.isPlayIconMode()) {
         durationText.setVisibility(View.VISIBLE);
         // The VideoItem's getDuration() value passes through formatDuration to become the label
         // text.
         durationText.setText(TimeFormatKt.formatDuration(((VideoItem) mediaItem).getDuration()));
      } else if (mediaItem instanceof VideoItem && mediaListener.isPlayIconMode()) {
         playIcon.setVisibility(View.VISIBLE);
         // Unlike the superclass icons, the play icon drawable is reloaded on every bind in this
         // mode.
         mediaListener.getRequestManager().load(DrawableIds.playIcon).into(playIcon);
      } else {
         playIcon.setVisibility(View.GONE);
         durationText.setVisibility(View.GONE);
      }
   }
}
