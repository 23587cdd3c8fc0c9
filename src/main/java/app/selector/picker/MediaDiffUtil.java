package app.selector.picker;

import androidx.recyclerview.widget.h_2;

import fenvaro.gallery.selector.data.MediaItem;

import oi.t_2;

public abstract class MediaDiffUtil {

    /**
     * One stateless instance is shared by every adapter that uses it.
     */
    public static final h_2.f_2<MediaItem> callback = new h_2.f_2<MediaItem>() {
        @Override
        public boolean a(MediaItem oldItem, MediaItem newItem) {
            return t_2.c(oldItem, newItem);
        }

        @Override
        public boolean b(MediaItem oldItem, MediaItem newItem) {
            // Identity only, so an equal but distinct instance counts as different.
            return oldItem == newItem;
        }
    };

    public static h_2.f_2<MediaItem> getCallback() {
        return callback;
    }
}
