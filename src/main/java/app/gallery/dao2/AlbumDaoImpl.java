/*
 * Implements AlbumDao over a Room database, turning SQL on the ImageItem, VideoItem and TopAlbum
 * tables into media items, album summaries and album lists. Writes to TopAlbum go through adapters
 * built once in the constructor and kept in final fields. Each read acquires a pooled
 * RoomSQLiteQuery, runs it through DBUtil.query and maps the cursor by hand. Reads come in three
 * kinds: blocking getters that assert they are not inside a suspending transaction, suspend
 * functions run by CoroutinesRoom.execute, and Flows from CoroutinesRoom.createFlow that re-run
 * their query whenever a listed table changes. Every read except the TopAlbum flow leaves out rows
 * whose private or recycled flag is set.
 */
package app.gallery.dao2;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import app.gallery.model.SortableMedia;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import fenvaro.gallery.data.extension.media.album.CameraAlbum;
import fenvaro.gallery.data.extension.media.album.FavoriteAlbum;
import fenvaro.gallery.data.extension.media.album.LocalAlbum;
import fenvaro.gallery.data.extension.media.album.VideoAlbum;
import fenvaro.gallery.data.structure.bean.ImageItem;
import fenvaro.gallery.data.structure.bean.VideoItem;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Every field is assigned once in the constructor and never reassigned. The adapters wrap SQL
 * statements that Room compiles and reuses, so one instance can serve many calls. The blocking
 * getters run on the caller's thread. The suspend and Flow methods hand their work to Room's
 * coroutine helpers instead.
 */
public final class AlbumDaoImpl implements AlbumDao {
   /**
    * Every query, transaction and table-invalidation registration below goes through this handle,
    * including the ones made from inside the anonymous Callables through AlbumDaoImpl.this.
    */
   public final RoomDatabase __db;
   /**
    * Used by deleteTopAlbums. handleMultiple binds each entity in turn into the one-placeholder
    * DELETE and executes it.
    */
   public final EntityDeletionOrUpdateAdapter<SortableMedia> __deletionAdapterOfSortableMedia;
   public final SharedSQLiteStatement __preparedStmtOfClear;
   /**
    * Room's upsert adapter first tries the INSERT adapter and, when that hits a unique-key
    * conflict, runs the UPDATE adapter for the same entity. The two inner adapters must therefore
    * agree on which value identifies a row.
    */
   public final EntityUpsertionAdapter<SortableMedia> __upsertionAdapterOfSortableMedia;

