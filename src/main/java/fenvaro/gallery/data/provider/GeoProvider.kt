/*
 * Exposes the geo_records table of the DatabaseHelper database through a ContentProvider. onCreate
 * registers two URI forms under the authority packageName.geo.provider: code 1 for the whole table
 * and code 2 for one row by numeric id. Every operation switches on that code. Each returns a
 * neutral result (0 or null) when the helper was never made or the URI matches neither form. Only
 * insert sends a change notification.
 */
package fenvaro.gallery.data.provider

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri

import database.DatabaseHelper

class GeoProvider : ContentProvider() {

    companion object

    private lateinit var authority: String
    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)
    private val dirMimeType = "vnd.android.cursor.dir/geo_records"
    private val itemMimeType = "vnd.android.cursor.item/geo_records"
    /**
     * Null until onCreate runs with a context. Every query or change method checks it before
     * matching.
     */
    private var dbHelper: DatabaseHelper? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val match = uriMatcher.match(uri)
        val db = dbHelper?.writableDatabase ?: return 0
        return when (match) {
            1 -> {  // 删除多条
                db.delete("geo_records", selection, selectionArgs)
            }

            2 -> {  // 删除指定 id 的数据
                // The id is the last path segment, so .../geo_records/42 deletes the row whose _id
                // is 42. The caller's selection and arguments are not used here.
                val itemId = ContentUris.parseId(uri)
                db.delete("geo_records", "_id=?", arrayOf(itemId.toString()))
            }

            else -> {
                0
            }
        }

    }

    override fun getType(uri: Uri): String? {
        return when (uriMatcher.match(uri)) {
            1 -> dirMimeType
            2 -> itemMimeType
            else -> null
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val match = uriMatcher.match(uri)
        val db = dbHelper?.writableDatabase ?: return null
        return when (match) {
            // Inserts accept only the single-row form. The id in the URI is not added to the
            // values, and the URI passed in is returned as given.
            2 -> {
                db.insert("geo_records", null, values)
                // Observers of that same URI are told after the insert call.
                context?.contentResolver?.notifyChange(uri, null)
                uri
            }

            else -> {
                null
            }
        }
    }

    override fun onCreate(): Boolean {
        context?.let {
            authority = "${it.packageName}.geo.provider"
            uriMatcher.addURI(authority, "geo_records", 1)
            uriMatcher.addURI(authority, "geo_records/#", 2)
            dbHelper = DatabaseHelper(it)
        }
        // Returns true even with no context. In that case the matcher stays empty and dbHelper
        // stays null, so each later call returns its neutral result.
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        val db = dbHelper?.readableDatabase ?: return null
        val uriMatch = uriMatcher.match(uri)
        return when (uriMatch) {
            1 -> {  // 查询多条
                db.query("geo_records", projection, selection, selectionArgs, null, null, sortOrder)
            }

            2 -> {  // 查询指定 id 的数据
                // As in delete, an explicit _id filter replaces the caller's selection, while
                // sortOrder is still passed on.
                val itemId = ContentUris.parseId(uri)
                db.query(
                    "geo_records",
                    projection,
                    "_id=?",
                    arrayOf(itemId.toString()),
                    null,
                    null,
                    sortOrder
                )
            }

            else -> {
                null
            }
        }
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        // The database is fetched before matching, so a missing helper gives 0 rows for any URI.
        val db = dbHelper?.readableDatabase ?: return 0
        val uriMatch = uriMatcher.match(uri)
        return when (uriMatch) {
            1 -> {  // 更新多条
                db.update("geo_records", values, selection, selectionArgs)
            }

            2 -> {  // 更新指定 id 的数据
                val itemId = ContentUris.parseId(uri)
                db.update("geo_records", values, "_id=?", arrayOf(itemId.toString()))
            }

            else -> {
                0
            }
        }
    }
}
