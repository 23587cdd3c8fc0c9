/*
 * Supplies one shared DiffUtil item callback for the album list. Two albums count as the same item
 * when they are equal by equals. Their contents count as unchanged only when both are the very
 * same instance, so any new album object makes ListAdapter rebind that row.
 */
package albums;

import androidx.recyclerview.widget.DiffUtil;

import fenvaro.gallery.selector.data.MediaAlbum;

import kotlin.jvm.internal.Intrinsics;

public abstract class AlbumDiffUtil {
    /**
     * One stateless instance serves every adapter that asks for it.
     */
    public static final AlbumItemCallback diffCallback = new AlbumItemCallback();

    public static final AlbumItemCallback getDiffCallback() {
        return diffCallback;
    }

    public static final class AlbumItemCallback extends DiffUtil.ItemCallback {
        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            return isSameAlbum((MediaAlbum) oldItem, (MediaAlbum) newItem);
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            return isSameContent((MediaAlbum) oldItem, (MediaAlbum) newItem);
        }

        public boolean isSameAlbum(MediaAlbum oldItem, MediaAlbum newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // Null-safe equals: row identity rests on MediaAlbum's own equals.
            return Intrinsics.areEqual(oldItem, newItem);
        }

        public boolean isSameContent(MediaAlbum oldItem, MediaAlbum newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // Reference comparison: an equal but separate instance counts as changed, so the row
            // rebinds.
            return oldItem == newItem;
        }
    }
}