   public AlbumDaoImpl(RoomDatabase database) {
      this.__db = database;
      // The DELETE has a single placeholder, so the bind step below fills index 1 and nothing
      // else.
      this.__deletionAdapterOfSortableMedia = new EntityDeletionOrUpdateAdapter<SortableMedia>(database) {
         @Override
         public String createQuery() {
            return "DELETE FROM `TopAlbum` WHERE `bucket_id` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, SortableMedia entity) {
            // bind is the hook Room calls for each entity. It forwards to bindEntity so that the
            // binding sits in one named method.
            this.bindEntity(statement, entity);
         }

         public void bindEntity(SupportSQLiteStatement statement, SortableMedia entity) {
            statement.bindLong(1, entity.getDateModified());
         }
      };
      this.__preparedStmtOfClear = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            // The surrounding newlines and indentation are whitespace inside the SQL text and do
            // not change the statement.
            return "\n            DELETE FROM TopAlbum WHERE bucket_id=?\n        ";
         }
      };
      this.__upsertionAdapterOfSortableMedia = new EntityUpsertionAdapter<SortableMedia>(
         new EntityInsertionAdapter<SortableMedia>(database) {
            @Override
            public String createQuery() {
               // Placeholders 1, 2 and 3 follow the column list in order, so the bind indices in
               // bindEntity below must stay in step with this order if columns are added or moved.
               return "INSERT INTO `TopAlbum` (`bucket_id`,`_data`,`add_time`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SortableMedia entity) {
               this.bindEntity(statement, entity);
            }

            public void bindEntity(SupportSQLiteStatement statement, SortableMedia entity) {
               statement.bindLong(1, entity.getDateModified());
               // A missing path is written as SQL NULL through bindNull rather than being handed
               // to bindString. This keeps the _data column nullable on the write side, matching
               // the isNull check in observeTopAlbums.
               if (entity.getPath() == null) {
                  statement.bindNull(2);
               } else {
                  statement.bindString(2, entity.getPath());
               }

               statement.bindLong(3, entity.getSize());
            }
         },
         new EntityDeletionOrUpdateAdapter<SortableMedia>(database) {
            @Override
            public String createQuery() {
               // The first three placeholders set the new column values. The fourth, in the WHERE
               // clause, picks the row to change.
               return "UPDATE `TopAlbum` SET `bucket_id` = ?,`_data` = ?,`add_time` = ? WHERE `bucket_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SortableMedia entity) {
               this.bindEntity(statement, entity);
            }

            public void bindEntity(SupportSQLiteStatement statement, SortableMedia entity) {
               statement.bindLong(1, entity.getDateModified());
               if (entity.getPath() == null) {
                  statement.bindNull(2);
               } else {
                  statement.bindString(2, entity.getPath());
               }

               statement.bindLong(3, entity.getSize());
               // Index 4 receives the same value as index 1. The row is therefore found by the key
               // it already holds, and the SET of bucket_id leaves it unchanged.
               statement.bindLong(4, entity.getDateModified());
            }
         }
      );
   }

   /**
    * Suspend delete for a batch of TopAlbum rows. Passing true to CoroutinesRoom.execute tells
    * Room the block runs in a transaction, so it moves the work onto Room's transaction executor
    * before calling the Callable.
    */
   @Override
   public Object deleteTopAlbums(final List<SortableMedia> items, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            // The explicit transaction makes the whole list one unit: either every row in items is
            // deleted or none is.
            AlbumDaoImpl.this.__db.beginTransaction();

            Unit result;
            try {
               // An empty list runs no DELETE at all and still commits an empty transaction.
               AlbumDaoImpl.this.__deletionAdapterOfSortableMedia.handleMultiple(items);
               // Reached only when every delete has succeeded. If handleMultiple throws, this line
               // is skipped, and endTransaction then rolls back the rows already deleted before
               // the exception propagates.
               AlbumDaoImpl.this.__db.setTransactionSuccessful();
               result = Unit.INSTANCE;
            } finally {
               // endTransaction sits in finally so the transaction is closed on both the success
               // and the failure path. Leaving it open would hold the database lock.
               AlbumDaoImpl.this.__db.endTransaction();
            }

            // Unit.INSTANCE is the value the suspend caller receives on success.
            return result;
         }
      }, continuation);
   }

   @Override
   public Flow<List<SortableMedia>> observeTopAlbums() {
      // The query has no arguments, hence the count 0. It is acquired once here and reused by
      // every re-run of the Callable, which is why it is released in finalize rather than after
      // each read.
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM TopAlbum", 0);
      // The table-name array is what Room watches for invalidation. A change to any other table
      // does not trigger a new emission of this flow.
      return CoroutinesRoom.createFlow(this.__db, false, new String[]{"TopAlbum"}, new Callable<List<SortableMedia>>() {
         @Override
         public List<SortableMedia> call() {
            // The final false means the cursor is not copied into memory first. The null leaves
            // this read without a cancellation signal.
            Cursor cursor = DBUtil.query(AlbumDaoImpl.this.__db, statement, false, null);

            List<SortableMedia> result;
            try {
               // Column positions are looked up by name because SELECT * gives no fixed order. A
               // missing column throws here instead of producing wrong values later.
               int bucketIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
               int dataColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
               int addTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "add_time");
               // getCount sizes the list up front. An empty table yields an empty list, never
               // null.
               List<SortableMedia> list = new ArrayList<>(cursor.getCount());

               while (cursor.moveToNext()) {
                  long bucketId = cursor.getLong(bucketIdColumn);
                  String path;
                  // _data may be NULL; the check keeps that as a Java null instead of reading it
                  // as a string.
                  if (cursor.isNull(dataColumn)) {
                     path = null;
                  } else {
                     path = cursor.getString(dataColumn);
                  }

                  // Values are passed to the SortableMedia constructor in the order bucket_id,
                  // _data, add_time.
                  list.add(new SortableMedia(bucketId, path, cursor.getLong(addTimeColumn)));
               }
               result = list;
            } finally {
               // The cursor is closed on every re-run, even when mapping throws, so each emission
               // opens and frees its own cursor.
               cursor.close();
            }

            return result;
         }

         @Override
         public void finalize() {
            statement.release();
         }
      });
   }

   @Override
   public VideoItem getCameraVideo() {
      // The LIKE pattern matches the text anywhere in the path, and SQLite's LIKE ignores ASCII
      // case by default. With ORDER BY date_modified DESC, the first row is the newest match; for
      // example, rows dated 300, 120 and 90 put 300 first.
      String sql = "\n        SELECT * FROM VideoItem\n        WHERE _data LIKE '%DCIM/Camera%' AND private == 0 AND recycled == 0 ORDER BY date_modified DESC\n        ";
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
      // Room checks here that this blocking read is not running inside a suspending transaction,
      // which would deadlock on the transaction thread.
      this.__db.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.__db, statement, false, null);

      VideoItem item;
      try {
         // All thirty-three column indices are resolved by name before any row is read. The setter
         // calls below can then read in any order, and a schema without one of these columns fails
         // at once.
         int durationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
         int resolutionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "resolution");
         int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
         int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
         int displayNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
         int mimeTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
         int widthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "width");
         int heightColumn = CursorUtil.getColumnIndexOrThrow(cursor, "height");
         int sizeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_size");
         int dataColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
         int bucketIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
         int bucketDisplayNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
         int latitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
         int longitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
         int favoriteColumn = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
         int privateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "private");
         int privatePathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
         int recycledColumn = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
         int recycledDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
         int recycleBinPathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
         int addressColumn = CursorUtil.getColumnIndexOrThrow(cursor, "address");
         int adminColumn = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
         int localityColumn = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
         int thoroughfareColumn = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
         int countryNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
         int clickTimesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
         int labelColumn = CursorUtil.getColumnIndexOrThrow(cursor, "label");
         int dateTakenColumn = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
         int dateAddedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
         int dateModifiedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
         int mediaYearColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mediaYear");
         int mediaMonthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mediaMonth");
         int mediaDayColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mediaDay");
         int mediaTimelineMonthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mediaTimelineMonth");
         // Only the first row is mapped and any further rows are ignored. An empty result leaves
         // item null, which is the method's answer for no camera video.
         if (cursor.moveToFirst()) {
            // The _id value goes to the constructor. All other columns are applied afterwards
            // through setters.
            item = new VideoItem(cursor.getInt(idColumn));
            item.setDuration(cursor.getLong(durationColumn));
            // Text columns are read behind an isNull test so SQL NULL stays a Java null. Numeric
            // columns such as duration are read directly with no null test.
            item.setResolution(cursor.isNull(resolutionColumn) ? null : cursor.getString(resolutionColumn));
            item.setName(cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn));
            item.setDisplayPath(cursor.isNull(displayNameColumn) ? null : cursor.getString(displayNameColumn));
            item.setParentPath(cursor.isNull(mimeTypeColumn) ? null : cursor.getString(mimeTypeColumn));
            item.setWidth(cursor.getInt(widthColumn));
            item.setHeight(cursor.getInt(heightColumn));
            item.setOrientation(cursor.getInt(sizeColumn));
            item.setPath(cursor.isNull(dataColumn) ? null : cursor.getString(dataColumn));
            item.setMediaType(cursor.getInt(bucketIdColumn));
            item.setMimeType2(cursor.isNull(bucketDisplayNameColumn) ? null : cursor.getString(bucketDisplayNameColumn));
            item.setLatitude(cursor.getDouble(latitudeColumn));
            item.setLongitude(cursor.getDouble(longitudeColumn));
            item.setSelected(cursor.getInt(favoriteColumn) != 0);
            // Integer flag columns become booleans by comparing against zero, so any non-zero
            // stored value, not only 1, reads as true.
            item.setHidden(cursor.getInt(privateColumn) != 0);
            item.setPlainPath(cursor.isNull(privatePathColumn) ? null : cursor.getString(privatePathColumn));
            item.setLocked(cursor.getInt(recycledColumn) != 0);
            item.setDateAdded(cursor.getLong(recycledDateColumn));
            item.setLockedPath(cursor.isNull(recycleBinPathColumn) ? null : cursor.getString(recycleBinPathColumn));
            item.setThumbnailPath(cursor.isNull(addressColumn) ? null : cursor.getString(addressColumn));
            item.setPreviewPath(cursor.isNull(adminColumn) ? null : cursor.getString(adminColumn));
            item.setOriginalPath(cursor.isNull(localityColumn) ? null : cursor.getString(localityColumn));
            item.setDateString(cursor.isNull(thoroughfareColumn) ? null : cursor.getString(thoroughfareColumn));
            item.setLocationName(cursor.isNull(countryNameColumn) ? null : cursor.getString(countryNameColumn));
            item.setSortKey(cursor.getInt(clickTimesColumn));
            item.setChecksum(cursor.isNull(labelColumn) ? null : cursor.getString(labelColumn));
            item.setDateTaken(cursor.getLong(dateTakenColumn));
            item.setDateModified(cursor.getLong(dateAddedColumn));
            item.setSize(cursor.getLong(dateModifiedColumn));
            item.setTitle(cursor.isNull(mediaYearColumn) ? null : cursor.getString(mediaYearColumn));
            item.setMimeType(cursor.isNull(mediaMonthColumn) ? null : cursor.getString(mediaMonthColumn));
            item.setDisplayName(cursor.isNull(mediaDayColumn) ? null : cursor.getString(mediaDayColumn));
            item.setFilePath(cursor.isNull(mediaTimelineMonthColumn) ? null : cursor.getString(mediaTimelineMonthColumn));
         } else {
            item = null;
         }
      } finally {
         // The cursor is closed before the query is released. Both happen in finally so an
         // exception during mapping still frees them.
         cursor.close();
         // Unlike the Flow methods, this query is used once, so it goes back to the pool as soon
         // as the read ends.
         statement.release();
      }

      return item;
   }

   @Override
   public ImageItem getCameraImage() {
      // Same filter and ordering as getCameraVideo but on ImageItem, so the first row is the most
      // recently modified camera image.
      String sql = "\n        SELECT * FROM ImageItem\n        WHERE _data LIKE '%DCIM/Camera%' AND private == 0 AND recycled == 0 ORDER BY date_modified DESC\n        ";
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
      this.__db.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.__db, statement, false, null);

      ImageItem item;
      try {
         // The orientation column exists only on ImageItem. It replaces the duration and
         // resolution lookups of the video readers, and the other column lookups are the same.
         int orientationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "orientation");
         int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
         int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
         int displayNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
         int mimeTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
         int widthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "width");
         int heightColumn = CursorUtil.getColumnIndexOrThrow(cursor, "height");
         int sizeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_size");
         int dataColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
         int bucketIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
         int bucketDisplayNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
         int latitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
         int longitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
         int favoriteColumn = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
         int privateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "private");
         int privatePathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
         int recycledColumn = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
         int recycledDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
         int recycleBinPathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
         int addressColumn = CursorUtil.getColumnIndexOrThrow(cursor, "address");
         int adminColumn = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
         int localityColumn = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
         int thoroughfareColumn = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
         int countryNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
         int clickTimesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
         int labelColumn = CursorUtil.getColumnIndexOrThrow(cursor, "label");
         int dateTakenColumn = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
         int dateAddedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
         int dateModifiedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
         int mediaYearColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mediaYear");
         int mediaMonthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mediaMonth");
         int mediaDayColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mediaDay");
         int mediaTimelineMonthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mediaTimelineMonth");
         // An empty result returns null. Otherwise only the first, newest row becomes the
         // ImageItem.
         if (cursor.moveToFirst()) {
            item = new ImageItem(cursor.getInt(idColumn));
            // Orientation is read as an int with no null check, unlike the text columns that
            // follow.
            item.setOrientation2(cursor.getInt(orientationColumn));
            item.setName(cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn));
            item.setDisplayPath(cursor.isNull(displayNameColumn) ? null : cursor.getString(displayNameColumn));
            item.setParentPath(cursor.isNull(mimeTypeColumn) ? null : cursor.getString(mimeTypeColumn));
            item.setWidth(cursor.getInt(widthColumn));
            item.setHeight(cursor.getInt(heightColumn));
            item.setOrientation(cursor.getInt(sizeColumn));
            item.setPath(cursor.isNull(dataColumn) ? null : cursor.getString(dataColumn));
            item.setMediaType(cursor.getInt(bucketIdColumn));
            item.setMimeType2(cursor.isNull(bucketDisplayNameColumn) ? null : cursor.getString(bucketDisplayNameColumn));
            item.setLatitude(cursor.getDouble(latitudeColumn));
            item.setLongitude(cursor.getDouble(longitudeColumn));
            item.setSelected(cursor.getInt(favoriteColumn) != 0);
            item.setHidden(cursor.getInt(privateColumn) != 0);
            item.setPlainPath(cursor.isNull(privatePathColumn) ? null : cursor.getString(privatePathColumn));
            item.setLocked(cursor.getInt(recycledColumn) != 0);
            item.setDateAdded(cursor.getLong(recycledDateColumn));
            item.setLockedPath(cursor.isNull(recycleBinPathColumn) ? null : cursor.getString(recycleBinPathColumn));
            item.setThumbnailPath(cursor.isNull(addressColumn) ? null : cursor.getString(addressColumn));
            item.setPreviewPath(cursor.isNull(adminColumn) ? null : cursor.getString(adminColumn));
            item.setOriginalPath(cursor.isNull(localityColumn) ? null : cursor.getString(localityColumn));
            item.setDateString(cursor.isNull(thoroughfareColumn) ? null : cursor.getString(thoroughfareColumn));
            item.setLocationName(cursor.isNull(countryNameColumn) ? null : cursor.getString(countryNameColumn));
            item.setSortKey(cursor.getInt(clickTimesColumn));
            item.setChecksum(cursor.isNull(labelColumn) ? null : cursor.getString(labelColumn));
            item.setDateTaken(cursor.getLong(dateTakenColumn));
            item.setDateModified(cursor.getLong(dateAddedColumn));
            item.setSize(cursor.getLong(dateModifiedColumn));
            item.setTitle(cursor.isNull(mediaYearColumn) ? null : cursor.getString(mediaYearColumn));
            item.setMimeType(cursor.isNull(mediaMonthColumn) ? null : cursor.getString(mediaMonthColumn));
            item.setDisplayName(cursor.isNull(mediaDayColumn) ? null : cursor.getString(mediaDayColumn));
            item.setFilePath(cursor.isNull(mediaTimelineMonthColumn) ? null : cursor.getString(mediaTimelineMonthColumn));
         } else {
            item = null;
         }
      } finally {
         // Both resources are freed in finally, so a column lookup that throws still closes the
         // cursor and releases the query.
         cursor.close();
         statement.release();
      }

      return item;
   }

   @Override
   public VideoItem getFavoriteVideo() {
      // favorite==1 is an exact match, so a favourite flag stored as any other non-zero value is
      // not selected here, even though the mapping below would read it back as true.
      String sql = "\n        SELECT * FROM VideoItem WHERE favorite==1 AND private == 0 AND recycled == 0\n        ORDER BY date_modified DESC\n        ";
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
      this.__db.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.__db, statement, false, null);

      VideoItem item;
      try {
         int durationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
         int resolutionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "resolution");
         int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
         int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
         int displayNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
         int mimeTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
         int widthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "width");
         int heightColumn = CursorUtil.getColumnIndexOrThrow(cursor, "height");
         int sizeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_size");
         int dataColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
         int bucketIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
         int bucketDisplayNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
         int latitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
         int longitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
         int favoriteColumn = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
         int privateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "private");
         int privatePathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
         int recycledColumn = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
         int recycledDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
         int recycleBinPathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
         int addressColumn = CursorUtil.getColumnIndexOrThrow(cursor, "address");
         int adminColumn = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
         int localityColumn = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
         int thoroughfareColumn = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
         int countryNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
         int clickTimesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
         int labelColumn = CursorUtil.getColumnIndexOrThrow(cursor, "label");
         int dateTakenColumn = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
         int dateAddedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
         int dateModifiedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
         int mediaYearColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mediaYear");
         int mediaMonthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mediaMonth");
         int mediaDayColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mediaDay");
         int mediaTimelineMonthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mediaTimelineMonth");
         // Only the first row, the one with the highest date_modified, is mapped. A result with no
         // rows yields null.
         if (cursor.moveToFirst()) {
            item = new VideoItem(cursor.getInt(idColumn));
            item.setDuration(cursor.getLong(durationColumn));
            item.setResolution(cursor.isNull(resolutionColumn) ? null : cursor.getString(resolutionColumn));
            item.setName(cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn));
            item.setDisplayPath(cursor.isNull(displayNameColumn) ? null : cursor.getString(displayNameColumn));
            item.setParentPath(cursor.isNull(mimeTypeColumn) ? null : cursor.getString(mimeTypeColumn));
            item.setWidth(cursor.getInt(widthColumn));
            item.setHeight(cursor.getInt(heightColumn));
            item.setOrientation(cursor.getInt(sizeColumn));
            item.setPath(cursor.isNull(dataColumn) ? null : cursor.getString(dataColumn));
            item.setMediaType(cursor.getInt(bucketIdColumn));
            item.setMimeType2(cursor.isNull(bucketDisplayNameColumn) ? null : cursor.getString(bucketDisplayNameColumn));
            item.setLatitude(cursor.getDouble(latitudeColumn));
            item.setLongitude(cursor.getDouble(longitudeColumn));
            item.setSelected(cursor.getInt(favoriteColumn) != 0);
            item.setHidden(cursor.getInt(privateColumn) != 0);
            item.setPlainPath(cursor.isNull(privatePathColumn) ? null : cursor.getString(privatePathColumn));
            item.setLocked(cursor.getInt(recycledColumn) != 0);
            item.setDateAdded(cursor.getLong(recycledDateColumn));
            item.setLockedPath(cursor.isNull(recycleBinPathColumn) ? null : cursor.getString(recycleBinPathColumn));
            item.setThumbnailPath(cursor.isNull(addressColumn) ? null : cursor.getString(addressColumn));
            item.setPreviewPath(cursor.isNull(adminColumn) ? null : cursor.getString(adminColumn));
            item.setOriginalPath(cursor.isNull(localityColumn) ? null : cursor.getString(localityColumn));
            item.setDateString(cursor.isNull(thoroughfareColumn) ? null : cursor.getString(thoroughfareColumn));
            item.setLocationName(cursor.isNull(countryNameColumn) ? null : cursor.getString(countryNameColumn));
            item.setSortKey(cursor.getInt(clickTimesColumn));
            item.setChecksum(cursor.isNull(labelColumn) ? null : cursor.getString(labelColumn));
            item.setDateTaken(cursor.getLong(dateTakenColumn));
            item.setDateModified(cursor.getLong(dateAddedColumn));
            item.setSize(cursor.getLong(dateModifiedColumn));
            item.setTitle(cursor.isNull(mediaYearColumn) ? null : cursor.getString(mediaYearColumn));
            item.setMimeType(cursor.isNull(mediaMonthColumn) ? null : cursor.getString(mediaMonthColumn));
            item.setDisplayName(cursor.isNull(mediaDayColumn) ? null : cursor.getString(mediaDayColumn));
            item.setFilePath(cursor.isNull(mediaTimelineMonthColumn) ? null : cursor.getString(mediaTimelineMonthColumn));
         } else {
            item = null;
         }
      } finally {
         // The query is released right after the cursor closes, because this blocking read
         // acquires a fresh query on each call.
         cursor.close();
         statement.release();
      }

      return item;
   }

   @Override
   public ImageItem getFavoriteImage() {
      // Same exact favorite==1 match and newest-first order as the video version, applied to
      // ImageItem.
      String sql = "\n        SELECT * FROM ImageItem WHERE favorite==1 AND private == 0 AND recycled == 0\n        ORDER BY date_modified DESC\n        ";
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
      this.__db.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.__db, statement, false, null);

      ImageItem item;
      try {
         int orientationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "orientation");
         int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
         int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
         int displayNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
         int mimeTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
         int widthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "width");
         int heightColumn = CursorUtil.getColumnIndexOrThrow(cursor, "height");
         int sizeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_size");
         int dataColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
         int bucketIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
         int bucketDisplayNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
         int latitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
         int longitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
         int favoriteColumn = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
         int privateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "private");
         int privatePathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
         int recycledColumn = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
         int recycledDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
         int recycleBinPathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
         int addressColumn = CursorUtil.getColumnIndexOrThrow(cursor, "address");
         int adminColumn = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
         int localityColumn = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
         int thoroughfareColumn = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
         int countryNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
         int clickTimesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
         int labelColumn = CursorUtil.getColumnIndexOrThrow(cursor, "label");
         int dateTakenColumn = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
         int dateAddedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
         int dateModifiedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
         int mediaYearColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mediaYear");
         int mediaMonthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mediaMonth");
         int mediaDayColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mediaDay");
         int mediaTimelineMonthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mediaTimelineMonth");
         // The first row is the cover candidate. No matching image means a null return.
         if (cursor.moveToFirst()) {
            item = new ImageItem(cursor.getInt(idColumn));
            item.setOrientation2(cursor.getInt(orientationColumn));
            item.setName(cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn));
            item.setDisplayPath(cursor.isNull(displayNameColumn) ? null : cursor.getString(displayNameColumn));
            item.setParentPath(cursor.isNull(mimeTypeColumn) ? null : cursor.getString(mimeTypeColumn));
            item.setWidth(cursor.getInt(widthColumn));
            item.setHeight(cursor.getInt(heightColumn));
            item.setOrientation(cursor.getInt(sizeColumn));
            item.setPath(cursor.isNull(dataColumn) ? null : cursor.getString(dataColumn));
            item.setMediaType(cursor.getInt(bucketIdColumn));
            item.setMimeType2(cursor.isNull(bucketDisplayNameColumn) ? null : cursor.getString(bucketDisplayNameColumn));
            item.setLatitude(cursor.getDouble(latitudeColumn));
            item.setLongitude(cursor.getDouble(longitudeColumn));
            item.setSelected(cursor.getInt(favoriteColumn) != 0);
            item.setHidden(cursor.getInt(privateColumn) != 0);
            item.setPlainPath(cursor.isNull(privatePathColumn) ? null : cursor.getString(privatePathColumn));
            item.setLocked(cursor.getInt(recycledColumn) != 0);
            item.setDateAdded(cursor.getLong(recycledDateColumn));
            item.setLockedPath(cursor.isNull(recycleBinPathColumn) ? null : cursor.getString(recycleBinPathColumn));
            item.setThumbnailPath(cursor.isNull(addressColumn) ? null : cursor.getString(addressColumn));
            item.setPreviewPath(cursor.isNull(adminColumn) ? null : cursor.getString(adminColumn));
            item.setOriginalPath(cursor.isNull(localityColumn) ? null : cursor.getString(localityColumn));
            item.setDateString(cursor.isNull(thoroughfareColumn) ? null : cursor.getString(thoroughfareColumn));
            item.setLocationName(cursor.isNull(countryNameColumn) ? null : cursor.getString(countryNameColumn));
            item.setSortKey(cursor.getInt(clickTimesColumn));
            item.setChecksum(cursor.isNull(labelColumn) ? null : cursor.getString(labelColumn));
            item.setDateTaken(cursor.getLong(dateTakenColumn));
            item.setDateModified(cursor.getLong(dateAddedColumn));
            item.setSize(cursor.getLong(dateModifiedColumn));
            item.setTitle(cursor.isNull(mediaYearColumn) ? null : cursor.getString(mediaYearColumn));
            item.setMimeType(cursor.isNull(mediaMonthColumn) ? null : cursor.getString(mediaMonthColumn));
            item.setDisplayName(cursor.isNull(mediaDayColumn) ? null : cursor.getString(mediaDayColumn));
            item.setFilePath(cursor.isNull(mediaTimelineMonthColumn) ? null : cursor.getString(mediaTimelineMonthColumn));
         } else {
            item = null;
         }
      } finally {
         cursor.close();
         statement.release();
      }

      return item;
   }

   @Override
   public Flow<FavoriteAlbum> getFavoriteAlbum() {
      // UNION ALL stacks favourite images and videos so MAX takes the newest time across both. The
      // two counts are scalar subqueries on each table and do not depend on t. Example: favourite
      // images at 100 and 250 plus a video at 180 give 250, 2 and 1. With no GROUP BY, the
      // aggregate yields one row even when nothing matches, and MAX is then NULL.
      final String sql = "\n        SELECT\n            MAX(date_modified) AS dataModified,\n            (SELECT COUNT(*) FROM ImageItem WHERE favorite==1 AND private == 0 AND recycled == 0) AS imageCount, \n            (SELECT COUNT(*) FROM VideoItem WHERE favorite==1 AND private == 0 AND recycled == 0) AS videoCount \n        FROM(\n            SELECT bucket_id, bucket_display_name, date_modified FROM ImageItem\n            WHERE favorite==1 AND private == 0 AND recycled == 0\n            UNION ALL\n            SELECT bucket_id, bucket_display_name, date_modified\n            FROM VideoItem WHERE favorite==1 AND private == 0 AND recycled == 0\n        ) AS t\n        ORDER BY date_modified DESC\n        ";
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
      // Both media tables are listed because the summary draws on both. A write to either one
      // triggers a new emission.
      return CoroutinesRoom.createFlow(this.__db, false, new String[]{"ImageItem", "VideoItem"}, new Callable<FavoriteAlbum>() {
         @Override
         public FavoriteAlbum call() {
            Cursor cursor = DBUtil.query(AlbumDaoImpl.this.__db, statement, false, null);

            FavoriteAlbum album;
            try {
               // Because the aggregate query returns a row whenever it runs, this branch is the
               // one taken, and the null branch is reached only with an empty cursor.
               if (cursor.moveToFirst()) {
                  // Columns are read by position, 0 to 2, matching the order of the SELECT list;
                  // reordering the SELECT would require changing these indices.
                  long dataModified = cursor.getLong(0);
                  int imageCount = cursor.getInt(1);
                  int videoCount = cursor.getInt(2);
                  album = new FavoriteAlbum(dataModified, imageCount, videoCount);
               } else {
                  album = null;
               }
            } finally {
               cursor.close();
            }

            return album;
         }

         @Override
         public void finalize() {
            statement.release();
         }
      });
   }

   @Override
   public Object getLocalAlbums(Continuation<? super List<LocalAlbum>> continuation) {
      // GROUP BY bucket_id merges a bucket's images and videos from the UNION ALL. In SQLite, with
      // a single MAX aggregate, the bare _data and bucket_display_name come from the row holding
      // that maximum, so latestChildPath is the newest file. Example: a bucket with files at 10
      // (100 bytes) and 40 (300 bytes) gives dataModified 40, fileSize 400 and the path of the
      // file at 40.
      String sql = "\n        SELECT \n            bucket_id AS bucketId, \n            bucket_display_name AS bucketDisplayName, \n            _data AS latestChildPath,\n            MAX(date_modified) AS dataModified,\n            SUM(_size) AS fileSize,\n            (SELECT COUNT(bucket_id) FROM ImageItem WHERE bucket_id == t.bucket_id AND private == 0 AND recycled == 0) AS imageCount, \n            (SELECT COUNT(bucket_id) FROM VideoItem WHERE bucket_id == t.bucket_id AND private == 0 AND recycled == 0) AS videoCount \n        FROM(\n            SELECT bucket_id, bucket_display_name, date_modified, _data, _size\n            FROM ImageItem WHERE private == 0 AND recycled == 0\n            UNION ALL\n            SELECT bucket_id, bucket_display_name, date_modified, _data, _size\n            FROM VideoItem WHERE private == 0 AND recycled == 0\n        ) AS t \n        GROUP BY bucket_id \n        ORDER BY date_modified DESC\n        ";
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
      // The cancellation signal lets Room abort the running query if the calling coroutine is
      // cancelled. The false flag means no transaction is opened.
      return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<LocalAlbum>>() {
         @Override
         public List<LocalAlbum> call() {
            Cursor cursor = DBUtil.query(AlbumDaoImpl.this.__db, statement, false, null);

            List<LocalAlbum> result;
            try {
               // An empty result, meaning no visible media at all, gives an empty list and not
               // null.
               List<LocalAlbum> list = new ArrayList<>(cursor.getCount());

               while (cursor.moveToNext()) {
                  // Positions 0 to 6 follow the aliased SELECT list: id, name, latest path, newest
                  // time, total size, image count and video count.
                  int bucketId = cursor.getInt(0);
                  String bucketDisplayName;
                  // Both text columns can be NULL in the source rows, so each is tested before
                  // reading.
                  if (cursor.isNull(1)) {
                     bucketDisplayName = null;
                  } else {
                     bucketDisplayName = cursor.getString(1);
                  }

                  String latestChildPath;
                  if (cursor.isNull(2)) {
                     latestChildPath = null;
                  } else {
                     latestChildPath = cursor.getString(2);
                  }

                  long dataModified = cursor.getLong(3);
                  long fileSize = cursor.getLong(4);
                  int imageCount = cursor.getInt(5);
                  int videoCount = cursor.getInt(6);
                  list.add(new LocalAlbum(bucketId, bucketDisplayName, latestChildPath, dataModified, fileSize, imageCount, videoCount));
               }
               result = list;
            } finally {
               cursor.close();
               // This suspend call runs once, so the query is released together with the cursor
               // instead of in a finalize hook.
               statement.release();
            }

            return result;
         }
      }, continuation);
   }

   @Override
   public Flow<CameraAlbum> getCameraAlbum() {
      // Unlike the favourite summary, this query groups by bucket_id, so it returns no rows when
      // nothing matches and one row per camera bucket otherwise. The counts are correlated on
      // t.bucket_id and count every visible item in that bucket, not only the ones whose path
      // matched. Example: one camera file in a bucket that also holds 4 other visible images gives
      // imageCount 5.
      final String sql = "\n        SELECT\n            bucket_id AS bucketId, \n            MAX(date_modified) AS dataModified, \n            (SELECT COUNT(bucket_id) FROM ImageItem WHERE bucket_id == t.bucket_id AND private == 0 AND recycled == 0) AS imageCount, \n            (SELECT COUNT(bucket_id) FROM VideoItem WHERE bucket_id == t.bucket_id AND private == 0 AND recycled == 0) AS videoCount \n        FROM(\n            SELECT bucket_id, bucket_display_name, date_modified FROM ImageItem\n            WHERE _data LIKE '%DCIM/Camera%' AND private == 0 AND recycled == 0\n            UNION ALL\n            SELECT bucket_id, bucket_display_name, date_modified FROM VideoItem\n            WHERE _data LIKE '%DCIM/Camera%' AND private == 0 AND recycled == 0\n        ) AS t \n        GROUP BY bucket_id\n        ORDER BY date_modified DESC\n        ";
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
      // Both ImageItem and VideoItem are watched, since either table can add or remove camera
      // media.
      return CoroutinesRoom.createFlow(this.__db, false, new String[]{"ImageItem", "VideoItem"}, new Callable<CameraAlbum>() {
         @Override
         public CameraAlbum call() {
            Cursor cursor = DBUtil.query(AlbumDaoImpl.this.__db, statement, false, null);

            CameraAlbum album;
            try {
               // Only the first group is read. When camera media spans several buckets, that is
               // the group whose newest item has the latest date_modified, and the others are
               // dropped.
               if (cursor.moveToFirst()) {
                  int bucketId = cursor.getInt(0);
                  long dataModified = cursor.getLong(1);
                  int imageCount = cursor.getInt(2);
                  int videoCount = cursor.getInt(3);
                  album = new CameraAlbum(bucketId, dataModified, imageCount, videoCount);
               } else {
                  album = null;
               }
            } finally {
               cursor.close();
            }

            return album;
         }

         @Override
         public void finalize() {
            statement.release();
         }
      });
   }

   @Override
   public Flow<VideoAlbum> getVideoAlbum() {
      // The aggregate has no GROUP BY, so one row comes back even with no videos; MAX is then NULL
      // and the count 0. The literal '0' fills the imageCount position so the select list has the
      // same shape as the other summaries.
      final String sql = "\n        SELECT\n            MAX(date_modified) AS dataModified,\n            '0' AS imageCount,\n            (SELECT COUNT(bucket_id) FROM VideoItem WHERE private == 0 AND recycled == 0) AS videoCount \n        FROM(SELECT bucket_id, bucket_display_name, date_modified FROM VideoItem WHERE private == 0 AND recycled == 0) AS t\n        ORDER BY date_modified DESC\n        ";
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
      // Only VideoItem is observed, since no image data feeds this summary.
      return CoroutinesRoom.createFlow(this.__db, false, new String[]{"VideoItem"}, new Callable<VideoAlbum>() {
         @Override
         public VideoAlbum call() {
            Cursor cursor = DBUtil.query(AlbumDaoImpl.this.__db, statement, false, null);

            VideoAlbum album;
            try {
               if (cursor.moveToFirst()) {
                  long dataModified = cursor.getLong(0);
                  // Index 1, the literal imageCount, is skipped; only the time at 0 and the count
                  // at 2 go into the VideoAlbum.
                  int videoCount = cursor.getInt(2);
                  album = new VideoAlbum(dataModified, videoCount);
               } else {
                  album = null;
               }
            } finally {
               cursor.close();
            }

            return album;
         }

         @Override
         public void finalize() {
            statement.release();
         }
      });
   }

   @Override
   public ImageItem getImageByBucket(int bucketId) {
      String sql = "\n        SELECT * FROM ImageItem \n        WHERE bucket_id==? AND private == 0 AND recycled == 0\n        ORDER BY date_modified DESC\n        ";
      // One argument is declared because the SQL has a single placeholder, filled with the bucket
      // id below.
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
      // The int bucket id is widened to long for bindLong, so negative ids keep their sign.
      statement.bindLong(1, bucketId);
      this.__db.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.__db, statement, false, null);

      ImageItem item;
      try {
         int orientationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "orientation");
         int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
         int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
         int displayNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
         int mimeTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
         int widthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "width");
         int heightColumn = CursorUtil.getColumnIndexOrThrow(cursor, "height");
         int sizeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_size");
         int dataColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
         int bucketIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
         int bucketDisplayNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
         int latitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
         int longitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
         int favoriteColumn = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
         int privateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "private");
         int privatePathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
         int recycledColumn = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
         int recycledDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
         int recycleBinPathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
         int addressColumn = CursorUtil.getColumnIndexOrThrow(cursor, "address");
         int adminColumn = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
         int localityColumn = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
         int thoroughfareColumn = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
         int countryNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
         int clickTimesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
         int labelColumn = CursorUtil.getColumnIndexOrThrow(cursor, "label");
         int dateTakenColumn = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
         int dateAddedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
         int dateModifiedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
         int mediaYearColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mediaYear");
         int mediaMonthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mediaMonth");
         int mediaDayColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mediaDay");
         int mediaTimelineMonthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mediaTimelineMonth");
         // Rows come back newest first, so the mapped first row is the bucket's latest image. An
         // empty bucket or an unknown id gives null.
         if (cursor.moveToFirst()) {
            item = new ImageItem(cursor.getInt(idColumn));
            item.setOrientation2(cursor.getInt(orientationColumn));
            item.setName(cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn));
            item.setDisplayPath(cursor.isNull(displayNameColumn) ? null : cursor.getString(displayNameColumn));
            item.setParentPath(cursor.isNull(mimeTypeColumn) ? null : cursor.getString(mimeTypeColumn));
            item.setWidth(cursor.getInt(widthColumn));
            item.setHeight(cursor.getInt(heightColumn));
            item.setOrientation(cursor.getInt(sizeColumn));
            item.setPath(cursor.isNull(dataColumn) ? null : cursor.getString(dataColumn));
            item.setMediaType(cursor.getInt(bucketIdColumn));
            item.setMimeType2(cursor.isNull(bucketDisplayNameColumn) ? null : cursor.getString(bucketDisplayNameColumn));
            item.setLatitude(cursor.getDouble(latitudeColumn));
            item.setLongitude(cursor.getDouble(longitudeColumn));
            item.setSelected(cursor.getInt(favoriteColumn) != 0);
            item.setHidden(cursor.getInt(privateColumn) != 0);
            item.setPlainPath(cursor.isNull(privatePathColumn) ? null : cursor.getString(privatePathColumn));
            item.setLocked(cursor.getInt(recycledColumn) != 0);
            item.setDateAdded(cursor.getLong(recycledDateColumn));
            item.setLockedPath(cursor.isNull(recycleBinPathColumn) ? null : cursor.getString(recycleBinPathColumn));
            item.setThumbnailPath(cursor.isNull(addressColumn) ? null : cursor.getString(addressColumn));
            item.setPreviewPath(cursor.isNull(adminColumn) ? null : cursor.getString(adminColumn));
            item.setOriginalPath(cursor.isNull(localityColumn) ? null : cursor.getString(localityColumn));
            item.setDateString(cursor.isNull(thoroughfareColumn) ? null : cursor.getString(thoroughfareColumn));
            item.setLocationName(cursor.isNull(countryNameColumn) ? null : cursor.getString(countryNameColumn));
            item.setSortKey(cursor.getInt(clickTimesColumn));
            item.setChecksum(cursor.isNull(labelColumn) ? null : cursor.getString(labelColumn));
            item.setDateTaken(cursor.getLong(dateTakenColumn));
            item.setDateModified(cursor.getLong(dateAddedColumn));
            item.setSize(cursor.getLong(dateModifiedColumn));
            item.setTitle(cursor.isNull(mediaYearColumn) ? null : cursor.getString(mediaYearColumn));
            item.setMimeType(cursor.isNull(mediaMonthColumn) ? null : cursor.getString(mediaMonthColumn));
            item.setDisplayName(cursor.isNull(mediaDayColumn) ? null : cursor.getString(mediaDayColumn));
            item.setFilePath(cursor.isNull(mediaTimelineMonthColumn) ? null : cursor.getString(mediaTimelineMonthColumn));
         } else {
            item = null;
         }
      } finally {
         cursor.close();
         // Binding is tied to this query instance, so releasing it right away lets the pool reuse
         // it for the next call.
         statement.release();
      }

      return item;
   }

   @Override
   public VideoItem getVideoByBucket(int bucketId) {
      String sql = "\n        SELECT * FROM VideoItem\n        WHERE bucket_id==? AND private == 0 AND recycled == 0\n        ORDER BY date_modified DESC\n        ";
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
      // The id fills the single placeholder in bucket_id==?.
      statement.bindLong(1, bucketId);
      this.__db.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.__db, statement, false, null);

      VideoItem item;
      try {
         int durationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
         int resolutionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "resolution");
         int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
         int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
         int displayNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
         int mimeTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
         int widthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "width");
         int heightColumn = CursorUtil.getColumnIndexOrThrow(cursor, "height");
         int sizeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_size");
         int dataColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
         int bucketIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
         int bucketDisplayNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
         int latitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
         int longitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
         int favoriteColumn = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
         int privateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "private");
         int privatePathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
         int recycledColumn = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
         int recycledDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
         int recycleBinPathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
         int addressColumn = CursorUtil.getColumnIndexOrThrow(cursor, "address");
         int adminColumn = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
         int localityColumn = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
         int thoroughfareColumn = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
         int countryNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
         int clickTimesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
         int labelColumn = CursorUtil.getColumnIndexOrThrow(cursor, "label");
         int dateTakenColumn = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
         int dateAddedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
         int dateModifiedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
         int mediaYearColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mediaYear");
         int mediaMonthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mediaMonth");
         int mediaDayColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mediaDay");
         int mediaTimelineMonthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mediaTimelineMonth");
         // Only the first, most recently modified video is mapped. No match returns null.
         if (cursor.moveToFirst()) {
            item = new VideoItem(cursor.getInt(idColumn));
            item.setDuration(cursor.getLong(durationColumn));
            item.setResolution(cursor.isNull(resolutionColumn) ? null : cursor.getString(resolutionColumn));
            item.setName(cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn));
            item.setDisplayPath(cursor.isNull(displayNameColumn) ? null : cursor.getString(displayNameColumn));
            item.setParentPath(cursor.isNull(mimeTypeColumn) ? null : cursor.getString(mimeTypeColumn));
            item.setWidth(cursor.getInt(widthColumn));
            item.setHeight(cursor.getInt(heightColumn));
            item.setOrientation(cursor.getInt(sizeColumn));
            item.setPath(cursor.isNull(dataColumn) ? null : cursor.getString(dataColumn));
            item.setMediaType(cursor.getInt(bucketIdColumn));
            item.setMimeType2(cursor.isNull(bucketDisplayNameColumn) ? null : cursor.getString(bucketDisplayNameColumn));
            item.setLatitude(cursor.getDouble(latitudeColumn));
            item.setLongitude(cursor.getDouble(longitudeColumn));
            item.setSelected(cursor.getInt(favoriteColumn) != 0);
            item.setHidden(cursor.getInt(privateColumn) != 0);
            item.setPlainPath(cursor.isNull(privatePathColumn) ? null : cursor.getString(privatePathColumn));
            item.setLocked(cursor.getInt(recycledColumn) != 0);
            item.setDateAdded(cursor.getLong(recycledDateColumn));
            item.setLockedPath(cursor.isNull(recycleBinPathColumn) ? null : cursor.getString(recycleBinPathColumn));
            item.setThumbnailPath(cursor.isNull(addressColumn) ? null : cursor.getString(addressColumn));
            item.setPreviewPath(cursor.isNull(adminColumn) ? null : cursor.getString(adminColumn));
            item.setOriginalPath(cursor.isNull(localityColumn) ? null : cursor.getString(localityColumn));
            item.setDateString(cursor.isNull(thoroughfareColumn) ? null : cursor.getString(thoroughfareColumn));
            item.setLocationName(cursor.isNull(countryNameColumn) ? null : cursor.getString(countryNameColumn));
            item.setSortKey(cursor.getInt(clickTimesColumn));
            item.setChecksum(cursor.isNull(labelColumn) ? null : cursor.getString(labelColumn));
            item.setDateTaken(cursor.getLong(dateTakenColumn));
            item.setDateModified(cursor.getLong(dateAddedColumn));
            item.setSize(cursor.getLong(dateModifiedColumn));
            item.setTitle(cursor.isNull(mediaYearColumn) ? null : cursor.getString(mediaYearColumn));
            item.setMimeType(cursor.isNull(mediaMonthColumn) ? null : cursor.getString(mediaMonthColumn));
            item.setDisplayName(cursor.isNull(mediaDayColumn) ? null : cursor.getString(mediaDayColumn));
            item.setFilePath(cursor.isNull(mediaTimelineMonthColumn) ? null : cursor.getString(mediaTimelineMonthColumn));
         } else {
            item = null;
         }
      } finally {
         cursor.close();
         statement.release();
      }

      return item;
   }

   @Override
   public VideoItem getLatestVideo() {
      // With no other condition, the first row after sorting by date_modified DESC is the newest
      // visible video in the whole table.
      String sql = "\n        SELECT * FROM VideoItem WHERE private == 0 AND recycled == 0\n        ORDER BY date_modified DESC\n        ";
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
      this.__db.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.__db, statement, false, null);

      VideoItem item;
      try {
         int durationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
         int resolutionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "resolution");
         int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
         int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
         int displayNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
         int mimeTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
         int widthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "width");
         int heightColumn = CursorUtil.getColumnIndexOrThrow(cursor, "height");
         int sizeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_size");
         int dataColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
         int bucketIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
         int bucketDisplayNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
         int latitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
         int longitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
         int favoriteColumn = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
         int privateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "private");
         int privatePathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
         int recycledColumn = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
         int recycledDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
         int recycleBinPathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
         int addressColumn = CursorUtil.getColumnIndexOrThrow(cursor, "address");
         int adminColumn = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
         int localityColumn = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
         int thoroughfareColumn = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
         int countryNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
         int clickTimesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
         int labelColumn = CursorUtil.getColumnIndexOrThrow(cursor, "label");
         int dateTakenColumn = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
         int dateAddedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
         int dateModifiedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
         int mediaYearColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mediaYear");
         int mediaMonthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mediaMonth");
         int mediaDayColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mediaDay");
         int mediaTimelineMonthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mediaTimelineMonth");
         // Only the newest row is kept. An empty or fully hidden table yields null.
         if (cursor.moveToFirst()) {
            item = new VideoItem(cursor.getInt(idColumn));
            item.setDuration(cursor.getLong(durationColumn));
            item.setResolution(cursor.isNull(resolutionColumn) ? null : cursor.getString(resolutionColumn));
            item.setName(cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn));
            item.setDisplayPath(cursor.isNull(displayNameColumn) ? null : cursor.getString(displayNameColumn));
            item.setParentPath(cursor.isNull(mimeTypeColumn) ? null : cursor.getString(mimeTypeColumn));
            item.setWidth(cursor.getInt(widthColumn));
            item.setHeight(cursor.getInt(heightColumn));
            item.setOrientation(cursor.getInt(sizeColumn));
            item.setPath(cursor.isNull(dataColumn) ? null : cursor.getString(dataColumn));
            item.setMediaType(cursor.getInt(bucketIdColumn));
            item.setMimeType2(cursor.isNull(bucketDisplayNameColumn) ? null : cursor.getString(bucketDisplayNameColumn));
            item.setLatitude(cursor.getDouble(latitudeColumn));
            item.setLongitude(cursor.getDouble(longitudeColumn));
            item.setSelected(cursor.getInt(favoriteColumn) != 0);
            item.setHidden(cursor.getInt(privateColumn) != 0);
            item.setPlainPath(cursor.isNull(privatePathColumn) ? null : cursor.getString(privatePathColumn));
            item.setLocked(cursor.getInt(recycledColumn) != 0);
            item.setDateAdded(cursor.getLong(recycledDateColumn));
            item.setLockedPath(cursor.isNull(recycleBinPathColumn) ? null : cursor.getString(recycleBinPathColumn));
            item.setThumbnailPath(cursor.isNull(addressColumn) ? null : cursor.getString(addressColumn));
            item.setPreviewPath(cursor.isNull(adminColumn) ? null : cursor.getString(adminColumn));
            item.setOriginalPath(cursor.isNull(localityColumn) ? null : cursor.getString(localityColumn));
            item.setDateString(cursor.isNull(thoroughfareColumn) ? null : cursor.getString(thoroughfareColumn));
            item.setLocationName(cursor.isNull(countryNameColumn) ? null : cursor.getString(countryNameColumn));
            item.setSortKey(cursor.getInt(clickTimesColumn));
            item.setChecksum(cursor.isNull(labelColumn) ? null : cursor.getString(labelColumn));
            item.setDateTaken(cursor.getLong(dateTakenColumn));
            item.setDateModified(cursor.getLong(dateAddedColumn));
            item.setSize(cursor.getLong(dateModifiedColumn));
            item.setTitle(cursor.isNull(mediaYearColumn) ? null : cursor.getString(mediaYearColumn));
            item.setMimeType(cursor.isNull(mediaMonthColumn) ? null : cursor.getString(mediaMonthColumn));
            item.setDisplayName(cursor.isNull(mediaDayColumn) ? null : cursor.getString(mediaDayColumn));
            item.setFilePath(cursor.isNull(mediaTimelineMonthColumn) ? null : cursor.getString(mediaTimelineMonthColumn));
         } else {
            item = null;
         }
      } finally {
         cursor.close();
         statement.release();
      }

      return item;
   }

   @Override
   public List<LocalAlbum> getAlbumsExcludingBucket(int bucketId) {
      // The excluded id is filtered inside both halves of the UNION ALL before grouping, so that
      // bucket never forms a group. The correlated counts use t.bucket_id, which is never the
      // excluded one. Example: with buckets 3, 7 and 9 and bucketId 7, albums for 3 and 9 come
      // back.
      String sql = "\n        SELECT \n            bucket_id AS bucketId, \n            bucket_display_name AS bucketDisplayName,\n            _data AS latestChildPath,\n            MAX(date_modified) AS dataModified,\n            SUM(_size) AS fileSize,\n            (SELECT COUNT(bucket_id) FROM ImageItem WHERE bucket_id == t.bucket_id AND private == 0 AND recycled == 0) AS imageCount, \n            (SELECT COUNT(bucket_id) FROM VideoItem WHERE bucket_id == t.bucket_id AND private == 0 AND recycled == 0) AS videoCount \n        FROM(\n            SELECT bucket_id, bucket_display_name, date_modified, _data, _size\n            FROM ImageItem WHERE bucket_id!=? AND private == 0 AND recycled == 0\n            UNION ALL\n            SELECT bucket_id, bucket_display_name, date_modified, _data, _size\n            FROM VideoItem WHERE bucket_id!=? AND private == 0 AND recycled == 0\n        ) AS t \n        GROUP BY bucket_id\n        ORDER BY date_modified DESC\n        ";
      // Two arguments, because the bucket_id!=? test appears once in each half of the union.
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 2);
      // The id is widened once and bound to both placeholders, so both halves exclude the same
      // bucket.
      long excludedBucketId = (long) bucketId;
      statement.bindLong(1, excludedBucketId);
      statement.bindLong(2, excludedBucketId);
      this.__db.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.__db, statement, false, null);

      List<LocalAlbum> result;
      try {
         // If every visible item sits in the excluded bucket, the loop never runs and an empty
         // list is returned.
         List<LocalAlbum> list = new ArrayList<>(cursor.getCount());

         while (cursor.moveToNext()) {
            // Named albumBucketId so it is not confused with the bucketId parameter being
            // excluded.
            int albumBucketId = cursor.getInt(0);
            String bucketDisplayName;
            if (cursor.isNull(1)) {
               bucketDisplayName = null;
            } else {
               bucketDisplayName = cursor.getString(1);
            }

            String latestChildPath;
            if (cursor.isNull(2)) {
               latestChildPath = null;
            } else {
               latestChildPath = cursor.getString(2);
            }

            long dataModified = cursor.getLong(3);
            long fileSize = cursor.getLong(4);
            int imageCount = cursor.getInt(5);
            int videoCount = cursor.getInt(6);
            // Positions 0 to 6 map onto the LocalAlbum constructor in the same order as in
            // getLocalAlbums.
            list.add(new LocalAlbum(albumBucketId, bucketDisplayName, latestChildPath, dataModified, fileSize, imageCount, videoCount));
         }
         result = list;
      } finally {
         cursor.close();
         // Freed together with the cursor, since this blocking call uses the query once.
         statement.release();
      }

      return result;
   }

   /**
    * Returns an empty list, meaning this DAO asks Room for no type converters.
    */
   public static List getRequiredConverters() {
      return Collections.emptyList();
   }
}
