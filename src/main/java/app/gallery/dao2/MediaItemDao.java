/*
 * Stores ImageItem and VideoItem objects in two tables of the same names through Room and reads
 * them back as lists. The constructor builds three adapters per table: a delete keyed on _id, a
 * full-row update, and an upsertion adapter that pairs an INSERT with an UPDATE. Each read
 * acquires a pooled RoomSQLiteQuery, binds its arguments and hands a Callable to CoroutinesRoom.
 * The recycled-item reads run once as suspend calls, while the visible, search and date-range
 * reads return Flows that rerun after their table changes. Reads map columns to properties with
 * the same pairing the writers use, all through the one RoomDatabase given to the constructor.
 */
package app.gallery.dao2;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import fenvaro.gallery.data.structure.bean.ImageItem;
import fenvaro.gallery.data.structure.bean.VideoItem;

import kotlin.coroutines.Continuation;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every query string here is a constant, so the only runtime inputs to any statement are the
 * values bound into its ? placeholders. The write paths are public final adapter fields rather
 * than methods, so they are reached directly on an instance.
 */
public final class MediaItemDao implements CacheDao {
    /**
     * The single database that every adapter is constructed with and that each read passes to both
     * DBUtil.query and CoroutinesRoom. Reads and writes therefore share one set of connections,
     * and the Flows watch this database's own change tracking.
     */
    public final RoomDatabase database;

    /** @noinspection unused*/
    public final EntityDeletionOrUpdateAdapter imageItemDeleteAdapter;

    /** @noinspection unused*/
    public final EntityDeletionOrUpdateAdapter videoItemDeleteAdapter;

    /** @noinspection unused*/
    public final EntityDeletionOrUpdateAdapter imageItemUpdateAdapter;

    /** @noinspection unused*/
    public final EntityDeletionOrUpdateAdapter videoItemUpdateAdapter;

    /** @noinspection unused*/
    public final EntityUpsertionAdapter imageItemUpsertionAdapter;

    /**
     * Write path for a video row that may or may not exist yet. It wraps the INSERT and the plain
     * UPDATE built at the end of the constructor. Room's upsertion adapter runs the insert first
     * and falls back to the update when the insert fails on a uniqueness constraint.
     */
    public final EntityUpsertionAdapter videoItemUpsertionAdapter;

