/*
 * Holds one shared DiffUtil item callback for MediaItem, where item identity is tested with equals
 * and content sameness with reference identity.
 */
package app.selector.picker;

import androidx.recyclerview.widget.DiffUtil;

import fenvaro.gallery.selector.data.MediaItem;

import kotlin.jvm.internal.Intrinsics;

public abstract class MediaDiffUtil {

    public static final DiffUtil.ItemCallback<MediaItem> callback = new DiffUtil.ItemCallback<MediaItem>() {
        @Override
        public boolean areItemsTheSame(MediaItem oldItem, MediaItem newItem) {
            return Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame(MediaItem oldItem, MediaItem newItem) {
            // An equal but distinct instance therefore counts as changed content.
            return oldItem == newItem;
        }
    };

    public static DiffUtil.ItemCallback<MediaItem> getCallback() {
        return callback;
    }
}
