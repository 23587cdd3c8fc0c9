/*
 * Defines the SQLite schema of a media gallery through Room and hands out its four data-access
 * objects. createOpenHelper wires a RoomOpenHelper delegate whose hooks create, drop, prepare and
 * check the tables and views, so the DDL strings and the expected TableInfo and ViewInfo values
 * further down must describe exactly the same schema. createInvalidationTracker registers the same
 * table names and maps each view to the tables it reads, so observers hear about changes.
 * clearAllTables empties every table in one transaction, then checkpoints and vacuums the file.
 * Each DAO accessor builds its implementation once, on first call, and passes this database to it.
 */
package fenvaro.gallery.data.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.ViewInfo;

import app.gallery.dao.AppMediaDao;
import mediadao.AutoMigrationSpec1;
import mediadao.AutoMigrationSpec2;
import mediadao.AutoMigrationSpec3;
import mediadao.AutoMigrationSpec4;
import app.gallery.dao.MediaDao;
import app.gallery.dao2.AlbumDao;
import app.gallery.dao2.AlbumDaoImpl;
import app.gallery.dao2.CacheDao;
import app.gallery.dao2.MediaItemDao;
import app.label.dao.LabelDaoImpl;
import app.label.dao.LabelSource;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database for AppMediaDatabase, schema version 10: eleven tables and two views. It also holds
 * one lazily built instance of each DAO. Every table name listed here must stay the same across
 * clearAllTables, the invalidation tracker, createAllTables, dropAllTables and onValidateSchema,
 * or one of them will miss the table.
 */
public final class AppMediaDatabase_Impl extends AppMediaDatabase {
  /**
   * Holds the LabelSource that labelDao() builds as a LabelDaoImpl. It stays null until that first
   * call, and volatile makes a reference written inside the lock visible to threads that later
   * read it without locking.
   */
  public volatile LabelSource mediaDao;

  /**
   * Holds the AppMediaDao that mediaDao() builds as a MediaDao. It is null until mediaDao() first
   * runs and is read by that accessor only.
   */
  public volatile AppMediaDao labelDao;

  /**
   * Holds the MediaItemDao built by cacheDao(), typed as CacheDao. It is null until first use and
   * volatile for the same unlocked read as the other DAO fields.
   */
  public volatile CacheDao cacheDao;

  /**
   * Holds the AlbumDaoImpl built by albumDao(). It is null until first use.
   */
  public volatile AlbumDao topAlbumDao;

