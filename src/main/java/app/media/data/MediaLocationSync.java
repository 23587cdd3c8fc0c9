/*
 * Copies place data from MediaBucketSource's GeoEntity records onto the images and videos stored
 * by AppMediaDao, then passes the changed items to MediaDataSource. syncLocations splits the
 * entities into image and video maps keyed by media ID, and loads the matching DAO rows in several
 * queries. It copies admin area, locality, sub-locality, feature name and coordinates onto each
 * row found, then writes the changed rows back. It returns true only when at least one row was
 * written.
 */
package app.media.data;

import Zh.C_2;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;

import app.gallery.dao.AppMediaDao;
import app.gallery.data.MediaDataSource;
import app.gallery.model.GeoEntity;
import app.settings.AppSettings;

import fenvaro.gallery.data.structure.bean.ImageItem;
import fenvaro.gallery.data.structure.bean.MediaItem;
import fenvaro.gallery.data.structure.bean.VideoItem;

import geo.MediaBucketSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

/**
 * 媒体位置同步工具
 * 负责同步媒体文件的地理位置信息
 */
public final class MediaLocationSync {

    public final Context context;
    public final AppMediaDao mediaDao;
    public final ContentResolver resolver;
    public final MediaDataSource dataSource;

    public MediaLocationSync(
            Context context,
            AppMediaDao appMediaDao,
            ContentResolver contentResolver,
            MediaDataSource dataSourceContract) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appMediaDao, "appMediaDao");
        Intrinsics.checkNotNullParameter(contentResolver, "contentResolver");
        Intrinsics.checkNotNullParameter(dataSourceContract, "dataSourceContract");

        this.context = context;
        this.mediaDao = appMediaDao;
        this.resolver = contentResolver;
        this.dataSource = dataSourceContract;
    }

    /**
     * 同步媒体位置信息
     * @return 是否有媒体被更新
     */
    public final boolean syncLocations(boolean forceUpdate) {
        boolean needsPermission = false;

        // 检查权限
        if (Build.VERSION.SDK_INT >= 29) {
            // On API 29 and above, a nonzero result here sets needsPermission. That only decides
            // whether success is saved below, and the sync still runs.
            if (L.b_2.a(context, "android.permission.ACCESS_MEDIA_LOCATION") != 0) {
                needsPermission = true;
            }
        }

        // 获取所有地理位置信息
        Iterable<GeoEntity> allGeoEntities = MediaBucketSource.INSTANCE.getGeoEntities(context);

        // LinkedHashMap keeps the entities' order, and for a repeated ID the last entity wins.
        Map<Integer, GeoEntity> imageGeoMap = new LinkedHashMap<>();
        Map<Integer, GeoEntity> videoGeoMap = new LinkedHashMap<>();

        for (GeoEntity geoEntity : allGeoEntities) {
            if (geoEntity.isVideo()) {
                videoGeoMap.put(geoEntity.getId(), geoEntity);
            } else {
                imageGeoMap.put(geoEntity.getId(), geoEntity);
            }
        }

        // 获取图片ID并分批查询
        Set<Integer> imageIds = imageGeoMap.keySet();
        Intrinsics.checkNotNullExpressionValue(imageIds, "<get-keys>(...)");
        // The ID set goes with the number 100 to C_2.f0, and each list it gives back becomes one
        // DAO query.
        List<List<Integer>> imageIdBatches = C_2.f0(imageIds, 100);

        List<ImageItem> modifiedImages = new ArrayList<>();
        for (List<Integer> batch : imageIdBatches) {
            // The DAO queries take an Integer array, so each ID list is converted first.
            Integer[] batchArray = (Integer[]) batch.toArray(new Integer[0]);
            modifiedImages.addAll(mediaDao.queryImagesByIds(batchArray));
        }

        // 获取视频ID并分批查询
        Set<Integer> videoIds = videoGeoMap.keySet();
        Intrinsics.checkNotNullExpressionValue(videoIds, "<get-keys>(...)");
        List<List<Integer>> videoIdBatches = C_2.f0(videoIds, 100);

        List<VideoItem> modifiedVideos = new ArrayList<>();
        for (List<Integer> batch : videoIdBatches) {
            Integer[] batchArray = (Integer[]) batch.toArray(new Integer[0]);
            modifiedVideos.addAll(mediaDao.queryVideosByIds(batchArray));
        }

        // 更新图片地理位置
        List<MediaItem> allModified = new ArrayList<>();
        List<ImageItem> updatedImages = new ArrayList<>();

        for (ImageItem image : modifiedImages) {
            // Each row is matched to its entity through getMediaId, and a row with no entity is
            // skipped.
            GeoEntity geoEntity = imageGeoMap.get(image.getMediaId());
            if (geoEntity != null) {
                image.setAdminArea(geoEntity.getAdminArea());
                image.setLocality(geoEntity.getLocality());
                image.setLatitude(geoEntity.getLatitude());
                image.setLongitude(geoEntity.getLongitude());
                image.setSubLocality(geoEntity.getSubLocality());
                image.setFeatureName(geoEntity.getFeatureName());
                updatedImages.add(image);
            }
        }

        // The write runs only when at least one image changed, and the same objects are kept for
        // the notice at the end.
        if (!updatedImages.isEmpty()) {
            mediaDao.updateImages(updatedImages);
            allModified.addAll(updatedImages);
        }

        // 更新视频地理位置
        List<VideoItem> updatedVideos = new ArrayList<>();

        for (VideoItem video : modifiedVideos) {
            GeoEntity geoEntity = videoGeoMap.get(video.getMediaId());
            if (geoEntity != null) {
                video.setAdminArea(geoEntity.getAdminArea());
                video.setLocality(geoEntity.getLocality());
                video.setLatitude(geoEntity.getLatitude());
                video.setLongitude(geoEntity.getLongitude());
                video.setSubLocality(geoEntity.getSubLocality());
                video.setFeatureName(geoEntity.getFeatureName());
                updatedVideos.add(video);
            }
        }

        if (!updatedVideos.isEmpty()) {
            mediaDao.updateVideos(updatedVideos);
            allModified.addAll(updatedVideos);
        }

        // 如果没有权限问题，记录同步成功
        if (!needsPermission) {
            // Success is saved even when no row changed, as long as needsPermission stayed false.
            AppSettings.Companion.getInstance(context).saveGeoProcessSuccess();
        }

        // 通知数据源更新
        if (!allModified.isEmpty()) {
            // Every changed image and video goes to removeMediaList in one call, and only then
            // does the method return true.
            dataSource.removeMediaList(allModified);
            return true;
        }

        return false;
    }
}
