/*
 * Contract for the gallery's media backend: adding, querying, paging, renaming, deleting and
 * syncing media items and albums. Most operations take a trailing continuation argument and return
 * Object, and several also take a ResultCallback. A few are plain synchronous calls:
 * deleteMediaFiles, submitMediaList, isLoaded, the String query, reloadAll, replaceMediaList,
 * updateMediaList and notifyMediaChanged. MediaRepository exposes an implementation of it, and
 * MediaStoreObserver drives reloads through it.
 */
package app.gallery.data;

import android.net.Uri;

import app.gallery.callback.ResultCallback;
import app.gallery.sort.AlbumSortOption;

import fenvaro.gallery.data.structure.bean.AlbumItem;
import fenvaro.gallery.data.structure.bean.MediaItem;
import fenvaro.gallery.data.structure.bean.TimeLocationItem;

import di.f_2;

import java.util.List;

public interface MediaDataSource {
    Object addMediaItems(List<MediaItem> list, ResultCallback resultCallback, f_2 continuation);

    Object addMediaToAlbum(AlbumItem albumItem, List<MediaItem> list, ResultCallback resultCallback, f_2 continuation);

    Object checkMediaExists(List<MediaItem> list, ResultCallback resultCallback, f_2 continuation);

    Object deleteMedia(MediaItem mediaItem, f_2 continuation);

    /**
     * Unlike deleteMedia, this takes a whole list and returns nothing, so no result or completion
     * comes back through a continuation.
     */
    void deleteMediaFiles(List<MediaItem> list);

    /**
     * Takes a raw List, so the element type is not checked at compile time, unlike the MediaItem
     * lists elsewhere.
     */
    void submitMediaList(List list);

    Object filterMediaList(List<MediaItem> list, ResultCallback resultCallback, f_2 continuation);

    Object getAlbumDetail(AlbumItem albumItem, f_2 continuation);

    Object getAlbumInfo(int albumId, f_2 continuation);

    Object getAlbumMediaPage(AlbumItem albumItem, List<MediaItem> list, ResultCallback resultCallback, f_2 continuation);

    Object getFeaturedCount(f_2 continuation);

    Object getMediaAt(int position, f_2 continuation);

    Object getMediaByAlbum(AlbumItem albumItem, int mediaType, f_2 continuation);

    Object getMediaByTimeLocation(TimeLocationItem timeLocationItem, f_2 continuation);

    Object getMediaByUri(Uri uri, f_2 continuation);

    Object getMediaListByType(int mediaType, int count, f_2 continuation);

    Object getMediaPage(int offset, int limit, AlbumSortOption sortOption, f_2 continuation);

    Object getMediaPosition(Uri uri, String path, f_2 continuation);

    Object getMediaStatistics(f_2 continuation);

    boolean isLoaded();

    Object markMediaForDeletion(List<MediaItem> list, f_2 continuation);

    Object processMediaList(List list, f_2 continuation);

    Object query(int mediaType, ResultCallback resultCallback, f_2 continuation);

    /**
     * Overload of query: the int form works through a callback and continuation, while this String
     * form hands an AlbumItem straight back to the caller.
     */
    AlbumItem query(String path);

    Object queryAlbum(AlbumItem albumItem, f_2 continuation);

    Object queryAlbumsPage(int offset, int limit, f_2 continuation);

    Object queryMedia(int mediaType, f_2 continuation);

    Object queryAlbumById(int albumId, f_2 continuation);

    Object queryMediaById(int mediaId, f_2 continuation);

    Object queryMediaByPath(String path, List<MediaItem> list, ResultCallback resultCallback, f_2 continuation);

    Object reloadMediaItems(List<MediaItem> list, ResultCallback resultCallback, f_2 continuation);

    void reloadAll();

    Object renameAlbumTitle(AlbumItem albumItem, String title, ResultCallback resultCallback, f_2 continuation);

    Object renameMedia(MediaItem mediaItem, String newName, f_2 continuation);

    Object renameMediaItem(MediaItem mediaItem, String newName, String newPath, f_2 continuation);

    void replaceMediaList(List<MediaItem> oldList, List<MediaItem> newList);

    Object scanMediaFiles(List<String> paths, boolean force, ResultCallback resultCallback, f_2 continuation);

    /**
     * Callers going through DefaultImpls.provideAlbumChildListByPath$default may omit offset,
     * which then becomes 0.
     */
    Object provideAlbumChildListByPath(String path, int mediaType, int offset, f_2 continuation);

    Object syncDatabase(f_2 continuation);

    Object updateAlbumMediaPath(String path, List<MediaItem> list, ResultCallback resultCallback, f_2 continuation);

    Object updateFeatured(List<MediaItem> list, f_2 continuation);

    Object updateMediaItems(List<MediaItem> list, ResultCallback resultCallback, f_2 continuation);

    void updateMediaList(List<MediaItem> list);

    void notifyMediaChanged(List<MediaItem> list);

    /**
     * Static fallbacks an implementation can delegate to, for the member with a default argument
     * and the two members with empty default bodies.
     */
    public static final class DefaultImpls {
        public static Object provideAlbumChildListByPath$default(MediaDataSource dataSource, String path, int mediaType, int offset, f_2 continuation, int mask, Object superCall) {
            // A non-null superCall is rejected because default arguments cannot be applied to a
            // super call here; the message names the function.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: provideAlbumChildListByPath");
            }
            // The 4 bit of mask marks offset as omitted, so it is reset to 0; for example mask 4
            // turns offset 25 into 0, while mask 0 keeps 25.
            if ((mask & 4) != 0) {
                offset = 0;
            }
            return dataSource.provideAlbumChildListByPath(path, mediaType, offset, continuation);
        }

        /**
         * Empty default: an implementation that delegates here does nothing on reloadAll.
         */
        public static void reloadAll(MediaDataSource dataSource) {
        }

        /**
         * Empty default for updateMediaList; the given list is ignored.
         */
        public static void updateMediaList(MediaDataSource dataSource, List<MediaItem> mediaList) {
        }
    }
}