  /**
   * Removes every row from each table created by createAllTables but keeps the schema, so the DAOs
   * keep working afterwards. The views need no statement, because they hold no rows and read the
   * emptied tables. Either all deletions commit or, if one throws, all roll back. The checkpoint
   * and VACUUM in the finally block run in both cases, before any exception propagates to the
   * caller.
   */
  @Override
  public void clearAllTables() {
    // Room's main-thread guard throws when this runs on the main thread, unless the builder
    // allowed main-thread queries, since the deletes and VACUUM below block until done.
    super.assertNotMainThread();
    // The database is fetched before the try, so if opening it fails the exception propagates
    // without reaching endTransaction or the VACUUM in the finally block.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // RoomDatabase's transaction methods are used instead of _db's own, so when the outermost
      // transaction ends Room can have the invalidation tracker refresh and notify observers of
      // the emptied tables.
      super.beginTransaction();
      // Defers foreign-key checks until commit, for this transaction only. ImageLabel and
      // VideoLabel reference ImageItem, VideoItem and Label, and with deferral no single DELETE
      // fails part-way on a dangling reference. By commit every table is empty, so no violation is
      // left to report.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // With foreign_keys switched on in onOpen, deleting ImageItem rows also cascades to the
      // ImageLabel rows that point at them. So by the time the ImageLabel delete runs, links to
      // images have already gone.
      _db.execSQL("DELETE FROM `ImageItem`");
      // Deleting VideoItem rows cascades in the same way to VideoLabel rows through their video_id
      // foreign key.
      _db.execSQL("DELETE FROM `VideoItem`");
      // The featured, cache and album tables declare no foreign keys, as their empty sets in
      // onValidateSchema show. Their deletes neither cascade nor depend on the order of the other
      // statements.
      _db.execSQL("DELETE FROM `FeaturedImageItem`");
      _db.execSQL("DELETE FROM `FeaturedVideoItem`");
      _db.execSQL("DELETE FROM `CacheImageItem`");
      _db.execSQL("DELETE FROM `CacheVideoItem`");
      _db.execSQL("DELETE FROM `TopAlbum`");
      // LabelCategory is linked to Label only by the plain category_id value, with no foreign key.
      // Deleting categories therefore does not remove labels, which is why Label gets its own
      // statement.
      _db.execSQL("DELETE FROM `LabelCategory`");
      // Deleting Label rows cascades to both ImageLabel and VideoLabel through their label_id
      // foreign keys.
      _db.execSQL("DELETE FROM `Label`");
      // These deletes do not rely on the cascades above. They empty the link tables even on a
      // connection where foreign_keys is off.
      _db.execSQL("DELETE FROM `ImageLabel`");
      _db.execSQL("DELETE FROM `VideoLabel`");
      // Marks the work for commit. It is the last step in the try, so any failing DELETE skips it,
      // and endTransaction then rolls every delete back.
      super.setTransactionSuccessful();
    } finally {
      // Commits or rolls back depending on whether setTransactionSuccessful ran. If clearAllTables
      // was called inside an outer transaction, this closes only the nested level, and the outer
      // transaction still decides the outcome.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // Reclaim the freed space once no transaction is active
      if (!_db.inTransaction()) {
        // SQLite refuses VACUUM inside a transaction, hence the guard. When an outer transaction
        // is still open, the file keeps its freed pages and VACUUM is simply skipped.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Builds the tracker Room uses to tell observers which tables changed. Observers can register on
   * the table names passed at the end or on the view names in the view map. For example, inserting
   * an ImageLabel row marks ImageLabel changed, and through the map both cover views as well.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // The map is empty, so no table name is treated as a shadow of another, and each name below is
    // tracked as itself.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Each view is invalidated when one of the tables it reads from changes
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(2);
    // Capacity 4 matches the four tables LabelCategoryWithCover joins. A category's count and
    // cover change when categories, labels, links or images change.
    final HashSet<String> _tablesLabelCategoryWithCover = new HashSet<String>(4);
    _tablesLabelCategoryWithCover.add("LabelCategory");
    _tablesLabelCategoryWithCover.add("Label");
    // ImageLabel and ImageItem are included because the count and cover_id depend on which images
    // are linked and on their recycled, private and date_modified values.
    _tablesLabelCategoryWithCover.add("ImageLabel");
    _tablesLabelCategoryWithCover.add("ImageItem");
    // Keys are the lower-case view names. Each set must list every table the view's SQL reads, or
    // a change in a missing table would never reach observers of the view.
    _viewTables.put("labelcategorywithcover", _tablesLabelCategoryWithCover);
    // LabelWithCover does not read LabelCategory, so it depends on three tables only.
    final HashSet<String> _tablesLabelWithCover = new HashSet<String>(3);
    _tablesLabelWithCover.add("Label");
    _tablesLabelWithCover.add("ImageLabel");
    _tablesLabelWithCover.add("ImageItem");
    _viewTables.put("labelwithcover", _tablesLabelWithCover);
    // These names must match the tables created in createAllTables. A table missing from this list
    // could not be observed, so queries on it would not be re-run when its rows change.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ImageItem", "VideoItem", "FeaturedImageItem", "FeaturedVideoItem", "CacheImageItem", "CacheVideoItem", "TopAlbum", "LabelCategory", "Label", "ImageLabel", "VideoLabel");
  }

  /**
   * Room calls this while setting up the database. The returned helper runs the delegate hooks
   * below when the file is created, upgraded or opened. The delegate's version number and the two
   * hash strings tie this code to one schema. Room compares the hash stored in room_master_table
   * with them on open and rejects a file whose hash differs.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // 10 is the schema version. Room compares it with the version stored in the file to decide
    // between migrating, creating and destructive recreation.
    final RoomOpenHelper _openHelperDelegate = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(10) {
      // Runs on a new file, and again right after dropAllTables during destructive migration,
      // creating every table, both views and Room's identity table. The tables use IF NOT EXISTS,
      // so existing tables and their rows are left alone. The views have no such clause, so this
      // step expects them to be absent, as they are on a new file or after dropAllTables.
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // ImageItem keys rows by _id. Every INTEGER and REAL column is NOT NULL, so inserts must
        // supply those values, while every TEXT column may be null. CacheImageItem repeats this
        // column list exactly, and FeaturedImageItem repeats it after an extra featuredYear
        // column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ImageItem` (`orientation` INTEGER NOT NULL, `_id` INTEGER NOT NULL, `title` TEXT, `_display_name` TEXT, `mime_type` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `_size` INTEGER NOT NULL, `_data` TEXT, `bucket_id` INTEGER NOT NULL, `bucket_display_name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `favorite` INTEGER NOT NULL, `private` INTEGER NOT NULL, `privatePath` TEXT, `recycled` INTEGER NOT NULL, `recycledDate` INTEGER NOT NULL, `recycleBinPath` TEXT, `address` TEXT, `admin` TEXT, `locality` TEXT, `thoroughfare` TEXT, `countryName` TEXT, `clickTimes` INTEGER NOT NULL, `label` TEXT, `datetaken` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `mediaYear` TEXT, `mediaMonth` TEXT, `mediaDay` TEXT, `mediaTimelineMonth` TEXT, PRIMARY KEY(`_id`))");
        // VideoItem has the image columns except orientation, and adds a non-null duration and a
        // nullable resolution in front. Its _id is keyed independently of ImageItem's.
        db.execSQL("CREATE TABLE IF NOT EXISTS `VideoItem` (`duration` INTEGER NOT NULL, `resolution` TEXT, `_id` INTEGER NOT NULL, `title` TEXT, `_display_name` TEXT, `mime_type` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `_size` INTEGER NOT NULL, `_data` TEXT, `bucket_id` INTEGER NOT NULL, `bucket_display_name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `favorite` INTEGER NOT NULL, `private` INTEGER NOT NULL, `privatePath` TEXT, `recycled` INTEGER NOT NULL, `recycledDate` INTEGER NOT NULL, `recycleBinPath` TEXT, `address` TEXT, `admin` TEXT, `locality` TEXT, `thoroughfare` TEXT, `countryName` TEXT, `clickTimes` INTEGER NOT NULL, `label` TEXT, `datetaken` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `mediaYear` TEXT, `mediaMonth` TEXT, `mediaDay` TEXT, `mediaTimelineMonth` TEXT, PRIMARY KEY(`_id`))");
        // FeaturedImageItem has no foreign key to ImageItem. Deleting an ImageItem row therefore
        // leaves any featured row with the same _id in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS `FeaturedImageItem` (`featuredYear` TEXT, `orientation` INTEGER NOT NULL, `_id` INTEGER NOT NULL, `title` TEXT, `_display_name` TEXT, `mime_type` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `_size` INTEGER NOT NULL, `_data` TEXT, `bucket_id` INTEGER NOT NULL, `bucket_display_name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `favorite` INTEGER NOT NULL, `private` INTEGER NOT NULL, `privatePath` TEXT, `recycled` INTEGER NOT NULL, `recycledDate` INTEGER NOT NULL, `recycleBinPath` TEXT, `address` TEXT, `admin` TEXT, `locality` TEXT, `thoroughfare` TEXT, `countryName` TEXT, `clickTimes` INTEGER NOT NULL, `label` TEXT, `datetaken` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `mediaYear` TEXT, `mediaMonth` TEXT, `mediaDay` TEXT, `mediaTimelineMonth` TEXT, PRIMARY KEY(`_id`))");
        // FeaturedVideoItem is VideoItem's layout plus featuredYear, again with no link back to
        // VideoItem.
        db.execSQL("CREATE TABLE IF NOT EXISTS `FeaturedVideoItem` (`featuredYear` TEXT, `duration` INTEGER NOT NULL, `resolution` TEXT, `_id` INTEGER NOT NULL, `title` TEXT, `_display_name` TEXT, `mime_type` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `_size` INTEGER NOT NULL, `_data` TEXT, `bucket_id` INTEGER NOT NULL, `bucket_display_name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `favorite` INTEGER NOT NULL, `private` INTEGER NOT NULL, `privatePath` TEXT, `recycled` INTEGER NOT NULL, `recycledDate` INTEGER NOT NULL, `recycleBinPath` TEXT, `address` TEXT, `admin` TEXT, `locality` TEXT, `thoroughfare` TEXT, `countryName` TEXT, `clickTimes` INTEGER NOT NULL, `label` TEXT, `datetaken` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `mediaYear` TEXT, `mediaMonth` TEXT, `mediaDay` TEXT, `mediaTimelineMonth` TEXT, PRIMARY KEY(`_id`))");
        // CacheImageItem is a separate table with ImageItem's columns. Writes here do not touch
        // ImageItem, and the label views never read it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CacheImageItem` (`orientation` INTEGER NOT NULL, `_id` INTEGER NOT NULL, `title` TEXT, `_display_name` TEXT, `mime_type` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `_size` INTEGER NOT NULL, `_data` TEXT, `bucket_id` INTEGER NOT NULL, `bucket_display_name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `favorite` INTEGER NOT NULL, `private` INTEGER NOT NULL, `privatePath` TEXT, `recycled` INTEGER NOT NULL, `recycledDate` INTEGER NOT NULL, `recycleBinPath` TEXT, `address` TEXT, `admin` TEXT, `locality` TEXT, `thoroughfare` TEXT, `countryName` TEXT, `clickTimes` INTEGER NOT NULL, `label` TEXT, `datetaken` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `mediaYear` TEXT, `mediaMonth` TEXT, `mediaDay` TEXT, `mediaTimelineMonth` TEXT, PRIMARY KEY(`_id`))");
        // CacheVideoItem mirrors VideoItem and, like the other cache table, has no foreign keys.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CacheVideoItem` (`duration` INTEGER NOT NULL, `resolution` TEXT, `_id` INTEGER NOT NULL, `title` TEXT, `_display_name` TEXT, `mime_type` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `_size` INTEGER NOT NULL, `_data` TEXT, `bucket_id` INTEGER NOT NULL, `bucket_display_name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `favorite` INTEGER NOT NULL, `private` INTEGER NOT NULL, `privatePath` TEXT, `recycled` INTEGER NOT NULL, `recycledDate` INTEGER NOT NULL, `recycleBinPath` TEXT, `address` TEXT, `admin` TEXT, `locality` TEXT, `thoroughfare` TEXT, `countryName` TEXT, `clickTimes` INTEGER NOT NULL, `label` TEXT, `datetaken` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `mediaYear` TEXT, `mediaMonth` TEXT, `mediaDay` TEXT, `mediaTimelineMonth` TEXT, PRIMARY KEY(`_id`))");
        // TopAlbum holds at most one row per bucket_id, because bucket_id is its whole primary
        // key. add_time must not be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `TopAlbum` (`bucket_id` INTEGER NOT NULL, `_data` TEXT, `add_time` INTEGER NOT NULL, PRIMARY KEY(`bucket_id`))");
        // LabelCategory is keyed by category_id, which Label rows refer to by value only. A title
        // is required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `LabelCategory` (`category_id` INTEGER NOT NULL, `title` TEXT NOT NULL, PRIMARY KEY(`category_id`))");
        // label_id uses AUTOINCREMENT, so SQLite never reuses the id of a deleted label. An insert
        // that omits category_id, text_index or priority gets 0, -1 and 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Label` (`label_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `category_id` INTEGER NOT NULL DEFAULT 0, `label_type` INTEGER NOT NULL, `text_index` INTEGER NOT NULL DEFAULT -1, `priority` INTEGER NOT NULL DEFAULT 0)");
        // The composite primary key (label_id, image_id) lets an image carry a given label at most
        // once. ON DELETE CASCADE on both keys removes the link when either the label or the image
        // is deleted, but only on a connection where foreign_keys is ON, as onOpen sets it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ImageLabel` (`label_id` INTEGER NOT NULL, `image_id` INTEGER NOT NULL, PRIMARY KEY(`label_id`, `image_id`), FOREIGN KEY(`label_id`) REFERENCES `Label`(`label_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`image_id`) REFERENCES `ImageItem`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // VideoLabel has its own AUTOINCREMENT id instead, so the schema does not stop the same
        // (label_id, video_id) pair from being stored twice. Cascading deletes work as for
        // ImageLabel.
        db.execSQL("CREATE TABLE IF NOT EXISTS `VideoLabel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label_id` INTEGER NOT NULL, `video_id` INTEGER NOT NULL, FOREIGN KEY(`label_id`) REFERENCES `Label`(`label_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`video_id`) REFERENCES `VideoItem`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Gives one row per category with at least one image that is neither recycled nor private,
        // since the inner joins drop the rest. The inner GROUP BY collapses an image reached
        // through several labels of the same category. Example: category 5 has labels 10 and 11;
        // image 100 (date_modified 2000) carries both, and image 101 (3000) carries only 10. That
        // yields two inner rows, so count is 2, not 3, and SQLite takes cover_id from the
        // MAX(date_modified) row, which is 101.
        db.execSQL("CREATE VIEW `LabelCategoryWithCover` AS SELECT category_id, title, COUNT(image_id) AS count , image_id AS cover_id, MAX(date_modified)\n    FROM (\n        SELECT LabelCategory.category_id, LabelCategory.title, ImageItem._id AS image_id, ImageItem._display_name, ImageItem.date_modified FROM LabelCategory\n        JOIN Label ON LabelCategory.category_id = Label.category_id\n        JOIN ImageLabel ON Label.label_id = ImageLabel.label_id\n        JOIN ImageItem ON ImageLabel.image_id = ImageItem._id AND ImageItem.recycled==0 AND ImageItem.private==0\n        GROUP BY LabelCategory.category_id, image_id\n    )\n    GROUP BY category_id ORDER BY date_modified DESC");
        // This view does not dedupe, and leaves out recycled and private images. Each (label_id,
        // image_id) pair can appear only once, because that pair is ImageLabel's primary key. So
        // count is the number of images carrying the label, and cover_id follows
        // MAX(date_modified) as in the category view.
        db.execSQL("CREATE VIEW `LabelWithCover` AS SELECT label_id, title, COUNT(image_id) AS count , image_id AS cover_id, MAX(date_modified)\n    FROM (\n        SELECT Label.label_id, Label.title, ImageItem._id AS image_id, ImageItem._display_name, ImageItem.date_modified FROM Label\n        JOIN ImageLabel ON Label.label_id = ImageLabel.label_id\n        JOIN ImageItem ON ImageLabel.image_id = ImageItem._id AND ImageItem.recycled==0 AND ImageItem.private==0\n    )\n    GROUP BY label_id ORDER BY date_modified DESC");
        // Room's own bookkeeping table, created with the schema so that the identity hash can be
        // stored next to it.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one row, so recreating the schema
        // overwrites the stored hash instead of adding another. The value must equal the first
        // hash passed to RoomOpenHelper below, or the identity check on open fails.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0987d3bdb57aaeebed637ab9bb702be7')");
      }

      // Room calls this for destructive migration, when no migration path reaches version 10 and
      // the builder permits discarding data; createAllTables runs next. IF EXISTS lets it run on a
      // file where some of these tables were never created.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `ImageItem`");
        db.execSQL("DROP TABLE IF EXISTS `VideoItem`");
        db.execSQL("DROP TABLE IF EXISTS `FeaturedImageItem`");
        db.execSQL("DROP TABLE IF EXISTS `FeaturedVideoItem`");
        db.execSQL("DROP TABLE IF EXISTS `CacheImageItem`");
        db.execSQL("DROP TABLE IF EXISTS `CacheVideoItem`");
        db.execSQL("DROP TABLE IF EXISTS `TopAlbum`");
        db.execSQL("DROP TABLE IF EXISTS `LabelCategory`");
        db.execSQL("DROP TABLE IF EXISTS `Label`");
        db.execSQL("DROP TABLE IF EXISTS `ImageLabel`");
        db.execSQL("DROP TABLE IF EXISTS `VideoLabel`");
        // The views are dropped by name as well. Otherwise the CREATE VIEW statements in
        // createAllTables, which lack IF NOT EXISTS, would fail on the rebuild that follows.
        db.execSQL("DROP VIEW IF EXISTS `LabelCategoryWithCover`");
        db.execSQL("DROP VIEW IF EXISTS `LabelWithCover`");
        // mCallbacks is read once into a local, so the null check and the loop see the same list.
        // It may be null when no callback was registered on the builder.
        List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Each callback learns that all data was discarded. This happens after the drops and
            // before createAllTables rebuilds the schema.
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs once, when the database file is first created. RoomOpenHelper has already run
      // createAllTables by then, so callbacks can write to the new tables.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Runs on every open, after any creation, migration and schema check, and prepares the
      // connection before callbacks see it.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Stored first, so the database counts as open during tracker setup and for callbacks that
        // query through Room.
        mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking on this connection. It follows the assignment of mDatabase and
        // precedes the callbacks, so writes those callbacks make go through a tracker that is
        // already set up.
        internalInitInvalidationTracker(db);
        List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Callbacks run last, with foreign keys on and tracking in place.
            _callback.onOpen(db);
          }
        }
      }

      // Before any migration runs, Room's DBUtil removes the triggers it keeps in sync for FTS
      // tables, so migrations can alter tables without them.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Empty: nothing runs between the migrations and the schema check that follows.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // After creation or migration, compares the schema found in the file with the one this class
      // expects, table by table in creation order, then both views. The first difference returns
      // an invalid result whose message names the table, its entity class, and the expected and
      // found descriptions. The result is valid only when everything matches. Any DDL change in
      // createAllTables must be mirrored here and reached by a migration, or opening fails.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // The Column arguments are name, declared type, not-null flag, position in the primary key
        // (0 when the column is not part of it), default value and origin. The map capacity equals
        // ImageItem's 33 columns.
        final HashMap<String, TableInfo.Column> _columnsImageItem = new HashMap<String, TableInfo.Column>(33);
        _columnsImageItem.put("orientation", new TableInfo.Column("orientation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Primary-key position 1 makes _id the only key column, matching PRIMARY KEY(`_id`) in the
        // DDL.
        _columnsImageItem.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Nullable TEXT columns pass false for not-null, matching DDL that gives them no NOT NULL
        // clause.
        _columnsImageItem.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("_display_name", new TableInfo.Column("_display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("_size", new TableInfo.Column("_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("_data", new TableInfo.Column("_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("bucket_id", new TableInfo.Column("bucket_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("bucket_display_name", new TableInfo.Column("bucket_display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Columns are compared by type affinity. Declaring latitude or longitude as INTEGER in the
        // DDL would no longer match this REAL entry.
        _columnsImageItem.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("private", new TableInfo.Column("private", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("privatePath", new TableInfo.Column("privatePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("recycled", new TableInfo.Column("recycled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("recycledDate", new TableInfo.Column("recycledDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("recycleBinPath", new TableInfo.Column("recycleBinPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("admin", new TableInfo.Column("admin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("locality", new TableInfo.Column("locality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("thoroughfare", new TableInfo.Column("thoroughfare", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("clickTimes", new TableInfo.Column("clickTimes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("datetaken", new TableInfo.Column("datetaken", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("date_added", new TableInfo.Column("date_added", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("date_modified", new TableInfo.Column("date_modified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("mediaYear", new TableInfo.Column("mediaYear", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("mediaMonth", new TableInfo.Column("mediaMonth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("mediaDay", new TableInfo.Column("mediaDay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("mediaTimelineMonth", new TableInfo.Column("mediaTimelineMonth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys and no indices are expected. An index added to ImageItem in SQL alone
        // would therefore make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysImageItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImageItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImageItem = new TableInfo("ImageItem", _columnsImageItem, _foreignKeysImageItem, _indicesImageItem);
        final TableInfo _existingImageItem = TableInfo.read(db, "ImageItem");
        if (!_infoImageItem.equals(_existingImageItem)) {
          // Returning here skips every later table, so only the first mismatch is ever reported.
          return new RoomOpenHelper.ValidationResult(false, "ImageItem(fenvaro.gallery.data.structure.bean.ImageItem).\n"
                  + " Expected:\n" + _infoImageItem + "\n"
                  + " Found:\n" + _existingImageItem);
        }
        // Capacity 34 is the 32 columns VideoItem shares with ImageItem, plus duration and
        // resolution.
        final HashMap<String, TableInfo.Column> _columnsVideoItem = new HashMap<String, TableInfo.Column>(34);
        _columnsVideoItem.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("resolution", new TableInfo.Column("resolution", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // As in ImageItem, _id is the sole primary-key column, at position 1.
        _columnsVideoItem.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("_display_name", new TableInfo.Column("_display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("_size", new TableInfo.Column("_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("_data", new TableInfo.Column("_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("bucket_id", new TableInfo.Column("bucket_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("bucket_display_name", new TableInfo.Column("bucket_display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("private", new TableInfo.Column("private", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("privatePath", new TableInfo.Column("privatePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("recycled", new TableInfo.Column("recycled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("recycledDate", new TableInfo.Column("recycledDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("recycleBinPath", new TableInfo.Column("recycleBinPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("admin", new TableInfo.Column("admin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("locality", new TableInfo.Column("locality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("thoroughfare", new TableInfo.Column("thoroughfare", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("clickTimes", new TableInfo.Column("clickTimes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("datetaken", new TableInfo.Column("datetaken", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("date_added", new TableInfo.Column("date_added", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("date_modified", new TableInfo.Column("date_modified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("mediaYear", new TableInfo.Column("mediaYear", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("mediaMonth", new TableInfo.Column("mediaMonth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("mediaDay", new TableInfo.Column("mediaDay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("mediaTimelineMonth", new TableInfo.Column("mediaTimelineMonth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoItem = new HashSet<TableInfo.Index>(0);
        // The expected TableInfo carries the table name, so a table that exists under a different
        // name cannot satisfy it.
        final TableInfo _infoVideoItem = new TableInfo("VideoItem", _columnsVideoItem, _foreignKeysVideoItem, _indicesVideoItem);
        final TableInfo _existingVideoItem = TableInfo.read(db, "VideoItem");
        if (!_infoVideoItem.equals(_existingVideoItem)) {
          return new RoomOpenHelper.ValidationResult(false, "VideoItem(fenvaro.gallery.data.structure.bean.VideoItem).\n"
                  + " Expected:\n" + _infoVideoItem + "\n"
                  + " Found:\n" + _existingVideoItem);
        }
        // FeaturedImageItem expects ImageItem's 33 columns plus featuredYear, 34 entries in all.
        final HashMap<String, TableInfo.Column> _columnsFeaturedImageItem = new HashMap<String, TableInfo.Column>(34);
        // featuredYear is nullable TEXT with no default, as declared in the DDL.
        _columnsFeaturedImageItem.put("featuredYear", new TableInfo.Column("featuredYear", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("orientation", new TableInfo.Column("orientation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("_display_name", new TableInfo.Column("_display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("_size", new TableInfo.Column("_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("_data", new TableInfo.Column("_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("bucket_id", new TableInfo.Column("bucket_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("bucket_display_name", new TableInfo.Column("bucket_display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("private", new TableInfo.Column("private", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("privatePath", new TableInfo.Column("privatePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("recycled", new TableInfo.Column("recycled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("recycledDate", new TableInfo.Column("recycledDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("recycleBinPath", new TableInfo.Column("recycleBinPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("admin", new TableInfo.Column("admin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("locality", new TableInfo.Column("locality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("thoroughfare", new TableInfo.Column("thoroughfare", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("clickTimes", new TableInfo.Column("clickTimes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("datetaken", new TableInfo.Column("datetaken", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("date_added", new TableInfo.Column("date_added", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("date_modified", new TableInfo.Column("date_modified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("mediaYear", new TableInfo.Column("mediaYear", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("mediaMonth", new TableInfo.Column("mediaMonth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("mediaDay", new TableInfo.Column("mediaDay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("mediaTimelineMonth", new TableInfo.Column("mediaTimelineMonth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeaturedImageItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeaturedImageItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeaturedImageItem = new TableInfo("FeaturedImageItem", _columnsFeaturedImageItem, _foreignKeysFeaturedImageItem, _indicesFeaturedImageItem);
        final TableInfo _existingFeaturedImageItem = TableInfo.read(db, "FeaturedImageItem");
        if (!_infoFeaturedImageItem.equals(_existingFeaturedImageItem)) {
          return new RoomOpenHelper.ValidationResult(false, "FeaturedImageItem(fenvaro.gallery.data.structure.bean.FeaturedImageItem).\n"
                  + " Expected:\n" + _infoFeaturedImageItem + "\n"
                  + " Found:\n" + _existingFeaturedImageItem);
        }
        // FeaturedVideoItem expects VideoItem's 34 columns plus featuredYear, 35 in all.
        final HashMap<String, TableInfo.Column> _columnsFeaturedVideoItem = new HashMap<String, TableInfo.Column>(35);
        _columnsFeaturedVideoItem.put("featuredYear", new TableInfo.Column("featuredYear", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("resolution", new TableInfo.Column("resolution", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("_display_name", new TableInfo.Column("_display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("_size", new TableInfo.Column("_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("_data", new TableInfo.Column("_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("bucket_id", new TableInfo.Column("bucket_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("bucket_display_name", new TableInfo.Column("bucket_display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("private", new TableInfo.Column("private", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("privatePath", new TableInfo.Column("privatePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("recycled", new TableInfo.Column("recycled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("recycledDate", new TableInfo.Column("recycledDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("recycleBinPath", new TableInfo.Column("recycleBinPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("admin", new TableInfo.Column("admin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("locality", new TableInfo.Column("locality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("thoroughfare", new TableInfo.Column("thoroughfare", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("clickTimes", new TableInfo.Column("clickTimes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("datetaken", new TableInfo.Column("datetaken", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("date_added", new TableInfo.Column("date_added", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("date_modified", new TableInfo.Column("date_modified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("mediaYear", new TableInfo.Column("mediaYear", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("mediaMonth", new TableInfo.Column("mediaMonth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("mediaDay", new TableInfo.Column("mediaDay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("mediaTimelineMonth", new TableInfo.Column("mediaTimelineMonth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeaturedVideoItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeaturedVideoItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeaturedVideoItem = new TableInfo("FeaturedVideoItem", _columnsFeaturedVideoItem, _foreignKeysFeaturedVideoItem, _indicesFeaturedVideoItem);
        final TableInfo _existingFeaturedVideoItem = TableInfo.read(db, "FeaturedVideoItem");
        if (!_infoFeaturedVideoItem.equals(_existingFeaturedVideoItem)) {
          return new RoomOpenHelper.ValidationResult(false, "FeaturedVideoItem(fenvaro.gallery.data.structure.bean.FeaturedVideoItem).\n"
                  + " Expected:\n" + _infoFeaturedVideoItem + "\n"
                  + " Found:\n" + _existingFeaturedVideoItem);
        }
        // CacheImageItem is checked column by column on its own. A DDL edit made to ImageItem
        // alone is never compared with this table, so each copy of the column list must be edited
        // separately.
        final HashMap<String, TableInfo.Column> _columnsCacheImageItem = new HashMap<String, TableInfo.Column>(33);
        _columnsCacheImageItem.put("orientation", new TableInfo.Column("orientation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("_display_name", new TableInfo.Column("_display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("_size", new TableInfo.Column("_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("_data", new TableInfo.Column("_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("bucket_id", new TableInfo.Column("bucket_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("bucket_display_name", new TableInfo.Column("bucket_display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("private", new TableInfo.Column("private", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("privatePath", new TableInfo.Column("privatePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("recycled", new TableInfo.Column("recycled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("recycledDate", new TableInfo.Column("recycledDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("recycleBinPath", new TableInfo.Column("recycleBinPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("admin", new TableInfo.Column("admin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("locality", new TableInfo.Column("locality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("thoroughfare", new TableInfo.Column("thoroughfare", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("clickTimes", new TableInfo.Column("clickTimes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("datetaken", new TableInfo.Column("datetaken", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("date_added", new TableInfo.Column("date_added", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("date_modified", new TableInfo.Column("date_modified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("mediaYear", new TableInfo.Column("mediaYear", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("mediaMonth", new TableInfo.Column("mediaMonth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("mediaDay", new TableInfo.Column("mediaDay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("mediaTimelineMonth", new TableInfo.Column("mediaTimelineMonth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCacheImageItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCacheImageItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCacheImageItem = new TableInfo("CacheImageItem", _columnsCacheImageItem, _foreignKeysCacheImageItem, _indicesCacheImageItem);
        final TableInfo _existingCacheImageItem = TableInfo.read(db, "CacheImageItem");
        if (!_infoCacheImageItem.equals(_existingCacheImageItem)) {
          return new RoomOpenHelper.ValidationResult(false, "CacheImageItem(fenvaro.gallery.data.structure.bean.CacheImageItem).\n"
                  + " Expected:\n" + _infoCacheImageItem + "\n"
                  + " Found:\n" + _existingCacheImageItem);
        }
        // CacheVideoItem expects the same 34 columns as VideoItem.
        final HashMap<String, TableInfo.Column> _columnsCacheVideoItem = new HashMap<String, TableInfo.Column>(34);
        _columnsCacheVideoItem.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("resolution", new TableInfo.Column("resolution", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("_display_name", new TableInfo.Column("_display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("_size", new TableInfo.Column("_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("_data", new TableInfo.Column("_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("bucket_id", new TableInfo.Column("bucket_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("bucket_display_name", new TableInfo.Column("bucket_display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("private", new TableInfo.Column("private", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("privatePath", new TableInfo.Column("privatePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("recycled", new TableInfo.Column("recycled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("recycledDate", new TableInfo.Column("recycledDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("recycleBinPath", new TableInfo.Column("recycleBinPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("admin", new TableInfo.Column("admin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("locality", new TableInfo.Column("locality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("thoroughfare", new TableInfo.Column("thoroughfare", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("clickTimes", new TableInfo.Column("clickTimes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("datetaken", new TableInfo.Column("datetaken", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("date_added", new TableInfo.Column("date_added", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("date_modified", new TableInfo.Column("date_modified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("mediaYear", new TableInfo.Column("mediaYear", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("mediaMonth", new TableInfo.Column("mediaMonth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("mediaDay", new TableInfo.Column("mediaDay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("mediaTimelineMonth", new TableInfo.Column("mediaTimelineMonth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCacheVideoItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCacheVideoItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCacheVideoItem = new TableInfo("CacheVideoItem", _columnsCacheVideoItem, _foreignKeysCacheVideoItem, _indicesCacheVideoItem);
        final TableInfo _existingCacheVideoItem = TableInfo.read(db, "CacheVideoItem");
        if (!_infoCacheVideoItem.equals(_existingCacheVideoItem)) {
          return new RoomOpenHelper.ValidationResult(false, "CacheVideoItem(fenvaro.gallery.data.structure.bean.CacheVideoItem).\n"
                  + " Expected:\n" + _infoCacheVideoItem + "\n"
                  + " Found:\n" + _existingCacheVideoItem);
        }
        // TopAlbum expects three columns: bucket_id as the whole primary key, a nullable _data and
        // a non-null add_time.
        final HashMap<String, TableInfo.Column> _columnsTopAlbum = new HashMap<String, TableInfo.Column>(3);
        _columnsTopAlbum.put("bucket_id", new TableInfo.Column("bucket_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopAlbum.put("_data", new TableInfo.Column("_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopAlbum.put("add_time", new TableInfo.Column("add_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTopAlbum = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTopAlbum = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTopAlbum = new TableInfo("TopAlbum", _columnsTopAlbum, _foreignKeysTopAlbum, _indicesTopAlbum);
        final TableInfo _existingTopAlbum = TableInfo.read(db, "TopAlbum");
        if (!_infoTopAlbum.equals(_existingTopAlbum)) {
          return new RoomOpenHelper.ValidationResult(false, "TopAlbum(fenvaro.gallery.data.structure.bean.TopAlbum).\n"
                  + " Expected:\n" + _infoTopAlbum + "\n"
                  + " Found:\n" + _existingTopAlbum);
        }
        // Unlike the media tables' nullable titles, LabelCategory's title is expected to be NOT
        // NULL.
        final HashMap<String, TableInfo.Column> _columnsLabelCategory = new HashMap<String, TableInfo.Column>(2);
        _columnsLabelCategory.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabelCategory.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLabelCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLabelCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLabelCategory = new TableInfo("LabelCategory", _columnsLabelCategory, _foreignKeysLabelCategory, _indicesLabelCategory);
        final TableInfo _existingLabelCategory = TableInfo.read(db, "LabelCategory");
        if (!_infoLabelCategory.equals(_existingLabelCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "LabelCategory(fenvaro.gallery.data.extension.labels.LabelCategory).\n"
                  + " Expected:\n" + _infoLabelCategory + "\n"
                  + " Found:\n" + _existingLabelCategory);
        }
        // Label expects six columns, with label_id alone as the primary key.
        final HashMap<String, TableInfo.Column> _columnsLabel = new HashMap<String, TableInfo.Column>(6);
        _columnsLabel.put("label_id", new TableInfo.Column("label_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default strings "0" and "-1" in this and the next entries mirror DEFAULT 0 and
        // DEFAULT -1 in the Label DDL. Columns without a DEFAULT clause pass null.
        _columnsLabel.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("label_type", new TableInfo.Column("label_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("text_index", new TableInfo.Column("text_index", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsLabel.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLabel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLabel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLabel = new TableInfo("Label", _columnsLabel, _foreignKeysLabel, _indicesLabel);
        final TableInfo _existingLabel = TableInfo.read(db, "Label");
        if (!_infoLabel.equals(_existingLabel)) {
          return new RoomOpenHelper.ValidationResult(false, "Label(fenvaro.gallery.data.extension.labels.Label).\n"
                  + " Expected:\n" + _infoLabel + "\n"
                  + " Found:\n" + _existingLabel);
        }
        // Positions 1 and 2 fix the key order (label_id, image_id). Swapping the columns in the
        // DDL's PRIMARY KEY clause changes the positions read back and fails validation.
        final HashMap<String, TableInfo.Column> _columnsImageLabel = new HashMap<String, TableInfo.Column>(2);
        _columnsImageLabel.put("label_id", new TableInfo.Column("label_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageLabel.put("image_id", new TableInfo.Column("image_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // The ForeignKey arguments are referenced table, on-delete action, on-update action, local
        // columns and referenced columns. Both entries expect CASCADE on delete and NO ACTION on
        // update, as declared in the DDL.
        final HashSet<TableInfo.ForeignKey> _foreignKeysImageLabel = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysImageLabel.add(new TableInfo.ForeignKey("Label", "CASCADE", "NO ACTION", Arrays.asList("label_id"), Arrays.asList("label_id")));
        // image_id references ImageItem._id only, not the cache or featured image tables.
        _foreignKeysImageLabel.add(new TableInfo.ForeignKey("ImageItem", "CASCADE", "NO ACTION", Arrays.asList("image_id"), Arrays.asList("_id")));
        final HashSet<TableInfo.Index> _indicesImageLabel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImageLabel = new TableInfo("ImageLabel", _columnsImageLabel, _foreignKeysImageLabel, _indicesImageLabel);
        final TableInfo _existingImageLabel = TableInfo.read(db, "ImageLabel");
        if (!_infoImageLabel.equals(_existingImageLabel)) {
          return new RoomOpenHelper.ValidationResult(false, "ImageLabel(fenvaro.gallery.data.extension.labels.ImageLabel).\n"
                  + " Expected:\n" + _infoImageLabel + "\n"
                  + " Found:\n" + _existingImageLabel);
        }
        // VideoLabel's primary key is its own id, so label_id and video_id carry position 0.
        final HashMap<String, TableInfo.Column> _columnsVideoLabel = new HashMap<String, TableInfo.Column>(3);
        _columnsVideoLabel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoLabel.put("label_id", new TableInfo.Column("label_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoLabel.put("video_id", new TableInfo.Column("video_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // VideoLabel's two foreign keys mirror ImageLabel's, with video_id pointing at
        // VideoItem._id.
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoLabel = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysVideoLabel.add(new TableInfo.ForeignKey("Label", "CASCADE", "NO ACTION", Arrays.asList("label_id"), Arrays.asList("label_id")));
        _foreignKeysVideoLabel.add(new TableInfo.ForeignKey("VideoItem", "CASCADE", "NO ACTION", Arrays.asList("video_id"), Arrays.asList("_id")));
        final HashSet<TableInfo.Index> _indicesVideoLabel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoLabel = new TableInfo("VideoLabel", _columnsVideoLabel, _foreignKeysVideoLabel, _indicesVideoLabel);
        final TableInfo _existingVideoLabel = TableInfo.read(db, "VideoLabel");
        if (!_infoVideoLabel.equals(_existingVideoLabel)) {
          return new RoomOpenHelper.ValidationResult(false, "VideoLabel(fenvaro.gallery.data.extension.labels.VideoLabel).\n"
                  + " Expected:\n" + _infoVideoLabel + "\n"
                  + " Found:\n" + _existingVideoLabel);
        }
        // ViewInfo holds only the view name and its full CREATE VIEW text. Equality compares that
        // text with the SQL stored in sqlite_master, so this string must match the one in
        // createAllTables character for character, newlines and indentation included.
        final ViewInfo _infoLabelCategoryWithCover = new ViewInfo("LabelCategoryWithCover", "CREATE VIEW `LabelCategoryWithCover` AS SELECT category_id, title, COUNT(image_id) AS count , image_id AS cover_id, MAX(date_modified)\n    FROM (\n        SELECT LabelCategory.category_id, LabelCategory.title, ImageItem._id AS image_id, ImageItem._display_name, ImageItem.date_modified FROM LabelCategory\n        JOIN Label ON LabelCategory.category_id = Label.category_id\n        JOIN ImageLabel ON Label.label_id = ImageLabel.label_id\n        JOIN ImageItem ON ImageLabel.image_id = ImageItem._id AND ImageItem.recycled==0 AND ImageItem.private==0\n        GROUP BY LabelCategory.category_id, image_id\n    )\n    GROUP BY category_id ORDER BY date_modified DESC");
        // If the view does not exist, the read yields a ViewInfo without SQL, which never equals
        // the expected one.
        final ViewInfo _existingLabelCategoryWithCover = ViewInfo.read(db, "LabelCategoryWithCover");
        if (!_infoLabelCategoryWithCover.equals(_existingLabelCategoryWithCover)) {
          return new RoomOpenHelper.ValidationResult(false, "LabelCategoryWithCover(fenvaro.gallery.data.extension.labels.LabelCategoryWithCover).\n"
                  + " Expected:\n" + _infoLabelCategoryWithCover + "\n"
                  + " Found:\n" + _existingLabelCategoryWithCover);
        }
        // LabelWithCover's text must likewise equal its CREATE VIEW string in createAllTables
        // exactly.
        final ViewInfo _infoLabelWithCover = new ViewInfo("LabelWithCover", "CREATE VIEW `LabelWithCover` AS SELECT label_id, title, COUNT(image_id) AS count , image_id AS cover_id, MAX(date_modified)\n    FROM (\n        SELECT Label.label_id, Label.title, ImageItem._id AS image_id, ImageItem._display_name, ImageItem.date_modified FROM Label\n        JOIN ImageLabel ON Label.label_id = ImageLabel.label_id\n        JOIN ImageItem ON ImageLabel.image_id = ImageItem._id AND ImageItem.recycled==0 AND ImageItem.private==0\n    )\n    GROUP BY label_id ORDER BY date_modified DESC");
        final ViewInfo _existingLabelWithCover = ViewInfo.read(db, "LabelWithCover");
        if (!_infoLabelWithCover.equals(_existingLabelWithCover)) {
          return new RoomOpenHelper.ValidationResult(false, "LabelWithCover(fenvaro.gallery.data.extension.labels.LabelWithCover).\n"
                  + " Expected:\n" + _infoLabelWithCover + "\n"
                  + " Found:\n" + _existingLabelWithCover);
        }
        // Reached only after every table and both views matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0987d3bdb57aaeebed637ab9bb702be7", "f7f7c23c7b1b5825bb7c5111cca5da9d");
    // Wraps the Room delegate as the callback of the SQLite open helper, taking the context and
    // the database name from the builder's configuration.
    final SupportSQLiteOpenHelper.Configuration _sqLiteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openHelperDelegate).build();
    // The factory chosen on the builder creates the helper. The database is not opened here but on
    // first access through getOpenHelper().
    return config.sqliteOpenHelperFactory.create(_sqLiteConfig);
  }

  /**
   * Supplies the migrations Room uses alongside any given on the builder. The four objects are
   * built directly, in this order, and Room picks those whose start and end versions form a path
   * from the stored version to 10.
   */
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    List<Migration> _autoMigrations = new ArrayList<Migration>();
    _autoMigrations.add(new AutoMigrationSpec1());
    _autoMigrations.add(new AutoMigrationSpec2());
    _autoMigrations.add(new AutoMigrationSpec3());
    _autoMigrations.add(new AutoMigrationSpec4());
    return _autoMigrations;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty: Room needs no spec instances from the builder, so a builder without
    // addAutoMigrationSpec passes this check.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecs;
  }

