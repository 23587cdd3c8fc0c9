/*
 * Shows the selected media in a RecyclerView. onCreateViewHolder inflates the media item layout
 * and wraps it in a holder that shares the adapter's click callback. onBindViewHolder passes the
 * item at a position to the holder, which loads a Glide thumbnail and shows a formatted duration
 * only for videos. The root view starts disabled, is enabled on each bind and is disabled again on
 * click, so a click is reported at most once per bind.
 */
package selector.ui;

import format.DurationFormatter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import fenvaro.gallery.selector.data.MediaItem;

import java.util.List;

import kotlin.jvm.functions.Function2;

import gallery.selector.LayoutIds;

import databinding.MediaItemBinding;

import app.gallery3.MediaItemUtilsKt;

/**
 * Adapter for the selected media items; a click on an item is reported with its position.
 */
public final class SelectedMediaAdapter extends RecyclerView.Adapter {
   public final Context context;

   public final List selectedList;

   public final Function2 onItemClick;

   public final LayoutInflater inflater;

   @Override
   public int getItemCount() {
      return selectedList.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // The cast holds because onCreateViewHolder only creates SelectedMediaViewHolder.
      bindViewHolder((SelectedMediaViewHolder) holder, position);
   }

   public void bindViewHolder(SelectedMediaViewHolder holder, int position) {
      holder.bindItem(selectedList.get(position));
   }

   @Override
   public SelectedMediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false because RecyclerView adds the view itself; parent only supplies
      // layout params.
      View view = inflater.inflate(LayoutIds.mediaItem, parent, false);
      return new SelectedMediaViewHolder(view, onItemClick);
   }

   public SelectedMediaAdapter(Context context, List selectedList, Function2<Object, Integer, kotlin.Unit> onItemClick) {
      super();
      this.context = context;
      this.selectedList = selectedList;
      this.onItemClick = onItemClick;
      this.inflater = LayoutInflater.from(context);
   }

   public final class SelectedMediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      /**
       * The holder keeps the callback it was created with, rather than reading the adapter's
       * field.
       */
      public final Function2 onItemClick;

      public final MediaItemBinding binding;

      /**
       * onClick reads this, so the callback receives the item currently shown, not one captured at
       * creation.
       */
      public Object boundItem;

      public final void bindItem(Object item) {
         boundItem = item;
         // Enabling the root on every bind re-arms a recycled holder that a previous click
         // disabled.
         binding.getRoot().setEnabled(true);
         if (item instanceof MediaItem) {
            MediaItem media = (MediaItem) item;
            if (MediaItemUtilsKt.isVideo(media)) {
               // Videos load the frame at time zero as the thumbnail.
               Glide.with(context).load(MediaItemUtilsKt.contentUri(media)).frame(0L).into(binding.thumbnail);
               // Visibility is set on both branches because recycled holders may arrive with it in
               // either state.
               binding.pickerDuration.setVisibility(View.VISIBLE);
               binding.pickerDuration.setText(DurationFormatter.INSTANCE.format(media.getDuration()));
            } else {
               Glide.with(context).load(MediaItemUtilsKt.contentUri(media)).into(binding.thumbnail);
               binding.pickerDuration.setVisibility(View.GONE);
            }
         } else {
            // Items that are not MediaItem load no thumbnail; only the duration label is hidden.
            binding.pickerDuration.setVisibility(View.GONE);
         }
      }

      @Override
      public void onClick(View v) {
         // A holder with no adapter position, for example while it is being removed, has nothing
         // to report.
         if (v.equals(binding.getRoot()) && getAdapterPosition() != RecyclerView.NO_POSITION) {
            // Disabling before invoking the callback blocks repeated clicks until the holder is
            // bound again.
            v.setEnabled(false);
            Object item = this.boundItem;
            if (item != null) {
               // The position is read at click time, so it reflects moves made since binding.
               onItemClick.invoke(item, getAdapterPosition());
            }
         }
      }

      public SelectedMediaViewHolder(View itemView, Function2 onItemClick) {
         super(itemView);
         this.onItemClick = onItemClick;
         this.binding = MediaItemBinding.bind(itemView);
         // The root stays disabled until the first bindItem call, so clicks before binding are
         // ignored.
         this.binding.getRoot().setEnabled(false);
         this.binding.getRoot().setOnClickListener(this);
      }
   }
}