    /**
     * Stores the database and builds six adapters, but runs no SQL itself. Each adapter's
     * createQuery text is only prepared when that adapter is first used, so a mistake in one of
     * these strings shows up at the first write, not here.
     */
    public MediaItemDao(RoomDatabase __db) {
        this.database = __db;

        // Deletes an image by primary key alone. Room asks createQuery for the statement text and
        // calls bind once for each entity handed to the adapter. It reports how many rows went, so
        // an item whose _id is not in the table gives 0 rather than an error.
        this.imageItemDeleteAdapter = new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            public String createQuery() {
                // The single ? is the only parameter, so bind below must fill position 1 and
                // nothing else. The backticks keep the table and column names as literal
                // identifiers.
                final String _query = "DELETE FROM `ImageItem` WHERE `_id` = ?";
                return _query;
            }

            // Only getMediaId is consulted; every other field of the item is ignored. Two items
            // carrying the same id therefore delete the same row, and the second delete finds
            // nothing.
            public void bind(SupportSQLiteStatement statement, ImageItem entity) {
                // SQLite numbers parameters from 1. Binding the id at position 2 would fail,
                // because the statement has only one placeholder.
                statement.bindLong(1, entity.getMediaId());
            }

            // Room's base adapter only knows Object, so this bridge casts and forwards to the
            // typed bind above. Passing any other type, a VideoItem for instance, throws
            // ClassCastException before anything is bound.
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                this.bind(statement, (ImageItem) entity);
            }
        };

        // Video counterpart of the image delete: the same single-key DELETE, aimed at VideoItem.
        // An id present only in ImageItem deletes nothing here, so each item must go to the
        // adapter for its own table.
        this.videoItemDeleteAdapter = new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            public String createQuery() {
                // Only the table name differs from the image delete query. Both tables key their
                // rows on an `_id` column, so the bind is identical.
                final String _query = "DELETE FROM `VideoItem` WHERE `_id` = ?";
                return _query;
            }

            public void bind(SupportSQLiteStatement statement, VideoItem entity) {
                // Duration, resolution and every other video field play no part in choosing the
                // row; only the id at position 1 does.
                statement.bindLong(1, entity.getMediaId());
            }

            // Casts to VideoItem before forwarding. An ImageItem sent here fails with
            // ClassCastException instead of deleting anything.
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                this.bind(statement, (VideoItem) entity);
            }
        };

        // Rewrites every column of one existing image row from the item's fields. Nothing is
        // merged: a property that is null on the item becomes NULL in the row, even if the row
        // held a value before.
        this.imageItemUpdateAdapter = new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint failure stop this statement and back out its
                // changes, raising an error rather than replacing or skipping rows. The SET list
                // has 33 parameters and the WHERE clause a 34th. Setting `_id` to the same id it
                // is matched on leaves the key unchanged.
                final String _query = "UPDATE OR ABORT `ImageItem` SET `orientation` = ?,`_id` = ?,`title` = ?,`_display_name` = ?,`mime_type` = ?,`width` = ?,`height` = ?,`_size` = ?,`_data` = ?,`bucket_id` = ?,`bucket_display_name` = ?,`latitude` = ?,`longitude` = ?,`favorite` = ?,`private` = ?,`privatePath` = ?,`recycled` = ?,`recycledDate` = ?,`recycleBinPath` = ?,`address` = ?,`admin` = ?,`locality` = ?,`thoroughfare` = ?,`countryName` = ?,`clickTimes` = ?,`label` = ?,`datetaken` = ?,`date_added` = ?,`date_modified` = ?,`mediaYear` = ?,`mediaMonth` = ?,`mediaDay` = ?,`mediaTimelineMonth` = ? WHERE `_id` = ?";
                return _query;
            }

            // Positions follow the SET list order in createQuery, not the order of the item's
            // properties. Reordering either side without the other writes values into the wrong
            // columns with no error, because most neighbouring columns accept the same types.
            public void bind(SupportSQLiteStatement statement, ImageItem entity) {
                // Column orientation takes getOrientation2, while getOrientation goes to `_size`
                // at position 8. The readers reverse this exactly, calling setOrientation2 for
                // orientation and setOrientation for `_size`.
                statement.bindLong(1, entity.getOrientation2());
                // The id is written into `_id` here, and position 34 binds the same value again
                // for the WHERE clause. The row matched and the id written are therefore always
                // equal, so this update never moves a row to a new key.
                statement.bindLong(2, entity.getMediaId());
                // Each nullable text property follows this shape: bindNull when the getter returns
                // null, bindString otherwise. Column title holds getName, and the readers pass
                // title back through setName.
                if (entity.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getName());
                }
                // `_display_name` receives getDisplayPath; the readers restore it with
                // setDisplayPath.
                if (entity.getDisplayPath() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getDisplayPath());
                }
                // The mime_type column receives getParentPath, and the readers feed mime_type back
                // into setParentPath, so the pairing round-trips even though the names differ.
                if (entity.getParentPath() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getParentPath());
                }
                // Width and height go in as plain numbers with no null branch; an item of 1920 by
                // 1080 stores 1920 and 1080 unchanged.
                statement.bindLong(6, entity.getWidth());
                statement.bindLong(7, entity.getHeight());
                // `_size` receives getOrientation. The item's getSize is stored elsewhere, in
                // date_modified at position 29.
                statement.bindLong(8, entity.getOrientation());
                // `_data` holds getPath and may be NULL.
                if (entity.getPath() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getPath());
                }
                // bucket_id holds getMediaType, bound as a number; readers take it back with
                // getInt into setMediaType.
                statement.bindLong(10, entity.getMediaType());
                // bucket_display_name holds getMimeType2. The separate getMimeType goes to
                // mediaTimelineMonth at position 33, so the two mime getters never share a column.
                if (entity.getMimeType2() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getMimeType2());
                }
                // Latitude and longitude go in as doubles without a null branch, so an item with
                // no location still writes whatever numbers its getters return.
                statement.bindDouble(12, entity.getLatitude());
                statement.bindDouble(13, entity.getLongitude());
                // SQLite has no boolean type, so true is stored as 1 and false as 0. Readers test
                // the stored value with != 0, so isSelected true writes 1 into favorite and reads
                // back as true.
                final int _tmp = entity.isSelected() ? 1 : 0;
                statement.bindLong(14, _tmp);
                // isHidden fills the private column. The visible-image queries keep only private
                // == 0, so an item saved with isHidden true drops out of getVisibleImages and
                // searchImages.
                final int _tmp_1 = entity.isHidden() ? 1 : 0;
                statement.bindLong(15, _tmp_1);
                // privatePath holds getPlainPath, which may be null.
                if (entity.getPlainPath() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getPlainPath());
                }
                // isLocked fills the recycled column. getRecycledImages keeps recycled != 0 and
                // the visible queries recycled == 0, so this one flag decides which of those lists
                // the image lands in.
                final int _tmp_2 = entity.isLocked() ? 1 : 0;
                statement.bindLong(17, _tmp_2);
                // recycledDate takes getDateAdded. The date_added column itself is filled from
                // getDateModified at position 28.
                statement.bindLong(18, entity.getDateAdded());
                // recycleBinPath holds getLockedPath.
                if (entity.getLockedPath() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getLockedPath());
                }
                // address, admin and locality receive getThumbnailPath, getPreviewPath and
                // getOriginalPath in that order, each as NULL when the getter returns null.
                if (entity.getThumbnailPath() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getThumbnailPath());
                }
                if (entity.getPreviewPath() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, entity.getPreviewPath());
                }
                if (entity.getOriginalPath() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.getOriginalPath());
                }
                // thoroughfare holds getDateString.
                if (entity.getDateString() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.getDateString());
                }
                // countryName holds getLocationName. Together with address it is one of the two
                // columns searchImages matches its key against, so these two getters decide what a
                // search finds.
                if (entity.getLocationName() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.getLocationName());
                }
                // clickTimes receives getSortKey as a long; the readers take it back with getInt.
                statement.bindLong(25, entity.getSortKey());
                // label holds getChecksum.
                if (entity.getChecksum() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, entity.getChecksum());
                }
                // datetaken is filled from getDateTaken. It is the column getImagesBetween filters
                // on and the first sort key of getRecycledImages, so this getter places the image
                // in date ranges and in the recycled ordering.
                statement.bindLong(27, entity.getDateTaken());
                // date_added receives getDateModified, and on the next line date_modified receives
                // getSize; the readers swap them back the same way.
                statement.bindLong(28, entity.getDateModified());
                statement.bindLong(29, entity.getSize());
                // The last four columns, mediaYear, mediaMonth, mediaDay and mediaTimelineMonth,
                // take getFilePath, getTitle, getDisplayName and getMimeType, each nullable.
                if (entity.getFilePath() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, entity.getFilePath());
                }
                if (entity.getTitle() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, entity.getTitle());
                }
                if (entity.getDisplayName() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, entity.getDisplayName());
                }
                if (entity.getMimeType() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, entity.getMimeType());
                }
                // The WHERE parameter. If no row has this id, the update changes nothing and
                // reports 0 rows. It never inserts one; the upsertion adapter exists for that
                // case.
                statement.bindLong(34, entity.getMediaId());
            }

            // Bridges Room's untyped call to the typed bind. Anything other than an ImageItem
            // throws ClassCastException.
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                this.bind(statement, (ImageItem) entity);
            }
        };

        // Full-row update for VideoItem. It drops the orientation column and puts duration and
        // resolution in front, which shifts every shared column one place later: title is position
        // 4 here against 3 for images.
        this.videoItemUpdateAdapter = new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            public String createQuery() {
                // 34 SET parameters plus the WHERE id at 35. As with the image update, OR ABORT
                // stops and backs out this statement on a constraint failure.
                final String _query = "UPDATE OR ABORT `VideoItem` SET `duration` = ?,`resolution` = ?,`_id` = ?,`title` = ?,`_display_name` = ?,`mime_type` = ?,`width` = ?,`height` = ?,`_size` = ?,`_data` = ?,`bucket_id` = ?,`bucket_display_name` = ?,`latitude` = ?,`longitude` = ?,`favorite` = ?,`private` = ?,`privatePath` = ?,`recycled` = ?,`recycledDate` = ?,`recycleBinPath` = ?,`address` = ?,`admin` = ?,`locality` = ?,`thoroughfare` = ?,`countryName` = ?,`clickTimes` = ?,`label` = ?,`datetaken` = ?,`date_added` = ?,`date_modified` = ?,`mediaYear` = ?,`mediaMonth` = ?,`mediaDay` = ?,`mediaTimelineMonth` = ? WHERE `_id` = ?";
                return _query;
            }

            // Positions track the SET list of createQuery above. The video insert further down
            // binds the same positions 1 to 34, which keeps both halves of the upsert writing the
            // same columns.
            public void bind(SupportSQLiteStatement statement, VideoItem entity) {
                // duration is bound as a long with no null branch.
                statement.bindLong(1, entity.getDuration());
                // resolution is the one nullable text column that the image tables lack.
                if (entity.getResolution() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getResolution());
                }
                // The id lands at position 3, after the two video-only columns, and position 35
                // repeats it for the WHERE clause.
                statement.bindLong(3, entity.getMediaId());
                if (entity.getName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getName());
                }
                if (entity.getDisplayPath() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getDisplayPath());
                }
                if (entity.getParentPath() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getParentPath());
                }
                statement.bindLong(7, entity.getWidth());
                statement.bindLong(8, entity.getHeight());
                // As in the image update, `_size` receives getOrientation rather than a size.
                statement.bindLong(9, entity.getOrientation());
                if (entity.getPath() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getPath());
                }
                // bucket_id holds getMediaType, the same pairing as for images.
                statement.bindLong(11, entity.getMediaType());
                if (entity.getMimeType2() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getMimeType2());
                }
                statement.bindDouble(13, entity.getLatitude());
                statement.bindDouble(14, entity.getLongitude());
                // Booleans become 1 or 0. favorite, private and recycled sit at 15, 16 and 18,
                // each one place later than in the image update.
                final int _tmp = entity.isSelected() ? 1 : 0;
                statement.bindLong(15, _tmp);
                final int _tmp_1 = entity.isHidden() ? 1 : 0;
                statement.bindLong(16, _tmp_1);
                if (entity.getPlainPath() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getPlainPath());
                }
                // isLocked fills recycled, the column getRecycledVideos and getVisibleVideos
                // filter on.
                final int _tmp_2 = entity.isLocked() ? 1 : 0;
                statement.bindLong(18, _tmp_2);
                // recycledDate takes getDateAdded, as for images.
                statement.bindLong(19, entity.getDateAdded());
                if (entity.getLockedPath() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getLockedPath());
                }
                if (entity.getThumbnailPath() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, entity.getThumbnailPath());
                }
                if (entity.getPreviewPath() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.getPreviewPath());
                }
                if (entity.getOriginalPath() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.getOriginalPath());
                }
                if (entity.getDateString() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.getDateString());
                }
                // countryName holds getLocationName. searchVideos matches its key against this
                // column and address.
                if (entity.getLocationName() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, entity.getLocationName());
                }
                // clickTimes takes getSortKey as a long.
                statement.bindLong(26, entity.getSortKey());
                if (entity.getChecksum() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.getChecksum());
                }
                // datetaken, the column getVideosBetween filters on and getRecycledVideos sorts
                // by, comes from getDateTaken.
                statement.bindLong(28, entity.getDateTaken());
                statement.bindLong(29, entity.getDateModified());
                // date_modified holds getSize, written as a long.
                statement.bindLong(30, entity.getSize());
                if (entity.getFilePath() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, entity.getFilePath());
                }
                if (entity.getTitle() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, entity.getTitle());
                }
                if (entity.getDisplayName() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, entity.getDisplayName());
                }
                if (entity.getMimeType() == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, entity.getMimeType());
                }
                // The WHERE id at position 35. A video whose id matches no row leaves the table
                // unchanged and the adapter reports 0.
                statement.bindLong(35, entity.getMediaId());
            }

            // Casts to VideoItem and forwards to the typed bind; an ImageItem here fails with
            // ClassCastException.
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                this.bind(statement, (VideoItem) entity);
            }
        };

        // The image INSERT and UPDATE statements are passed together into one EntityUpsertionAdapter. A column added
        // to one must be added to the other, with matching bind positions, or the two paths will
        // write different fields.
        this.imageItemUpsertionAdapter = new EntityUpsertionAdapter(new EntityInsertionAdapter(__db) {
            // Insert half of the image upsert. The statement has no OR REPLACE or OR IGNORE
            // clause, so a clash on a unique key raises a constraint error, which is what sends
            // the upsertion adapter to the update half.
            @Override
            public String createQuery() {
                // 33 columns and 33 placeholders in the same order as the SET list of the image
                // updates. With no WHERE clause, the insert binds exactly the first 33 positions
                // that the update binds.
                final String _query = "INSERT INTO `ImageItem` (`orientation`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`,`mediaYear`,`mediaMonth`,`mediaDay`,`mediaTimelineMonth`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                return _query;
            }

            // Bindings are identical to positions 1 to 33 of the update below, with no trailing
            // id.
            public void bind(SupportSQLiteStatement statement, ImageItem entity) {
                // orientation receives getOrientation2, as in both image updates, so an inserted
                // row and an updated row store the same property in that column.
                statement.bindLong(1, entity.getOrientation2());
                // The id is written as given, so the new row takes the item's own id; this is the
                // value whose clash with an existing row triggers the update.
                statement.bindLong(2, entity.getMediaId());
                if (entity.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getName());
                }
                if (entity.getDisplayPath() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getDisplayPath());
                }
                if (entity.getParentPath() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getParentPath());
                }
                statement.bindLong(6, entity.getWidth());
                statement.bindLong(7, entity.getHeight());
                // `_size` receives getOrientation here too.
                statement.bindLong(8, entity.getOrientation());
                if (entity.getPath() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getPath());
                }
                statement.bindLong(10, entity.getMediaType());
                if (entity.getMimeType2() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getMimeType2());
                }
                statement.bindDouble(12, entity.getLatitude());
                statement.bindDouble(13, entity.getLongitude());
                // Booleans are stored as 1 or 0, as in the updates.
                final int _tmp = entity.isSelected() ? 1 : 0;
                statement.bindLong(14, _tmp);
                final int _tmp_1 = entity.isHidden() ? 1 : 0;
                statement.bindLong(15, _tmp_1);
                if (entity.getPlainPath() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getPlainPath());
                }
                // isLocked into recycled decides whether a freshly inserted image shows in the
                // recycled or the visible list.
                final int _tmp_2 = entity.isLocked() ? 1 : 0;
                statement.bindLong(17, _tmp_2);
                statement.bindLong(18, entity.getDateAdded());
                if (entity.getLockedPath() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getLockedPath());
                }
                if (entity.getThumbnailPath() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getThumbnailPath());
                }
                if (entity.getPreviewPath() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, entity.getPreviewPath());
                }
                if (entity.getOriginalPath() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.getOriginalPath());
                }
                if (entity.getDateString() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.getDateString());
                }
                if (entity.getLocationName() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.getLocationName());
                }
                // clickTimes from getSortKey, bound as a long.
                statement.bindLong(25, entity.getSortKey());
                if (entity.getChecksum() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, entity.getChecksum());
                }
                // datetaken from getDateTaken, then date_added from getDateModified and
                // date_modified from getSize, matching the update positions 27 to 29.
                statement.bindLong(27, entity.getDateTaken());
                statement.bindLong(28, entity.getDateModified());
                statement.bindLong(29, entity.getSize());
                if (entity.getFilePath() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, entity.getFilePath());
                }
                if (entity.getTitle() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, entity.getTitle());
                }
                if (entity.getDisplayName() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, entity.getDisplayName());
                }
                // Final insert parameter. Unlike the update there is no position 34; binding one
                // would fail because the statement has only 33 placeholders.
                if (entity.getMimeType() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, entity.getMimeType());
                }
            }

            // Casts to ImageItem before binding; any other type throws ClassCastException.
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                this.bind(statement, (ImageItem) entity);
            }
        }, new EntityDeletionOrUpdateAdapter(__db) {
            // Update half of the image upsert, used after the insert fails. It writes every
            // column, so upserting an existing id overwrites the whole row rather than merging
            // fields.
            @Override
            public String createQuery() {
                // Plain UPDATE. SQLite's default conflict resolution is ABORT, so it behaves like
                // the OR ABORT update above; the column list and WHERE clause are otherwise the
                // same.
                final String _query = "UPDATE `ImageItem` SET `orientation` = ?,`_id` = ?,`title` = ?,`_display_name` = ?,`mime_type` = ?,`width` = ?,`height` = ?,`_size` = ?,`_data` = ?,`bucket_id` = ?,`bucket_display_name` = ?,`latitude` = ?,`longitude` = ?,`favorite` = ?,`private` = ?,`privatePath` = ?,`recycled` = ?,`recycledDate` = ?,`recycleBinPath` = ?,`address` = ?,`admin` = ?,`locality` = ?,`thoroughfare` = ?,`countryName` = ?,`clickTimes` = ?,`label` = ?,`datetaken` = ?,`date_added` = ?,`date_modified` = ?,`mediaYear` = ?,`mediaMonth` = ?,`mediaDay` = ?,`mediaTimelineMonth` = ? WHERE `_id` = ?";
                return _query;
            }

            // Binds the same 34 positions as the standalone image update adapter.
            public void bind(SupportSQLiteStatement statement, ImageItem entity) {
                statement.bindLong(1, entity.getOrientation2());
                // The id is written at 2 and repeated at 34, so the update rewrites a row in place
                // under its existing key.
                statement.bindLong(2, entity.getMediaId());
                if (entity.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getName());
                }
                if (entity.getDisplayPath() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getDisplayPath());
                }
                if (entity.getParentPath() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getParentPath());
                }
                statement.bindLong(6, entity.getWidth());
                statement.bindLong(7, entity.getHeight());
                statement.bindLong(8, entity.getOrientation());
                if (entity.getPath() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getPath());
                }
                statement.bindLong(10, entity.getMediaType());
                if (entity.getMimeType2() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getMimeType2());
                }
                statement.bindDouble(12, entity.getLatitude());
                statement.bindDouble(13, entity.getLongitude());
                // Booleans as 1 or 0, readable back with != 0.
                final int _tmp = entity.isSelected() ? 1 : 0;
                statement.bindLong(14, _tmp);
                final int _tmp_1 = entity.isHidden() ? 1 : 0;
                statement.bindLong(15, _tmp_1);
                if (entity.getPlainPath() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getPlainPath());
                }
                final int _tmp_2 = entity.isLocked() ? 1 : 0;
                statement.bindLong(17, _tmp_2);
                statement.bindLong(18, entity.getDateAdded());
                if (entity.getLockedPath() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getLockedPath());
                }
                if (entity.getThumbnailPath() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getThumbnailPath());
                }
                if (entity.getPreviewPath() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, entity.getPreviewPath());
                }
                if (entity.getOriginalPath() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.getOriginalPath());
                }
                if (entity.getDateString() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.getDateString());
                }
                if (entity.getLocationName() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.getLocationName());
                }
                statement.bindLong(25, entity.getSortKey());
                if (entity.getChecksum() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, entity.getChecksum());
                }
                statement.bindLong(27, entity.getDateTaken());
                statement.bindLong(28, entity.getDateModified());
                statement.bindLong(29, entity.getSize());
                if (entity.getFilePath() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, entity.getFilePath());
                }
                if (entity.getTitle() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, entity.getTitle());
                }
                if (entity.getDisplayName() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, entity.getDisplayName());
                }
                if (entity.getMimeType() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, entity.getMimeType());
                }
                // Position 34 repeats the id for WHERE, so the row rewritten is the one already
                // carrying the item's id.
                statement.bindLong(34, entity.getMediaId());
            }

            // Casts to ImageItem and forwards; a wrong type throws ClassCastException.
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                this.bind(statement, (ImageItem) entity);
            }
        });

        // The video INSERT and UPDATE are passed together into one EntityUpsertionAdapter. Their column lists and
        // bind positions must stay in step.
        this.videoItemUpsertionAdapter = new EntityUpsertionAdapter(new EntityInsertionAdapter(__db) {
            // Insert half of the video upsert: 34 columns starting with duration and resolution,
            // with no conflict clause, so a key clash raises the error that leads to the update
            // half.
            @Override
            public String createQuery() {
                // 34 placeholders, matching positions 1 to 34 of the video update below; the
                // update adds only the WHERE id at 35.
                final String _query = "INSERT INTO `VideoItem` (`duration`,`resolution`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`,`mediaYear`,`mediaMonth`,`mediaDay`,`mediaTimelineMonth`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                return _query;
            }

            public void bind(SupportSQLiteStatement statement, VideoItem entity) {
                // duration comes first, at the same position as in both video updates.
                statement.bindLong(1, entity.getDuration());
                // resolution may be null and is then stored as NULL.
                if (entity.getResolution() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getResolution());
                }
                // The id is position 3, after the two video-only columns.
                statement.bindLong(3, entity.getMediaId());
                if (entity.getName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getName());
                }
                if (entity.getDisplayPath() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getDisplayPath());
                }
                if (entity.getParentPath() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getParentPath());
                }
                statement.bindLong(7, entity.getWidth());
                statement.bindLong(8, entity.getHeight());
                // `_size` receives getOrientation, the same pairing as everywhere else in this
                // class.
                statement.bindLong(9, entity.getOrientation());
                if (entity.getPath() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getPath());
                }
                statement.bindLong(11, entity.getMediaType());
                if (entity.getMimeType2() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getMimeType2());
                }
                statement.bindDouble(13, entity.getLatitude());
                statement.bindDouble(14, entity.getLongitude());
                // favorite, private and recycled hold 1 or 0 at positions 15, 16 and 18.
                final int _tmp = entity.isSelected() ? 1 : 0;
                statement.bindLong(15, _tmp);
                final int _tmp_1 = entity.isHidden() ? 1 : 0;
                statement.bindLong(16, _tmp_1);
                if (entity.getPlainPath() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getPlainPath());
                }
                final int _tmp_2 = entity.isLocked() ? 1 : 0;
                statement.bindLong(18, _tmp_2);
                // recycledDate from getDateAdded.
                statement.bindLong(19, entity.getDateAdded());
                if (entity.getLockedPath() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getLockedPath());
                }
                if (entity.getThumbnailPath() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, entity.getThumbnailPath());
                }
                if (entity.getPreviewPath() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.getPreviewPath());
                }
                if (entity.getOriginalPath() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.getOriginalPath());
                }
                if (entity.getDateString() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.getDateString());
                }
                if (entity.getLocationName() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, entity.getLocationName());
                }
                statement.bindLong(26, entity.getSortKey());
                if (entity.getChecksum() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.getChecksum());
                }
                // datetaken from getDateTaken, the value getVideosBetween compares against its
                // bounds.
                statement.bindLong(28, entity.getDateTaken());
                statement.bindLong(29, entity.getDateModified());
                statement.bindLong(30, entity.getSize());
                if (entity.getFilePath() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, entity.getFilePath());
                }
                if (entity.getTitle() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, entity.getTitle());
                }
                if (entity.getDisplayName() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, entity.getDisplayName());
                }
                // Position 34 is the last; an insert has no WHERE id.
                if (entity.getMimeType() == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, entity.getMimeType());
                }
            }

            // Casts to VideoItem before binding.
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                this.bind(statement, (VideoItem) entity);
            }
        }, new EntityDeletionOrUpdateAdapter(__db) {
            // Update half of the video upsert. Like the image one, it overwrites every column of
            // the matched row.
            @Override
            public String createQuery() {
                // Same text as the standalone video update except for OR ABORT; since SQLite's
                // default resolution is ABORT, the two act alike on a conflict.
                final String _query = "UPDATE `VideoItem` SET `duration` = ?,`resolution` = ?,`_id` = ?,`title` = ?,`_display_name` = ?,`mime_type` = ?,`width` = ?,`height` = ?,`_size` = ?,`_data` = ?,`bucket_id` = ?,`bucket_display_name` = ?,`latitude` = ?,`longitude` = ?,`favorite` = ?,`private` = ?,`privatePath` = ?,`recycled` = ?,`recycledDate` = ?,`recycleBinPath` = ?,`address` = ?,`admin` = ?,`locality` = ?,`thoroughfare` = ?,`countryName` = ?,`clickTimes` = ?,`label` = ?,`datetaken` = ?,`date_added` = ?,`date_modified` = ?,`mediaYear` = ?,`mediaMonth` = ?,`mediaDay` = ?,`mediaTimelineMonth` = ? WHERE `_id` = ?";
                return _query;
            }

            public void bind(SupportSQLiteStatement statement, VideoItem entity) {
                // Positions are identical to the standalone video update, so both video updates
                // write the same columns for the same item.
                statement.bindLong(1, entity.getDuration());
                if (entity.getResolution() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getResolution());
                }
                // The id written at 3 equals the WHERE id at 35, so the key never changes.
                statement.bindLong(3, entity.getMediaId());
                if (entity.getName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getName());
                }
                if (entity.getDisplayPath() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getDisplayPath());
                }
                if (entity.getParentPath() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getParentPath());
                }
                statement.bindLong(7, entity.getWidth());
                statement.bindLong(8, entity.getHeight());
                statement.bindLong(9, entity.getOrientation());
                if (entity.getPath() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getPath());
                }
                statement.bindLong(11, entity.getMediaType());
                if (entity.getMimeType2() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getMimeType2());
                }
                statement.bindDouble(13, entity.getLatitude());
                statement.bindDouble(14, entity.getLongitude());
                final int _tmp = entity.isSelected() ? 1 : 0;
                statement.bindLong(15, _tmp);
                final int _tmp_1 = entity.isHidden() ? 1 : 0;
                statement.bindLong(16, _tmp_1);
                if (entity.getPlainPath() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getPlainPath());
                }
                final int _tmp_2 = entity.isLocked() ? 1 : 0;
                statement.bindLong(18, _tmp_2);
                statement.bindLong(19, entity.getDateAdded());
                if (entity.getLockedPath() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getLockedPath());
                }
                if (entity.getThumbnailPath() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, entity.getThumbnailPath());
                }
                if (entity.getPreviewPath() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.getPreviewPath());
                }
                if (entity.getOriginalPath() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.getOriginalPath());
                }
                if (entity.getDateString() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.getDateString());
                }
                if (entity.getLocationName() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, entity.getLocationName());
                }
                statement.bindLong(26, entity.getSortKey());
                if (entity.getChecksum() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.getChecksum());
                }
                statement.bindLong(28, entity.getDateTaken());
                statement.bindLong(29, entity.getDateModified());
                statement.bindLong(30, entity.getSize());
                if (entity.getFilePath() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, entity.getFilePath());
                }
                if (entity.getTitle() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, entity.getTitle());
                }
                if (entity.getDisplayName() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, entity.getDisplayName());
                }
                if (entity.getMimeType() == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, entity.getMimeType());
                }
                // The WHERE id at 35, the same value bound at position 3.
                statement.bindLong(35, entity.getMediaId());
            }

            // Casts to VideoItem and forwards to the typed bind.
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                this.bind(statement, (VideoItem) entity);
            }
        });
    }

    /**
     * Returns Collections.emptyList(), a shared immutable list. Calling add or remove on it throws
     * UnsupportedOperationException, so code that needs to fill a list must create its own. It
     * touches no database.
     */
    public static List getEmptyList() {
        return Collections.emptyList();
    }

    /**
     * Suspending read of every recycled image. CoroutinesRoom.execute runs the Callable away from
     * the caller and resumes $completion with the list; the Object returned is either that result
     * or the coroutine suspension marker, as with any suspend function called from Java.
     */
    @Override
    public Object getRecycledImages(Continuation $completion) {
        // recycled != 0 takes any nonzero value, not only 1. Newest datetaken comes first and
        // equal times fall back to the higher _id: rows (datetaken 800, id 3), (500, 9) and (500,
        // 7) come out as 3, 9, 7. Rows are not filtered on private.
        final String _sql = "SELECT * FROM ImageItem WHERE recycled != 0 ORDER BY datetaken DESC, _id DESC";
        // The query has no placeholders, so it is acquired with 0 bind slots. acquire takes an
        // object from Room's shared pool, which is why it has to be handed back with release once
        // the read is done.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The signal is passed to CoroutinesRoom.execute so that cancelling the calling coroutine
        // can also signal the running work.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false means no transaction is opened; a single SELECT already reads one consistent state
        // of the table.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<ImageItem>>() {
            @Override
            public List<ImageItem> call() {
                // Runs the SELECT. The cursor is closed in the finally block however the try ends.
                final Cursor _cursor = DBUtil.query(database, statement, false, null);
                try {
                    // Column positions are looked up once by name before the loop, so the loop
                    // uses plain ints. getColumnIndexOrThrow fails at once if the result lacks a
                    // column, and because it runs inside the try, the cursor is still closed.
                    final int _cursorIndexOforientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOftitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
                    final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
                    final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
                    final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
                    final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
                    final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
                    final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
                    final int _cursorIndexOflatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOflongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOffavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
                    final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
                    final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
                    final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
                    final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
                    final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
                    final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
                    final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
                    final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
                    final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
                    final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
                    final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
                    final int _cursorIndexOflabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
                    final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
                    final int _cursorIndexOfDateAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
                    final int _cursorIndexOfDateModify = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
                    final int _cursorIndexOfMediaYear = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaYear");
                    final int _cursorIndexOfMediaMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaMonth");
                    final int _cursorIndexOfMediaDay = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaDay");
                    final int _cursorIndexOfMediaTimelineMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaTimelineMonth");
                    // The capacity comes from the row count, so the list never has to grow. With
                    // no recycled images the loop body never runs and an empty, mutable ArrayList
                    // is returned.
                    final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
                    // The cursor starts before the first row and moveToNext returns false after
                    // the last, so each row is visited once, in ORDER BY order.
                    while (_cursor.moveToNext()) {
                        final ImageItem _item;

                        final int _tmpId;
                        // The id is read first because the ImageItem constructor needs it; every
                        // other property is filled afterwards through setters.
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item = new ImageItem(_tmpId);
                        final int _tmpOrientation;
                        // orientation goes back through setOrientation2, reversing the writers,
                        // which store getOrientation2 there.
                        _tmpOrientation = _cursor.getInt(_cursorIndexOforientation);
                        _item.setOrientation2(_tmpOrientation);
                        final String _tmpTitle;
                        // Text columns are tested with isNull first, so a SQL NULL reaches the
                        // setter as a Java null rather than a string.
                        if (_cursor.isNull(_cursorIndexOftitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOftitle);
                        }
                        _item.setName(_tmpTitle);
                        final String _tmpDisplayName;
                        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                            _tmpDisplayName = null;
                        } else {
                            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                        }
                        _item.setDisplayPath(_tmpDisplayName);
                        final String _tmpMimeType;
                        if (_cursor.isNull(_cursorIndexOfMimeType)) {
                            _tmpMimeType = null;
                        } else {
                            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                        }
                        // mime_type goes into setParentPath, matching the writers, which store
                        // getParentPath in that column.
                        _item.setParentPath(_tmpMimeType);
                        final int _tmpWidth;
                        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                        _item.setWidth(_tmpWidth);
                        final int _tmpHeight;
                        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                        _item.setHeight(_tmpHeight);
                        final int _tmpMediaType;
                        // `_size` is read as an int into setOrientation, the inverse of the
                        // writers placing getOrientation there.
                        _tmpMediaType = _cursor.getInt(_cursorIndexOfSize);
                        _item.setOrientation(_tmpMediaType);
                        final String _tmpDate_modify;
                        if (_cursor.isNull(_cursorIndexOfData)) {
                            _tmpDate_modify = null;
                        } else {
                            _tmpDate_modify = _cursor.getString(_cursorIndexOfData);
                        }
                        _item.setPath(_tmpDate_modify);
                        final int _tmpMediaType_1;
                        // bucket_id is read as an int into setMediaType.
                        _tmpMediaType_1 = _cursor.getInt(_cursorIndexOfBucketId);
                        _item.setMediaType(_tmpMediaType_1);
                        final String _tmpMimeType_1;
                        if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
                            _tmpMimeType_1 = null;
                        } else {
                            _tmpMimeType_1 = _cursor.getString(_cursorIndexOfBucketDisplayName);
                        }
                        // bucket_display_name returns to setMimeType2.
                        _item.setMimeType2(_tmpMimeType_1);
                        final double _tmpLatitude;
                        // The doubles come back with no null branch.
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOflatitude);
                        _item.setLatitude(_tmpLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOflongitude);
                        _item.setLongitude(_tmpLongitude);
                        final boolean _tmpSelected;
                        final int _tmp;
                        // Any nonzero value reads as true: a stored 1 or 2 both give
                        // setSelected(true); only 0 gives false.
                        _tmp = _cursor.getInt(_cursorIndexOffavorite);
                        _tmpSelected = _tmp != 0;
                        _item.setSelected(_tmpSelected);
                        final boolean _tmpHidden;
                        final int _tmp_1;
                        // private comes back through setHidden. This method does not filter on it,
                        // so recycled images that are also hidden are returned with
                        // setHidden(true).
                        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                        _tmpHidden = _tmp_1 != 0;
                        _item.setHidden(_tmpHidden);
                        final String _tmpPlainPath;
                        if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                            _tmpPlainPath = null;
                        } else {
                            _tmpPlainPath = _cursor.getString(_cursorIndexOfPrivatePath);
                        }
                        _item.setPlainPath(_tmpPlainPath);
                        final boolean _tmpLocked;
                        final int _tmp_2;
                        // recycled becomes the locked flag. The writers here store only 1 or 0 and
                        // the WHERE clause keeps recycled != 0, so every image they wrote that
                        // this method returns gets setLocked(true).
                        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                        _tmpLocked = _tmp_2 != 0;
                        _item.setLocked(_tmpLocked);
                        final long _tmpDateAdd;
                        // recycledDate is read as a long into setDateAdded.
                        _tmpDateAdd = _cursor.getLong(_cursorIndexOfRecycledDate);
                        _item.setDateAdded(_tmpDateAdd);
                        final String _tmpLockedPath;
                        if (_cursor.isNull(_cursorIndexOfRecycleBinPath)) {
                            _tmpLockedPath = null;
                        } else {
                            _tmpLockedPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                        }
                        _item.setLockedPath(_tmpLockedPath);
                        final String _tmpThumbnailPath;
                        // address, admin and locality return to setThumbnailPath, setPreviewPath
                        // and setOriginalPath in turn.
                        if (_cursor.isNull(_cursorIndexOfAddress)) {
                            _tmpThumbnailPath = null;
                        } else {
                            _tmpThumbnailPath = _cursor.getString(_cursorIndexOfAddress);
                        }
                        _item.setThumbnailPath(_tmpThumbnailPath);
                        final String _tmpPreviewPath;
                        if (_cursor.isNull(_cursorIndexOfAdmin)) {
                            _tmpPreviewPath = null;
                        } else {
                            _tmpPreviewPath = _cursor.getString(_cursorIndexOfAdmin);
                        }
                        _item.setPreviewPath(_tmpPreviewPath);
                        final String _tmpOriginalPath;
                        if (_cursor.isNull(_cursorIndexOfLocality)) {
                            _tmpOriginalPath = null;
                        } else {
                            _tmpOriginalPath = _cursor.getString(_cursorIndexOfLocality);
                        }
                        _item.setOriginalPath(_tmpOriginalPath);
                        final String _tmpDateString;
                        // thoroughfare returns to setDateString.
                        if (_cursor.isNull(_cursorIndexOfThoroughfare)) {
                            _tmpDateString = null;
                        } else {
                            _tmpDateString = _cursor.getString(_cursorIndexOfThoroughfare);
                        }
                        _item.setDateString(_tmpDateString);
                        final String _tmpLocationName;
                        // countryName returns to setLocationName.
                        if (_cursor.isNull(_cursorIndexOfCountryName)) {
                            _tmpLocationName = null;
                        } else {
                            _tmpLocationName = _cursor.getString(_cursorIndexOfCountryName);
                        }
                        _item.setLocationName(_tmpLocationName);
                        final int _tmpSortKey;
                        // clickTimes is read with getInt although it is written with bindLong, so
                        // a value outside the int range would not come back unchanged.
                        _tmpSortKey = _cursor.getInt(_cursorIndexOfClickTimes);
                        _item.setSortKey(_tmpSortKey);
                        final String _tmpChecksum;
                        if (_cursor.isNull(_cursorIndexOflabel)) {
                            _tmpChecksum = null;
                        } else {
                            _tmpChecksum = _cursor.getString(_cursorIndexOflabel);
                        }
                        _item.setChecksum(_tmpChecksum);
                        final long _tmpDateTaken;
                        _tmpDateTaken = _cursor.getLong(_cursorIndexOfDatetaken);
                        _item.setDateTaken(_tmpDateTaken);
                        final long _tmpDateModified;
                        // date_added goes into setDateModified and date_modified, on the next
                        // read, into setSize; both are longs.
                        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateAdd);
                        _item.setDateModified(_tmpDateModified);
                        final long _tmpDateAddTo;
                        _tmpDateAddTo = _cursor.getLong(_cursorIndexOfDateModify);
                        _item.setSize(_tmpDateAddTo);
                        final String _tmpFilePath;
                        // mediaYear, mediaMonth, mediaDay and mediaTimelineMonth come back as text
                        // into setFilePath, setTitle, setDisplayName and setMimeType.
                        if (_cursor.isNull(_cursorIndexOfMediaYear)) {
                            _tmpFilePath = null;
                        } else {
                            _tmpFilePath = _cursor.getString(_cursorIndexOfMediaYear);
                        }
                        _item.setFilePath(_tmpFilePath);
                        final String _tmpTitleTo;
                        if (_cursor.isNull(_cursorIndexOfMediaMonth)) {
                            _tmpTitleTo = null;
                        } else {
                            _tmpTitleTo = _cursor.getString(_cursorIndexOfMediaMonth);
                        }
                        _item.setTitle(_tmpTitleTo);
                        final String _tmpDisplayNameTo;
                        if (_cursor.isNull(_cursorIndexOfMediaDay)) {
                            _tmpDisplayNameTo = null;
                        } else {
                            _tmpDisplayNameTo = _cursor.getString(_cursorIndexOfMediaDay);
                        }
                        _item.setDisplayName(_tmpDisplayNameTo);
                        final String _tmpMimeTypeTo;
                        if (_cursor.isNull(_cursorIndexOfMediaTimelineMonth)) {
                            _tmpMimeTypeTo = null;
                        } else {
                            _tmpMimeTypeTo = _cursor.getString(_cursorIndexOfMediaTimelineMonth);
                        }
                        _item.setMimeType(_tmpMimeTypeTo);
                        // Items are appended in cursor order, so the list keeps the SQL ordering.
                        _result.add(_item);
                    }
                    // The list returned is a fresh ArrayList, built from scratch on each call; the
                    // finally block still runs after this value is computed.
                    return _result;
                } finally {
                    // Closing here happens on every exit, including a throw from a column lookup
                    // or a setter, and before the query object goes back to the pool.
                    _cursor.close();
                    // statement.release() runs at the end of every call, after the cursor closes. This
                    // callable is therefore made for one run. A second call() would reuse a
                    // statement on which j() has already run.
                    statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Returns an kotlinx.coroutines.flow.Flow built from a callable that reads every visible video each time it runs.
     */
    @Override
    public kotlinx.coroutines.flow.Flow getVisibleVideos() {
        // Visible means private and recycled are both 0, so hidden and recycled videos are left
        // out. Newest id comes first: ids 4, 12 and 7 come out as 12, 7, 4. The newlines and
        // indentation in the string are just whitespace to SQLite.
        final String _sql = "\n        SELECT * FROM VideoItem\n        WHERE private == 0 AND recycled == 0\n        ORDER BY _id DESC\n        ";
        // Acquired once per getVisibleVideos call, not once per emission; every rerun of the
        // Callable uses this same object.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 0);
        // createFlow watches only the VideoItem table. It emits a first list and then reruns
        // call() after each change Room records on VideoItem, while writes to ImageItem leave this
        // Flow silent.
        return CoroutinesRoom.createFlow(database, false, new String[] {"VideoItem"}, new Callable<List<VideoItem>>() {
            @Override
            public List<VideoItem> call() {
                // Each run opens a new cursor, so every emission reflects the rows committed by
                // then.
                final Cursor _cursor = DBUtil.query(database, statement, false, null);
                try {
                    // Video rows carry duration and resolution and have no orientation column; the
                    // other lookups match the image reads.
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOftitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
                    final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
                    final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
                    final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
                    final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
                    final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
                    final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
                    final int _cursorIndexOflatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOflongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOffavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
                    final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
                    final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
                    final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
                    final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
                    final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
                    final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
                    final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
                    final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
                    final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
                    final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
                    final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
                    final int _cursorIndexOflabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
                    final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
                    final int _cursorIndexOfDateAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
                    final int _cursorIndexOfDateModify = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
                    final int _cursorIndexOfMediaYear = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaYear");
                    final int _cursorIndexOfMediaMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaMonth");
                    final int _cursorIndexOfMediaDay = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaDay");
                    final int _cursorIndexOfMediaTimelineMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaTimelineMonth");
                    // Sized from the row count; a table with no visible videos emits an empty list
                    // rather than nothing.
                    final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final VideoItem _item;

                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        // VideoItem, like ImageItem, takes its id in the constructor.
                        _item = new VideoItem(_tmpId);
                        final long _tmpDuration;
                        // duration is read as a long into setDuration.
                        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                        _item.setDuration(_tmpDuration);
                        final String _tmpResolution;
                        // resolution may be NULL and then reaches setResolution as null.
                        if (_cursor.isNull(_cursorIndexOfResolution)) {
                            _tmpResolution = null;
                        } else {
                            _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
                        }
                        _item.setResolution(_tmpResolution);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOftitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOftitle);
                        }
                        _item.setName(_tmpTitle);
                        final String _tmpDisplayName;
                        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                            _tmpDisplayName = null;
                        } else {
                            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                        }
                        _item.setDisplayPath(_tmpDisplayName);
                        final String _tmpMimeType;
                        if (_cursor.isNull(_cursorIndexOfMimeType)) {
                            _tmpMimeType = null;
                        } else {
                            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                        }
                        _item.setParentPath(_tmpMimeType);
                        final int _tmpWidth;
                        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                        _item.setWidth(_tmpWidth);
                        final int _tmpHeight;
                        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                        _item.setHeight(_tmpHeight);
                        final int _tmpMediaType;
                        _tmpMediaType = _cursor.getInt(_cursorIndexOfSize);
                        // The writers' getOrientation comes back from `_size` here.
                        _item.setOrientation(_tmpMediaType);
                        final String _tmpDate_modify;
                        if (_cursor.isNull(_cursorIndexOfData)) {
                            _tmpDate_modify = null;
                        } else {
                            _tmpDate_modify = _cursor.getString(_cursorIndexOfData);
                        }
                        _item.setPath(_tmpDate_modify);
                        final int _tmpMediaType_1;
                        _tmpMediaType_1 = _cursor.getInt(_cursorIndexOfBucketId);
                        _item.setMediaType(_tmpMediaType_1);
                        final String _tmpMimeType_1;
                        if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
                            _tmpMimeType_1 = null;
                        } else {
                            _tmpMimeType_1 = _cursor.getString(_cursorIndexOfBucketDisplayName);
                        }
                        _item.setMimeType2(_tmpMimeType_1);
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOflatitude);
                        _item.setLatitude(_tmpLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOflongitude);
                        _item.setLongitude(_tmpLongitude);
                        final boolean _tmpSelected;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOffavorite);
                        _tmpSelected = _tmp != 0;
                        _item.setSelected(_tmpSelected);
                        final boolean _tmpHidden;
                        final int _tmp_1;
                        // The WHERE clause keeps only private == 0, so for rows written by this
                        // class's adapters setHidden always receives false here.
                        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                        _tmpHidden = _tmp_1 != 0;
                        _item.setHidden(_tmpHidden);
                        final String _tmpPlainPath;
                        if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                            _tmpPlainPath = null;
                        } else {
                            _tmpPlainPath = _cursor.getString(_cursorIndexOfPrivatePath);
                        }
                        _item.setPlainPath(_tmpPlainPath);
                        final boolean _tmpLocked;
                        final int _tmp_2;
                        // Likewise the query keeps recycled == 0, so each emitted video gets
                        // setLocked(false).
                        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                        _tmpLocked = _tmp_2 != 0;
                        _item.setLocked(_tmpLocked);
                        final long _tmpDateAdd;
                        _tmpDateAdd = _cursor.getLong(_cursorIndexOfRecycledDate);
                        _item.setDateAdded(_tmpDateAdd);
                        final String _tmpLockedPath;
                        if (_cursor.isNull(_cursorIndexOfRecycleBinPath)) {
                            _tmpLockedPath = null;
                        } else {
                            _tmpLockedPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                        }
                        _item.setLockedPath(_tmpLockedPath);
                        final String _tmpThumbnailPath;
                        if (_cursor.isNull(_cursorIndexOfAddress)) {
                            _tmpThumbnailPath = null;
                        } else {
                            _tmpThumbnailPath = _cursor.getString(_cursorIndexOfAddress);
                        }
                        _item.setThumbnailPath(_tmpThumbnailPath);
                        final String _tmpPreviewPath;
                        if (_cursor.isNull(_cursorIndexOfAdmin)) {
                            _tmpPreviewPath = null;
                        } else {
                            _tmpPreviewPath = _cursor.getString(_cursorIndexOfAdmin);
                        }
                        _item.setPreviewPath(_tmpPreviewPath);
                        final String _tmpOriginalPath;
                        if (_cursor.isNull(_cursorIndexOfLocality)) {
                            _tmpOriginalPath = null;
                        } else {
                            _tmpOriginalPath = _cursor.getString(_cursorIndexOfLocality);
                        }
                        _item.setOriginalPath(_tmpOriginalPath);
                        final String _tmpDateString;
                        if (_cursor.isNull(_cursorIndexOfThoroughfare)) {
                            _tmpDateString = null;
                        } else {
                            _tmpDateString = _cursor.getString(_cursorIndexOfThoroughfare);
                        }
                        _item.setDateString(_tmpDateString);
                        final String _tmpLocationName;
                        if (_cursor.isNull(_cursorIndexOfCountryName)) {
                            _tmpLocationName = null;
                        } else {
                            _tmpLocationName = _cursor.getString(_cursorIndexOfCountryName);
                        }
                        _item.setLocationName(_tmpLocationName);
                        final int _tmpSortKey;
                        // clickTimes is read with getInt into setSortKey.
                        _tmpSortKey = _cursor.getInt(_cursorIndexOfClickTimes);
                        _item.setSortKey(_tmpSortKey);
                        final String _tmpChecksum;
                        if (_cursor.isNull(_cursorIndexOflabel)) {
                            _tmpChecksum = null;
                        } else {
                            _tmpChecksum = _cursor.getString(_cursorIndexOflabel);
                        }
                        _item.setChecksum(_tmpChecksum);
                        final long _tmpDateTaken;
                        _tmpDateTaken = _cursor.getLong(_cursorIndexOfDatetaken);
                        _item.setDateTaken(_tmpDateTaken);
                        final long _tmpDateModified;
                        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateAdd);
                        _item.setDateModified(_tmpDateModified);
                        final long _tmpDateAddTo;
                        // date_modified holds the size and goes into setSize.
                        _tmpDateAddTo = _cursor.getLong(_cursorIndexOfDateModify);
                        _item.setSize(_tmpDateAddTo);
                        final String _tmpFilePath;
                        if (_cursor.isNull(_cursorIndexOfMediaYear)) {
                            _tmpFilePath = null;
                        } else {
                            _tmpFilePath = _cursor.getString(_cursorIndexOfMediaYear);
                        }
                        _item.setFilePath(_tmpFilePath);
                        final String _tmpTitleTo;
                        if (_cursor.isNull(_cursorIndexOfMediaMonth)) {
                            _tmpTitleTo = null;
                        } else {
                            _tmpTitleTo = _cursor.getString(_cursorIndexOfMediaMonth);
                        }
                        _item.setTitle(_tmpTitleTo);
                        final String _tmpDisplayNameTo;
                        if (_cursor.isNull(_cursorIndexOfMediaDay)) {
                            _tmpDisplayNameTo = null;
                        } else {
                            _tmpDisplayNameTo = _cursor.getString(_cursorIndexOfMediaDay);
                        }
                        _item.setDisplayName(_tmpDisplayNameTo);
                        final String _tmpMimeTypeTo;
                        if (_cursor.isNull(_cursorIndexOfMediaTimelineMonth)) {
                            _tmpMimeTypeTo = null;
                        } else {
                            _tmpMimeTypeTo = _cursor.getString(_cursorIndexOfMediaTimelineMonth);
                        }
                        _item.setMimeType(_tmpMimeTypeTo);
                        // Appending in cursor order keeps the newest id first.
                        _result.add(_item);
                    }
                    // Each rerun returns a new list; lists already emitted are not touched by
                    // later runs.
                    return _result;
                } finally {
                    // Only the cursor is closed after each run. statement.release() is left to finalize
                    // below.
                    _cursor.close();
                }
            }

            // statement.release() runs here, in finalize, not in a finally block after each run. Every
            // later call() therefore still finds the statement exactly as getVisibleVideos left
            // it. getRecycledVideos is different: it runs j() after its single run.
            @Override
            public void finalize() {
                statement.release();
            }
        });
    }

    /**
     * Returns an kotlinx.coroutines.flow.Flow over VideoItem rows whose address or countryName contains key.
     */
    @Override
    public kotlinx.coroutines.flow.Flow searchVideos(final String key) {
        // Matches key as a substring of address or countryName and then keeps only visible rows,
        // newest id first. The writers fill those columns from getThumbnailPath and
        // getLocationName, so those are the values searched. A NULL column never matches, and
        // SQLite's LIKE ignores ASCII case by default, so key par matches Paris.
        final String _sql = "\n        SELECT * FROM VideoItem\n        WHERE (address LIKE '%'||?||'%' OR countryName LIKE '%'||?||'%')\n            AND private == 0 AND recycled == 0\n        ORDER BY _id DESC\n        ";
        // Two bind slots, one for each ? in the SQL.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 2);
        // SQLite does not reuse a positional parameter, so the key is bound twice: position 1
        // feeds the address test and position 2 the countryName test.
        int _argIndex = 1;
        // The query wraps the key in % signs without escaping it, so any % or _ inside the key
        // keeps its LIKE wildcard meaning.
        statement.bindString(_argIndex, key);
        _argIndex = 2;
        // Both slots must hold the same key; binding a different string here would search
        // countryName for something else.
        statement.bindString(_argIndex, key);
        // Watches VideoItem only. The key is fixed for the life of this Flow, so a new search term
        // needs a new searchVideos call.
        return CoroutinesRoom.createFlow(database, false, new String[] {"VideoItem"}, new Callable<List<VideoItem>>() {
            @Override
            public List<VideoItem> call() {
                // Each run reopens the cursor with the same bound key.
                final Cursor _cursor = DBUtil.query(database, statement, false, null);
                try {
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOftitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
                    final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
                    final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
                    final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
                    final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
                    final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
                    final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
                    final int _cursorIndexOflatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOflongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOffavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
                    final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
                    final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
                    final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
                    final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
                    final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
                    // address and countryName are the columns the WHERE clause searched; they are
                    // read back like any other text.
                    final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
                    final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
                    final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
                    final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
                    final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
                    final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
                    final int _cursorIndexOflabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
                    final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
                    final int _cursorIndexOfDateAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
                    final int _cursorIndexOfDateModify = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
                    final int _cursorIndexOfMediaYear = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaYear");
                    final int _cursorIndexOfMediaMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaMonth");
                    final int _cursorIndexOfMediaDay = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaDay");
                    final int _cursorIndexOfMediaTimelineMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaTimelineMonth");
                    final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final VideoItem _item;

                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item = new VideoItem(_tmpId);
                        final long _tmpDuration;
                        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                        _item.setDuration(_tmpDuration);
                        final String _tmpResolution;
                        if (_cursor.isNull(_cursorIndexOfResolution)) {
                            _tmpResolution = null;
                        } else {
                            _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
                        }
                        _item.setResolution(_tmpResolution);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOftitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOftitle);
                        }
                        _item.setName(_tmpTitle);
                        final String _tmpDisplayName;
                        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                            _tmpDisplayName = null;
                        } else {
                            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                        }
                        _item.setDisplayPath(_tmpDisplayName);
                        final String _tmpMimeType;
                        if (_cursor.isNull(_cursorIndexOfMimeType)) {
                            _tmpMimeType = null;
                        } else {
                            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                        }
                        _item.setParentPath(_tmpMimeType);
                        final int _tmpWidth;
                        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                        _item.setWidth(_tmpWidth);
                        final int _tmpHeight;
                        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                        _item.setHeight(_tmpHeight);
                        final int _tmpMediaType;
                        _tmpMediaType = _cursor.getInt(_cursorIndexOfSize);
                        _item.setOrientation(_tmpMediaType);
                        final String _tmpDate_modify;
                        if (_cursor.isNull(_cursorIndexOfData)) {
                            _tmpDate_modify = null;
                        } else {
                            _tmpDate_modify = _cursor.getString(_cursorIndexOfData);
                        }
                        _item.setPath(_tmpDate_modify);
                        final int _tmpMediaType_1;
                        _tmpMediaType_1 = _cursor.getInt(_cursorIndexOfBucketId);
                        _item.setMediaType(_tmpMediaType_1);
                        final String _tmpMimeType_1;
                        if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
                            _tmpMimeType_1 = null;
                        } else {
                            _tmpMimeType_1 = _cursor.getString(_cursorIndexOfBucketDisplayName);
                        }
                        _item.setMimeType2(_tmpMimeType_1);
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOflatitude);
                        _item.setLatitude(_tmpLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOflongitude);
                        _item.setLongitude(_tmpLongitude);
                        final boolean _tmpSelected;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOffavorite);
                        _tmpSelected = _tmp != 0;
                        _item.setSelected(_tmpSelected);
                        final boolean _tmpHidden;
                        final int _tmp_1;
                        // private == 0 in the WHERE clause, so setHidden gets false for each row
                        // written by this class.
                        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                        _tmpHidden = _tmp_1 != 0;
                        _item.setHidden(_tmpHidden);
                        final String _tmpPlainPath;
                        if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                            _tmpPlainPath = null;
                        } else {
                            _tmpPlainPath = _cursor.getString(_cursorIndexOfPrivatePath);
                        }
                        _item.setPlainPath(_tmpPlainPath);
                        final boolean _tmpLocked;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                        _tmpLocked = _tmp_2 != 0;
                        _item.setLocked(_tmpLocked);
                        final long _tmpDateAdd;
                        _tmpDateAdd = _cursor.getLong(_cursorIndexOfRecycledDate);
                        _item.setDateAdded(_tmpDateAdd);
                        final String _tmpLockedPath;
                        if (_cursor.isNull(_cursorIndexOfRecycleBinPath)) {
                            _tmpLockedPath = null;
                        } else {
                            _tmpLockedPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                        }
                        _item.setLockedPath(_tmpLockedPath);
                        final String _tmpThumbnailPath;
                        // address, the first searched column, ends up in setThumbnailPath.
                        if (_cursor.isNull(_cursorIndexOfAddress)) {
                            _tmpThumbnailPath = null;
                        } else {
                            _tmpThumbnailPath = _cursor.getString(_cursorIndexOfAddress);
                        }
                        _item.setThumbnailPath(_tmpThumbnailPath);
                        final String _tmpPreviewPath;
                        if (_cursor.isNull(_cursorIndexOfAdmin)) {
                            _tmpPreviewPath = null;
                        } else {
                            _tmpPreviewPath = _cursor.getString(_cursorIndexOfAdmin);
                        }
                        _item.setPreviewPath(_tmpPreviewPath);
                        final String _tmpOriginalPath;
                        if (_cursor.isNull(_cursorIndexOfLocality)) {
                            _tmpOriginalPath = null;
                        } else {
                            _tmpOriginalPath = _cursor.getString(_cursorIndexOfLocality);
                        }
                        _item.setOriginalPath(_tmpOriginalPath);
                        final String _tmpDateString;
                        if (_cursor.isNull(_cursorIndexOfThoroughfare)) {
                            _tmpDateString = null;
                        } else {
                            _tmpDateString = _cursor.getString(_cursorIndexOfThoroughfare);
                        }
                        _item.setDateString(_tmpDateString);
                        final String _tmpLocationName;
                        // countryName, the second searched column, ends up in setLocationName.
                        if (_cursor.isNull(_cursorIndexOfCountryName)) {
                            _tmpLocationName = null;
                        } else {
                            _tmpLocationName = _cursor.getString(_cursorIndexOfCountryName);
                        }
                        _item.setLocationName(_tmpLocationName);
                        final int _tmpSortKey;
                        _tmpSortKey = _cursor.getInt(_cursorIndexOfClickTimes);
                        _item.setSortKey(_tmpSortKey);
                        final String _tmpChecksum;
                        if (_cursor.isNull(_cursorIndexOflabel)) {
                            _tmpChecksum = null;
                        } else {
                            _tmpChecksum = _cursor.getString(_cursorIndexOflabel);
                        }
                        _item.setChecksum(_tmpChecksum);
                        final long _tmpDateTaken;
                        _tmpDateTaken = _cursor.getLong(_cursorIndexOfDatetaken);
                        _item.setDateTaken(_tmpDateTaken);
                        final long _tmpDateModified;
                        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateAdd);
                        _item.setDateModified(_tmpDateModified);
                        final long _tmpDateAddTo;
                        _tmpDateAddTo = _cursor.getLong(_cursorIndexOfDateModify);
                        _item.setSize(_tmpDateAddTo);
                        final String _tmpFilePath;
                        if (_cursor.isNull(_cursorIndexOfMediaYear)) {
                            _tmpFilePath = null;
                        } else {
                            _tmpFilePath = _cursor.getString(_cursorIndexOfMediaYear);
                        }
                        _item.setFilePath(_tmpFilePath);
                        final String _tmpTitleTo;
                        if (_cursor.isNull(_cursorIndexOfMediaMonth)) {
                            _tmpTitleTo = null;
                        } else {
                            _tmpTitleTo = _cursor.getString(_cursorIndexOfMediaMonth);
                        }
                        _item.setTitle(_tmpTitleTo);
                        final String _tmpDisplayNameTo;
                        if (_cursor.isNull(_cursorIndexOfMediaDay)) {
                            _tmpDisplayNameTo = null;
                        } else {
                            _tmpDisplayNameTo = _cursor.getString(_cursorIndexOfMediaDay);
                        }
                        _item.setDisplayName(_tmpDisplayNameTo);
                        final String _tmpMimeTypeTo;
                        if (_cursor.isNull(_cursorIndexOfMediaTimelineMonth)) {
                            _tmpMimeTypeTo = null;
                        } else {
                            _tmpMimeTypeTo = _cursor.getString(_cursorIndexOfMediaTimelineMonth);
                        }
                        _item.setMimeType(_tmpMimeTypeTo);
                        _result.add(_item);
                    }
                    // Returns only the matching visible rows, in descending id order; no match
                    // gives an empty list.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // statement.release() is put off until this callable is finalized. Repeated runs of call()
            // all reuse the statement with the key that searchVideos bound.
            @Override
            public void finalize() {
                statement.release();
            }
        });
    }

    /**
     * Returns an kotlinx.coroutines.flow.Flow built from a callable that reads every image with private and recycled
     * both 0.
     */
    @Override
    public kotlinx.coroutines.flow.Flow getVisibleImages() {
        // Image counterpart of getVisibleVideos: private and recycled both 0, newest id first, so
        // ids 5, 2 and 9 emit as 9, 5, 2.
        final String _sql = "\n        SELECT * FROM ImageItem\n        WHERE private == 0 AND recycled == 0\n        ORDER BY _id DESC\n        ";
        // Zero bind slots; the same object serves every emission of the Flow.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Observes only ImageItem, so a write to VideoItem never triggers a rerun here.
        return CoroutinesRoom.createFlow(database, false, new String[] {"ImageItem"}, new Callable<List<ImageItem>>() {
            @Override
            public List<ImageItem> call() {
                // A fresh cursor per run picks up rows written since the last emission.
                final Cursor _cursor = DBUtil.query(database, statement, false, null);
                try {
                    // orientation is looked up here; video reads have no such column.
                    final int _cursorIndexOforientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOftitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
                    final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
                    final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
                    final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
                    final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
                    final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
                    final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
                    final int _cursorIndexOflatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOflongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOffavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
                    final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
                    final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
                    final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
                    final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
                    final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
                    final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
                    final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
                    final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
                    final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
                    final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
                    final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
                    final int _cursorIndexOflabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
                    final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
                    final int _cursorIndexOfDateAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
                    final int _cursorIndexOfDateModify = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
                    final int _cursorIndexOfMediaYear = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaYear");
                    final int _cursorIndexOfMediaMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaMonth");
                    final int _cursorIndexOfMediaDay = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaDay");
                    final int _cursorIndexOfMediaTimelineMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaTimelineMonth");
                    // Sized from the row count; no visible images emits an empty list.
                    final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ImageItem _item;

                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        // The id goes to the constructor; everything else goes through setters.
                        _item = new ImageItem(_tmpId);
                        final int _tmpOrientation;
                        _tmpOrientation = _cursor.getInt(_cursorIndexOforientation);
                        // orientation goes to setOrientation2.
                        _item.setOrientation2(_tmpOrientation);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOftitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOftitle);
                        }
                        _item.setName(_tmpTitle);
                        final String _tmpDisplayName;
                        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                            _tmpDisplayName = null;
                        } else {
                            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                        }
                        _item.setDisplayPath(_tmpDisplayName);
                        final String _tmpMimeType;
                        if (_cursor.isNull(_cursorIndexOfMimeType)) {
                            _tmpMimeType = null;
                        } else {
                            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                        }
                        _item.setParentPath(_tmpMimeType);
                        final int _tmpWidth;
                        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                        _item.setWidth(_tmpWidth);
                        final int _tmpHeight;
                        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                        _item.setHeight(_tmpHeight);
                        final int _tmpMediaType;
                        _tmpMediaType = _cursor.getInt(_cursorIndexOfSize);
                        // `_size` goes to setOrientation.
                        _item.setOrientation(_tmpMediaType);
                        final String _tmpDate_modify;
                        if (_cursor.isNull(_cursorIndexOfData)) {
                            _tmpDate_modify = null;
                        } else {
                            _tmpDate_modify = _cursor.getString(_cursorIndexOfData);
                        }
                        _item.setPath(_tmpDate_modify);
                        final int _tmpMediaType_1;
                        _tmpMediaType_1 = _cursor.getInt(_cursorIndexOfBucketId);
                        _item.setMediaType(_tmpMediaType_1);
                        final String _tmpMimeType_1;
                        if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
                            _tmpMimeType_1 = null;
                        } else {
                            _tmpMimeType_1 = _cursor.getString(_cursorIndexOfBucketDisplayName);
                        }
                        _item.setMimeType2(_tmpMimeType_1);
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOflatitude);
                        _item.setLatitude(_tmpLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOflongitude);
                        _item.setLongitude(_tmpLongitude);
                        final boolean _tmpSelected;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOffavorite);
                        _tmpSelected = _tmp != 0;
                        _item.setSelected(_tmpSelected);
                        final boolean _tmpHidden;
                        final int _tmp_1;
                        // The query keeps only private == 0, so setHidden receives false for each
                        // row this class wrote.
                        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                        _tmpHidden = _tmp_1 != 0;
                        _item.setHidden(_tmpHidden);
                        final String _tmpPlainPath;
                        if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                            _tmpPlainPath = null;
                        } else {
                            _tmpPlainPath = _cursor.getString(_cursorIndexOfPrivatePath);
                        }
                        _item.setPlainPath(_tmpPlainPath);
                        final boolean _tmpLocked;
                        final int _tmp_2;
                        // recycled == 0 in the WHERE clause, so each image here gets
                        // setLocked(false).
                        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                        _tmpLocked = _tmp_2 != 0;
                        _item.setLocked(_tmpLocked);
                        final long _tmpDateAdd;
                        _tmpDateAdd = _cursor.getLong(_cursorIndexOfRecycledDate);
                        _item.setDateAdded(_tmpDateAdd);
                        final String _tmpLockedPath;
                        if (_cursor.isNull(_cursorIndexOfRecycleBinPath)) {
                            _tmpLockedPath = null;
                        } else {
                            _tmpLockedPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                        }
                        _item.setLockedPath(_tmpLockedPath);
                        final String _tmpThumbnailPath;
                        if (_cursor.isNull(_cursorIndexOfAddress)) {
                            _tmpThumbnailPath = null;
                        } else {
                            _tmpThumbnailPath = _cursor.getString(_cursorIndexOfAddress);
                        }
                        _item.setThumbnailPath(_tmpThumbnailPath);
                        final String _tmpPreviewPath;
                        if (_cursor.isNull(_cursorIndexOfAdmin)) {
                            _tmpPreviewPath = null;
                        } else {
                            _tmpPreviewPath = _cursor.getString(_cursorIndexOfAdmin);
                        }
                        _item.setPreviewPath(_tmpPreviewPath);
                        final String _tmpOriginalPath;
                        if (_cursor.isNull(_cursorIndexOfLocality)) {
                            _tmpOriginalPath = null;
                        } else {
                            _tmpOriginalPath = _cursor.getString(_cursorIndexOfLocality);
                        }
                        _item.setOriginalPath(_tmpOriginalPath);
                        final String _tmpDateString;
                        if (_cursor.isNull(_cursorIndexOfThoroughfare)) {
                            _tmpDateString = null;
                        } else {
                            _tmpDateString = _cursor.getString(_cursorIndexOfThoroughfare);
                        }
                        _item.setDateString(_tmpDateString);
                        final String _tmpLocationName;
                        if (_cursor.isNull(_cursorIndexOfCountryName)) {
                            _tmpLocationName = null;
                        } else {
                            _tmpLocationName = _cursor.getString(_cursorIndexOfCountryName);
                        }
                        _item.setLocationName(_tmpLocationName);
                        final int _tmpSortKey;
                        // clickTimes is read with getInt into setSortKey.
                        _tmpSortKey = _cursor.getInt(_cursorIndexOfClickTimes);
                        _item.setSortKey(_tmpSortKey);
                        final String _tmpChecksum;
                        if (_cursor.isNull(_cursorIndexOflabel)) {
                            _tmpChecksum = null;
                        } else {
                            _tmpChecksum = _cursor.getString(_cursorIndexOflabel);
                        }
                        _item.setChecksum(_tmpChecksum);
                        final long _tmpDateTaken;
                        _tmpDateTaken = _cursor.getLong(_cursorIndexOfDatetaken);
                        _item.setDateTaken(_tmpDateTaken);
                        final long _tmpDateModified;
                        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateAdd);
                        _item.setDateModified(_tmpDateModified);
                        final long _tmpDateAddTo;
                        _tmpDateAddTo = _cursor.getLong(_cursorIndexOfDateModify);
                        // date_modified is read into setSize.
                        _item.setSize(_tmpDateAddTo);
                        final String _tmpFilePath;
                        if (_cursor.isNull(_cursorIndexOfMediaYear)) {
                            _tmpFilePath = null;
                        } else {
                            _tmpFilePath = _cursor.getString(_cursorIndexOfMediaYear);
                        }
                        _item.setFilePath(_tmpFilePath);
                        final String _tmpTitleTo;
                        if (_cursor.isNull(_cursorIndexOfMediaMonth)) {
                            _tmpTitleTo = null;
                        } else {
                            _tmpTitleTo = _cursor.getString(_cursorIndexOfMediaMonth);
                        }
                        _item.setTitle(_tmpTitleTo);
                        final String _tmpDisplayNameTo;
                        if (_cursor.isNull(_cursorIndexOfMediaDay)) {
                            _tmpDisplayNameTo = null;
                        } else {
                            _tmpDisplayNameTo = _cursor.getString(_cursorIndexOfMediaDay);
                        }
                        _item.setDisplayName(_tmpDisplayNameTo);
                        final String _tmpMimeTypeTo;
                        if (_cursor.isNull(_cursorIndexOfMediaTimelineMonth)) {
                            _tmpMimeTypeTo = null;
                        } else {
                            _tmpMimeTypeTo = _cursor.getString(_cursorIndexOfMediaTimelineMonth);
                        }
                        _item.setMimeType(_tmpMimeTypeTo);
                        // Appending in cursor order keeps the newest id first.
                        _result.add(_item);
                    }
                    // A new list on every run.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // As in getVisibleVideos, statement.release() runs only at finalize, so call() can run any
            // number of times on the same statement.
            @Override
            public void finalize() {
                statement.release();
            }
        });
    }

    /**
     * Video counterpart of getRecycledImages: a single suspending read of every row with recycled
     * != 0, regardless of private.
     */
    @Override
    public Object getRecycledVideos(
            Continuation $completion) {
        // Ordered by datetaken descending, with _id descending breaking ties: for rows (datetaken
        // 100, id 2) and (100, id 5), id 5 comes first.
        final String _sql = "SELECT * FROM VideoItem WHERE recycled != 0 ORDER BY datetaken DESC, _id DESC";
        // No placeholders, so zero bind slots.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Passed to execute so that cancelling the coroutine can signal the running read.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // No transaction is opened (false), and $completion receives the list when the Callable
        // returns.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<VideoItem>>() {
            @Override
            public List<VideoItem> call() {
                // Runs the SELECT; the cursor is closed in finally.
                final Cursor _cursor = DBUtil.query(database, statement, false, null);
                try {
                    // Lookups by name happen once; a missing column throws here, before any row is
                    // read.
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOftitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
                    final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
                    final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
                    final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
                    final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
                    final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
                    final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
                    final int _cursorIndexOflatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOflongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOffavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
                    final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
                    final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
                    final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
                    final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
                    final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
                    final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
                    final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
                    final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
                    final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
                    final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
                    final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
                    final int _cursorIndexOflabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
                    final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
                    final int _cursorIndexOfDateAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
                    final int _cursorIndexOfDateModify = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
                    final int _cursorIndexOfMediaYear = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaYear");
                    final int _cursorIndexOfMediaMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaMonth");
                    final int _cursorIndexOfMediaDay = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaDay");
                    final int _cursorIndexOfMediaTimelineMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaTimelineMonth");
                    // Pre-sized from the row count; no recycled videos gives an empty list.
                    final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final VideoItem _item;

                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        // The id is needed by the VideoItem constructor, so it is read first.
                        _item = new VideoItem(_tmpId);
                        final long _tmpDuration;
                        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                        // duration is restored as a long.
                        _item.setDuration(_tmpDuration);
                        final String _tmpResolution;
                        if (_cursor.isNull(_cursorIndexOfResolution)) {
                            _tmpResolution = null;
                        } else {
                            _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
                        }
                        _item.setResolution(_tmpResolution);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOftitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOftitle);
                        }
                        _item.setName(_tmpTitle);
                        final String _tmpDisplayName;
                        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                            _tmpDisplayName = null;
                        } else {
                            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                        }
                        _item.setDisplayPath(_tmpDisplayName);
                        final String _tmpMimeType;
                        if (_cursor.isNull(_cursorIndexOfMimeType)) {
                            _tmpMimeType = null;
                        } else {
                            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                        }
                        _item.setParentPath(_tmpMimeType);
                        final int _tmpWidth;
                        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                        _item.setWidth(_tmpWidth);
                        final int _tmpHeight;
                        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                        _item.setHeight(_tmpHeight);
                        final int _tmpMediaType;
                        _tmpMediaType = _cursor.getInt(_cursorIndexOfSize);
                        _item.setOrientation(_tmpMediaType);
                        final String _tmpDate_modify;
                        if (_cursor.isNull(_cursorIndexOfData)) {
                            _tmpDate_modify = null;
                        } else {
                            _tmpDate_modify = _cursor.getString(_cursorIndexOfData);
                        }
                        _item.setPath(_tmpDate_modify);
                        final int _tmpMediaType_1;
                        _tmpMediaType_1 = _cursor.getInt(_cursorIndexOfBucketId);
                        _item.setMediaType(_tmpMediaType_1);
                        final String _tmpMimeType_1;
                        if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
                            _tmpMimeType_1 = null;
                        } else {
                            _tmpMimeType_1 = _cursor.getString(_cursorIndexOfBucketDisplayName);
                        }
                        _item.setMimeType2(_tmpMimeType_1);
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOflatitude);
                        _item.setLatitude(_tmpLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOflongitude);
                        _item.setLongitude(_tmpLongitude);
                        final boolean _tmpSelected;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOffavorite);
                        _tmpSelected = _tmp != 0;
                        _item.setSelected(_tmpSelected);
                        final boolean _tmpHidden;
                        final int _tmp_1;
                        // private is not filtered in this query, so a recycled video that is also
                        // hidden comes back with setHidden(true).
                        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                        _tmpHidden = _tmp_1 != 0;
                        _item.setHidden(_tmpHidden);
                        final String _tmpPlainPath;
                        if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                            _tmpPlainPath = null;
                        } else {
                            _tmpPlainPath = _cursor.getString(_cursorIndexOfPrivatePath);
                        }
                        _item.setPlainPath(_tmpPlainPath);
                        final boolean _tmpLocked;
                        final int _tmp_2;
                        // The writers here store 1 or 0 and the query keeps recycled != 0, so each
                        // video they wrote that is returned here gets setLocked(true).
                        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                        _tmpLocked = _tmp_2 != 0;
                        _item.setLocked(_tmpLocked);
                        final long _tmpDateAdd;
                        _tmpDateAdd = _cursor.getLong(_cursorIndexOfRecycledDate);
                        _item.setDateAdded(_tmpDateAdd);
                        final String _tmpLockedPath;
                        if (_cursor.isNull(_cursorIndexOfRecycleBinPath)) {
                            _tmpLockedPath = null;
                        } else {
                            _tmpLockedPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                        }
                        _item.setLockedPath(_tmpLockedPath);
                        final String _tmpThumbnailPath;
                        if (_cursor.isNull(_cursorIndexOfAddress)) {
                            _tmpThumbnailPath = null;
                        } else {
                            _tmpThumbnailPath = _cursor.getString(_cursorIndexOfAddress);
                        }
                        _item.setThumbnailPath(_tmpThumbnailPath);
                        final String _tmpPreviewPath;
                        if (_cursor.isNull(_cursorIndexOfAdmin)) {
                            _tmpPreviewPath = null;
                        } else {
                            _tmpPreviewPath = _cursor.getString(_cursorIndexOfAdmin);
                        }
                        _item.setPreviewPath(_tmpPreviewPath);
                        final String _tmpOriginalPath;
                        if (_cursor.isNull(_cursorIndexOfLocality)) {
                            _tmpOriginalPath = null;
                        } else {
                            _tmpOriginalPath = _cursor.getString(_cursorIndexOfLocality);
                        }
                        _item.setOriginalPath(_tmpOriginalPath);
                        final String _tmpDateString;
                        if (_cursor.isNull(_cursorIndexOfThoroughfare)) {
                            _tmpDateString = null;
                        } else {
                            _tmpDateString = _cursor.getString(_cursorIndexOfThoroughfare);
                        }
                        _item.setDateString(_tmpDateString);
                        final String _tmpLocationName;
                        if (_cursor.isNull(_cursorIndexOfCountryName)) {
                            _tmpLocationName = null;
                        } else {
                            _tmpLocationName = _cursor.getString(_cursorIndexOfCountryName);
                        }
                        _item.setLocationName(_tmpLocationName);
                        final int _tmpSortKey;
                        _tmpSortKey = _cursor.getInt(_cursorIndexOfClickTimes);
                        _item.setSortKey(_tmpSortKey);
                        final String _tmpChecksum;
                        if (_cursor.isNull(_cursorIndexOflabel)) {
                            _tmpChecksum = null;
                        } else {
                            _tmpChecksum = _cursor.getString(_cursorIndexOflabel);
                        }
                        _item.setChecksum(_tmpChecksum);
                        final long _tmpDateTaken;
                        // datetaken, the first sort key, is restored through setDateTaken.
                        _tmpDateTaken = _cursor.getLong(_cursorIndexOfDatetaken);
                        _item.setDateTaken(_tmpDateTaken);
                        final long _tmpDateModified;
                        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateAdd);
                        _item.setDateModified(_tmpDateModified);
                        final long _tmpDateAddTo;
                        _tmpDateAddTo = _cursor.getLong(_cursorIndexOfDateModify);
                        _item.setSize(_tmpDateAddTo);
                        final String _tmpFilePath;
                        if (_cursor.isNull(_cursorIndexOfMediaYear)) {
                            _tmpFilePath = null;
                        } else {
                            _tmpFilePath = _cursor.getString(_cursorIndexOfMediaYear);
                        }
                        _item.setFilePath(_tmpFilePath);
                        final String _tmpTitleTo;
                        if (_cursor.isNull(_cursorIndexOfMediaMonth)) {
                            _tmpTitleTo = null;
                        } else {
                            _tmpTitleTo = _cursor.getString(_cursorIndexOfMediaMonth);
                        }
                        _item.setTitle(_tmpTitleTo);
                        final String _tmpDisplayNameTo;
                        if (_cursor.isNull(_cursorIndexOfMediaDay)) {
                            _tmpDisplayNameTo = null;
                        } else {
                            _tmpDisplayNameTo = _cursor.getString(_cursorIndexOfMediaDay);
                        }
                        _item.setDisplayName(_tmpDisplayNameTo);
                        final String _tmpMimeTypeTo;
                        if (_cursor.isNull(_cursorIndexOfMediaTimelineMonth)) {
                            _tmpMimeTypeTo = null;
                        } else {
                            _tmpMimeTypeTo = _cursor.getString(_cursorIndexOfMediaTimelineMonth);
                        }
                        _item.setMimeType(_tmpMimeTypeTo);
                        _result.add(_item);
                    }
                    // The list arrives in the same order as the ORDER BY.
                    return _result;
                } finally {
                    // The cursor is closed before statement.release(), and both run even when a read
                    // throws.
                    _cursor.close();
                    // As in getRecycledImages, statement.release() follows every run, so this callable
                    // is made for one run only.
                    statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Returns an kotlinx.coroutines.flow.Flow over visible ImageItem rows whose address or countryName contains key.
     */
    @Override
    public kotlinx.coroutines.flow.Flow searchImages(final String key) {
        // Same search as searchVideos, over ImageItem: the key as a substring of address or
        // countryName, visible rows only, newest id first. The space after ImageItem is whitespace
        // to SQLite.
        final String _sql = "\n        SELECT * FROM ImageItem \n        WHERE (address LIKE '%'||?||'%' OR countryName LIKE '%'||?||'%')\n            AND private == 0 AND recycled == 0\n        ORDER BY _id DESC\n        ";
        // Two bind slots for the two ? placeholders.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 2);
        // Position 1 feeds the address test; SQLite needs the key bound a second time for
        // countryName.
        int _argIndex = 1;
        statement.bindString(_argIndex, key);
        _argIndex = 2;
        // % or _ inside the key act as LIKE wildcards, because the query concatenates the key
        // between % signs.
        statement.bindString(_argIndex, key);
        // Watches ImageItem only. The key stays the one bound above for as long as this Flow
        // lives.
        return CoroutinesRoom.createFlow(database, false, new String[] {"ImageItem"}, new Callable<List<ImageItem>>() {
            @Override
            public List<ImageItem> call() {
                // Each run queries again with the same key.
                final Cursor _cursor = DBUtil.query(database, statement, false, null);
                try {
                    final int _cursorIndexOforientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOftitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
                    final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
                    final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
                    final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
                    final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
                    final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
                    final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
                    final int _cursorIndexOflatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOflongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOffavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
                    final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
                    final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
                    final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
                    final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
                    final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
                    // address and countryName were the searched columns; here they are read back
                    // like any other text.
                    final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
                    final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
                    final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
                    final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
                    final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
                    final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
                    final int _cursorIndexOflabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
                    final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
                    final int _cursorIndexOfDateAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
                    final int _cursorIndexOfDateModify = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
                    final int _cursorIndexOfMediaYear = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaYear");
                    final int _cursorIndexOfMediaMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaMonth");
                    final int _cursorIndexOfMediaDay = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaDay");
                    final int _cursorIndexOfMediaTimelineMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaTimelineMonth");
                    final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ImageItem _item;

                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item = new ImageItem(_tmpId);
                        final int _tmpOrientation;
                        _tmpOrientation = _cursor.getInt(_cursorIndexOforientation);
                        _item.setOrientation2(_tmpOrientation);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOftitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOftitle);
                        }
                        _item.setName(_tmpTitle);
                        final String _tmpDisplayName;
                        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                            _tmpDisplayName = null;
                        } else {
                            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                        }
                        _item.setDisplayPath(_tmpDisplayName);
                        final String _tmpMimeType;
                        if (_cursor.isNull(_cursorIndexOfMimeType)) {
                            _tmpMimeType = null;
                        } else {
                            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                        }
                        _item.setParentPath(_tmpMimeType);
                        final int _tmpWidth;
                        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                        _item.setWidth(_tmpWidth);
                        final int _tmpHeight;
                        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                        _item.setHeight(_tmpHeight);
                        final int _tmpMediaType;
                        _tmpMediaType = _cursor.getInt(_cursorIndexOfSize);
                        _item.setOrientation(_tmpMediaType);
                        final String _tmpDate_modify;
                        if (_cursor.isNull(_cursorIndexOfData)) {
                            _tmpDate_modify = null;
                        } else {
                            _tmpDate_modify = _cursor.getString(_cursorIndexOfData);
                        }
                        _item.setPath(_tmpDate_modify);
                        final int _tmpMediaType_1;
                        _tmpMediaType_1 = _cursor.getInt(_cursorIndexOfBucketId);
                        _item.setMediaType(_tmpMediaType_1);
                        final String _tmpMimeType_1;
                        if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
                            _tmpMimeType_1 = null;
                        } else {
                            _tmpMimeType_1 = _cursor.getString(_cursorIndexOfBucketDisplayName);
                        }
                        _item.setMimeType2(_tmpMimeType_1);
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOflatitude);
                        _item.setLatitude(_tmpLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOflongitude);
                        _item.setLongitude(_tmpLongitude);
                        final boolean _tmpSelected;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOffavorite);
                        _tmpSelected = _tmp != 0;
                        _item.setSelected(_tmpSelected);
                        final boolean _tmpHidden;
                        final int _tmp_1;
                        // private == 0 in the query, so setHidden receives false for rows this
                        // class wrote.
                        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                        _tmpHidden = _tmp_1 != 0;
                        _item.setHidden(_tmpHidden);
                        final String _tmpPlainPath;
                        if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                            _tmpPlainPath = null;
                        } else {
                            _tmpPlainPath = _cursor.getString(_cursorIndexOfPrivatePath);
                        }
                        _item.setPlainPath(_tmpPlainPath);
                        final boolean _tmpLocked;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                        _tmpLocked = _tmp_2 != 0;
                        _item.setLocked(_tmpLocked);
                        final long _tmpDateAdd;
                        _tmpDateAdd = _cursor.getLong(_cursorIndexOfRecycledDate);
                        _item.setDateAdded(_tmpDateAdd);
                        final String _tmpLockedPath;
                        if (_cursor.isNull(_cursorIndexOfRecycleBinPath)) {
                            _tmpLockedPath = null;
                        } else {
                            _tmpLockedPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                        }
                        _item.setLockedPath(_tmpLockedPath);
                        final String _tmpThumbnailPath;
                        if (_cursor.isNull(_cursorIndexOfAddress)) {
                            _tmpThumbnailPath = null;
                        } else {
                            // address, the first searched column, returns to setThumbnailPath.
                            _tmpThumbnailPath = _cursor.getString(_cursorIndexOfAddress);
                        }
                        _item.setThumbnailPath(_tmpThumbnailPath);
                        final String _tmpPreviewPath;
                        if (_cursor.isNull(_cursorIndexOfAdmin)) {
                            _tmpPreviewPath = null;
                        } else {
                            _tmpPreviewPath = _cursor.getString(_cursorIndexOfAdmin);
                        }
                        _item.setPreviewPath(_tmpPreviewPath);
                        final String _tmpOriginalPath;
                        if (_cursor.isNull(_cursorIndexOfLocality)) {
                            _tmpOriginalPath = null;
                        } else {
                            _tmpOriginalPath = _cursor.getString(_cursorIndexOfLocality);
                        }
                        _item.setOriginalPath(_tmpOriginalPath);
                        final String _tmpDateString;
                        if (_cursor.isNull(_cursorIndexOfThoroughfare)) {
                            _tmpDateString = null;
                        } else {
                            _tmpDateString = _cursor.getString(_cursorIndexOfThoroughfare);
                        }
                        _item.setDateString(_tmpDateString);
                        final String _tmpLocationName;
                        if (_cursor.isNull(_cursorIndexOfCountryName)) {
                            _tmpLocationName = null;
                        } else {
                            // countryName, the second searched column, returns to setLocationName.
                            _tmpLocationName = _cursor.getString(_cursorIndexOfCountryName);
                        }
                        _item.setLocationName(_tmpLocationName);
                        final int _tmpSortKey;
                        _tmpSortKey = _cursor.getInt(_cursorIndexOfClickTimes);
                        _item.setSortKey(_tmpSortKey);
                        final String _tmpChecksum;
                        if (_cursor.isNull(_cursorIndexOflabel)) {
                            _tmpChecksum = null;
                        } else {
                            _tmpChecksum = _cursor.getString(_cursorIndexOflabel);
                        }
                        _item.setChecksum(_tmpChecksum);
                        final long _tmpDateTaken;
                        _tmpDateTaken = _cursor.getLong(_cursorIndexOfDatetaken);
                        _item.setDateTaken(_tmpDateTaken);
                        final long _tmpDateModified;
                        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateAdd);
                        _item.setDateModified(_tmpDateModified);
                        final long _tmpDateAddTo;
                        _tmpDateAddTo = _cursor.getLong(_cursorIndexOfDateModify);
                        _item.setSize(_tmpDateAddTo);
                        final String _tmpFilePath;
                        if (_cursor.isNull(_cursorIndexOfMediaYear)) {
                            _tmpFilePath = null;
                        } else {
                            _tmpFilePath = _cursor.getString(_cursorIndexOfMediaYear);
                        }
                        _item.setFilePath(_tmpFilePath);
                        final String _tmpTitleTo;
                        if (_cursor.isNull(_cursorIndexOfMediaMonth)) {
                            _tmpTitleTo = null;
                        } else {
                            _tmpTitleTo = _cursor.getString(_cursorIndexOfMediaMonth);
                        }
                        _item.setTitle(_tmpTitleTo);
                        final String _tmpDisplayNameTo;
                        if (_cursor.isNull(_cursorIndexOfMediaDay)) {
                            _tmpDisplayNameTo = null;
                        } else {
                            _tmpDisplayNameTo = _cursor.getString(_cursorIndexOfMediaDay);
                        }
                        _item.setDisplayName(_tmpDisplayNameTo);
                        final String _tmpMimeTypeTo;
                        if (_cursor.isNull(_cursorIndexOfMediaTimelineMonth)) {
                            _tmpMimeTypeTo = null;
                        } else {
                            _tmpMimeTypeTo = _cursor.getString(_cursorIndexOfMediaTimelineMonth);
                        }
                        _item.setMimeType(_tmpMimeTypeTo);
                        _result.add(_item);
                    }
                    // A new list per run; no match gives an empty list.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // statement.release() is put off until finalize. Every run of call() reuses the statement
            // with the key bound in searchImages.
            @Override
            public void finalize() {
                statement.release();
            }
        });
    }

    /**
     * Returns an kotlinx.coroutines.flow.Flow over every ImageItem whose datetaken lies in the closed range from
     * startTime to endTime.
     */
    @Override
    public kotlinx.coroutines.flow.Flow getImagesBetween(final long startTime, final long endTime) {
        // Both bounds are inclusive: with startTime 100 and endTime 200, datetaken 100 and 200
        // match while 99 and 201 do not. If startTime exceeds endTime, no row can match and the
        // Flow emits empty lists. Unlike the visible queries, private and recycled rows are
        // included.
        final String _sql = "\n        SELECT * FROM ImageItem\n        WHERE datetaken >= ? AND datetaken <= ?\n        ORDER BY _id DESC\n        ";
        // One slot for each of the two ? placeholders.
        final int _argCount = 2;
        // Acquired once; every emission reuses these bounds.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // startTime fills the lower bound at position 1 and endTime the upper at position 2.
        // Swapping them gives the empty case above unless the two values are equal.
        statement.bindLong(_argIndex, startTime);
        _argIndex = 2;
        statement.bindLong(_argIndex, endTime);
        // Watches ImageItem. The bounds are fixed for the life of the Flow, so a new range needs a
        // new call.
        return CoroutinesRoom.createFlow(database, false, new String[] {"ImageItem"}, new Callable<List<ImageItem>>() {
            @Override
            public List<ImageItem> call() {
                // Each run reads the range again with the same bounds.
                final Cursor _cursor = DBUtil.query(database, statement, false, null);
                try {
                    final int _cursorIndexOforientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOftitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
                    final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
                    final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
                    final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
                    final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
                    final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
                    final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
                    final int _cursorIndexOflatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOflongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOffavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
                    final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
                    final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
                    final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
                    final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
                    final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
                    final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
                    final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
                    final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
                    final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
                    final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
                    final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
                    final int _cursorIndexOflabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
                    // datetaken, the filtered column, is read back into setDateTaken.
                    final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
                    final int _cursorIndexOfDateAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
                    final int _cursorIndexOfDateModify = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
                    final int _cursorIndexOfMediaYear = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaYear");
                    final int _cursorIndexOfMediaMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaMonth");
                    final int _cursorIndexOfMediaDay = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaDay");
                    final int _cursorIndexOfMediaTimelineMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaTimelineMonth");
                    // Sized from the number of rows in range.
                    final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ImageItem _item;

                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item = new ImageItem(_tmpId);
                        final int _tmpOrientation;
                        _tmpOrientation = _cursor.getInt(_cursorIndexOforientation);
                        _item.setOrientation2(_tmpOrientation);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOftitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOftitle);
                        }
                        _item.setName(_tmpTitle);
                        final String _tmpDisplayName;
                        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                            _tmpDisplayName = null;
                        } else {
                            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                        }
                        _item.setDisplayPath(_tmpDisplayName);
                        final String _tmpMimeType;
                        if (_cursor.isNull(_cursorIndexOfMimeType)) {
                            _tmpMimeType = null;
                        } else {
                            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                        }
                        _item.setParentPath(_tmpMimeType);
                        final int _tmpWidth;
                        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                        _item.setWidth(_tmpWidth);
                        final int _tmpHeight;
                        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                        _item.setHeight(_tmpHeight);
                        final int _tmpMediaType;
                        _tmpMediaType = _cursor.getInt(_cursorIndexOfSize);
                        _item.setOrientation(_tmpMediaType);
                        final String _tmpDate_modify;
                        if (_cursor.isNull(_cursorIndexOfData)) {
                            _tmpDate_modify = null;
                        } else {
                            _tmpDate_modify = _cursor.getString(_cursorIndexOfData);
                        }
                        _item.setPath(_tmpDate_modify);
                        final int _tmpMediaType_1;
                        _tmpMediaType_1 = _cursor.getInt(_cursorIndexOfBucketId);
                        _item.setMediaType(_tmpMediaType_1);
                        final String _tmpMimeType_1;
                        if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
                            _tmpMimeType_1 = null;
                        } else {
                            _tmpMimeType_1 = _cursor.getString(_cursorIndexOfBucketDisplayName);
                        }
                        _item.setMimeType2(_tmpMimeType_1);
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOflatitude);
                        _item.setLatitude(_tmpLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOflongitude);
                        _item.setLongitude(_tmpLongitude);
                        final boolean _tmpSelected;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOffavorite);
                        _tmpSelected = _tmp != 0;
                        _item.setSelected(_tmpSelected);
                        final boolean _tmpHidden;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                        // Rows are not filtered on private here, so setHidden can be true.
                        _tmpHidden = _tmp_1 != 0;
                        _item.setHidden(_tmpHidden);
                        final String _tmpPlainPath;
                        if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                            _tmpPlainPath = null;
                        } else {
                            _tmpPlainPath = _cursor.getString(_cursorIndexOfPrivatePath);
                        }
                        _item.setPlainPath(_tmpPlainPath);
                        final boolean _tmpLocked;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                        // Nor on recycled, so recycled images in range come back with
                        // setLocked(true).
                        _tmpLocked = _tmp_2 != 0;
                        _item.setLocked(_tmpLocked);
                        final long _tmpDateAdd;
                        _tmpDateAdd = _cursor.getLong(_cursorIndexOfRecycledDate);
                        _item.setDateAdded(_tmpDateAdd);
                        final String _tmpLockedPath;
                        if (_cursor.isNull(_cursorIndexOfRecycleBinPath)) {
                            _tmpLockedPath = null;
                        } else {
                            _tmpLockedPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                        }
                        _item.setLockedPath(_tmpLockedPath);
                        final String _tmpThumbnailPath;
                        if (_cursor.isNull(_cursorIndexOfAddress)) {
                            _tmpThumbnailPath = null;
                        } else {
                            _tmpThumbnailPath = _cursor.getString(_cursorIndexOfAddress);
                        }
                        _item.setThumbnailPath(_tmpThumbnailPath);
                        final String _tmpPreviewPath;
                        if (_cursor.isNull(_cursorIndexOfAdmin)) {
                            _tmpPreviewPath = null;
                        } else {
                            _tmpPreviewPath = _cursor.getString(_cursorIndexOfAdmin);
                        }
                        _item.setPreviewPath(_tmpPreviewPath);
                        final String _tmpOriginalPath;
                        if (_cursor.isNull(_cursorIndexOfLocality)) {
                            _tmpOriginalPath = null;
                        } else {
                            _tmpOriginalPath = _cursor.getString(_cursorIndexOfLocality);
                        }
                        _item.setOriginalPath(_tmpOriginalPath);
                        final String _tmpDateString;
                        if (_cursor.isNull(_cursorIndexOfThoroughfare)) {
                            _tmpDateString = null;
                        } else {
                            _tmpDateString = _cursor.getString(_cursorIndexOfThoroughfare);
                        }
                        _item.setDateString(_tmpDateString);
                        final String _tmpLocationName;
                        if (_cursor.isNull(_cursorIndexOfCountryName)) {
                            _tmpLocationName = null;
                        } else {
                            _tmpLocationName = _cursor.getString(_cursorIndexOfCountryName);
                        }
                        _item.setLocationName(_tmpLocationName);
                        final int _tmpSortKey;
                        _tmpSortKey = _cursor.getInt(_cursorIndexOfClickTimes);
                        _item.setSortKey(_tmpSortKey);
                        final String _tmpChecksum;
                        if (_cursor.isNull(_cursorIndexOflabel)) {
                            _tmpChecksum = null;
                        } else {
                            _tmpChecksum = _cursor.getString(_cursorIndexOflabel);
                        }
                        _item.setChecksum(_tmpChecksum);
                        final long _tmpDateTaken;
                        _tmpDateTaken = _cursor.getLong(_cursorIndexOfDatetaken);
                        // The datetaken value read here always lies between startTime and endTime.
                        _item.setDateTaken(_tmpDateTaken);
                        final long _tmpDateModified;
                        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateAdd);
                        _item.setDateModified(_tmpDateModified);
                        final long _tmpDateAddTo;
                        _tmpDateAddTo = _cursor.getLong(_cursorIndexOfDateModify);
                        _item.setSize(_tmpDateAddTo);
                        final String _tmpFilePath;
                        if (_cursor.isNull(_cursorIndexOfMediaYear)) {
                            _tmpFilePath = null;
                        } else {
                            _tmpFilePath = _cursor.getString(_cursorIndexOfMediaYear);
                        }
                        _item.setFilePath(_tmpFilePath);
                        final String _tmpTitleTo;
                        if (_cursor.isNull(_cursorIndexOfMediaMonth)) {
                            _tmpTitleTo = null;
                        } else {
                            _tmpTitleTo = _cursor.getString(_cursorIndexOfMediaMonth);
                        }
                        _item.setTitle(_tmpTitleTo);
                        final String _tmpDisplayNameTo;
                        if (_cursor.isNull(_cursorIndexOfMediaDay)) {
                            _tmpDisplayNameTo = null;
                        } else {
                            _tmpDisplayNameTo = _cursor.getString(_cursorIndexOfMediaDay);
                        }
                        _item.setDisplayName(_tmpDisplayNameTo);
                        final String _tmpMimeTypeTo;
                        if (_cursor.isNull(_cursorIndexOfMediaTimelineMonth)) {
                            _tmpMimeTypeTo = null;
                        } else {
                            _tmpMimeTypeTo = _cursor.getString(_cursorIndexOfMediaTimelineMonth);
                        }
                        _item.setMimeType(_tmpMimeTypeTo);
                        _result.add(_item);
                    }
                    // Ordered by id, not by datetaken, even though the filter is on time.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // statement.release() is put off until finalize. Every run of call() sees the same startTime
            // and endTime bound in getImagesBetween.
            @Override
            public void finalize() {
                statement.release();
            }
        });
    }

    /**
     * Returns an kotlinx.coroutines.flow.Flow over every VideoItem whose datetaken lies in the closed range from
     * startTime to endTime.
     */
    @Override
    public kotlinx.coroutines.flow.Flow getVideosBetween(final long startTime, final long endTime) {
        // Inclusive on both ends like getImagesBetween, over VideoItem, with no private or
        // recycled filter. Output is newest id first rather than by time, so id 3 (datetaken 150)
        // and id 8 (datetaken 120) come out as 8, 3.
        final String _sql = "\n        SELECT * FROM VideoItem\n        WHERE datetaken >= ? AND datetaken <= ?\n        ORDER BY _id DESC\n        ";
        final int _argCount = 2;
        // Two bind slots, one per bound.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // startTime is the lower bound at position 1 and endTime the upper at position 2;
        // startTime greater than endTime matches nothing.
        statement.bindLong(_argIndex, startTime);
        _argIndex = 2;
        statement.bindLong(_argIndex, endTime);
        // Watches VideoItem only, with these bounds for the Flow's whole life.
        return CoroutinesRoom.createFlow(database, false, new String[] {"VideoItem"}, new Callable<List<VideoItem>>() {
            @Override
            public List<VideoItem> call() {
                // Each run opens a new cursor with the same bounds.
                final Cursor _cursor = DBUtil.query(database, statement, false, null);
                try {
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOftitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
                    final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
                    final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
                    final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
                    final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
                    final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
                    final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
                    final int _cursorIndexOflatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOflongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOffavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
                    final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
                    final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
                    final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
                    final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
                    final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
                    final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
                    final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
                    final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
                    final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
                    final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
                    final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
                    final int _cursorIndexOflabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
                    // datetaken, the filtered column, is looked up like the rest.
                    final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
                    final int _cursorIndexOfDateAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
                    final int _cursorIndexOfDateModify = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
                    final int _cursorIndexOfMediaYear = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaYear");
                    final int _cursorIndexOfMediaMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaMonth");
                    final int _cursorIndexOfMediaDay = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaDay");
                    final int _cursorIndexOfMediaTimelineMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaTimelineMonth");
                    // Sized from the number of rows in range; an empty range emits an empty list.
                    final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final VideoItem _item;

                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        // The id goes to the VideoItem constructor before any setter runs.
                        _item = new VideoItem(_tmpId);
                        final long _tmpDuration;
                        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                        // duration is restored as a long.
                        _item.setDuration(_tmpDuration);
                        final String _tmpResolution;
                        if (_cursor.isNull(_cursorIndexOfResolution)) {
                            _tmpResolution = null;
                        } else {
                            _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
                        }
                        _item.setResolution(_tmpResolution);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOftitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOftitle);
                        }
                        _item.setName(_tmpTitle);
                        final String _tmpDisplayName;
                        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                            _tmpDisplayName = null;
                        } else {
                            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                        }
                        _item.setDisplayPath(_tmpDisplayName);
                        final String _tmpMimeType;
                        if (_cursor.isNull(_cursorIndexOfMimeType)) {
                            _tmpMimeType = null;
                        } else {
                            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                        }
                        _item.setParentPath(_tmpMimeType);
                        final int _tmpWidth;
                        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                        _item.setWidth(_tmpWidth);
                        final int _tmpHeight;
                        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                        _item.setHeight(_tmpHeight);
                        final int _tmpMediaType;
                        _tmpMediaType = _cursor.getInt(_cursorIndexOfSize);
                        _item.setOrientation(_tmpMediaType);
                        final String _tmpDate_modify;
                        if (_cursor.isNull(_cursorIndexOfData)) {
                            _tmpDate_modify = null;
                        } else {
                            _tmpDate_modify = _cursor.getString(_cursorIndexOfData);
                        }
                        _item.setPath(_tmpDate_modify);
                        final int _tmpMediaType_1;
                        _tmpMediaType_1 = _cursor.getInt(_cursorIndexOfBucketId);
                        _item.setMediaType(_tmpMediaType_1);
                        final String _tmpMimeType_1;
                        if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
                            _tmpMimeType_1 = null;
                        } else {
                            _tmpMimeType_1 = _cursor.getString(_cursorIndexOfBucketDisplayName);
                        }
                        _item.setMimeType2(_tmpMimeType_1);
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOflatitude);
                        _item.setLatitude(_tmpLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOflongitude);
                        _item.setLongitude(_tmpLongitude);
                        final boolean _tmpSelected;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOffavorite);
                        _tmpSelected = _tmp != 0;
                        _item.setSelected(_tmpSelected);
                        final boolean _tmpHidden;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                        // Not filtered on private, so a hidden video in range comes back with
                        // setHidden(true).
                        _tmpHidden = _tmp_1 != 0;
                        _item.setHidden(_tmpHidden);
                        final String _tmpPlainPath;
                        if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                            _tmpPlainPath = null;
                        } else {
                            _tmpPlainPath = _cursor.getString(_cursorIndexOfPrivatePath);
                        }
                        _item.setPlainPath(_tmpPlainPath);
                        final boolean _tmpLocked;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                        // Not filtered on recycled either, so a recycled video in range comes back
                        // with setLocked(true).
                        _tmpLocked = _tmp_2 != 0;
                        _item.setLocked(_tmpLocked);
                        final long _tmpDateAdd;
                        _tmpDateAdd = _cursor.getLong(_cursorIndexOfRecycledDate);
                        _item.setDateAdded(_tmpDateAdd);
                        final String _tmpLockedPath;
                        if (_cursor.isNull(_cursorIndexOfRecycleBinPath)) {
                            _tmpLockedPath = null;
                        } else {
                            _tmpLockedPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                        }
                        _item.setLockedPath(_tmpLockedPath);
                        final String _tmpThumbnailPath;
                        if (_cursor.isNull(_cursorIndexOfAddress)) {
                            _tmpThumbnailPath = null;
                        } else {
                            _tmpThumbnailPath = _cursor.getString(_cursorIndexOfAddress);
                        }
                        _item.setThumbnailPath(_tmpThumbnailPath);
                        final String _tmpPreviewPath;
                        if (_cursor.isNull(_cursorIndexOfAdmin)) {
                            _tmpPreviewPath = null;
                        } else {
                            _tmpPreviewPath = _cursor.getString(_cursorIndexOfAdmin);
                        }
                        _item.setPreviewPath(_tmpPreviewPath);
                        final String _tmpOriginalPath;
                        if (_cursor.isNull(_cursorIndexOfLocality)) {
                            _tmpOriginalPath = null;
                        } else {
                            _tmpOriginalPath = _cursor.getString(_cursorIndexOfLocality);
                        }
                        _item.setOriginalPath(_tmpOriginalPath);
                        final String _tmpDateString;
                        if (_cursor.isNull(_cursorIndexOfThoroughfare)) {
                            _tmpDateString = null;
                        } else {
                            _tmpDateString = _cursor.getString(_cursorIndexOfThoroughfare);
                        }
                        _item.setDateString(_tmpDateString);
                        final String _tmpLocationName;
                        if (_cursor.isNull(_cursorIndexOfCountryName)) {
                            _tmpLocationName = null;
                        } else {
                            _tmpLocationName = _cursor.getString(_cursorIndexOfCountryName);
                        }
                        _item.setLocationName(_tmpLocationName);
                        final int _tmpSortKey;
                        _tmpSortKey = _cursor.getInt(_cursorIndexOfClickTimes);
                        _item.setSortKey(_tmpSortKey);
                        final String _tmpChecksum;
                        if (_cursor.isNull(_cursorIndexOflabel)) {
                            _tmpChecksum = null;
                        } else {
                            _tmpChecksum = _cursor.getString(_cursorIndexOflabel);
                        }
                        _item.setChecksum(_tmpChecksum);
                        final long _tmpDateTaken;
                        _tmpDateTaken = _cursor.getLong(_cursorIndexOfDatetaken);
                        // The value set here lies between startTime and endTime.
                        _item.setDateTaken(_tmpDateTaken);
                        final long _tmpDateModified;
                        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateAdd);
                        _item.setDateModified(_tmpDateModified);
                        final long _tmpDateAddTo;
                        _tmpDateAddTo = _cursor.getLong(_cursorIndexOfDateModify);
                        _item.setSize(_tmpDateAddTo);
                        final String _tmpFilePath;
                        if (_cursor.isNull(_cursorIndexOfMediaYear)) {
                            _tmpFilePath = null;
                        } else {
                            _tmpFilePath = _cursor.getString(_cursorIndexOfMediaYear);
                        }
                        _item.setFilePath(_tmpFilePath);
                        final String _tmpTitleTo;
                        if (_cursor.isNull(_cursorIndexOfMediaMonth)) {
                            _tmpTitleTo = null;
                        } else {
                            _tmpTitleTo = _cursor.getString(_cursorIndexOfMediaMonth);
                        }
                        _item.setTitle(_tmpTitleTo);
                        final String _tmpDisplayNameTo;
                        if (_cursor.isNull(_cursorIndexOfMediaDay)) {
                            _tmpDisplayNameTo = null;
                        } else {
                            _tmpDisplayNameTo = _cursor.getString(_cursorIndexOfMediaDay);
                        }
                        _item.setDisplayName(_tmpDisplayNameTo);
                        final String _tmpMimeTypeTo;
                        if (_cursor.isNull(_cursorIndexOfMediaTimelineMonth)) {
                            _tmpMimeTypeTo = null;
                        } else {
                            _tmpMimeTypeTo = _cursor.getString(_cursorIndexOfMediaTimelineMonth);
                        }
                        _item.setMimeType(_tmpMimeTypeTo);
                        _result.add(_item);
                    }
                    // Returns a new list per run, ordered by descending id.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // statement.release() is put off until finalize. Every run of call() sees the same startTime
            // and endTime bound in getVideosBetween.
            @Override
            public void finalize() {
                statement.release();
            }
        });
    }
}
