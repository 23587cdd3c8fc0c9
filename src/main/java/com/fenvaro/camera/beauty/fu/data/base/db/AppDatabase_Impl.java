/*
 * Database implementation for five tables (sticker categories, stickers, multilingual string rows,
 * makeup bundles and custom makeup entries) at schema version 5. The open helper built in
 * createOpenHelper creates the tables on a fresh database, checks the on-disk schema against
 * expected column layouts, and forwards lifecycle events to registered callbacks. The invalidation
 * tracker watches the same five tables. Each DAO is created lazily, once per database instance,
 * under double-checked locking on this object. getAutoMigrations returns four migration instances
 * in a fixed order.
 */
package com.fenvaro.camera.beauty.fu.data.base.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import app.data.dao.JsonStringEntityDaoImpl;
import app.data.dao.MakeupDao;
import app.data.dao.MakeupDaoImpl;
import app.data.dao.StickerDao;
import app.data.dao.StickerDaoImpl;
import app.data.dao.StickerRecordDao;

import app.db.migration.Migration1To2;
import app.db.migration.Migration2To3;
import app.db.migration.Migration3To4;
import app.db.migration.Migration4To5;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // Cached DAO instances. They are volatile so the unsynchronized first check in each accessor
    // sees a fully constructed object once it is set.
    public volatile StickerDao stickerDao;
    // Holds the StickerRecordDao, which is implemented by JsonStringEntityDaoImpl.
    public volatile StickerRecordDao jsonStringDao;
    public volatile MakeupDao makeupDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is built for schema version 5. The two strings after it are the current
        // identity hash, the same value written into room_master_table, and a legacy hash; both
        // are used to recognise the stored schema when the database opens.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // CREATE TABLE IF NOT EXISTS leaves an existing table alone. Column types,
                // nullability and defaults here must stay in step with the TableInfo built in
                // onValidateSchema, or validation reports a mismatch.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `stickerCategory` (`name` TEXT NOT NULL, `title` TEXT NOT NULL, `category_order` INTEGER NOT NULL, `sticker_count` INTEGER NOT NULL, `is_new_or_update` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`name`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `stickerBean` (`sticker_id` INTEGER NOT NULL, `category_name` TEXT NOT NULL, `bundle_type` TEXT NOT NULL, `bundle_name` TEXT NOT NULL, `icon_path` TEXT NOT NULL, `is_pro` INTEGER NOT NULL, `inner_order` INTEGER NOT NULL, `description` TEXT, `user_count` INTEGER NOT NULL, `download_status` INTEGER NOT NULL, `is_new_or_update` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`sticker_id`))");
                // One row per record, with an autoincrement id, character_uuid and one NOT NULL
                // text column per locale code.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `JsonStringEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `character_uuid` TEXT NOT NULL, `zh_CN` TEXT NOT NULL, `zh_TW` TEXT NOT NULL, `zh_HK` TEXT NOT NULL, `ar` TEXT NOT NULL, `bn` TEXT NOT NULL, `de` TEXT NOT NULL, `es` TEXT NOT NULL, `fr` TEXT NOT NULL, `hi` TEXT NOT NULL, `_in` TEXT NOT NULL, `it` TEXT NOT NULL, `ja` TEXT NOT NULL, `ko` TEXT NOT NULL, `ms` TEXT NOT NULL, `pt` TEXT NOT NULL, `ru` TEXT NOT NULL, `th` TEXT NOT NULL, `tr` TEXT NOT NULL, `en` TEXT NOT NULL, `fil` TEXT NOT NULL, `ur` TEXT NOT NULL, `vi` TEXT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MakeupCombBundle` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileName` TEXT NOT NULL, `filePath` TEXT, `state` TEXT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MakeupCustomEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `customParamsJson` TEXT NOT NULL)");
                // room_master_table keeps the identity hash in a single row under the fixed id 42;
                // INSERT OR REPLACE overwrites that row instead of adding another.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '55f4b4ecdd5bb80a4eb46457a6093ff1')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only the five entity tables; room_master_table is left in place.
                _db.execSQL("DROP TABLE IF EXISTS `stickerCategory`");
                _db.execSQL("DROP TABLE IF EXISTS `stickerBean`");
                _db.execSQL("DROP TABLE IF EXISTS `JsonStringEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `MakeupCombBundle`");
                _db.execSQL("DROP TABLE IF EXISTS `MakeupCustomEntity`");
                // Callbacks are told about the destructive migration only after all five tables
                // are gone.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // Forwards creation to each registered callback in list order, skipping the loop
                // when no list is set.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored and the invalidation tracker started before user
                // callbacks run, so those callbacks can already query the database and register
                // observers.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes FTS sync triggers before migrating. With no FTS tables in this schema,
                // there is nothing to recreate afterwards, which is why onPostMigrate is empty.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Checks each table in turn by building the expected TableInfo and comparing it with
            // what TableInfo.read finds on disk. The first mismatch returns a failure whose
            // message shows both layouts, and the remaining tables are not checked.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsStickerCategory = new HashMap<String, TableInfo.Column>(5);
                // Column arguments are name, SQL type, not-null flag, primary-key position (1 for
                // the key column, 0 otherwise), default value and a created-from marker. For
                // example, name is the first and only primary-key column.
                _columnsStickerCategory.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
                _columnsStickerCategory.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsStickerCategory.put("category_order", new TableInfo.Column("category_order", "INTEGER", true, 0, null, 1));
                _columnsStickerCategory.put("sticker_count", new TableInfo.Column("sticker_count", "INTEGER", true, 0, null, 1));
                // The expected default "0" mirrors DEFAULT 0 in the CREATE statement for this
                // column.
                _columnsStickerCategory.put("is_new_or_update", new TableInfo.Column("is_new_or_update", "INTEGER", true, 0, "0", 1));
                // None of these tables expects foreign keys or indices, so empty sets are what the
                // on-disk info is compared against.
                final HashSet _foreignKeysStickerCategory = new HashSet(0);
                final HashSet _indicesStickerCategory = new HashSet(0);
                final TableInfo _infoStickerCategory = new TableInfo("stickerCategory", _columnsStickerCategory, _foreignKeysStickerCategory, _indicesStickerCategory);
                final TableInfo _existingStickerCategory = TableInfo.read(_db, "stickerCategory");
                if (!_infoStickerCategory.equals(_existingStickerCategory)) {
                    return new RoomOpenHelper.ValidationResult(false, "stickerCategory(com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory).\n"
                            + " Expected:\n" + _infoStickerCategory + "\n"
                            + " Found:\n" + _existingStickerCategory);
                }
                final HashMap<String, TableInfo.Column> _columnsStickerBean = new HashMap<String, TableInfo.Column>(11);
                _columnsStickerBean.put("sticker_id", new TableInfo.Column("sticker_id", "INTEGER", true, 1, null, 1));
                _columnsStickerBean.put("category_name", new TableInfo.Column("category_name", "TEXT", true, 0, null, 1));
                _columnsStickerBean.put("bundle_type", new TableInfo.Column("bundle_type", "TEXT", true, 0, null, 1));
                _columnsStickerBean.put("bundle_name", new TableInfo.Column("bundle_name", "TEXT", true, 0, null, 1));
                _columnsStickerBean.put("icon_path", new TableInfo.Column("icon_path", "TEXT", true, 0, null, 1));
                _columnsStickerBean.put("is_pro", new TableInfo.Column("is_pro", "INTEGER", true, 0, null, 1));
                _columnsStickerBean.put("inner_order", new TableInfo.Column("inner_order", "INTEGER", true, 0, null, 1));
                // description is the only nullable column in this table, matching the column
                // without NOT NULL in its CREATE statement.
                _columnsStickerBean.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                _columnsStickerBean.put("user_count", new TableInfo.Column("user_count", "INTEGER", true, 0, null, 1));
                _columnsStickerBean.put("download_status", new TableInfo.Column("download_status", "INTEGER", true, 0, null, 1));
                _columnsStickerBean.put("is_new_or_update", new TableInfo.Column("is_new_or_update", "INTEGER", true, 0, "0", 1));
                final HashSet _foreignKeysStickerBean = new HashSet(0);
                final HashSet _indicesStickerBean = new HashSet(0);
                final TableInfo _infoStickerBean = new TableInfo("stickerBean", _columnsStickerBean, _foreignKeysStickerBean, _indicesStickerBean);
                final TableInfo _existingStickerBean = TableInfo.read(_db, "stickerBean");
                if (!_infoStickerBean.equals(_existingStickerBean)) {
                    return new RoomOpenHelper.ValidationResult(false, "stickerBean(com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerBean).\n"
                            + " Expected:\n" + _infoStickerBean + "\n"
                            + " Found:\n" + _existingStickerBean);
                }
                // 24 columns in all: id, character_uuid and 22 locale columns, matching the
                // capacity given to the map.
                final HashMap<String, TableInfo.Column> _columnsJsonStringEntity = new HashMap<String, TableInfo.Column>(24);
                _columnsJsonStringEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsJsonStringEntity.put("character_uuid", new TableInfo.Column("character_uuid", "TEXT", true, 0, null, 1));
                _columnsJsonStringEntity.put("zh_CN", new TableInfo.Column("zh_CN", "TEXT", true, 0, null, 1));
                _columnsJsonStringEntity.put("zh_TW", new TableInfo.Column("zh_TW", "TEXT", true, 0, null, 1));
                _columnsJsonStringEntity.put("zh_HK", new TableInfo.Column("zh_HK", "TEXT", true, 0, null, 1));
                _columnsJsonStringEntity.put("ar", new TableInfo.Column("ar", "TEXT", true, 0, null, 1));
                _columnsJsonStringEntity.put("bn", new TableInfo.Column("bn", "TEXT", true, 0, null, 1));
                _columnsJsonStringEntity.put("de", new TableInfo.Column("de", "TEXT", true, 0, null, 1));
                _columnsJsonStringEntity.put("es", new TableInfo.Column("es", "TEXT", true, 0, null, 1));
                _columnsJsonStringEntity.put("fr", new TableInfo.Column("fr", "TEXT", true, 0, null, 1));
                _columnsJsonStringEntity.put("hi", new TableInfo.Column("hi", "TEXT", true, 0, null, 1));
                _columnsJsonStringEntity.put("_in", new TableInfo.Column("_in", "TEXT", true, 0, null, 1));
                _columnsJsonStringEntity.put("it", new TableInfo.Column("it", "TEXT", true, 0, null, 1));
                _columnsJsonStringEntity.put("ja", new TableInfo.Column("ja", "TEXT", true, 0, null, 1));
                _columnsJsonStringEntity.put("ko", new TableInfo.Column("ko", "TEXT", true, 0, null, 1));
                _columnsJsonStringEntity.put("ms", new TableInfo.Column("ms", "TEXT", true, 0, null, 1));
                _columnsJsonStringEntity.put("pt", new TableInfo.Column("pt", "TEXT", true, 0, null, 1));
                _columnsJsonStringEntity.put("ru", new TableInfo.Column("ru", "TEXT", true, 0, null, 1));
                _columnsJsonStringEntity.put("th", new TableInfo.Column("th", "TEXT", true, 0, null, 1));
                _columnsJsonStringEntity.put("tr", new TableInfo.Column("tr", "TEXT", true, 0, null, 1));
                _columnsJsonStringEntity.put("en", new TableInfo.Column("en", "TEXT", true, 0, null, 1));
                _columnsJsonStringEntity.put("fil", new TableInfo.Column("fil", "TEXT", true, 0, null, 1));
                _columnsJsonStringEntity.put("ur", new TableInfo.Column("ur", "TEXT", true, 0, null, 1));
                _columnsJsonStringEntity.put("vi", new TableInfo.Column("vi", "TEXT", true, 0, null, 1));
                final HashSet _foreignKeysJsonStringEntity = new HashSet(0);
                final HashSet _indicesJsonStringEntity = new HashSet(0);
                final TableInfo _infoJsonStringEntity = new TableInfo("JsonStringEntity", _columnsJsonStringEntity, _foreignKeysJsonStringEntity, _indicesJsonStringEntity);
                final TableInfo _existingJsonStringEntity = TableInfo.read(_db, "JsonStringEntity");
                if (!_infoJsonStringEntity.equals(_existingJsonStringEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "JsonStringEntity(com.fenvaro.camera.beauty.fu.data.base.entity.JsonStringEntity).\n"
                            + " Expected:\n" + _infoJsonStringEntity + "\n"
                            + " Found:\n" + _existingJsonStringEntity);
                }
                final HashMap<String, TableInfo.Column> _columnsMakeupCombBundle = new HashMap<String, TableInfo.Column>(4);
                _columnsMakeupCombBundle.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsMakeupCombBundle.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0, null, 1));
                // filePath is the one nullable column here; the other three are NOT NULL.
                _columnsMakeupCombBundle.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, 1));
                _columnsMakeupCombBundle.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, 1));
                final HashSet _foreignKeysMakeupCombBundle = new HashSet(0);
                final HashSet _indicesMakeupCombBundle = new HashSet(0);
                final TableInfo _infoMakeupCombBundle = new TableInfo("MakeupCombBundle", _columnsMakeupCombBundle, _foreignKeysMakeupCombBundle, _indicesMakeupCombBundle);
                final TableInfo _existingMakeupCombBundle = TableInfo.read(_db, "MakeupCombBundle");
                if (!_infoMakeupCombBundle.equals(_existingMakeupCombBundle)) {
                    return new RoomOpenHelper.ValidationResult(false, "MakeupCombBundle(com.fenvaro.camera.beauty.fu.data.base.entity.makeup.MakeupCombBundle).\n"
                            + " Expected:\n" + _infoMakeupCombBundle + "\n"
                            + " Found:\n" + _existingMakeupCombBundle);
                }
                final HashMap<String, TableInfo.Column> _columnsMakeupCustomEntity = new HashMap<String, TableInfo.Column>(3);
                _columnsMakeupCustomEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsMakeupCustomEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsMakeupCustomEntity.put("customParamsJson", new TableInfo.Column("customParamsJson", "TEXT", true, 0, null, 1));
                final HashSet _foreignKeysMakeupCustomEntity = new HashSet(0);
                final HashSet _indicesMakeupCustomEntity = new HashSet(0);
                final TableInfo _infoMakeupCustomEntity = new TableInfo("MakeupCustomEntity", _columnsMakeupCustomEntity, _foreignKeysMakeupCustomEntity, _indicesMakeupCustomEntity);
                final TableInfo _existingMakeupCustomEntity = TableInfo.read(_db, "MakeupCustomEntity");
                if (!_infoMakeupCustomEntity.equals(_existingMakeupCustomEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "MakeupCustomEntity(com.fenvaro.camera.beauty.fu.data.base.entity.makeup.MakeupCustomEntity).\n"
                            + " Expected:\n" + _infoMakeupCustomEntity + "\n"
                            + " Found:\n" + _existingMakeupCustomEntity);
                }
                // Reached only when all five tables match their expected layouts.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "55f4b4ecdd5bb80a4eb46457a6093ff1", "58b389742a985acca7483dca2b6a8d33");
        // The SQLite helper takes the context and file name from Room's configuration and uses the
        // Room open callback above; a null name gives an in-memory database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The configured factory builds the actual helper, so the SQLite implementation behind it
        // is chosen by the configuration.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables or views, so both maps are empty. The five names listed
        // are the tables observers can subscribe to.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "stickerCategory","stickerBean","JsonStringEntity","MakeupCombBundle","MakeupCustomEntity");
    }

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread. The deletes share one transaction, so either all five
        // tables are emptied or none are.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // No foreign keys link these tables, so the delete order is not constrained.
            _db.execSQL("DELETE FROM `stickerCategory`");
            _db.execSQL("DELETE FROM `stickerBean`");
            _db.execSQL("DELETE FROM `JsonStringEntity`");
            _db.execSQL("DELETE FROM `MakeupCombBundle`");
            _db.execSQL("DELETE FROM `MakeupCustomEntity`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes the changes into the main
            // database file. VACUUM then reclaims space, but it is skipped while an outer
            // transaction is still open, because SQLite cannot vacuum inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its implementation declares;
        // StickerRecordDao is served by JsonStringEntityDaoImpl.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(StickerDao.class, StickerDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(StickerRecordDao.class, JsonStringEntityDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(MakeupDao.class, MakeupDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are required, so an empty set is returned.
        final HashSet _autoMigrationSpecsSet = new HashSet();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List getAutoMigrations(
            Map autoMigrationSpecs) {
        // The four migration objects are returned in this order, and the specs map passed in is
        // not consulted.
        final List _autoMigrations = new ArrayList();
        _autoMigrations.add(new Migration1To2());
        _autoMigrations.add(new Migration2To3());
        _autoMigrations.add(new Migration3To4());
        _autoMigrations.add(new Migration4To5());
        return _autoMigrations;
    }

    @Override
    public StickerDao stickerDao() {
        // Double-checked locking: the volatile read avoids taking the lock once the DAO exists,
        // and the second check inside synchronized stops two threads from each creating an
        // instance.
        if (stickerDao != null) {
            return stickerDao;
        } else {
            synchronized(this) {
                if(stickerDao == null) {
                    stickerDao = new StickerDaoImpl(this);
                }
                return stickerDao;
            }
        }
    }

    @Override
    public StickerRecordDao stickerRecordDao() {
        // Same lazy creation for the StickerRecordDao, stored in the jsonStringDao field.
        if (jsonStringDao != null) {
            return jsonStringDao;
        } else {
            synchronized(this) {
                if(jsonStringDao == null) {
                    jsonStringDao = new JsonStringEntityDaoImpl(this);
                }
                return jsonStringDao;
            }
        }
    }

    @Override
    public MakeupDao makeupDao() {
        // Same double-checked creation as the other DAOs, locking on the database object.
        if (makeupDao != null) {
            return makeupDao;
        } else {
            synchronized(this) {
                if(makeupDao == null) {
                    makeupDao = new MakeupDaoImpl(this);
                }
                return makeupDao;
            }
        }
    }
}
