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
 * Adapter for the selected media items; clicking an item reports it for removal.
 */
public final class SelectedMediaAdapter extends RecyclerView.Adapter {
   public final Context context;

   public final List selectedList;

   public final Function2 onRemoveItem;

   public final LayoutInflater inflater;

   @Override
   public int getItemCount() {
      return selectedList.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindViewHolder((SelectedMediaViewHolder) holder, position);
   }

   public void bindViewHolder(SelectedMediaViewHolder holder, int position) {
      holder.bindItem(selectedList.get(position));
   }

   @Override
   public SelectedMediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = inflater.inflate(LayoutIds.mediaItem, parent, false);
      Function2 onRemoveItem = this.onRemoveItem;
      return new SelectedMediaViewHolder(view, onRemoveItem);
   }

   public SelectedMediaAdapter(Context context, List selectedList, Function2<Object, Integer, kotlin.Unit> onRemoveItem) {
      super();
      this.context = context;
      this.selectedList = selectedList;
      this.onRemoveItem = onRemoveItem;
      this.inflater = LayoutInflater.from(context);
   }

   public static final Context getContext(SelectedMediaAdapter adapter) {
      return adapter.context;
   }

   public final class SelectedMediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      public final Function2 onRemoveItem;

      public final MediaItemBinding binding;

      public Object boundItem;

      public final void bindItem(Object item) {
         // The item is kept so onClick reports the item shown, not whatever the list holds now.
         boundItem = item;
         binding.getRoot().setEnabled(true);
         if (item instanceof MediaItem) {
            MediaItem item1 = (MediaItem) item;
            if (MediaItemUtilsKt.isVideo(item1)) {
               // Videos load the frame at time zero as the thumbnail. Visibility 0 is VISIBLE and
               // 8 is GONE.
               Glide.with(getContext(SelectedMediaAdapter.this)).load(MediaItemUtilsKt.contentUri(item1)).frame(0L).into(binding.thumbnail);
               View durationView = binding.pickerDuration;
               durationView.setVisibility(0);
               binding.pickerDuration.setText(DurationFormatter.INSTANCE.format(item1.getDuration()));
            } else {
               Glide.with(getContext(SelectedMediaAdapter.this)).load(MediaItemUtilsKt.contentUri(item1)).into(binding.thumbnail);
               View durationView = binding.pickerDuration;
               durationView.setVisibility(8);
            }
         } else {
            // Items that are not MediaItem load no thumbnail; only the duration label is hidden.
            View durationView = binding.pickerDuration;
            durationView.setVisibility(8);
         }
      }

      @Override
      public void onClick(View v) {
         // -1 means the holder has no adapter position, for example while it is being removed, so
         // there is nothing to report.
         if (v.equals(binding.getRoot()) && getAdapterPosition() != -1) {
            // Disabling before the callback stops a quick second tap from reporting the same item
            // twice. The next bindItem enables it again.
            v.setEnabled(false);
            Object item = this.boundItem;
            if (item != null) {
               onRemoveItem.invoke(item, getAdapterPosition());
            }
         }
      }

      public SelectedMediaViewHolder(View itemView, Function2 onRemoveItem) {
         super(itemView);
         this.onRemoveItem = onRemoveItem;
         MediaItemBinding binding = MediaItemBinding.bind(itemView);
         this.binding = binding;
         // The root starts disabled and bindItem enables it, so the row ignores clicks until an
         // item is bound.
         this.binding.getRoot().setEnabled(false);
         this.binding.getRoot().setOnClickListener(this);
      }
   }
}
