/*
 * Probes image files on disk for two features: whether the decoded bitmap carries a gain map, and
 * whether the container metadata marks it as a motion photo. Both read the item's path, return
 * false when it is null, and turn any exception into false. The gain map check decodes only on API
 * 34 (UPSIDE_DOWN_CAKE) and later. The motion photo check uses ExoPlayer's MetadataRetriever and
 * blocks the calling thread on the returned future.
 */
package app.gallery.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.google.android.exoplayer2.MetadataRetriever;

import fenvaro.gallery.data.structure.bean.ImageItem;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.metadata.Metadata;

import com.google.android.exoplayer2.metadata.mp4.MotionPhotoMetadata;

import com.google.android.exoplayer2.source.TrackGroupArray;

/**
 * ImageItem 扩展工具
 */
public abstract class GainmapUtils {

    /**
     * 图片是否包含 Gainmap
     */
    public static boolean isGainmapImage(ImageItem imageItem) {
        String path = imageItem.getPath();
        if (path == null) return false;
        BitmapFactory.Options option = new BitmapFactory.Options();
        //不加载 Bitmap 获取分辨率
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageItem.getPath(), option);
        //降采样，提升解码性能
        option.inSampleSize = Math.min(option.outWidth, option.outHeight);
        option.inJustDecodeBounds = false;
        boolean isGainmapImage = false;
        // Bitmap.hasGainmap only exists from this release on, so older devices skip the second
        // decode and report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(imageItem.getPath(), option);
                if (bitmap != null) {
                    isGainmapImage = bitmap.hasGainmap();
                    // The bitmap is only needed for the flag, so it is recycled at once.
                    bitmap.recycle();
                }
            } catch (Exception ignored) {
            }
        }
        return isGainmapImage;
    }

    /**
     * 图片是否为带有视频的 MotionPhoto 图片
     */
    public static boolean isMotionPhoto(ImageItem imageItem, Context context) {
        String path = imageItem.getPath();
        if (path == null) return false;
        boolean isMotionPhoto = false;
        {
            try {
                // get() waits for the asynchronous retrieval to finish, and any failure lands in
                // the catch below and leaves the result false.
                TrackGroupArray tracks = MetadataRetriever.retrieveMetadata(context, MediaItem.fromUri(imageItem.getPath())).get();
                int groupSize = tracks.length;
                for (int i = 0; i < groupSize; i++) {
                    // Only the first format of each track group is checked, and only metadata with
                    // exactly one entry counts; a non-matching group leaves the search running
                    // until a later group matches.
                    Metadata metadata = tracks.get(i).getFormat(0).metadata;
                    if (metadata != null && metadata.length() == 1) {
                        Metadata.Entry metadataEntry = metadata.get(0);
                        isMotionPhoto = metadataEntry instanceof MotionPhotoMetadata;
                        if (isMotionPhoto) {
                            break;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return isMotionPhoto;
    }

}
