/*
 * Reads and writes the editor's background groups and their items in two Room tables. The two
 * insertion adapters are exposed so callers can write rows with INSERT OR REPLACE. groups reads
 * both tables back and joins them in memory: first the groups, keyed by id, then each item
 * attached to its group. Both queries run on the calling thread.
 */
package data

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import background.BackgroundGroup
import background.BackgroundItem

/** The stored background groups and items of the editor. Calls block; run them off the main thread. */
class BackgroundRepository(@JvmField val database: RoomDatabase) {
    /**
     * Writes a group row; a row with the same id is replaced.
     */
    @JvmField
    val groupAdapter = object : EntityInsertionAdapter<BackgroundGroup>(database) {
        override fun createQuery(): String = "INSERT OR REPLACE INTO `BackgroundGroup` (`id`,`name`,`position`) VALUES (?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: BackgroundGroup) {
            statement.bindLong(1, entity.id)
            statement.bindString(2, entity.name)
            statement.bindLong(3, entity.position.toLong())
        }
    }

    /**
     * Writes an item row, replacing any row with the same id.
     */
    @JvmField
    val itemAdapter = object : EntityInsertionAdapter<BackgroundItem>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `BackgroundItem` (`id`,`groupId`,`category`,`color`,`path`,`position`) VALUES (?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: BackgroundItem) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.groupId)
            statement.bindString(3, entity.category)
            statement.bindLong(4, entity.color.toLong())
            val path = entity.path
            // path may be null; it is then stored as SQL NULL rather than passed to bindString.
            if (path == null) statement.bindNull(5) else statement.bindString(5, path)
            statement.bindLong(6, entity.position.toLong())
        }
    }

    /** Every group with its items, in order. */
    fun groups(): List<BackgroundGroup> {
        // A LinkedHashMap keeps the groups in the position order they are read and lets each item
        // find its group by id.
        val groups = LinkedHashMap<Long, BackgroundGroup>()
        val groupQuery = RoomSQLiteQuery.acquire("SELECT * FROM BackgroundGroup ORDER BY position", 0)
        query(database, groupQuery, false, null).use { cursor ->
            while (cursor.moveToNext()) {
                val group = BackgroundGroup(cursor.getLong(cursor.getColumnIndexOrThrow("id")), cursor.getString(cursor.getColumnIndexOrThrow("name")))
                group.position = cursor.getInt(cursor.getColumnIndexOrThrow("position"))
                groups[group.id] = group
            }
        }
        // Hands the query back to Room's pool once use has closed its cursor.
        groupQuery.release()
        val itemQuery = RoomSQLiteQuery.acquire("SELECT * FROM BackgroundItem ORDER BY position", 0)
        query(database, itemQuery, false, null).use { cursor ->
            while (cursor.moveToNext()) {
                // Items come sorted by position across all groups, so appending keeps each group's
                // list in position order: items at positions 2 (group A), 0 (group B) and 1 (group
                // A) end up as A = [1, 2] and B = [0].
                val item = BackgroundItem(cursor.getLong(cursor.getColumnIndexOrThrow("id")), cursor.getLong(cursor.getColumnIndexOrThrow("groupId")))
                item.category = cursor.getString(cursor.getColumnIndexOrThrow("category"))
                item.color = cursor.getInt(cursor.getColumnIndexOrThrow("color"))
                item.path = cursor.getString(cursor.getColumnIndexOrThrow("path"))
                item.position = cursor.getInt(cursor.getColumnIndexOrThrow("position"))
                // An item whose groupId has no group row is dropped.
                groups[item.groupId]?.items?.add(item)
            }
        }
        itemQuery.release()
        // The values come out in insertion order, so the groups stay sorted by position; empty
        // tables give an empty list.
        return groups.values.toList()
    }
}
