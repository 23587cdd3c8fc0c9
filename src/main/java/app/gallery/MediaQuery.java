/*
 * Reads images and videos from external-storage MediaStore through a ContentResolver. The query
 * methods return raw cursors that the caller must close, and readImages and readVideos turn such a
 * cursor into item lists sorted by MediaItem's natural order. The id methods close their own
 * cursor and return boxed Integers. getRecentImages and getRecentVideos run the trashed-only
 * queries, keep items that pass a day check on dateAdded, fill label fields from dateTaken and
 * close the cursor. The static Default variants fill omitted arguments from a bit mask.
 */
package app.gallery;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import app.media.store.VideoCursorKt;
import fenvaro.gallery.data.structure.bean.ImageItem;
import fenvaro.gallery.data.structure.bean.MediaItem;
import fenvaro.gallery.data.structure.bean.VideoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MediaQuery {
  public static final MediaQuery instance = new MediaQuery();

  /**
   * Returns null when the query throws, after printing the stack trace; rows come newest dateTaken
   * first, with ties broken by the higher _id first.
   */
  public final Cursor queryImages(ContentResolver contentResolver) {
    Cursor query = null;
    try {
      query = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ImageItem.CREATOR.getProjection(), null, null, "datetaken DESC, _id DESC");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return query;
  }

  public final List queryImageIds(ContentResolver contentResolver) {
    List arrayList = new ArrayList();
    Cursor query = null;
    try {
      // Any exception leaves query null, so the method returns an empty list rather than failing.
      query = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns._ID}, null, null, null);
    } catch (Exception unused) {
    }
    if (query != null) {
      while (query.moveToNext()) {
        // The column is looked up again on every row, and rows are skipped only when the _ID
        // column is missing, which would skip all of them.
        int columnIndex = query.getColumnIndex(MediaStore.MediaColumns._ID);
        if (columnIndex != -1) {
          int id = query.getInt(columnIndex);
          arrayList.add(Integer.valueOf(id));
        }
      }
    }
    if (query != null) {
      query.close();
    }
    return arrayList;
  }

  /**
   * Reads from the cursor's current position to the end without closing it, so callers must pass a
   * non-null cursor and close it themselves; items the builder returns as null are dropped.
   */
  public final List readImages(Cursor cursor) {
    List arrayList = new ArrayList();
    while (cursor.moveToNext()) {
      ImageItem fromCursorDefault = ImageItem.CREATOR.fromCursor(cursor, false);
      if (fromCursorDefault != null) {
        arrayList.add(fromCursorDefault);
      }
    }
    // Runs once, after the whole cursor has been read; readVideos has no matching step.
    ImageItem.Companion.resetColumnIndices();
    // Sorting here replaces the query's dateTaken order with MediaItem's natural order.
    Collections.sort(arrayList, MediaItem.Companion.getNaturalOrder());
    return arrayList;
  }

  public final Cursor queryTrashedImages(ContentResolver contentResolver) {
    Cursor query = null;
    Bundle bundle = new Bundle();
    // Only trashed rows come back, in the provider's default order because no sort argument is
    // given.
    bundle.putInt(MediaStore.QUERY_ARG_MATCH_TRASHED, MediaStore.MATCH_ONLY);
    try {
      query = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ImageItem.CREATOR.getProjection(), bundle, null);
    } catch (Exception e) {
      Log.i("getTrashedImage", "Exception " + e.getMessage());
    }
    return query;
  }

  public final List getRecentImages(ContentResolver contentResolver, boolean labelGroups, int groupLevel) {
    List arrayList = new ArrayList();
    // A null cursor from a failed query gives an empty list.
    Cursor query = queryTrashedImages(contentResolver);
    while (query != null && query.moveToNext()) {
      // The true flag is passed for trashed rows, where readImages passes false.
      ImageItem fromCursor = ImageItem.CREATOR.fromCursor(query, true);
      if (fromCursor != null) {
        ImageItem imageItem = fromCursor;
        // This is negative when dateAdded lies before the current clock reading; only items whose
        // toDays result is 0 or more are kept.
        long millisFromNow = imageItem.getDateAdded() - System.currentTimeMillis();
        DateUtils dateutils = DateUtils.INSTANCE;
        if (dateutils.toDays(millisFromNow) >= 0) {
          // When labelGroups is set, groupLevel 0 puts the year text in filePath, and 1 puts year-month in
          // title and a short month in mimeType. Any other groupLevel sets neither, and displayName always
          // gets the full date.
          if (labelGroups) {
            if (groupLevel != 0) {
              if (groupLevel == 1) {
                fromCursor.setTitle(dateutils.formatYearMonth(imageItem.getDateTaken()));
                fromCursor.setMimeType(dateutils.formatMonthShort(imageItem.getDateTaken()));
              }
            } else {
              fromCursor.setFilePath(dateutils.formatYear(imageItem.getDateTaken()));
            }
          }
          fromCursor.setDisplayName(dateutils.formatDate(imageItem.getDateTaken()));
          arrayList.add(fromCursor);
        }
      }
    }
    // This method opened the cursor, so it closes it once the loop ends.
    if (query != null) {
      query.close();
    }
    return arrayList;
  }

  public final Cursor queryTrashedVideos(ContentResolver contentResolver) {
    Cursor query = null;
    Bundle bundle = new Bundle();
    // Applies the same trashed-only filter and unsorted query as the image version, against the
    // video table.
    bundle.putInt(MediaStore.QUERY_ARG_MATCH_TRASHED, MediaStore.MATCH_ONLY);
    try {
      query = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VideoItem.CREATOR.getProjection(), bundle, null);
    } catch (Exception e) {
      Log.i("getTrashedVideo", "Exception " + e.getMessage());
    }
    return query;
  }

  public final List getRecentVideos(ContentResolver contentResolver, boolean labelGroups, int groupLevel) {
    List arrayList = new ArrayList();
    Cursor query = queryTrashedVideos(contentResolver);
    while (query != null && query.moveToNext()) {
      // Items come from VideoCursorKt.buildVideoItem; the filtering and labelling below match
      // getRecentImages step for step.
      VideoItem fromTrashedCursor = VideoCursorKt.buildVideoItem(VideoItem.CREATOR, query, true);
      if (fromTrashedCursor != null) {
        VideoItem videoItem = fromTrashedCursor;
        long millisFromNow = videoItem.getDateAdded() - System.currentTimeMillis();
        DateUtils dateutils = DateUtils.INSTANCE;
        if (dateutils.toDays(millisFromNow) >= 0) {
          if (labelGroups) {
            if (groupLevel != 0) {
              if (groupLevel == 1) {
                fromTrashedCursor.setTitle(dateutils.formatYearMonth(videoItem.getDateTaken()));
                fromTrashedCursor.setMimeType(dateutils.formatMonthShort(videoItem.getDateTaken()));
              }
            } else {
              fromTrashedCursor.setFilePath(dateutils.formatYear(videoItem.getDateTaken()));
            }
          }
          fromTrashedCursor.setDisplayName(dateutils.formatDate(videoItem.getDateTaken()));
          arrayList.add(fromTrashedCursor);
        }
      }
    }
    if (query != null) {
      query.close();
    }
    return arrayList;
  }

  public final Cursor queryVideos(ContentResolver contentResolver) {
    Cursor query = null;
    try {
      // Same ordering and null-on-exception behavior as queryImages.
      query = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VideoItem.CREATOR.getProjection(), null, null, "datetaken DESC, _id DESC");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return query;
  }

  public final List queryVideoIds(ContentResolver contentResolver) {
    List arrayList = new ArrayList();
    // Unlike queryImageIds, there is no try/catch here, so an exception from the provider reaches
    // the caller.
    Cursor query = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns._ID}, null, null, null);
    if (query != null) {
      while (query.moveToNext()) {
        int columnIndex = query.getColumnIndex(MediaStore.MediaColumns._ID);
        if (columnIndex != -1) {
          int id = query.getInt(columnIndex);
          arrayList.add(Integer.valueOf(id));
        }
      }
    }
    if (query != null) {
      query.close();
    }
    return arrayList;
  }

  public final List readVideos(Cursor cursor) {
    List arrayList = new ArrayList();
    while (cursor.moveToNext()) {
      // Uses the same false flag, null-dropping and natural-order sort as readImages.
      VideoItem fromCursorDefault = VideoCursorKt.buildVideoItem(VideoItem.CREATOR, cursor, false);
      if (fromCursorDefault != null) {
        arrayList.add(fromCursorDefault);
      }
    }
    Collections.sort(arrayList, MediaItem.Companion.getNaturalOrder());
    return arrayList;
  }

  public static List getRecentImagesDefault(MediaQuery mediaQuery, ContentResolver contentResolver, boolean labelGroups, int groupLevel, int defaultsMask, Object marker) {
    // Bit 2 of defaultsMask defaults labelGroups to false, and bit 4 defaults groupLevel to 2, which skips
    // both labelling branches; marker is ignored. For example, defaultsMask = 6 gives getRecentImages(resolver, false, 2).
    if ((defaultsMask & 2) != 0) {
      labelGroups = false;
    }
    if ((defaultsMask & 4) != 0) {
      groupLevel = 2;
    }
    return mediaQuery.getRecentImages(contentResolver, labelGroups, groupLevel);
  }

  /**
   * Applies the same default bits as getRecentImagesDefault before delegating to getRecentVideos.
   */
  public static List getRecentVideosDefault(MediaQuery mediaQuery, ContentResolver contentResolver, boolean labelGroups, int groupLevel, int defaultsMask, Object marker) {
    if ((defaultsMask & 2) != 0) {
      labelGroups = false;
    }
    if ((defaultsMask & 4) != 0) {
      groupLevel = 2;
    }
    return mediaQuery.getRecentVideos(contentResolver, labelGroups, groupLevel);
  }
}
