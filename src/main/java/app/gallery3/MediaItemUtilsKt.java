/*
 * Helpers over MediaItem: they classify an item by MIME prefix, build its MediaStore content Uri,
 * and read its dimensions and HDR color metadata. When a video has no stored width or height,
 * mediaSize and isSupportedResolution open its path with MediaMetadataRetriever, write the parsed
 * values back into the item and release the retriever in finally, so later calls reuse the stored
 * size. isWithinLimit and isSupportedResolution pass that size to ResolutionChecker.instance.fits.
 * Failures while reading metadata are printed and leave the size or color flag at its fallback.
 */
package app.gallery3;


import android.content.ContentUris;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Size;

import fenvaro.gallery.selector.data.MediaItem;

import app.transform.ResolutionChecker;

import kotlin.jvm.internal.Intrinsics;

public abstract class MediaItemUtilsKt {
    /**
     * Non-videos and videos with both dimensions positive return the stored size without any I/O.
     * For example, a video stored as 1920x0 whose metadata reads 1920 and 1080 is updated in place
     * and yields 1920x1080. Missing metadata or any read failure yields 0x0, even when one
     * dimension was stored.
     */
    public static final Size mediaSize(MediaItem mediaItem) {
        Intrinsics.checkNotNullParameter(mediaItem, "<this>");
        if (isVideo(mediaItem) && (mediaItem.getWidth() <= 0 || mediaItem.getHeight() <= 0)) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(mediaItem.getPath());
                String extractMetadata = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String extractMetadata2 = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                if (!TextUtils.isEmpty(extractMetadata) && !TextUtils.isEmpty(extractMetadata2)) {
                    Intrinsics.checkNotNull(extractMetadata);
                    // Width is written before height is parsed, so a bad height string leaves the
                    // new width stored while the method returns 0x0.
                    mediaItem.setWidth(Integer.parseInt(extractMetadata));
                    Intrinsics.checkNotNull(extractMetadata2);
                    mediaItem.setHeight(Integer.parseInt(extractMetadata2));
                    return new Size(mediaItem.getWidth(), mediaItem.getHeight());
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                releaseQuietly(mediaMetadataRetriever);
            }
            return new Size(0, 0);
        }
        return new Size(mediaItem.getWidth(), mediaItem.getHeight());
    }

    /**
     * Any exception from release is printed and swallowed, so the finally blocks never replace a
     * result or an exception already thrown.
     */
    private static void releaseQuietly(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static final Uri contentUri(MediaItem mediaItem) {
        Intrinsics.checkNotNullParameter(mediaItem, "<this>");
        Uri contentUri = isImage(mediaItem) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : isVideo(mediaItem) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Files.getContentUri("external");
        Intrinsics.checkNotNull(contentUri);
        long id = mediaItem.getId();
        Uri withAppendedId = ContentUris.withAppendedId(contentUri, id);
        Intrinsics.checkNotNullExpressionValue(withAppendedId, "withAppendedId(...)");
        return withAppendedId;
    }

    public static final boolean isGif(MediaItem mediaItem) {
        Intrinsics.checkNotNullParameter(mediaItem, "<this>");
        return mediaItem.getMimeType().startsWith("image/gif");
    }

    /**
     * GIFs also match here, since only the "image" prefix is checked.
     */
    public static final boolean isImage(MediaItem mediaItem) {
        Intrinsics.checkNotNullParameter(mediaItem, "<this>");
        return mediaItem.getMimeType().startsWith("image");
    }

    /**
     * Non-videos always give false. Otherwise true when ResolutionChecker.instance.fits accepts
     * the size for the given limit, or when the color metadata matches.
     */
    public static final boolean isSupportedResolution(MediaItem mediaItem, int limit) {
        Intrinsics.checkNotNullParameter(mediaItem, "<this>");
        if (!isVideo(mediaItem)) {
            return false;
        }
        // Set to 1 when the color metadata (transfer and standard) matches the accepted values.
        int colorMatch;
        // With known dimensions, only the color metadata is read, and only on Android R and above;
        // below R colorMatch stays 0 and the result rests on fits alone.
        if (mediaItem.getWidth() != 0 && mediaItem.getHeight() != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                colorMatch = 0;
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    mediaMetadataRetriever.setDataSource(mediaItem.getPath());
                    String extractMetadata3 = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_COLOR_TRANSFER);
                    String extractMetadata4 = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_COLOR_STANDARD);
                    // Both values must be non-empty. A non-numeric one throws
                    // NumberFormatException, which the catch below prints, leaving colorMatch at
                    // 0.
                    if (extractMetadata3 != null && extractMetadata3.length() != 0 && extractMetadata4 != null && extractMetadata4.length() != 0) {
                        int parseInt = Integer.parseInt(extractMetadata3);
                        int parseInt2 = Integer.parseInt(extractMetadata4);
                        // The transfer must be HLG or ST2084 and the standard BT2020. Any other
                        // value, or an empty one, leaves 0.
                        if ((parseInt == MediaFormat.COLOR_TRANSFER_HLG || parseInt == MediaFormat.COLOR_TRANSFER_ST2084) && parseInt2 == MediaFormat.COLOR_STANDARD_BT2020) {
                            colorMatch = 1;
                        } else {
                            colorMatch = 0;
                        }
                    } else {
                        colorMatch = 0;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                } finally {
                    releaseQuietly(mediaMetadataRetriever);
                }
            } else {
                colorMatch = 0;
            }
        } else {
            // With unknown dimensions, one retriever reads both size and color. Width and height
            // are written back only when both strings are non-empty; otherwise they stay as stored
            // and fits sees them unchanged.
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            colorMatch = 0;
            try {
                mediaMetadataRetriever.setDataSource(mediaItem.getPath());
                String extractMetadata = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String extractMetadata2 = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                if (!TextUtils.isEmpty(extractMetadata) && !TextUtils.isEmpty(extractMetadata2)) {
                    Intrinsics.checkNotNull(extractMetadata);
                    mediaItem.setWidth(Integer.parseInt(extractMetadata));
                    Intrinsics.checkNotNull(extractMetadata2);
                    mediaItem.setHeight(Integer.parseInt(extractMetadata2));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    String extractMetadata3 = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_COLOR_TRANSFER);
                    String extractMetadata4 = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_COLOR_STANDARD);
                    if (extractMetadata3 != null && extractMetadata3.length() != 0 && extractMetadata4 != null && extractMetadata4.length() != 0) {
                        int parseInt = Integer.parseInt(extractMetadata3);
                        int parseInt2 = Integer.parseInt(extractMetadata4);
                        if ((parseInt == MediaFormat.COLOR_TRANSFER_HLG || parseInt == MediaFormat.COLOR_TRANSFER_ST2084) && parseInt2 == MediaFormat.COLOR_STANDARD_BT2020) {
                            colorMatch = 1;
                        } else {
                            colorMatch = 0;
                        }
                    } else {
                        colorMatch = 0;
                    }
                } else {
                    colorMatch = 0;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                releaseQuietly(mediaMetadataRetriever);
            }
        }
        // A color match makes the result true whatever fits returns.
        return ResolutionChecker.instance.fits(limit, mediaItem.getWidth(), mediaItem.getHeight()) || colorMatch != 0;
    }

    /**
     * Maps level to a height limit: 1 to 2160, 2 to 1440, 3 to 1080; any other value gives false.
     */
    public static final boolean isWithinLimit(MediaItem mediaItem, int level) {
        Intrinsics.checkNotNullParameter(mediaItem, "<this>");
        // Called only to fill in a video's missing dimensions; its return value is unused. For
        // example, level 2 with a video stored as 0x0 whose metadata reads 2560x1440 updates the
        // item and then calls fits(1440, 2560, 1440).
        mediaSize(mediaItem);
        if (level != 1) {
            if (level != 2) {
                if (level != 3) {
                    return false;
                }
                return ResolutionChecker.instance.fits(1080, mediaItem.getWidth(), mediaItem.getHeight());
            }
            return ResolutionChecker.instance.fits(1440, mediaItem.getWidth(), mediaItem.getHeight());
        }
        return ResolutionChecker.instance.fits(2160, mediaItem.getWidth(), mediaItem.getHeight());
    }

    /**
     * Matches any MIME type starting with "video".
     */
    public static final boolean isVideo(MediaItem mediaItem) {
        Intrinsics.checkNotNullParameter(mediaItem, "<this>");
        return mediaItem.getMimeType().startsWith("video");
    }
}
