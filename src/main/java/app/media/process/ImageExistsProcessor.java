/*
 * Deletes from the DAO every stored image whose id the content resolver no longer reports, and
 * returns those removed items. Stored ids are checked against the queried ids, the matching items
 * are loaded, and they are then deleted together with their ids. Any exception is logged and the
 * items gathered so far are returned.
 */
package app.media.process;

import android.content.ContentResolver;

import app.gallery.dao.AppMediaDao;
import app.gallery.data.MediaSorter;
import app.gallery.MediaQuery;
import app.gallery.NoopLogger;

import fenvaro.gallery.data.structure.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public final class ImageExistsProcessor extends MediaSorter<ImageItem> {
    public final AppMediaDao mediaDao;
    public final ContentResolver contentResolver;

    public ImageExistsProcessor(AppMediaDao appMediaDao, ContentResolver contentResolver) {
        this.mediaDao = appMediaDao;
        this.contentResolver = contentResolver;
    }

    @Override
    public List<ImageItem> sort(List<ImageItem> data) {
        ArrayList<ImageItem> needUpdateItems = new ArrayList<>();
        try {
            List<Integer> mediaIds = mediaDao.getAllImageIds();
            List<Integer> existIds = MediaQuery.instance.queryImageIds(contentResolver);
            List<Integer> needRemoveIds = new ArrayList<>();
            for (int id : mediaIds) {
                // List.contains is a linear scan; for example, stored ids 1, 2, 3 against existing
                // ids 1, 3 queue only id 2.
                if (!existIds.contains(id)) {
                    needRemoveIds.add(id);
                }
            }
            List<ImageItem> removedItems = mediaDao.getImagesByIds(needRemoveIds);
            needUpdateItems.addAll(removedItems);
            mediaDao.deleteImages(removedItems);
            mediaDao.removeIds(needRemoveIds);
        } catch (Exception e) {
            NoopLogger.instance.error("ImageExistsProcessor", "IllegalStateException " + e.getMessage());
        }
        return needUpdateItems;
    }
}