  /**
   * Maps each DAO interface to the converter classes its implementation needs, as reported by a
   * static method on that implementation. Room checks these against the converters registered on
   * the builder.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AppMediaDao.class, MediaDao.getRequiredConverters());
    _typeConvertersMap.put(LabelSource.class, LabelDaoImpl.getRequiredConverters());
    // CacheDao's list comes from a static method of MediaItemDao, the class that cacheDao()
    // instantiates.
    _typeConvertersMap.put(CacheDao.class, MediaItemDao.getEmptyList());
    _typeConvertersMap.put(AlbumDao.class, AlbumDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * Returns the single MediaDao for this database, stored in the field named labelDao. The
   * unlocked read serves every call after the first. Repeating the check under the lock makes two
   * threads racing on the first call end up with the same instance.
   */
  @Override
  public AppMediaDao mediaDao() {
    if (labelDao != null) {
      return labelDao;
    } else {
      synchronized(this) {
        // Re-read under the lock, because another thread may have assigned the field between the
        // unlocked check and acquiring the lock.
        if(labelDao == null) {
          labelDao = new MediaDao(this);
        }
        return labelDao;
      }
    }
  }

  /**
   * Uses the same lazy pattern, keeping the LabelDaoImpl in the field named mediaDao. The lock is
   * this database object, shared by all four accessors, so first calls to different DAOs wait on
   * each other.
   */
  @Override
  public LabelSource labelDao() {
    if (mediaDao != null) {
      return mediaDao;
    } else {
      synchronized(this) {
        if(mediaDao == null) {
          mediaDao = new LabelDaoImpl(this);
        }
        return mediaDao;
      }
    }
  }

  /**
   * Builds the AlbumDaoImpl into topAlbumDao on first call, with the same check, lock and
   * re-check.
   */
  @Override
  public AlbumDao albumDao() {
    if (topAlbumDao != null) {
      return topAlbumDao;
    } else {
      synchronized(this) {
        if(topAlbumDao == null) {
          topAlbumDao = new AlbumDaoImpl(this);
        }
        return topAlbumDao;
      }
    }
  }

  /**
   * Builds a MediaItemDao on first call and returns it as a CacheDao; later calls return the
   * stored instance without locking.
   */
  @Override
  public CacheDao cacheDao() {
    if (cacheDao != null) {
      return cacheDao;
    } else {
      synchronized(this) {
        if(cacheDao == null) {
          cacheDao = new MediaItemDao(this);
        }
        return cacheDao;
      }
    }
  }
}
