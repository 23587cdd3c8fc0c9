/*
 * Fills in missing width and height for images and saves them, together with matching featured
 * records, to the DAO. Each item with a zero width or height and a path is measured from EXIF tags
 * when isSupportedMimeType accepts its parent path, and otherwise from decoded bitmap bounds. The
 * two values are swapped when both its stored orientation and the EXIF rotation are odd multiples
 * of 90 degrees. Every measured item and its featured record are queued, and both lists are
 * written when the items run out or when an exception ends the loop early; the incoming list is
 * always returned.
 */
package app.media.process;

import android.graphics.BitmapFactory;

import androidx.exifinterface.media.ExifInterface;

import app.gallery.dao.AppMediaDao;
import app.gallery.data.MediaSorter;
import app.gallery.ExifUtils;

import fenvaro.gallery.data.structure.bean.ImageItem;
import fenvaro.gallery.data.structure.bean.MediaItem;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public final class ImageSizeProcessor extends MediaSorter<ImageItem> {
    public static final Companion Companion = new Companion();
    public final AppMediaDao mediaDao;

    public ImageSizeProcessor(AppMediaDao mAppMediaDao) {
        super();
        this.mediaDao = mAppMediaDao;
    }

    @Override
    public List<ImageItem> sort(List<ImageItem> data) {
        final ArrayList<ImageItem> imageItems = new ArrayList<>();
        final ArrayList<MediaItem> mediaItems = new ArrayList<>();
        final ListIterator<ImageItem> imageItemListIterator = data.listIterator();
        // The nested loops exit only through the return once the iterator is exhausted, or through
        // the break in the catch.
        while (true) {
            try {
                while (true) {
                    while (true) {
                        ImageItem imageItem;
                        do {
                            if (!imageItemListIterator.hasNext()) {
                                // These writes run even when both lists are empty.
                                mediaDao.updateImages(imageItems);
                                mediaDao.updateFeaturedImages(mediaItems);
                                return data;
                            }
                            imageItem = imageItemListIterator.next();
                        } while (imageItem.getWidth() != 0 && imageItem.getHeight() != 0);

                        String path = imageItem.getPath();
                        // A null path leaves the item unmeasured and unqueued.
                        if (path != null) {
                            int width = 0;
                            int height = 0;
                            int orientation = 0;
                            if (ExifUtils.INSTANCE.isSupportedMimeType(imageItem.getParentPath())) {
                                ExifInterface exifInterface = new ExifInterface(path);
                                String exifImageWidth = exifInterface.getAttribute("ImageWidth");
                                // A non-numeric tag makes parseInt throw, which ends the loop
                                // through the catch.
                                width = exifImageWidth != null ? Integer.parseInt(exifImageWidth) : 0;
                                String exifImageHeight = exifInterface.getAttribute("ImageLength");
                                height = exifImageHeight != null ? Integer.parseInt(exifImageHeight) : 0;
                                String exifOrientation = exifInterface.getAttribute("Orientation");
                                orientation = exifOrientation != null ? exifInterface.getRotationDegrees() : 0;
                            }

                            // Decoding bounds is the fallback when EXIF was not read or gave a
                            // zero dimension.
                            if (width == 0 || height == 0) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                // with inJustDecodeBounds no bitmap is returned, only the bounds are filled in
                                BitmapFactory.decodeFile(path, options);
                                if (options.outWidth > 0 && options.outHeight > 0) {
                                    width = options.outWidth;
                                    height = options.outHeight;
                                }
                            }

                            // Example: an orientation2 of 90 and an EXIF rotation of 270 give 1
                            // and 3, both odd, so a 4000 by 3000 reading is stored as 3000 by
                            // 4000; if only one is rotated, nothing is swapped.
                            if (imageItem.getOrientation2() / 90 % 2 != 0 && orientation / 90 % 2 != 0) {
                                imageItem.setHeight(width);
                                imageItem.setWidth(height);
                            } else {
                                imageItem.setWidth(width);
                                imageItem.setHeight(height);
                            }

                            // Queued even when both sources failed, so a zero dimension can be
                            // saved.
                            imageItems.add(imageItem);
                            MediaItem mediaItem = this.mediaDao.findFeaturedImageById(imageItem.getMediaId());
                            if (mediaItem != null) {
                                mediaItem.setWidth(imageItem.getWidth());
                                mediaItem.setHeight(imageItem.getHeight());
                                mediaItems.add(mediaItem);
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
                // stop at the first failing item and keep what was measured so far
                break;
            }
        }
        mediaDao.updateImages(imageItems);
        mediaDao.updateFeaturedImages(mediaItems);
        return data;
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
