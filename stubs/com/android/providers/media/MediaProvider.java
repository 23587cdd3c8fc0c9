// Stand-in for the platform's MediaStore provider (authority "media") on the test host: real rows in
// SQLite and real files under the external storage folder, with the behaviour the gallery relies on
// (media types, buckets, trash, pending items, file access, user-consent requests).
package com.android.providers.media;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Serves content://media/{external,external_primary}/{images,video}/media[/id] and .../file[/id].
 * Media are rows of one "files" table; each row's file is {@code _data}, under the external storage
 * folder at {@code relative_path}. As on Android R and later: a trashed row (is_trashed) and a
 * pending row (is_pending) are left out of queries unless the query asks for them; MediaStore's
 * create*Request calls answer a PendingIntent for {@link PermissionActivity}, which applies the
 * change once the user agrees.
 */
public class MediaProvider extends ContentProvider {
    static final int TYPE_IMAGE = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
    static final int TYPE_VIDEO = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
    private static final long TRASH_DAYS = 30;

    private static MediaProvider current;

    private SQLiteDatabase db;

    /** The provider in use, for the consent activity. */
    static MediaProvider current() {
        return current;
    }

    @Override
    public boolean onCreate() {
        current = this;
        // The database lives in memory, so every row is lost when the provider is created again,
        // unlike the platform's database, which persists on the device.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT,"
                + " title TEXT, mime_type TEXT, media_type INTEGER, relative_path TEXT, bucket_id INTEGER,"
                + " bucket_display_name TEXT, _size INTEGER DEFAULT 0, width INTEGER DEFAULT 0, height INTEGER DEFAULT 0,"
                + " orientation INTEGER DEFAULT 0, duration INTEGER DEFAULT 0, resolution TEXT, datetaken INTEGER DEFAULT 0,"
                + " date_added INTEGER, date_modified INTEGER, date_expires INTEGER, is_trashed INTEGER DEFAULT 0,"
                + " is_pending INTEGER DEFAULT 0, is_favorite INTEGER DEFAULT 0, latitude REAL, longitude REAL,"
                + " owner_package_name TEXT, volume_name TEXT DEFAULT 'external_primary')");
        return true;
    }

    /** The media type a collection or item uri stands for; 0 for the files collection. */
    private static int typeOf(Uri uri) {
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (path.contains("/images/")) return TYPE_IMAGE;
        if (path.contains("/video/")) return TYPE_VIDEO;
        return 0;
    }

    private static boolean isItem(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+");
    }

    private static Uri collection(int type) {
        return type == TYPE_VIDEO ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : type == TYPE_IMAGE ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Files.getContentUri("external");
    }

    private SQLiteQueryBuilder builder(Uri uri, int matchTrashed, int matchPending) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("files");
        StringBuilder where = new StringBuilder("1");
        int type = typeOf(uri);
        if (type != 0) where.append(" AND media_type=").append(type);
        if (isItem(uri)) where.append(" AND _id=").append(ContentUris.parseId(uri));
        where.append(match("is_trashed", matchTrashed)).append(match("is_pending", matchPending));
        qb.appendWhere(where);
        return qb;
    }

    /** MediaStore.MATCH_DEFAULT/EXCLUDE leave such rows out, MATCH_INCLUDE keeps them, MATCH_ONLY keeps only them. */
    private static String match(String column, int match) {
        if (match == MediaStore.MATCH_INCLUDE) return "";
        if (match == MediaStore.MATCH_ONLY) return " AND " + column + "=1";
        return " AND " + column + "=0";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Bundle args = new Bundle();
        args.putString(ContentResolver_SQL_SELECTION, selection);
        args.putStringArray(ContentResolver_SQL_SELECTION_ARGS, selectionArgs);
        args.putString(ContentResolver_SQL_SORT_ORDER, sortOrder);
        return query(uri, projection, args, null);
    }

    private static final String ContentResolver_SQL_SELECTION = "android:query-arg-sql-selection";
    private static final String ContentResolver_SQL_SELECTION_ARGS = "android:query-arg-sql-selection-args";
    private static final String ContentResolver_SQL_SORT_ORDER = "android:query-arg-sql-sort-order";

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
        if (args == null) args = new Bundle();
        // No thumbnails have been made (the platform makes them on request): its table is empty.
        if (uri.getPath() != null && uri.getPath().contains("/thumbnails")) {
            return new android.database.MatrixCursor(projection == null ? new String[] {"_id"} : projection);
        }
        SQLiteQueryBuilder qb = builder(uri,
                args.getInt(MediaStore.QUERY_ARG_MATCH_TRASHED, MediaStore.MATCH_DEFAULT),
                args.getInt(MediaStore.QUERY_ARG_MATCH_PENDING, MediaStore.MATCH_DEFAULT));
        String limit = args.containsKey("android:query-arg-limit")
                ? String.valueOf(args.getInt("android:query-arg-limit")) : null;
        Cursor cursor = qb.query(db, projection, args.getString(ContentResolver_SQL_SELECTION),
                args.getStringArray(ContentResolver_SQL_SELECTION_ARGS), null, null,
                args.getString(ContentResolver_SQL_SORT_ORDER), limit);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        if (!isItem(uri)) {
            return typeOf(uri) == TYPE_VIDEO ? "vnd.android.cursor.dir/video" : "vnd.android.cursor.dir/image";
        }
        try (Cursor c = query(uri, new String[]{"mime_type"}, bundleIncludingAll(), null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static Bundle bundleIncludingAll() {
        Bundle b = new Bundle();
        b.putInt(MediaStore.QUERY_ARG_MATCH_TRASHED, MediaStore.MATCH_INCLUDE);
        b.putInt(MediaStore.QUERY_ARG_MATCH_PENDING, MediaStore.MATCH_INCLUDE);
        return b;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        int type = typeOf(uri);
        String name = row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        String data = row.getAsString(MediaStore.MediaColumns.DATA);
        if (data != null) {
            name = new File(data).getName();
        }
        if (name == null) {
            throw new IllegalArgumentException("A display name is needed: " + values);
        }
        String mime = row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
        if (mime == null) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(name.replace(' ', '_'));
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT));
        }
        if (type == 0 && mime != null) {
            type = mime.startsWith("video/") ? TYPE_VIDEO : mime.startsWith("image/") ? TYPE_IMAGE : 0;
        }
        File file;
        if (data != null) {
            file = new File(data);
        } else {
            // Any relative path is accepted here. The platform rejects a top folder that is not
            // allowed for the collection, such as Movies for an images insert, with
            // IllegalArgumentException.
            String relative = row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
            if (relative == null) {
                relative = (type == TYPE_VIDEO ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES) + "/";
            }
            file = unique(new File(new File(Environment.getExternalStorageDirectory(), relative), name));
        }
        row.remove(MediaStore.MediaColumns._ID);
        row.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, type);
        placeAt(row, file);
        long now = System.currentTimeMillis() / 1000;
        if (!row.containsKey(MediaStore.MediaColumns.DATE_ADDED)) row.put(MediaStore.MediaColumns.DATE_ADDED, now);
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, now);
        if (!row.containsKey(MediaStore.MediaColumns.TITLE)) row.put(MediaStore.MediaColumns.TITLE, baseName(file.getName()));
        // The owner is the provider's own context package. On the platform it is the package of
        // the app that inserted the row.
        row.put("owner_package_name", getContext().getPackageName());
        scan(row, file);
        long id = db.insert("files", null, row);
        if (id < 0) return null;
        Uri item = ContentUris.withAppendedId(collection(type), id);
        notifyChange(item);
        return item;
    }

    /** Sets the path columns (_data, relative_path, bucket) of a row whose file is [file]. */
    private static void placeAt(ContentValues row, File file) {
        File root = Environment.getExternalStorageDirectory();
        File parent = file.getParentFile();
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        String relative = parent.getAbsolutePath().startsWith(root.getAbsolutePath())
                ? parent.getAbsolutePath().substring(root.getAbsolutePath().length()).replaceFirst("^/", "") + "/" : null;
        row.put(MediaStore.MediaColumns.RELATIVE_PATH, relative);
        // As the platform does: the bucket is the folder, its id the hash of the lower-cased folder path.
        row.put(MediaStore.MediaColumns.BUCKET_ID, parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, parent.getName());
    }

    /** Reads what the file tells: its size, and an image's width and height. */
    private static void scan(ContentValues row, File file) {
        if (!file.isFile()) return;
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        // Only the size, and an image's width and height, are read here. The platform's scanner
        // also reads a video's width, height and duration and an image's date taken and
        // orientation from the file's metadata.
        if (row.getAsInteger(MediaStore.Files.FileColumns.MEDIA_TYPE) == TYPE_IMAGE) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (options.outWidth > 0) {
                row.put(MediaStore.MediaColumns.WIDTH, options.outWidth);
                row.put(MediaStore.MediaColumns.HEIGHT, options.outHeight);
            }
        }
    }

    /** The file, or the first free "name (i)" beside it: free of files and of rows (a pending row has no file yet). */
    private File unique(File file) {
        File candidate = file;
        for (int i = 1; candidate.exists() || android.database.DatabaseUtils.longForQuery(db,
                "SELECT COUNT(*) FROM files WHERE _data=?", new String[]{candidate.getAbsolutePath()}) > 0; i++) {
            candidate = new File(file.getParentFile(), baseName(file.getName()) + " (" + i + ")" + extension(file.getName()));
        }
        return candidate;
    }

    private static String baseName(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot) : "";
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        // No ownership or permission check is made on writes here. The platform throws
        // RecoverableSecurityException when an app updates or deletes another app's item without
        // the user's consent.
        for (long id : ids(uri, selection, selectionArgs)) {
            ContentValues row = new ContentValues(values);
            row.remove(MediaStore.MediaColumns._ID);
            ContentValues old = row(id);
            if (old == null) continue;
            String name = row.containsKey(MediaStore.MediaColumns.DISPLAY_NAME)
                    ? row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) : old.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
            String relative = row.containsKey(MediaStore.MediaColumns.RELATIVE_PATH)
                    ? row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) : old.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
            File from = new File(old.getAsString(MediaStore.MediaColumns.DATA));
            File to = relative == null ? new File(from.getParentFile(), name)
                    : new File(new File(Environment.getExternalStorageDirectory(), relative), name);
            if (!to.equals(from)) {
                to = unique(to);
                to.getParentFile().mkdirs();
                if (from.exists() && !from.renameTo(to)) continue;
            }
            row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, old.getAsInteger(MediaStore.Files.FileColumns.MEDIA_TYPE));
            placeAt(row, to);
            // A trashed file keeps its name here. The platform renames a trashed or pending file
            // to a hidden name with a ".trashed-" or ".pending-" prefix and its expiry time.
            if (Integer.valueOf(1).equals(row.getAsInteger(MediaStore.MediaColumns.IS_TRASHED))
                    && !row.containsKey(MediaStore.MediaColumns.DATE_EXPIRES)) {
                row.put(MediaStore.MediaColumns.DATE_EXPIRES, System.currentTimeMillis() / 1000 + TRASH_DAYS * 24 * 3600);
            }
            row.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
            scan(row, to);
            count += db.update("files", row, "_id=?", new String[]{String.valueOf(id)});
            notifyChange(ContentUris.withAppendedId(collection(old.getAsInteger(MediaStore.Files.FileColumns.MEDIA_TYPE)), id));
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        for (long id : ids(uri, selection, selectionArgs)) {
            ContentValues old = row(id);
            if (old == null) continue;
            new File(old.getAsString(MediaStore.MediaColumns.DATA)).delete();
            count += db.delete("files", "_id=?", new String[]{String.valueOf(id)});
            notifyChange(ContentUris.withAppendedId(collection(old.getAsInteger(MediaStore.Files.FileColumns.MEDIA_TYPE)), id));
        }
        return count;
    }

    /** The ids a write addresses: trashed and pending rows count, as they do for the platform's writes. */
    private ArrayList<Long> ids(Uri uri, String selection, String[] selectionArgs) {
        ArrayList<Long> ids = new ArrayList<>();
        try (Cursor c = builder(uri, MediaStore.MATCH_INCLUDE, MediaStore.MATCH_INCLUDE)
                .query(db, new String[]{"_id"}, selection, selectionArgs, null, null, null)) {
            while (c.moveToNext()) ids.add(c.getLong(0));
        }
        return ids;
    }

    private ContentValues row(long id) {
        try (Cursor c = db.query("files", null, "_id=?", new String[]{String.valueOf(id)}, null, null, null)) {
            if (!c.moveToFirst()) return null;
            ContentValues values = new ContentValues();
            android.database.DatabaseUtils.cursorRowToContentValues(c, values);
            return values;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        ContentValues row = isItem(uri) ? row(ContentUris.parseId(uri)) : null;
        if (row == null) throw new FileNotFoundException("No item for " + uri);
        File file = new File(row.getAsString(MediaStore.MediaColumns.DATA));
        if (mode.contains("w")) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * MediaStore.createTrashRequest, createDeleteRequest, createWriteRequest and
     * createFavoriteRequest land here: the answer is the consent screen's PendingIntent.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!method.startsWith("create_") || !method.endsWith("_request")) {
            return super.call(method, arg, extras);
        }
        Context context = getContext();
        Intent intent = new Intent(context, PermissionActivity.class)
                .putExtra(PermissionActivity.EXTRA_METHOD, method)
                .putExtras(extras);
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(context, method.hashCode(), intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return result;
    }

    /** Applies an agreed request to the given items. */
    void apply(String method, ArrayList<Uri> uris, ContentValues values) {
        for (Uri uri : uris) {
            switch (method) {
                case "create_delete_request":
                    delete(uri, null, null);
                    break;
                case "create_trash_request":
                case "create_favorite_request":
                    update(uri, values, null, null);
                    break;
                default:
                    // A write request grants access and changes nothing.
                    break;
            }
        }
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }
}
