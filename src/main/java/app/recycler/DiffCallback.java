/*
 * Supplies the item and content checks that AsyncListDiffer runs when diffing lists of MediaObject
 * rows. areItemsTheSame goes through isSameContent, which matches rows by a key such as media id,
 * position and size, or index. areContentsTheSame goes through isSameItem, which uses full
 * equality for media rows and date plus span count for timeline groups. Each check tests the
 * pair's types in a fixed order, the first branch matched by both objects decides, and a pair of
 * unlike types yields false unless a later branch matches both.
 */
package app.recycler;

import androidx.recyclerview.widget.DiffUtil;

import fenvaro.gallery.data.structure.bean.MediaItem;
import fenvaro.gallery.data.structure.bean.MediaObject;
import fenvaro.gallery.data.structure.bean.TimeLineGroupItem;

import app.gallery.model.GalleryBean;
import app.gallery.model.IndexedGalleryBean;
import app.gallery.model.MediaGroupBean;
import app.gallery.model.SizedItemBean;

import kotlin.jvm.internal.Intrinsics;

public final class DiffCallback extends DiffUtil.ItemCallback {
    @Override
    public boolean areContentsTheSame(Object o, Object o1) {
        // Both arguments are cast to MediaObject, so any other element type throws
        // ClassCastException before a check runs.
        return this.isSameItem((MediaObject)o, (MediaObject)o1);
    }

    @Override
    public boolean areItemsTheSame(Object o, Object o1) {
        return this.isSameContent((MediaObject)o, (MediaObject)o1);
    }

    public boolean isSameItem(MediaObject oldItem, MediaObject newItem) {
        if (oldItem instanceof MediaItem && newItem instanceof MediaItem) {
            // Intrinsics.areEqual is a null-safe equals, so any difference MediaItem.equals
            // reports makes the row rebind.
            return Intrinsics.areEqual(oldItem, newItem);
        } else if (oldItem instanceof TimeLineGroupItem && newItem instanceof TimeLineGroupItem) {
            // A timeline group counts as changed when its date differs or its span count differs,
            // e.g. the same date going from 3 to 4 spans.
            return Intrinsics.areEqual(((TimeLineGroupItem)oldItem).getDate(), ((TimeLineGroupItem)newItem).getDate()) && ((TimeLineGroupItem)oldItem).getSpanCount() == ((TimeLineGroupItem)newItem).getSpanCount();
        } else if (oldItem instanceof SizedItemBean && newItem instanceof SizedItemBean) {
            return true;
        } else {
            return oldItem instanceof MediaGroupBean && newItem instanceof MediaGroupBean;
        }
    }

    public boolean isSameContent(MediaObject oldItem, MediaObject newItem) {
        if (oldItem instanceof MediaItem && newItem instanceof MediaItem) {
            return ((MediaItem)oldItem).getMediaId() == ((MediaItem)newItem).getMediaId();
        } else if (oldItem instanceof TimeLineGroupItem && newItem instanceof TimeLineGroupItem) {
            return ((TimeLineGroupItem)oldItem).isSameContent((TimeLineGroupItem)newItem);
        } else if (oldItem instanceof SizedItemBean && newItem instanceof SizedItemBean) {
            // Both position and size must match; position 2 with size 10 against position 2 with
            // size 12 counts as a different row, so the differ removes and inserts it instead of
            // rebinding it.
            return ((SizedItemBean)oldItem).getPosition() == ((SizedItemBean)newItem).getPosition() && ((SizedItemBean)oldItem).getSize2() == ((SizedItemBean)newItem).getSize2();
        } else if (oldItem instanceof IndexedGalleryBean && newItem instanceof IndexedGalleryBean) {
            return ((IndexedGalleryBean)oldItem).getIndex() == ((IndexedGalleryBean)newItem).getIndex();
        } else if (oldItem instanceof MediaGroupBean && newItem instanceof MediaGroupBean) {
            return true;
        } else {
            return oldItem instanceof GalleryBean && newItem instanceof GalleryBean;
        }
    }
}
