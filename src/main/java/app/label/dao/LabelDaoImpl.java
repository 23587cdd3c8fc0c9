/*
 * Implements LabelSource on a Room database. The constructor builds statement adapters that bind
 * Label and LabelCategory fields into fixed INSERT, UPDATE, DELETE and upsert SQL. The fetch
 * methods return Flows that rerun their query whenever one of their listed tables changes; each
 * rerun opens a cursor, maps its rows into ImageItem, VideoItem, Label or category objects, and
 * closes it. Nested results are built in three steps: a first scan of the parent cursor collects
 * keys into a LongSparseArray of empty lists, loadLabelsByCategory and loadLabelImages fill those
 * lists with batched IN queries, and a second scan pairs each parent row with its list.
 */
package app.label.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.AmbiguousColumnResolver;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;


import fenvaro.gallery.data.structure.bean.ImageItem;
import fenvaro.gallery.data.structure.bean.VideoItem;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class LabelDaoImpl implements LabelSource {
    /**
     * Database that every adapter statement, flow query, transaction and relation loader in this
     * class runs against. It is passed once to the constructor and handed to each adapter, so all
     * writes and reads here share the same connection pool and the same invalidation tracking that
     * drives the flows.
     */
    public final RoomDatabase __db;

    /**
     * Turns LabelType into the integer stored in label_type and back. Writes use fromLabelType and
     * reads use toLabelType, so a label reads back with the type it was written with only if the
     * two are inverses.
     */
    public final LabelTypeMapper typeConverter = new LabelTypeMapper();

    /**
     * Plain insert of a Label using INSERT OR ABORT, so a row that collides with an existing key
     * makes the statement fail with an exception instead of replacing or skipping the row.
     */
    public final EntityInsertionAdapter __insertionAdapterOfLabel;

    public final EntityInsertionAdapter __insertionAdapterOfImageLabel;

    public final EntityInsertionAdapter __insertionAdapterOfLabelBase_1;

    /**
     * Deletes a Label by matching only its label_id. Every other field of the passed entity is
     * ignored, so a stale copy of a label still deletes the current row with that id.
     */
    public final EntityDeletionOrUpdateAdapter __deletionAdapterOfLabel;

    public final EntityDeletionOrUpdateAdapter __deletionAdapterOfImageLabel;

    public final EntityDeletionOrUpdateAdapter __deletionAdapterOfLabelBase;

    /**
     * Updates a LabelCategory row located by category_id with UPDATE OR ABORT. A category whose id
     * matches no row changes nothing, and a constraint conflict aborts the statement.
     */
    public final EntityDeletionOrUpdateAdapter __updateAdapterOfLabelCategory;

    /**
     * Updates every column of a Label row located by its label_id, with UPDATE OR ABORT conflict
     * handling.
     */
    public final EntityDeletionOrUpdateAdapter __updateAdapterOfLabel;

    /**
     * Upsert for LabelCategory that pairs an insert statement with an update statement. The
     * library tries the insert first and falls back to the update when the insert hits a
     * unique-key conflict.
     */
    public final EntityUpsertionAdapter __insertionAdapterOfLabelCategory_1;

    /**
     * Upsert for Label built from an insert that maps an id of 0 to NULL and an update keyed on
     * label_id. Both halves bind through typeConverter, like the plain Label adapters.
     */
    public final EntityUpsertionAdapter __insertionAdapterOfLabel_1;

    public final EntityUpsertionAdapter __insertionAdapterOfImageLabel_1;

    /**
     * Only stores the database and builds the adapter objects; no SQL runs here. Each adapter
     * pairs a SQL string with a bind method, and the positional parameters in that SQL must line
     * up with the bindLong and bindString indexes below it.
     */
    public LabelDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLabel = new EntityInsertionAdapter(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a bound label id of 0 into NULL. With an integer primary key,
                // SQLite then picks the id itself: a Label with id 0 is stored under a new id,
                // while one with id 7 is stored as 7. OR ABORT makes a duplicate id fail the
                // insert.
                return "INSERT OR ABORT INTO `Label` (`label_id`,`title`,`category_id`,`label_type`,`text_index`,`priority`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Object entity) {
                bind(statement, (Label) entity);
            }

            public void bind(final SupportSQLiteStatement statement, final Label entity) {
                // Parameters are bound by position in the order of the column list above. Moving a
                // column in the SQL without moving its bind call would write a value into the
                // wrong column.
                statement.bindLong(1, entity.getLabelId());
                statement.bindString(2, entity.getTitle());
                statement.bindLong(3, entity.getCategoryId());
                // label_type is stored as the integer produced by fromLabelType. Rows written here
                // read back through toLabelType in fetchLabelByTitle and loadLabelsByCategory.
                statement.bindLong(4, typeConverter.fromLabelType(entity.getLabelType()));
                statement.bindLong(5, entity.getLabelTextIndex());
                statement.bindLong(6, entity.getPriority());
            }
        };
        this.__insertionAdapterOfImageLabel = new EntityInsertionAdapter(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `ImageLabel` (`label_id`,`image_id`) VALUES (?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Object entity) {
                java.util.Objects.requireNonNull(entity);
                bind(statement, null);
            }

            public void bind(final SupportSQLiteStatement statement, final ImageLabel entity) {
                throw null;
            }
        };
        this.__insertionAdapterOfLabelBase_1 = new EntityInsertionAdapter(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `VideoLabel` (`id`,`label_id`,`video_id`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Object entity) {
                java.util.Objects.requireNonNull(entity);
                bind(statement, null);
            }

            public void bind(final SupportSQLiteStatement statement, final LabelBase entity) {
                throw null;
            }
        };
        this.__deletionAdapterOfLabel = new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            public String createQuery() {
                // Only the single parameter is bound, and it comes from getLabelId. Deleting a
                // Label does not remove ImageLabel rows by itself; whether they go too depends on
                // the table's foreign-key setup.
                return "DELETE FROM `Label` WHERE `label_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Object entity) {
                bind(statement, (Label) entity);
            }

            public void bind(final SupportSQLiteStatement statement, final Label entity) {
                statement.bindLong(1, entity.getLabelId());
            }
        };
        this.__deletionAdapterOfImageLabel = new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `ImageLabel` WHERE `label_id` = ? AND `image_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Object entity) {
                java.util.Objects.requireNonNull(entity);
                bind(statement, null);
            }

            public void bind(final SupportSQLiteStatement statement, final ImageLabel entity) {
                throw null;
            }
        };
        this.__deletionAdapterOfLabelBase = new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `VideoLabel` WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Object entity) {
                java.util.Objects.requireNonNull(entity);
                bind(statement, null);
            }

            public void bind(final SupportSQLiteStatement statement, final LabelBase entity) {
                throw null;
            }
        };
        this.__updateAdapterOfLabelCategory = new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            public String createQuery() {
                // The category_id appears both in SET and in WHERE. Because the same getCategoryId
                // value is bound to parameters 1 and 3, this update rewrites the title but cannot
                // move a category to a new id.
                return "UPDATE OR ABORT `LabelCategory` SET `category_id` = ?,`title` = ? WHERE `category_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Object entity) {
                bind(statement, (LabelCategory) entity);
            }

            public void bind(final SupportSQLiteStatement statement, final LabelCategory entity) {
                statement.bindLong(1, entity.getCategoryId());
                statement.bindString(2, entity.getTitle());
                // Parameter 3 feeds the WHERE clause. It is the same value as parameter 1, so the
                // row is found by the id it already has.
                statement.bindLong(3, entity.getCategoryId());
            }
        };
        this.__updateAdapterOfLabel = new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            public String createQuery() {
                // Seven parameters: six SET values in column order, then the WHERE key. The
                // Label's id is bound to both the first and the last, so the key is rewritten to
                // itself and only the other five columns change in effect.
                return "UPDATE OR ABORT `Label` SET `label_id` = ?,`title` = ?,`category_id` = ?,`label_type` = ?,`text_index` = ?,`priority` = ? WHERE `label_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Object entity) {
                bind(statement, (Label) entity);
            }

            public void bind(final SupportSQLiteStatement statement, final Label entity) {
                statement.bindLong(1, entity.getLabelId());
                statement.bindString(2, entity.getTitle());
                statement.bindLong(3, entity.getCategoryId());
                // The same typeConverter conversion as the insert adapter, so an updated
                // label_type stays readable by toLabelType.
                statement.bindLong(4, typeConverter.fromLabelType(entity.getLabelType()));
                statement.bindLong(5, entity.getLabelTextIndex());
                statement.bindLong(6, entity.getPriority());
                // The WHERE key uses the entity's current id. Updating a Label whose id has no
                // stored row affects zero rows and raises no error here.
                statement.bindLong(7, entity.getLabelId());
            }
        };
        // The insert half of this upsert uses plain INSERT with no nullif. A LabelCategory with id
        // 0 is stored literally as 0, and a second one with id 0 conflicts, so the update half
        // runs instead.
        this.__insertionAdapterOfLabelCategory_1 = new EntityUpsertionAdapter(new EntityInsertionAdapter(__db) {
            @Override
            public String createQuery() {
                // Two parameters in column order: category_id then title, bound below from
                // getCategoryId and getTitle.
                return "INSERT INTO `LabelCategory` (`category_id`,`title`) VALUES (?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Object entity) {
                bind(statement, (LabelCategory) entity);
            }

            public void bind(final SupportSQLiteStatement statement, final LabelCategory entity) {
                statement.bindLong(1, entity.getCategoryId());
                statement.bindString(2, entity.getTitle());
            }
        }, new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            public String createQuery() {
                // The fallback update locates the row by the same category_id that caused the
                // insert conflict. For example, upserting category 3 titled "Pets" when 3 exists
                // leaves one row 3 with title "Pets".
                return "UPDATE `LabelCategory` SET `category_id` = ?,`title` = ? WHERE `category_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Object entity) {
                bind(statement, (LabelCategory) entity);
            }

            // The bind order mirrors the standalone update adapter: id, title, then id again for
            // the WHERE clause.
            public void bind(final SupportSQLiteStatement statement, final LabelCategory entity) {
                statement.bindLong(1, entity.getCategoryId());
                statement.bindString(2, entity.getTitle());
                statement.bindLong(3, entity.getCategoryId());
            }
        });
        // The insert half keeps nullif(?, 0), so a Label with id 0 is sent as NULL. It normally
        // gets a fresh key rather than colliding, and reaches the update half only when some other
        // constraint conflicts.
        this.__insertionAdapterOfLabel_1 = new EntityUpsertionAdapter(new EntityInsertionAdapter(__db) {
            @Override
            public String createQuery() {
                // This is the same column list and nullif rule as the OR ABORT insert, minus the
                // conflict clause. Upsert relies on the insert raising a constraint error so it
                // can switch to the update statement.
                return "INSERT INTO `Label` (`label_id`,`title`,`category_id`,`label_type`,`text_index`,`priority`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Object entity) {
                bind(statement, (Label) entity);
            }

            public void bind(final SupportSQLiteStatement statement, final Label entity) {
                statement.bindLong(1, entity.getLabelId());
                statement.bindString(2, entity.getTitle());
                statement.bindLong(3, entity.getCategoryId());
                // The type is converted before binding, so the stored integer matches what the
                // plain insert and update adapters write for the same LabelType.
                statement.bindLong(4, typeConverter.fromLabelType(entity.getLabelType()));
                statement.bindLong(5, entity.getLabelTextIndex());
                statement.bindLong(6, entity.getPriority());
            }
        }, new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            public String createQuery() {
                // The fallback update matches on label_id. If a Label with id 0 ever reached this
                // path, it would target a row whose id is literally 0.
                return "UPDATE `Label` SET `label_id` = ?,`title` = ?,`category_id` = ?,`label_type` = ?,`text_index` = ?,`priority` = ? WHERE `label_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Object entity) {
                bind(statement, (Label) entity);
            }

            public void bind(final SupportSQLiteStatement statement, final Label entity) {
                statement.bindLong(1, entity.getLabelId());
                statement.bindString(2, entity.getTitle());
                statement.bindLong(3, entity.getCategoryId());
                statement.bindLong(4, typeConverter.fromLabelType(entity.getLabelType()));
                statement.bindLong(5, entity.getLabelTextIndex());
                statement.bindLong(6, entity.getPriority());
                // The seventh parameter is the WHERE key, read from the same getLabelId call as
                // the first.
                statement.bindLong(7, entity.getLabelId());
            }
        });
        this.__insertionAdapterOfImageLabel_1 = new EntityUpsertionAdapter(new EntityInsertionAdapter(__db) {
            @Override
            public String createQuery() {
                return "INSERT INTO `ImageLabel` (`label_id`,`image_id`) VALUES (?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Object entity) {
                java.util.Objects.requireNonNull(entity);
                bind(statement, null);
            }

            public void bind(final SupportSQLiteStatement statement, final ImageLabel entity) {
                throw null;
            }
        }, new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            public String createQuery() {
                return "UPDATE `ImageLabel` SET `label_id` = ?,`image_id` = ? WHERE `label_id` = ? AND `image_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Object entity) {
                java.util.Objects.requireNonNull(entity);
                bind(statement, null);
            }

            public void bind(final SupportSQLiteStatement statement, final ImageLabel entity) {
                throw null;
            }
        });
    }

    /**
     * Returns an empty list, so no externally supplied type converters are needed. LabelTypeMapper
     * is constructed directly in the typeConverter field instead.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Returns a Flow of VideoItem rows whose label column contains the given text, leaving out
     * rows flagged recycled or private. The query reruns whenever the VideoItem table is
     * invalidated.
     */
    @Override
    public kotlinx.coroutines.flow.Flow fetchLabelCategories(final String label) {
        // '%'||?||'%' wraps the argument in wildcards, so it matches anywhere in label. For
        // example, "beach" matches "beach,sunset". A % or _ inside the argument also acts as a
        // wildcard, and SQLite's LIKE ignores ASCII case by default.
        final String _sql = "SELECT * FROM VideoItem WHERE label LIKE '%'||?||'%' AND recycled==0 AND private==0";
        // The statement comes from a shared pool sized for one argument. It is bound once here and
        // reused by every rerun of the callable, so it is released only in finalize, not after
        // each query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, label);
        // false means the callable is not wrapped in a transaction by the flow; the single-table
        // read needs only one query. The String array lists the tables whose invalidation triggers
        // a rerun.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"VideoItem"}, new Callable<List<VideoItem>>() {
            @Override
            public List<VideoItem> call() throws Exception {
                // The cursor is not copied into memory (false) because it is walked only once.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once per run. getColumnIndexOrThrow
                    // throws if a column is absent, so a schema without any of these names fails
                    // the whole emission rather than producing partial items.
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
                    final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
                    final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
                    final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
                    final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
                    final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
                    final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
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
                    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
                    final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
                    final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
                    final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
                    final int _cursorIndexOfMediaYear = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaYear");
                    final int _cursorIndexOfMediaMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaMonth");
                    final int _cursorIndexOfMediaDay = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaDay");
                    final int _cursorIndexOfMediaTimelineMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaTimelineMonth");
                    // The list is presized to the row count, so filling it does not regrow. An
                    // empty result yields an empty list, not null.
                    final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final VideoItem _item;
                        final int _tmpId;
                        // The _id column goes to the constructor. Every other column is applied
                        // afterwards through a setter, so the constructor must accept the id
                        // alone.
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item = new fenvaro.gallery.data.structure.bean.VideoItem(_tmpId);
                        final long _tmpDuration;
                        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                        _item.setDuration(_tmpDuration);
                        final String _tmpResolution;
                        // Text columns are checked with isNull before getString and stored as Java
                        // null when empty. Numeric columns below skip that check, and the Android
                        // cursor returns 0 for a NULL integer or double.
                        if (_cursor.isNull(_cursorIndexOfResolution)) {
                            _tmpResolution = null;
                        } else {
                            _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
                        }
                        _item.setResolution(_tmpResolution);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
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
                        // The column-to-setter pairing in this loop is repeated in the three
                        // ImageItem mappers further down. For example, mime_type goes to
                        // setParentPath, _size to setOrientation and date_modified to setSize in
                        // each, so a change to one mapping needs the same change in the others.
                        _item.setParentPath(_tmpMimeType);
                        final int _tmpWidth;
                        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                        _item.setWidth(_tmpWidth);
                        final int _tmpHeight;
                        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                        _item.setHeight(_tmpHeight);
                        final int _tmpSize;
                        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                        _item.setOrientation(_tmpSize);
                        final String _tmpData;
                        if (_cursor.isNull(_cursorIndexOfData)) {
                            _tmpData = null;
                        } else {
                            _tmpData = _cursor.getString(_cursorIndexOfData);
                        }
                        _item.setPath(_tmpData);
                        final int _tmpBucketId;
                        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                        _item.setMediaType(_tmpBucketId);
                        final String _tmpBucketDisplayName;
                        if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
                            _tmpBucketDisplayName = null;
                        } else {
                            _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                        }
                        _item.setMimeType2(_tmpBucketDisplayName);
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        _item.setLatitude(_tmpLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        _item.setLongitude(_tmpLongitude);
                        final boolean _tmpFavorite;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                        // SQLite has no boolean type, so favorite is stored as an integer and any
                        // nonzero value reads as true. For example, 1 and 2 both give true, and 0
                        // gives false.
                        _tmpFavorite = _tmp != 0;
                        _item.setSelected(_tmpFavorite);
                        final boolean _tmpMPrivate;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                        // The private flag uses the same nonzero-means-true rule. The WHERE clause
                        // already filters private==0, so rows that reach this point read false
                        // unless the column holds a non-integer value.
                        _tmpMPrivate = _tmp_1 != 0;
                        _item.setHidden(_tmpMPrivate);
                        final String _tmpPrivatePath;
                        if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                            _tmpPrivatePath = null;
                        } else {
                            _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                        }
                        _item.setPlainPath(_tmpPrivatePath);
                        final boolean _tmpRecycled;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                        // recycled is also filtered to 0 by the query, so this flag is normally
                        // false for rows in this result.
                        _tmpRecycled = _tmp_2 != 0;
                        _item.setLocked(_tmpRecycled);
                        final long _tmpRecycledDate;
                        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                        _item.setDateAdded(_tmpRecycledDate);
                        final String _tmpRecycleBinPath;
                        if (_cursor.isNull(_cursorIndexOfRecycleBinPath)) {
                            _tmpRecycleBinPath = null;
                        } else {
                            _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                        }
                        _item.setLockedPath(_tmpRecycleBinPath);
                        final String _tmpAddress;
                        if (_cursor.isNull(_cursorIndexOfAddress)) {
                            _tmpAddress = null;
                        } else {
                            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                        }
                        _item.setThumbnailPath(_tmpAddress);
                        final String _tmpAdmin;
                        if (_cursor.isNull(_cursorIndexOfAdmin)) {
                            _tmpAdmin = null;
                        } else {
                            _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
                        }
                        _item.setPreviewPath(_tmpAdmin);
                        final String _tmpLocality;
                        if (_cursor.isNull(_cursorIndexOfLocality)) {
                            _tmpLocality = null;
                        } else {
                            _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                        }
                        _item.setOriginalPath(_tmpLocality);
                        final String _tmpThoroughfare;
                        if (_cursor.isNull(_cursorIndexOfThoroughfare)) {
                            _tmpThoroughfare = null;
                        } else {
                            _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
                        }
                        _item.setDateString(_tmpThoroughfare);
                        final String _tmpCountryName;
                        if (_cursor.isNull(_cursorIndexOfCountryName)) {
                            _tmpCountryName = null;
                        } else {
                            _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                        }
                        _item.setLocationName(_tmpCountryName);
                        final int _tmpClickTimes;
                        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
                        _item.setSortKey(_tmpClickTimes);
                        final String _tmpLabel;
                        if (_cursor.isNull(_cursorIndexOfLabel)) {
                            _tmpLabel = null;
                        } else {
                            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                        }
                        _item.setChecksum(_tmpLabel);
                        final long _tmpDatetaken;
                        _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
                        _item.setDateTaken(_tmpDatetaken);
                        final long _tmpDateAdded;
                        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                        _item.setDateModified(_tmpDateAdded);
                        final long _tmpDateModified;
                        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                        _item.setSize(_tmpDateModified);
                        final String _tmpMediaYear;
                        if (_cursor.isNull(_cursorIndexOfMediaYear)) {
                            _tmpMediaYear = null;
                        } else {
                            _tmpMediaYear = _cursor.getString(_cursorIndexOfMediaYear);
                        }
                        _item.setFilePath(_tmpMediaYear);
                        final String _tmpMediaMonth;
                        if (_cursor.isNull(_cursorIndexOfMediaMonth)) {
                            _tmpMediaMonth = null;
                        } else {
                            _tmpMediaMonth = _cursor.getString(_cursorIndexOfMediaMonth);
                        }
                        _item.setTitle(_tmpMediaMonth);
                        final String _tmpMediaDay;
                        if (_cursor.isNull(_cursorIndexOfMediaDay)) {
                            _tmpMediaDay = null;
                        } else {
                            _tmpMediaDay = _cursor.getString(_cursorIndexOfMediaDay);
                        }
                        _item.setDisplayName(_tmpMediaDay);
                        final String _tmpMediaTimelineMonth;
                        if (_cursor.isNull(_cursorIndexOfMediaTimelineMonth)) {
                            _tmpMediaTimelineMonth = null;
                        } else {
                            _tmpMediaTimelineMonth = _cursor.getString(_cursorIndexOfMediaTimelineMonth);
                        }
                        _item.setMimeType(_tmpMediaTimelineMonth);
                        // Items are appended in cursor order. The query has no ORDER BY, so that
                        // order is whatever SQLite returns.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed in finally even when a column lookup or getter throws.
                    // The pooled statement stays open for the next rerun.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Returns the pooled statement when the callable object is garbage-collected.
                // Finalization timing is not fixed, so the statement stays held for as long as the
                // flow's callable is reachable.
                _statement.release();
            }
        });
    }

    @Override
    public kotlinx.coroutines.flow.Flow fetchAllLabels() {
        final String _sql = "\n"
                + "        SELECT * FROM LabelCategoryWithCover\n"
                + "        JOIN ImageItem ON LabelCategoryWithCover.cover_id = ImageItem._id\n"
                + "        ";
        // No arguments are bound, so the pooled statement is acquired with a count of 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // true asks the flow to run the callable inside a transaction; the callable also begins
        // its own. Both names in the array are watched, so a change to ImageItem alone still
        // triggers a new emission.
        return CoroutinesRoom.createFlow(__db, true, new String[]{"LabelCategoryWithCover","ImageItem"}, new Callable<Map<LabelImage, ImageItem>>() {
            @Override
            public Map<LabelImage, ImageItem> call() throws Exception {
                // The read runs in a transaction. setTransactionSuccessful is reached only after
                // every row is mapped, and endTransaction in finally ends it either way.
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                    try {
                        // The join yields duplicate column names, such as title and date_modified
                        // in both sources. The resolver gives each listed name of each group its
                        // own cursor position: row 0 holds the five LabelImage columns, and row 1
                        // holds the 33 ImageItem columns in the order listed here, which is the
                        // order the [1][n] indexes below rely on.
                        final int[][] _cursorIndices = AmbiguousColumnResolver.resolve(_cursor.getColumnNames(), new String[][] {{"category_id", "title", "count", "cover_id", "date_modified"},{"title", "orientation", "_id", "_display_name", "mime_type", "width", "height", "_size", "_data", "bucket_id", "bucket_display_name", "latitude", "longitude", "favorite", "private", "privatePath", "recycled", "recycledDate", "recycleBinPath", "address", "admin", "locality", "thoroughfare", "countryName", "clickTimes", "label", "datetaken", "date_added", "date_modified", "mediaYear", "mediaMonth", "mediaDay", "mediaTimelineMonth"}});
                        // A LinkedHashMap keeps keys in the order they are first seen. A key that
                        // appears on several rows stays at its first position.
                        final Map<LabelImage, ImageItem> _result = new LinkedHashMap<LabelImage, ImageItem>();
                        while (_cursor.moveToNext()) {
                            final LabelImage _key;
                            final int _tmpCategoryId;
                            _tmpCategoryId = _cursor.getInt(_cursorIndices[0][0]);
                            final String _tmpTitle;
                            _tmpTitle = _cursor.getString(_cursorIndices[0][1]);
                            final int _tmpCount;
                            _tmpCount = _cursor.getInt(_cursorIndices[0][2]);
                            final int _tmpCoverId;
                            _tmpCoverId = _cursor.getInt(_cursorIndices[0][3]);
                            final long _tmpDateModified;
                            _tmpDateModified = _cursor.getLong(_cursorIndices[0][4]);
                            // The key is built from all five view columns, so two rows count as
                            // the same key only if LabelImage's equality says so. A repeat is
                            // possible because the join can return several rows per category.
                            _key = new LabelImage(_tmpCategoryId, _tmpTitle, _tmpCount, _tmpCoverId, _tmpDateModified);
                            final ImageItem _value;
                            // The group counts as absent only when all 33 ImageItem columns are
                            // NULL; one non-null column is enough to build an item. An absent
                            // image maps the key to null right away and skips the first-row check
                            // below.
                            if ((_cursor.isNull(_cursorIndices[1][0]) && _cursor.isNull(_cursorIndices[1][1]) && _cursor.isNull(_cursorIndices[1][2]) && _cursor.isNull(_cursorIndices[1][3]) && _cursor.isNull(_cursorIndices[1][4]) && _cursor.isNull(_cursorIndices[1][5]) && _cursor.isNull(_cursorIndices[1][6]) && _cursor.isNull(_cursorIndices[1][7]) && _cursor.isNull(_cursorIndices[1][8]) && _cursor.isNull(_cursorIndices[1][9]) && _cursor.isNull(_cursorIndices[1][10]) && _cursor.isNull(_cursorIndices[1][11]) && _cursor.isNull(_cursorIndices[1][12]) && _cursor.isNull(_cursorIndices[1][13]) && _cursor.isNull(_cursorIndices[1][14]) && _cursor.isNull(_cursorIndices[1][15]) && _cursor.isNull(_cursorIndices[1][16]) && _cursor.isNull(_cursorIndices[1][17]) && _cursor.isNull(_cursorIndices[1][18]) && _cursor.isNull(_cursorIndices[1][19]) && _cursor.isNull(_cursorIndices[1][20]) && _cursor.isNull(_cursorIndices[1][21]) && _cursor.isNull(_cursorIndices[1][22]) && _cursor.isNull(_cursorIndices[1][23]) && _cursor.isNull(_cursorIndices[1][24]) && _cursor.isNull(_cursorIndices[1][25]) && _cursor.isNull(_cursorIndices[1][26]) && _cursor.isNull(_cursorIndices[1][27]) && _cursor.isNull(_cursorIndices[1][28]) && _cursor.isNull(_cursorIndices[1][29]) && _cursor.isNull(_cursorIndices[1][30]) && _cursor.isNull(_cursorIndices[1][31]) && _cursor.isNull(_cursorIndices[1][32]))) {
                                _result.put(_key, null);
                                continue;
                            } else {
                                final ImageItem _item_1;
                                final int _tmpId;
                                // Indexes follow the resolve list, not the SELECT order: [1][0] is
                                // title, [1][1] orientation, [1][2] _id. _id is read first because
                                // the constructor needs it.
                                _tmpId = _cursor.getInt(_cursorIndices[1][2]);
                                _item_1 = new fenvaro.gallery.data.structure.bean.ImageItem(_tmpId);
                                final int _tmpOrientation;
                                _tmpOrientation = _cursor.getInt(_cursorIndices[1][1]);
                                _item_1.setOrientation2(_tmpOrientation);
                                final String _tmpTitle_1;
                                if (_cursor.isNull(_cursorIndices[1][0])) {
                                    _tmpTitle_1 = null;
                                } else {
                                    _tmpTitle_1 = _cursor.getString(_cursorIndices[1][0]);
                                }
                                // The same null check applies to each text column in this block.
                                // Numeric columns read 0 for NULL, as in the single-table mappers.
                                _item_1.setName(_tmpTitle_1);
                                final String _tmpDisplayName;
                                if (_cursor.isNull(_cursorIndices[1][3])) {
                                    _tmpDisplayName = null;
                                } else {
                                    _tmpDisplayName = _cursor.getString(_cursorIndices[1][3]);
                                }
                                _item_1.setDisplayPath(_tmpDisplayName);
                                final String _tmpMimeType;
                                if (_cursor.isNull(_cursorIndices[1][4])) {
                                    _tmpMimeType = null;
                                } else {
                                    _tmpMimeType = _cursor.getString(_cursorIndices[1][4]);
                                }
                                _item_1.setParentPath(_tmpMimeType);
                                final int _tmpWidth;
                                _tmpWidth = _cursor.getInt(_cursorIndices[1][5]);
                                _item_1.setWidth(_tmpWidth);
                                final int _tmpHeight;
                                _tmpHeight = _cursor.getInt(_cursorIndices[1][6]);
                                _item_1.setHeight(_tmpHeight);
                                final int _tmpSize;
                                _tmpSize = _cursor.getInt(_cursorIndices[1][7]);
                                _item_1.setOrientation(_tmpSize);
                                final String _tmpData;
                                if (_cursor.isNull(_cursorIndices[1][8])) {
                                    _tmpData = null;
                                } else {
                                    _tmpData = _cursor.getString(_cursorIndices[1][8]);
                                }
                                _item_1.setPath(_tmpData);
                                final int _tmpBucketId;
                                _tmpBucketId = _cursor.getInt(_cursorIndices[1][9]);
                                _item_1.setMediaType(_tmpBucketId);
                                final String _tmpBucketDisplayName;
                                if (_cursor.isNull(_cursorIndices[1][10])) {
                                    _tmpBucketDisplayName = null;
                                } else {
                                    _tmpBucketDisplayName = _cursor.getString(_cursorIndices[1][10]);
                                }
                                _item_1.setMimeType2(_tmpBucketDisplayName);
                                final double _tmpLatitude;
                                _tmpLatitude = _cursor.getDouble(_cursorIndices[1][11]);
                                _item_1.setLatitude(_tmpLatitude);
                                final double _tmpLongitude;
                                _tmpLongitude = _cursor.getDouble(_cursorIndices[1][12]);
                                _item_1.setLongitude(_tmpLongitude);
                                final boolean _tmpFavorite;
                                final int _tmp;
                                _tmp = _cursor.getInt(_cursorIndices[1][13]);
                                _tmpFavorite = _tmp != 0;
                                _item_1.setSelected(_tmpFavorite);
                                final boolean _tmpMPrivate;
                                final int _tmp_1;
                                _tmp_1 = _cursor.getInt(_cursorIndices[1][14]);
                                _tmpMPrivate = _tmp_1 != 0;
                                _item_1.setHidden(_tmpMPrivate);
                                final String _tmpPrivatePath;
                                if (_cursor.isNull(_cursorIndices[1][15])) {
                                    _tmpPrivatePath = null;
                                } else {
                                    _tmpPrivatePath = _cursor.getString(_cursorIndices[1][15]);
                                }
                                _item_1.setPlainPath(_tmpPrivatePath);
                                final boolean _tmpRecycled;
                                final int _tmp_2;
                                _tmp_2 = _cursor.getInt(_cursorIndices[1][16]);
                                _tmpRecycled = _tmp_2 != 0;
                                _item_1.setLocked(_tmpRecycled);
                                final long _tmpRecycledDate;
                                _tmpRecycledDate = _cursor.getLong(_cursorIndices[1][17]);
                                _item_1.setDateAdded(_tmpRecycledDate);
                                final String _tmpRecycleBinPath;
                                if (_cursor.isNull(_cursorIndices[1][18])) {
                                    _tmpRecycleBinPath = null;
                                } else {
                                    _tmpRecycleBinPath = _cursor.getString(_cursorIndices[1][18]);
                                }
                                _item_1.setLockedPath(_tmpRecycleBinPath);
                                final String _tmpAddress;
                                if (_cursor.isNull(_cursorIndices[1][19])) {
                                    _tmpAddress = null;
                                } else {
                                    _tmpAddress = _cursor.getString(_cursorIndices[1][19]);
                                }
                                _item_1.setThumbnailPath(_tmpAddress);
                                final String _tmpAdmin;
                                if (_cursor.isNull(_cursorIndices[1][20])) {
                                    _tmpAdmin = null;
                                } else {
                                    _tmpAdmin = _cursor.getString(_cursorIndices[1][20]);
                                }
                                _item_1.setPreviewPath(_tmpAdmin);
                                final String _tmpLocality;
                                if (_cursor.isNull(_cursorIndices[1][21])) {
                                    _tmpLocality = null;
                                } else {
                                    _tmpLocality = _cursor.getString(_cursorIndices[1][21]);
                                }
                                _item_1.setOriginalPath(_tmpLocality);
                                final String _tmpThoroughfare;
                                if (_cursor.isNull(_cursorIndices[1][22])) {
                                    _tmpThoroughfare = null;
                                } else {
                                    _tmpThoroughfare = _cursor.getString(_cursorIndices[1][22]);
                                }
                                _item_1.setDateString(_tmpThoroughfare);
                                final String _tmpCountryName;
                                if (_cursor.isNull(_cursorIndices[1][23])) {
                                    _tmpCountryName = null;
                                } else {
                                    _tmpCountryName = _cursor.getString(_cursorIndices[1][23]);
                                }
                                _item_1.setLocationName(_tmpCountryName);
                                final int _tmpClickTimes;
                                _tmpClickTimes = _cursor.getInt(_cursorIndices[1][24]);
                                _item_1.setSortKey(_tmpClickTimes);
                                final String _tmpLabel;
                                if (_cursor.isNull(_cursorIndices[1][25])) {
                                    _tmpLabel = null;
                                } else {
                                    _tmpLabel = _cursor.getString(_cursorIndices[1][25]);
                                }
                                _item_1.setChecksum(_tmpLabel);
                                final long _tmpDatetaken;
                                _tmpDatetaken = _cursor.getLong(_cursorIndices[1][26]);
                                _item_1.setDateTaken(_tmpDatetaken);
                                final long _tmpDateAdded;
                                _tmpDateAdded = _cursor.getLong(_cursorIndices[1][27]);
                                _item_1.setDateModified(_tmpDateAdded);
                                final long _tmpDateModified_1;
                                _tmpDateModified_1 = _cursor.getLong(_cursorIndices[1][28]);
                                // [1][28] is ImageItem's own date_modified. The view's
                                // date_modified was already read into the key through [0][4],
                                // which is why the resolver is needed to tell them apart.
                                _item_1.setSize(_tmpDateModified_1);
                                final String _tmpMediaYear;
                                if (_cursor.isNull(_cursorIndices[1][29])) {
                                    _tmpMediaYear = null;
                                } else {
                                    _tmpMediaYear = _cursor.getString(_cursorIndices[1][29]);
                                }
                                _item_1.setFilePath(_tmpMediaYear);
                                final String _tmpMediaMonth;
                                if (_cursor.isNull(_cursorIndices[1][30])) {
                                    _tmpMediaMonth = null;
                                } else {
                                    _tmpMediaMonth = _cursor.getString(_cursorIndices[1][30]);
                                }
                                _item_1.setTitle(_tmpMediaMonth);
                                final String _tmpMediaDay;
                                if (_cursor.isNull(_cursorIndices[1][31])) {
                                    _tmpMediaDay = null;
                                } else {
                                    _tmpMediaDay = _cursor.getString(_cursorIndices[1][31]);
                                }
                                _item_1.setDisplayName(_tmpMediaDay);
                                final String _tmpMediaTimelineMonth;
                                if (_cursor.isNull(_cursorIndices[1][32])) {
                                    _tmpMediaTimelineMonth = null;
                                } else {
                                    _tmpMediaTimelineMonth = _cursor.getString(_cursorIndices[1][32]);
                                }
                                _item_1.setMimeType(_tmpMediaTimelineMonth);
                                _value = _item_1;
                            }
                            // Only the first row per key keeps its image. For example, three rows
                            // for the same LabelImage with images 10, 11 and 12 give one entry
                            // mapped to image 10.
                            if(!_result.containsKey(_key)){
                                _result.put(_key, _value);
                            }
                        }
                        // Marked successful only after the loop finishes. An exception while
                        // mapping skips this line, so endTransaction rolls back, which is harmless
                        // for a read-only query.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    // Runs after the cursor is closed, because the inner finally closes the cursor
                    // first and this one ends the transaction afterwards.
                    __db.endTransaction();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public kotlinx.coroutines.flow.Flow fetchLabelsByCategory(final int id) {
        // GROUP BY ImageItem._id collapses an image linked through several labels of the category
        // to one row. ORDER BY date_modified DESC puts the newest first, and each list keeps that
        // order.
        final String _sql = "\n"
                + "            SELECT * FROM LabelCategory\n"
                + "            JOIN Label ON Label.category_id = LabelCategory.category_id\n"
                + "            JOIN ImageLabel ON ImageLabel.label_id = Label.label_id\n"
                + "            JOIN ImageItem ON ImageItem._id = ImageLabel.image_id AND ImageItem.recycled==0 AND ImageItem.private==0\n"
                + "            WHERE LabelCategory.category_id=?\n"
                + "            GROUP BY ImageItem._id\n"
                + "            ORDER BY ImageItem.date_modified DESC\n"
                + "        ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int id is widened to long for binding. A category id with no matching rows produces
        // an empty map, not a key with an empty list, because the joins are inner.
        _statement.bindLong(_argIndex, id);
        // All four joined tables are watched, so adding a label to an image or recycling an image
        // re-emits the map.
        return CoroutinesRoom.createFlow(__db, true, new String[]{"LabelCategory","Label","ImageLabel","ImageItem"}, new Callable<Map<LabelCategory, List<ImageItem>>>() {
            @Override
            public Map<LabelCategory, List<ImageItem>> call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                    try {
                        // The key group has only category_id and title. LabelCategory and
                        // ImageItem both have a title column, so the resolver picks separate
                        // positions for each one.
                        final int[][] _cursorIndices = AmbiguousColumnResolver.resolve(_cursor.getColumnNames(), new String[][] {{"category_id", "title"},{"title", "orientation", "_id", "_display_name", "mime_type", "width", "height", "_size", "_data", "bucket_id", "bucket_display_name", "latitude", "longitude", "favorite", "private", "privatePath", "recycled", "recycledDate", "recycleBinPath", "address", "admin", "locality", "thoroughfare", "countryName", "clickTimes", "label", "datetaken", "date_added", "date_modified", "mediaYear", "mediaMonth", "mediaDay", "mediaTimelineMonth"}});
                        final Map<LabelCategory, List<ImageItem>> _result = new LinkedHashMap<LabelCategory, List<ImageItem>>();
                        while (_cursor.moveToNext()) {
                            final LabelCategory _key;
                            final int _tmpId;
                            _tmpId = _cursor.getInt(_cursorIndices[0][0]);
                            final String _tmpTitle;
                            _tmpTitle = _cursor.getString(_cursorIndices[0][1]);
                            // The key is rebuilt for every row. Grouping relies on LabelCategory
                            // equality to find the list already in the map for the same category.
                            _key = new LabelCategory(_tmpId, _tmpTitle);
                            // A lookup-then-create pattern. The list is put into the map before
                            // the image is examined, so a key whose only row has no image still
                            // ends up with an empty list.
                            List<ImageItem> _values = _result.get(_key);
                            if (_values == null) {
                                _values = new ArrayList<ImageItem>();
                                _result.put(_key, _values);
                            }

                            final ImageItem _value;
                            // An all-null image group leaves the value null. Because the add
                            // happens only in the else branch, nothing is appended for such rows.
                            if ((_cursor.isNull(_cursorIndices[1][0]) && _cursor.isNull(_cursorIndices[1][1]) && _cursor.isNull(_cursorIndices[1][2]) && _cursor.isNull(_cursorIndices[1][3]) && _cursor.isNull(_cursorIndices[1][4]) && _cursor.isNull(_cursorIndices[1][5]) && _cursor.isNull(_cursorIndices[1][6]) && _cursor.isNull(_cursorIndices[1][7]) && _cursor.isNull(_cursorIndices[1][8]) && _cursor.isNull(_cursorIndices[1][9]) && _cursor.isNull(_cursorIndices[1][10]) && _cursor.isNull(_cursorIndices[1][11]) && _cursor.isNull(_cursorIndices[1][12]) && _cursor.isNull(_cursorIndices[1][13]) && _cursor.isNull(_cursorIndices[1][14]) && _cursor.isNull(_cursorIndices[1][15]) && _cursor.isNull(_cursorIndices[1][16]) && _cursor.isNull(_cursorIndices[1][17]) && _cursor.isNull(_cursorIndices[1][18]) && _cursor.isNull(_cursorIndices[1][19]) && _cursor.isNull(_cursorIndices[1][20]) && _cursor.isNull(_cursorIndices[1][21]) && _cursor.isNull(_cursorIndices[1][22]) && _cursor.isNull(_cursorIndices[1][23]) && _cursor.isNull(_cursorIndices[1][24]) && _cursor.isNull(_cursorIndices[1][25]) && _cursor.isNull(_cursorIndices[1][26]) && _cursor.isNull(_cursorIndices[1][27]) && _cursor.isNull(_cursorIndices[1][28]) && _cursor.isNull(_cursorIndices[1][29]) && _cursor.isNull(_cursorIndices[1][30]) && _cursor.isNull(_cursorIndices[1][31]) && _cursor.isNull(_cursorIndices[1][32]))) {
                                _value = null;
                            } else {
                                final ImageItem _item_1;
                                final int _tmpId_1;
                                // _id sits at position [1][2] of the resolved list and goes to the
                                // constructor. The remaining fields are set in the same order as
                                // the other ImageItem mappers.
                                _tmpId_1 = _cursor.getInt(_cursorIndices[1][2]);
                                _item_1 = new fenvaro.gallery.data.structure.bean.ImageItem(_tmpId_1);
                                final int _tmpOrientation;
                                _tmpOrientation = _cursor.getInt(_cursorIndices[1][1]);
                                _item_1.setOrientation2(_tmpOrientation);
                                final String _tmpTitle_1;
                                if (_cursor.isNull(_cursorIndices[1][0])) {
                                    _tmpTitle_1 = null;
                                } else {
                                    _tmpTitle_1 = _cursor.getString(_cursorIndices[1][0]);
                                }
                                _item_1.setName(_tmpTitle_1);
                                final String _tmpDisplayName;
                                if (_cursor.isNull(_cursorIndices[1][3])) {
                                    _tmpDisplayName = null;
                                } else {
                                    _tmpDisplayName = _cursor.getString(_cursorIndices[1][3]);
                                }
                                _item_1.setDisplayPath(_tmpDisplayName);
                                final String _tmpMimeType;
                                if (_cursor.isNull(_cursorIndices[1][4])) {
                                    _tmpMimeType = null;
                                } else {
                                    _tmpMimeType = _cursor.getString(_cursorIndices[1][4]);
                                }
                                _item_1.setParentPath(_tmpMimeType);
                                final int _tmpWidth;
                                _tmpWidth = _cursor.getInt(_cursorIndices[1][5]);
                                _item_1.setWidth(_tmpWidth);
                                final int _tmpHeight;
                                _tmpHeight = _cursor.getInt(_cursorIndices[1][6]);
                                _item_1.setHeight(_tmpHeight);
                                final int _tmpSize;
                                _tmpSize = _cursor.getInt(_cursorIndices[1][7]);
                                _item_1.setOrientation(_tmpSize);
                                final String _tmpData;
                                if (_cursor.isNull(_cursorIndices[1][8])) {
                                    _tmpData = null;
                                } else {
                                    _tmpData = _cursor.getString(_cursorIndices[1][8]);
                                }
                                _item_1.setPath(_tmpData);
                                final int _tmpBucketId;
                                _tmpBucketId = _cursor.getInt(_cursorIndices[1][9]);
                                _item_1.setMediaType(_tmpBucketId);
                                final String _tmpBucketDisplayName;
                                if (_cursor.isNull(_cursorIndices[1][10])) {
                                    _tmpBucketDisplayName = null;
                                } else {
                                    _tmpBucketDisplayName = _cursor.getString(_cursorIndices[1][10]);
                                }
                                _item_1.setMimeType2(_tmpBucketDisplayName);
                                final double _tmpLatitude;
                                _tmpLatitude = _cursor.getDouble(_cursorIndices[1][11]);
                                _item_1.setLatitude(_tmpLatitude);
                                final double _tmpLongitude;
                                _tmpLongitude = _cursor.getDouble(_cursorIndices[1][12]);
                                _item_1.setLongitude(_tmpLongitude);
                                final boolean _tmpFavorite;
                                final int _tmp;
                                _tmp = _cursor.getInt(_cursorIndices[1][13]);
                                _tmpFavorite = _tmp != 0;
                                _item_1.setSelected(_tmpFavorite);
                                final boolean _tmpMPrivate;
                                final int _tmp_1;
                                _tmp_1 = _cursor.getInt(_cursorIndices[1][14]);
                                _tmpMPrivate = _tmp_1 != 0;
                                _item_1.setHidden(_tmpMPrivate);
                                final String _tmpPrivatePath;
                                if (_cursor.isNull(_cursorIndices[1][15])) {
                                    _tmpPrivatePath = null;
                                } else {
                                    _tmpPrivatePath = _cursor.getString(_cursorIndices[1][15]);
                                }
                                _item_1.setPlainPath(_tmpPrivatePath);
                                final boolean _tmpRecycled;
                                final int _tmp_2;
                                _tmp_2 = _cursor.getInt(_cursorIndices[1][16]);
                                _tmpRecycled = _tmp_2 != 0;
                                _item_1.setLocked(_tmpRecycled);
                                final long _tmpRecycledDate;
                                _tmpRecycledDate = _cursor.getLong(_cursorIndices[1][17]);
                                _item_1.setDateAdded(_tmpRecycledDate);
                                final String _tmpRecycleBinPath;
                                if (_cursor.isNull(_cursorIndices[1][18])) {
                                    _tmpRecycleBinPath = null;
                                } else {
                                    _tmpRecycleBinPath = _cursor.getString(_cursorIndices[1][18]);
                                }
                                _item_1.setLockedPath(_tmpRecycleBinPath);
                                final String _tmpAddress;
                                if (_cursor.isNull(_cursorIndices[1][19])) {
                                    _tmpAddress = null;
                                } else {
                                    _tmpAddress = _cursor.getString(_cursorIndices[1][19]);
                                }
                                _item_1.setThumbnailPath(_tmpAddress);
                                final String _tmpAdmin;
                                if (_cursor.isNull(_cursorIndices[1][20])) {
                                    _tmpAdmin = null;
                                } else {
                                    _tmpAdmin = _cursor.getString(_cursorIndices[1][20]);
                                }
                                _item_1.setPreviewPath(_tmpAdmin);
                                final String _tmpLocality;
                                if (_cursor.isNull(_cursorIndices[1][21])) {
                                    _tmpLocality = null;
                                } else {
                                    _tmpLocality = _cursor.getString(_cursorIndices[1][21]);
                                }
                                _item_1.setOriginalPath(_tmpLocality);
                                final String _tmpThoroughfare;
                                if (_cursor.isNull(_cursorIndices[1][22])) {
                                    _tmpThoroughfare = null;
                                } else {
                                    _tmpThoroughfare = _cursor.getString(_cursorIndices[1][22]);
                                }
                                _item_1.setDateString(_tmpThoroughfare);
                                final String _tmpCountryName;
                                if (_cursor.isNull(_cursorIndices[1][23])) {
                                    _tmpCountryName = null;
                                } else {
                                    _tmpCountryName = _cursor.getString(_cursorIndices[1][23]);
                                }
                                _item_1.setLocationName(_tmpCountryName);
                                final int _tmpClickTimes;
                                _tmpClickTimes = _cursor.getInt(_cursorIndices[1][24]);
                                _item_1.setSortKey(_tmpClickTimes);
                                final String _tmpLabel;
                                if (_cursor.isNull(_cursorIndices[1][25])) {
                                    _tmpLabel = null;
                                } else {
                                    _tmpLabel = _cursor.getString(_cursorIndices[1][25]);
                                }
                                _item_1.setChecksum(_tmpLabel);
                                final long _tmpDatetaken;
                                _tmpDatetaken = _cursor.getLong(_cursorIndices[1][26]);
                                _item_1.setDateTaken(_tmpDatetaken);
                                final long _tmpDateAdded;
                                _tmpDateAdded = _cursor.getLong(_cursorIndices[1][27]);
                                _item_1.setDateModified(_tmpDateAdded);
                                final long _tmpDateModified;
                                _tmpDateModified = _cursor.getLong(_cursorIndices[1][28]);
                                _item_1.setSize(_tmpDateModified);
                                final String _tmpMediaYear;
                                if (_cursor.isNull(_cursorIndices[1][29])) {
                                    _tmpMediaYear = null;
                                } else {
                                    _tmpMediaYear = _cursor.getString(_cursorIndices[1][29]);
                                }
                                _item_1.setFilePath(_tmpMediaYear);
                                final String _tmpMediaMonth;
                                if (_cursor.isNull(_cursorIndices[1][30])) {
                                    _tmpMediaMonth = null;
                                } else {
                                    _tmpMediaMonth = _cursor.getString(_cursorIndices[1][30]);
                                }
                                _item_1.setTitle(_tmpMediaMonth);
                                final String _tmpMediaDay;
                                if (_cursor.isNull(_cursorIndices[1][31])) {
                                    _tmpMediaDay = null;
                                } else {
                                    _tmpMediaDay = _cursor.getString(_cursorIndices[1][31]);
                                }
                                _item_1.setDisplayName(_tmpMediaDay);
                                final String _tmpMediaTimelineMonth;
                                if (_cursor.isNull(_cursorIndices[1][32])) {
                                    _tmpMediaTimelineMonth = null;
                                } else {
                                    _tmpMediaTimelineMonth = _cursor.getString(_cursorIndices[1][32]);
                                }
                                _item_1.setMimeType(_tmpMediaTimelineMonth);
                                _value = _item_1;
                                // The image is appended to the category's list in cursor order.
                                // The SQL sorts by date_modified descending, so the first element
                                // is the newest image.
                                _values.add(_value);
                            }
                        }
                        // Reached only when the whole cursor has been mapped, so a failure midway
                        // leaves the transaction unmarked and no partial map is returned.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public kotlinx.coroutines.flow.Flow fetchLabelImages(final String label) {
        // The same substring LIKE as the video query. An empty string matches every row whose
        // label is non-null, because '%%' matches any text.
        final String _sql = "SELECT * FROM ImageItem WHERE label LIKE '%'||?||'%' AND recycled==0 AND private==0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, label);
        return CoroutinesRoom.createFlow(__db, false, new String[]{"ImageItem"}, new Callable<List<ImageItem>>() {
            @Override
            public List<ImageItem> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // orientation exists on ImageItem and not in the VideoItem mapper. It is
                    // stored through setOrientation2, while _size goes to setOrientation.
                    final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
                    final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
                    final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
                    final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
                    final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
                    final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
                    final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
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
                    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
                    final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
                    final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
                    final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
                    final int _cursorIndexOfMediaYear = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaYear");
                    final int _cursorIndexOfMediaMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaMonth");
                    final int _cursorIndexOfMediaDay = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaDay");
                    final int _cursorIndexOfMediaTimelineMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaTimelineMonth");
                    // The result is presized to the row count and ends up empty, not null, when
                    // nothing matches.
                    final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ImageItem _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        // The id goes to the constructor and every other column is applied by
                        // setter, matching the ImageItem mappers in the join queries.
                        _item = new fenvaro.gallery.data.structure.bean.ImageItem(_tmpId);
                        final int _tmpOrientation;
                        _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
                        _item.setOrientation2(_tmpOrientation);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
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
                        final int _tmpSize;
                        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                        _item.setOrientation(_tmpSize);
                        final String _tmpData;
                        if (_cursor.isNull(_cursorIndexOfData)) {
                            _tmpData = null;
                        } else {
                            _tmpData = _cursor.getString(_cursorIndexOfData);
                        }
                        _item.setPath(_tmpData);
                        final int _tmpBucketId;
                        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                        _item.setMediaType(_tmpBucketId);
                        final String _tmpBucketDisplayName;
                        if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
                            _tmpBucketDisplayName = null;
                        } else {
                            _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                        }
                        _item.setMimeType2(_tmpBucketDisplayName);
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        _item.setLatitude(_tmpLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        _item.setLongitude(_tmpLongitude);
                        final boolean _tmpFavorite;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                        _tmpFavorite = _tmp != 0;
                        _item.setSelected(_tmpFavorite);
                        final boolean _tmpMPrivate;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                        _tmpMPrivate = _tmp_1 != 0;
                        _item.setHidden(_tmpMPrivate);
                        final String _tmpPrivatePath;
                        if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                            _tmpPrivatePath = null;
                        } else {
                            _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                        }
                        _item.setPlainPath(_tmpPrivatePath);
                        final boolean _tmpRecycled;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                        _tmpRecycled = _tmp_2 != 0;
                        _item.setLocked(_tmpRecycled);
                        final long _tmpRecycledDate;
                        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                        _item.setDateAdded(_tmpRecycledDate);
                        final String _tmpRecycleBinPath;
                        if (_cursor.isNull(_cursorIndexOfRecycleBinPath)) {
                            _tmpRecycleBinPath = null;
                        } else {
                            _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                        }
                        _item.setLockedPath(_tmpRecycleBinPath);
                        final String _tmpAddress;
                        if (_cursor.isNull(_cursorIndexOfAddress)) {
                            _tmpAddress = null;
                        } else {
                            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                        }
                        _item.setThumbnailPath(_tmpAddress);
                        final String _tmpAdmin;
                        if (_cursor.isNull(_cursorIndexOfAdmin)) {
                            _tmpAdmin = null;
                        } else {
                            _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
                        }
                        _item.setPreviewPath(_tmpAdmin);
                        final String _tmpLocality;
                        if (_cursor.isNull(_cursorIndexOfLocality)) {
                            _tmpLocality = null;
                        } else {
                            _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                        }
                        _item.setOriginalPath(_tmpLocality);
                        final String _tmpThoroughfare;
                        if (_cursor.isNull(_cursorIndexOfThoroughfare)) {
                            _tmpThoroughfare = null;
                        } else {
                            _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
                        }
                        _item.setDateString(_tmpThoroughfare);
                        final String _tmpCountryName;
                        if (_cursor.isNull(_cursorIndexOfCountryName)) {
                            _tmpCountryName = null;
                        } else {
                            _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                        }
                        _item.setLocationName(_tmpCountryName);
                        final int _tmpClickTimes;
                        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
                        _item.setSortKey(_tmpClickTimes);
                        final String _tmpLabel;
                        if (_cursor.isNull(_cursorIndexOfLabel)) {
                            _tmpLabel = null;
                        } else {
                            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                        }
                        _item.setChecksum(_tmpLabel);
                        final long _tmpDatetaken;
                        _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
                        _item.setDateTaken(_tmpDatetaken);
                        final long _tmpDateAdded;
                        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                        _item.setDateModified(_tmpDateAdded);
                        final long _tmpDateModified;
                        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                        _item.setSize(_tmpDateModified);
                        final String _tmpMediaYear;
                        if (_cursor.isNull(_cursorIndexOfMediaYear)) {
                            _tmpMediaYear = null;
                        } else {
                            _tmpMediaYear = _cursor.getString(_cursorIndexOfMediaYear);
                        }
                        _item.setFilePath(_tmpMediaYear);
                        final String _tmpMediaMonth;
                        if (_cursor.isNull(_cursorIndexOfMediaMonth)) {
                            _tmpMediaMonth = null;
                        } else {
                            _tmpMediaMonth = _cursor.getString(_cursorIndexOfMediaMonth);
                        }
                        _item.setTitle(_tmpMediaMonth);
                        final String _tmpMediaDay;
                        if (_cursor.isNull(_cursorIndexOfMediaDay)) {
                            _tmpMediaDay = null;
                        } else {
                            _tmpMediaDay = _cursor.getString(_cursorIndexOfMediaDay);
                        }
                        _item.setDisplayName(_tmpMediaDay);
                        final String _tmpMediaTimelineMonth;
                        if (_cursor.isNull(_cursorIndexOfMediaTimelineMonth)) {
                            _tmpMediaTimelineMonth = null;
                        } else {
                            _tmpMediaTimelineMonth = _cursor.getString(_cursorIndexOfMediaTimelineMonth);
                        }
                        _item.setMimeType(_tmpMediaTimelineMonth);
                        // Items keep cursor order. No ORDER BY is given, so the order is not fixed
                        // by the query.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public kotlinx.coroutines.flow.Flow fetchLabelByTitle(final String title) {
        // Only Label is queried here. Images are fetched separately by label id, which is why
        // ImageLabel and ImageItem are also in the watched table list.
        final String _sql = "SELECT * FROM Label WHERE title LIKE '%'||?||'%'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, title);
        // A change to any of the three tables reruns the callable. Linking a new image to a
        // matching label therefore re-emits even though the Label rows are unchanged.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"ImageLabel","ImageItem","Label"}, new Callable<List<LabelWithImages>>() {
            @Override
            public List<LabelWithImages> call() throws Exception {
                // true lets the cursor be copied into memory when needed, because the rows are
                // walked twice: once to collect ids and once to build results.
                final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                try {
                    final int _cursorIndexOfLabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "label_id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "label_type");
                    final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "text_index");
                    final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
                    // Maps each label id to an empty image list. A duplicate id is added only
                    // once, so both rows would share one list.
                    final LongSparseArray _collectionImages = new LongSparseArray();
                    while (_cursor.moveToNext()) {
                        final long _tmpKey;
                        _tmpKey = _cursor.getLong(_cursorIndexOfLabelId);
                        if (_collectionImages.containsKey(_tmpKey) == false) {
                            _collectionImages.put(_tmpKey, new ArrayList<ImageItem>());
                        }
                    }
                    // Rewinds to before the first row, so the next moveToNext lands on row 0 for
                    // the second pass.
                    _cursor.moveToPosition(-1);
                    // Fills every list in one batched query per chunk of ids, instead of one query
                    // per label. An empty result makes it return without querying.
                    loadLabelImages(_collectionImages);
                    final List<LabelWithImages> _result = new ArrayList<LabelWithImages>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Label _label;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfLabelId);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final int _tmpCategoryId;
                        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        final LabelType _tmpType_1;
                        // The stored integer is turned back into a LabelType with the same mapper
                        // used when writing, so a value written by the adapters above reads back
                        // as the same type if the mapper's two directions agree.
                        _tmpType_1 = typeConverter.toLabelType(_tmpType);
                        final int _tmpIndex;
                        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
                        final int _tmpPriority;
                        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                        _label = new Label(_tmpId, _tmpTitle, _tmpCategoryId, _tmpType_1, _tmpIndex, _tmpPriority);
                        final ArrayList<ImageItem> _value;
                        final long _tmpKey_1;
                        _tmpKey_1 = _cursor.getLong(_cursorIndexOfLabelId);
                        // The list is looked up by the same label id collected in the first pass,
                        // so it is non-null for every row. A label with no linked images gets an
                        // empty list.
                        _value = (ArrayList<ImageItem>) _collectionImages.get(_tmpKey_1);
                        _result.add(new LabelWithImages(_label, _value));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public kotlinx.coroutines.flow.Flow fetchLabelBySearch(final String title) {
        // The substring match applies to the category title only. Label and image titles do not
        // affect which categories are returned.
        final String _sql = "SELECT * FROM LabelCategory WHERE title LIKE '%'||?||'%'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, title);
        // All four tables are watched because the nested loaders read Label, ImageLabel and
        // ImageItem. A change in any of them re-emits the whole tree.
        return CoroutinesRoom.createFlow(__db, true, new String[]{"ImageLabel","ImageItem","Label","LabelCategory"}, new Callable<List<LabelCategoryWithImages>>() {
            @Override
            public List<LabelCategoryWithImages> call() throws Exception {
                // The category query and the nested queries run in one transaction, so the three
                // levels are read from the same database state.
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                        // Keyed by category_id with an empty LabelWithImages list per distinct id.
                        // loadLabelsByCategory appends into these lists.
                        final LongSparseArray _collectionLabels = new LongSparseArray();
                        while (_cursor.moveToNext()) {
                            final long _tmpKey;
                            _tmpKey = _cursor.getLong(_cursorIndexOfId);
                            if (_collectionLabels.containsKey(_tmpKey) == false) {
                                _collectionLabels.put(_tmpKey, new ArrayList<LabelWithImages>());
                            }
                        }
                        // Rewind for the second pass. The copy allowed by the true flag keeps this
                        // possible on large results.
                        _cursor.moveToPosition(-1);
                        // Loads the labels of the collected categories. That call in turn loads
                        // the images of those labels, so this one call fills both nested levels.
                        loadLabelsByCategory(_collectionLabels);
                        final List<LabelCategoryWithImages> _result = new ArrayList<LabelCategoryWithImages>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final LabelCategory _category;
                            final int _tmpId;
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                            final String _tmpTitle;
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                            _category = new LabelCategory(_tmpId, _tmpTitle);
                            final ArrayList<LabelWithImages> _value;
                            final long _tmpKey_1;
                            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                            // Every collected id has a list, so a category with no labels gets an
                            // empty list rather than null.
                            _value = (ArrayList<LabelWithImages>) _collectionLabels.get(_tmpKey_1);
                            _result.add(new LabelCategoryWithImages(_category, _value));
                        }
                        // Marked successful only after every category is paired with its labels.
                        // endTransaction in the outer finally closes the transaction in all cases.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Appends to each list in _map the ImageItems linked to that label id through ImageLabel. The
     * map's keys are label ids and its values are preallocated ArrayLists. It reads no flags, so
     * recycled or private images are included here.
     */
    public final void loadLabelImages(LongSparseArray _map) {
        // An empty key set returns at once, avoiding an IN () query with no placeholders.
        if (_map.isEmpty()) {
            return;
        }
        // More than 999 keys are split into chunks and this method runs once per chunk, which
        // keeps each statement's parameter count within 999. For example, 2500 label ids become
        // queries of 999, 999 and 502 ids, all writing into the same lists.
        if (_map.size() > 999) {
            RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
                loadLabelImages((LongSparseArray) map);
                return Unit.INSTANCE;
            });
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Each ImageItem column is aliased to its bare name, and the junction's label_id is
        // appended last. That fixed order is what the hard-coded cursor positions below depend on.
        _stringBuilder.append("SELECT `ImageItem`.`orientation` AS `orientation`,`ImageItem`.`_id` AS `_id`,`ImageItem`.`title` AS `title`,`ImageItem`.`_display_name` AS `_display_name`,`ImageItem`.`mime_type` AS `mime_type`,`ImageItem`.`width` AS `width`,`ImageItem`.`height` AS `height`,`ImageItem`.`_size` AS `_size`,`ImageItem`.`_data` AS `_data`,`ImageItem`.`bucket_id` AS `bucket_id`,`ImageItem`.`bucket_display_name` AS `bucket_display_name`,`ImageItem`.`latitude` AS `latitude`,`ImageItem`.`longitude` AS `longitude`,`ImageItem`.`favorite` AS `favorite`,`ImageItem`.`private` AS `private`,`ImageItem`.`privatePath` AS `privatePath`,`ImageItem`.`recycled` AS `recycled`,`ImageItem`.`recycledDate` AS `recycledDate`,`ImageItem`.`recycleBinPath` AS `recycleBinPath`,`ImageItem`.`address` AS `address`,`ImageItem`.`admin` AS `admin`,`ImageItem`.`locality` AS `locality`,`ImageItem`.`thoroughfare` AS `thoroughfare`,`ImageItem`.`countryName` AS `countryName`,`ImageItem`.`clickTimes` AS `clickTimes`,`ImageItem`.`label` AS `label`,`ImageItem`.`datetaken` AS `datetaken`,`ImageItem`.`date_added` AS `date_added`,`ImageItem`.`date_modified` AS `date_modified`,`ImageItem`.`mediaYear` AS `mediaYear`,`ImageItem`.`mediaMonth` AS `mediaMonth`,`ImageItem`.`mediaDay` AS `mediaDay`,`ImageItem`.`mediaTimelineMonth` AS `mediaTimelineMonth`,_junction.`label_id` FROM `ImageLabel` AS _junction INNER JOIN `ImageItem` ON (_junction.`image_id` = `ImageItem`.`_id`)");
        _stringBuilder.append(" WHERE _junction.`label_id` IN (");
        final int _inputSize = _map.size();
        // Adds one ? per key separated by commas. For example, three label ids give IN (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count equals the number of keys, because the SQL has no other placeholders.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds keys in keyAt order, which LongSparseArray keeps ascending. The binding order does
        // not matter for IN, but the count must equal the placeholders appended above.
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // The cursor is walked once, so it is queried without the in-memory copy.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // the junction's label_id is the last selected column
            final int _itemKeyIndex = 33;
            // Positions follow the SELECT list exactly: orientation 0, _id 1, title 2, through
            // mediaTimelineMonth 32. Adding or reordering a selected column means renumbering
            // every index here and the key index.
            final int _cursorIndexOfId = 1;
            final int _cursorIndexOfOrientation = 0;
            final int _cursorIndexOfTitle = 2;
            final int _cursorIndexOfDisplayName = 3;
            final int _cursorIndexOfMimeType = 4;
            final int _cursorIndexOfWidth = 5;
            final int _cursorIndexOfHeight = 6;
            final int _cursorIndexOfSize = 7;
            final int _cursorIndexOfData = 8;
            final int _cursorIndexOfBucketId = 9;
            final int _cursorIndexOfBucketDisplayName = 10;
            final int _cursorIndexOfLatitude = 11;
            final int _cursorIndexOfLongitude = 12;
            final int _cursorIndexOfFavorite = 13;
            final int _cursorIndexOfPrivate = 14;
            final int _cursorIndexOfPrivatePath = 15;
            final int _cursorIndexOfRecycled = 16;
            final int _cursorIndexOfRecycledDate = 17;
            final int _cursorIndexOfRecycleBinPath = 18;
            final int _cursorIndexOfAddress = 19;
            final int _cursorIndexOfAdmin = 20;
            final int _cursorIndexOfLocality = 21;
            final int _cursorIndexOfThoroughfare = 22;
            final int _cursorIndexOfCountryName = 23;
            final int _cursorIndexOfClickTimes = 24;
            final int _cursorIndexOfLabel = 25;
            final int _cursorIndexOfDatetaken = 26;
            final int _cursorIndexOfDateAdded = 27;
            final int _cursorIndexOfDateModified = 28;
            final int _cursorIndexOfMediaYear = 29;
            final int _cursorIndexOfMediaMonth = 30;
            final int _cursorIndexOfMediaDay = 31;
            final int _cursorIndexOfMediaTimelineMonth = 32;
            while (_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                // A row whose label_id has no list is skipped. An image linked to two requested
                // labels appears as two rows and produces two separate ImageItem objects, one per
                // list.
                final ArrayList<ImageItem> _tmpRelation = (ArrayList<ImageItem>) _map.get(_tmpKey);
                if (_tmpRelation != null) {
                    final ImageItem _item_1;
                    final int _tmpId;
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                    // A new ImageItem is built per row, so the lists never share instances even
                    // for the same image.
                    _item_1 = new fenvaro.gallery.data.structure.bean.ImageItem(_tmpId);
                    final int _tmpOrientation;
                    _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
                    _item_1.setOrientation2(_tmpOrientation);
                    final String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    _item_1.setName(_tmpTitle);
                    final String _tmpDisplayName;
                    if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                        _tmpDisplayName = null;
                    } else {
                        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                    }
                    _item_1.setDisplayPath(_tmpDisplayName);
                    final String _tmpMimeType;
                    if (_cursor.isNull(_cursorIndexOfMimeType)) {
                        _tmpMimeType = null;
                    } else {
                        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                    }
                    _item_1.setParentPath(_tmpMimeType);
                    final int _tmpWidth;
                    _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                    _item_1.setWidth(_tmpWidth);
                    final int _tmpHeight;
                    _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                    _item_1.setHeight(_tmpHeight);
                    final int _tmpSize;
                    _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                    // _size is read with getInt and passed to setOrientation, the same pairing as
                    // in the other ImageItem mappers of this class.
                    _item_1.setOrientation(_tmpSize);
                    final String _tmpData;
                    if (_cursor.isNull(_cursorIndexOfData)) {
                        _tmpData = null;
                    } else {
                        _tmpData = _cursor.getString(_cursorIndexOfData);
                    }
                    _item_1.setPath(_tmpData);
                    final int _tmpBucketId;
                    _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                    _item_1.setMediaType(_tmpBucketId);
                    final String _tmpBucketDisplayName;
                    if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
                        _tmpBucketDisplayName = null;
                    } else {
                        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                    }
                    _item_1.setMimeType2(_tmpBucketDisplayName);
                    final double _tmpLatitude;
                    _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                    _item_1.setLatitude(_tmpLatitude);
                    final double _tmpLongitude;
                    _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                    _item_1.setLongitude(_tmpLongitude);
                    final boolean _tmpFavorite;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                    _tmpFavorite = _tmp != 0;
                    _item_1.setSelected(_tmpFavorite);
                    final boolean _tmpMPrivate;
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                    _tmpMPrivate = _tmp_1 != 0;
                    _item_1.setHidden(_tmpMPrivate);
                    final String _tmpPrivatePath;
                    if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                        _tmpPrivatePath = null;
                    } else {
                        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                    }
                    _item_1.setPlainPath(_tmpPrivatePath);
                    final boolean _tmpRecycled;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                    _tmpRecycled = _tmp_2 != 0;
                    _item_1.setLocked(_tmpRecycled);
                    final long _tmpRecycledDate;
                    _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                    _item_1.setDateAdded(_tmpRecycledDate);
                    final String _tmpRecycleBinPath;
                    if (_cursor.isNull(_cursorIndexOfRecycleBinPath)) {
                        _tmpRecycleBinPath = null;
                    } else {
                        _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                    }
                    _item_1.setLockedPath(_tmpRecycleBinPath);
                    final String _tmpAddress;
                    if (_cursor.isNull(_cursorIndexOfAddress)) {
                        _tmpAddress = null;
                    } else {
                        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                    }
                    _item_1.setThumbnailPath(_tmpAddress);
                    final String _tmpAdmin;
                    if (_cursor.isNull(_cursorIndexOfAdmin)) {
                        _tmpAdmin = null;
                    } else {
                        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
                    }
                    _item_1.setPreviewPath(_tmpAdmin);
                    final String _tmpLocality;
                    if (_cursor.isNull(_cursorIndexOfLocality)) {
                        _tmpLocality = null;
                    } else {
                        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                    }
                    _item_1.setOriginalPath(_tmpLocality);
                    final String _tmpThoroughfare;
                    if (_cursor.isNull(_cursorIndexOfThoroughfare)) {
                        _tmpThoroughfare = null;
                    } else {
                        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
                    }
                    _item_1.setDateString(_tmpThoroughfare);
                    final String _tmpCountryName;
                    if (_cursor.isNull(_cursorIndexOfCountryName)) {
                        _tmpCountryName = null;
                    } else {
                        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                    }
                    _item_1.setLocationName(_tmpCountryName);
                    final int _tmpClickTimes;
                    _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
                    _item_1.setSortKey(_tmpClickTimes);
                    final String _tmpLabel;
                    if (_cursor.isNull(_cursorIndexOfLabel)) {
                        _tmpLabel = null;
                    } else {
                        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                    }
                    _item_1.setChecksum(_tmpLabel);
                    final long _tmpDatetaken;
                    _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
                    _item_1.setDateTaken(_tmpDatetaken);
                    final long _tmpDateAdded;
                    _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                    _item_1.setDateModified(_tmpDateAdded);
                    final long _tmpDateModified;
                    _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                    _item_1.setSize(_tmpDateModified);
                    final String _tmpMediaYear;
                    if (_cursor.isNull(_cursorIndexOfMediaYear)) {
                        _tmpMediaYear = null;
                    } else {
                        _tmpMediaYear = _cursor.getString(_cursorIndexOfMediaYear);
                    }
                    _item_1.setFilePath(_tmpMediaYear);
                    final String _tmpMediaMonth;
                    if (_cursor.isNull(_cursorIndexOfMediaMonth)) {
                        _tmpMediaMonth = null;
                    } else {
                        _tmpMediaMonth = _cursor.getString(_cursorIndexOfMediaMonth);
                    }
                    _item_1.setTitle(_tmpMediaMonth);
                    final String _tmpMediaDay;
                    if (_cursor.isNull(_cursorIndexOfMediaDay)) {
                        _tmpMediaDay = null;
                    } else {
                        _tmpMediaDay = _cursor.getString(_cursorIndexOfMediaDay);
                    }
                    _item_1.setDisplayName(_tmpMediaDay);
                    final String _tmpMediaTimelineMonth;
                    if (_cursor.isNull(_cursorIndexOfMediaTimelineMonth)) {
                        _tmpMediaTimelineMonth = null;
                    } else {
                        _tmpMediaTimelineMonth = _cursor.getString(_cursorIndexOfMediaTimelineMonth);
                    }
                    _item_1.setMimeType(_tmpMediaTimelineMonth);
                    // Appended in cursor order. The query has no ORDER BY, so image order within a
                    // label is not fixed.
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            // Closes the cursor even if mapping throws. The caller's transaction, if any, is left
            // for the caller to end.
            _cursor.close();
        }
    }

    /**
     * Appends to each list in _map a LabelWithImages for every Label whose category_id is a key,
     * after loading those labels' images with loadLabelImages. It is used by fetchLabelBySearch to
     * build the middle level of the tree.
     */
    public final void loadLabelsByCategory(LongSparseArray _map) {
        if (_map.isEmpty()) {
            return;
        }
        // The same 999-key chunking as loadLabelImages. Each chunk runs the whole method,
        // including its own nested image load.
        if (_map.size() > 999) {
            RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
                loadLabelsByCategory((LongSparseArray) map);
                return Unit.INSTANCE;
            });
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Columns are listed explicitly, so their cursor positions are known in advance: label_id
        // 0, title 1, category_id 2, label_type 3, text_index 4, priority 5.
        _stringBuilder.append("SELECT `label_id`,`title`,`category_id`,`label_type`,`text_index`,`priority`");
        _stringBuilder.append(" FROM `Label` WHERE `category_id` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // The copy flag is true because this cursor is walked twice: once to collect label ids and
        // once to build results.
        final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
        try {
            // labels are grouped under their category_id; without that column nothing can be attached
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "category_id");
            // If the column lookup fails, the method returns and the lists stay empty, leaving
            // each category with no labels.
            if (_itemKeyIndex == -1) {
                return;
            }
            // Fixed positions match the explicit SELECT list above. The relation key column is
            // found by name but resolves to the same position 2 as category_id.
            final int _cursorIndexOfLabelId = 0;
            final int _cursorIndexOfTitle = 1;
            final int _cursorIndexOfCategoryId = 2;
            final int _cursorIndexOfType = 3;
            final int _cursorIndexOfIndex = 4;
            final int _cursorIndexOfPriority = 5;
            // A second-level collection keyed by label id. It is local to this call and discarded
            // once its lists are attached to the LabelWithImages objects.
            final LongSparseArray _collectionImages = new LongSparseArray();
            while (_cursor.moveToNext()) {
                final long _tmpKey;
                // The nested key is label_id at position 0, not the category key. Duplicate label
                // ids share a single list.
                _tmpKey = _cursor.getLong(_cursorIndexOfLabelId);
                if (_collectionImages.containsKey(_tmpKey) == false) {
                    _collectionImages.put(_tmpKey, new ArrayList<ImageItem>());
                }
            }
            // Rewind so the second loop starts at the first row again.
            _cursor.moveToPosition(-1);
            // Loads all images for the labels in this chunk in one batched query, before any
            // LabelWithImages is built, so each label can be given its filled list.
            loadLabelImages(_collectionImages);
            while (_cursor.moveToNext()) {
                final long _tmpKey_1;
                // The outer key is the label's category_id, which selects the category list to
                // append to.
                _tmpKey_1 = _cursor.getLong(_itemKeyIndex);
                // A category id missing from _map is skipped. This can only happen if a row's
                // category_id is not one of the bound keys.
                final ArrayList<LabelWithImages> _tmpRelation = (ArrayList<LabelWithImages>) _map.get(_tmpKey_1);
                if (_tmpRelation != null) {
                    final Label _item_1;
                    final int _tmpId;
                    _tmpId = _cursor.getInt(_cursorIndexOfLabelId);
                    final String _tmpTitle;
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    final int _tmpCategoryId;
                    _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                    final int _tmpType;
                    _tmpType = _cursor.getInt(_cursorIndexOfType);
                    final LabelType _tmpType_1;
                    // The same mapper as the write adapters, so label_type round-trips as it does
                    // in fetchLabelByTitle.
                    _tmpType_1 = typeConverter.toLabelType(_tmpType);
                    final int _tmpIndex;
                    _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
                    final int _tmpPriority;
                    _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                    _item_1 = new Label(_tmpId, _tmpTitle, _tmpCategoryId, _tmpType_1, _tmpIndex, _tmpPriority);
                    final ArrayList<ImageItem> _tmpRelation_1;
                    final long _tmpKey_2;
                    _tmpKey_2 = _cursor.getLong(_cursorIndexOfLabelId);
                    // The image list filled by loadLabelImages for this label. It is an empty
                    // list, not null, when the label has no linked images.
                    _tmpRelation_1 = (ArrayList<ImageItem>) _collectionImages.get(_tmpKey_2);
                    final LabelWithImages _item_2 = new LabelWithImages(_item_1, _tmpRelation_1);
                    // Labels are appended to their category's list in cursor order. The query has
                    // no ORDER BY, so priority and text_index do not sort them.
                    _tmpRelation.add(_item_2);
                }
            }
        } finally {
            // Closes the label cursor in all cases. The image cursor is closed separately inside
            // loadLabelImages.
            _cursor.close();
        }
    }

}
