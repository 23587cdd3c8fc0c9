/*
 * Adapts an opened SupportSQLiteDatabase to SqliteConnection. prepare wraps the SQL in a Statement
 * that gathers bound arguments in a list. The first step picks the path from the statement's
 * leading word: a query opens a cursor and each step moves it one row, while any other statement
 * runs through execSQL once. Column getters read the cursor's current row, so they need a step
 * that returned true. reset lets the statement run again with the same bindings, and close also
 * drops them. The extension functions map the three transaction begin modes onto the two begins
 * the database offers.
 */
package app.room.transaction

import android.database.Cursor
import androidx.sqlite.db.SupportSQLiteDatabase
import app.sqlite.SqliteConnection
import app.sqlite.SqliteStatement

/**
 * A SqliteConnection over an opened SupportSQLiteDatabase (db): statements read through a cursor,
 * other statements are executed when stepped.
 */
class DatabaseConnection(val db: SupportSQLiteDatabase) : SqliteConnection {
    override fun close() {
        db.close()
    }

    override fun prepare(sql: String): SqliteStatement = Statement(db, sql)

    private class Statement(private val db: SupportSQLiteDatabase, private val sql: String) : SqliteStatement {
        // Holds the 1-based bind positions at 0-based indexes; a position never bound stays null.
        private val args = ArrayList<Any?>()
        private var cursor: Cursor? = null
        private var executed = false

        private fun bind(index: Int, value: Any?) {
            // Pads the list up to the index. For example, bindText(3, "a") on an empty list adds
            // three nulls and then sets index 2, giving [null, null, "a"].
            while (args.size < index) args.add(null)
            args[index - 1] = value
        }

        override fun bindDouble(index: Int, value: Double) = bind(index, value)

        override fun bindLong(index: Int, value: Long) = bind(index, value)

        override fun bindNull(index: Int) = bind(index, null)

        override fun bindText(index: Int, value: String) = bind(index, value)

        /** A query moves to its next row; any other statement runs once and yields no row. */
        override fun step(): Boolean {
            // Takes the leading run of letters after whitespace, so "  select * from t" gives
            // "SELECT".
            val verb = sql.trimStart().takeWhile { it.isLetter() }.uppercase()
            if (verb != "SELECT" && verb != "PRAGMA" && verb != "WITH") {
                // The executed flag keeps later steps from running the statement again until
                // reset.
                if (!executed) db.execSQL(sql, args.toTypedArray())
                executed = true
                return false
            }
            // The cursor is opened on the first step with the arguments bound at that point. Binds
            // made after that do not reach it until reset.
            val rows = cursor ?: db.query(sql, args.toTypedArray()).also { cursor = it }
            return rows.moveToNext()
        }

        // Throws IllegalStateException when no cursor is open.
        private fun rows(): Cursor = checkNotNull(cursor) { "step() has not returned a row" }

        // Gives 0 instead of throwing when no query cursor is open.
        override fun getColumnCount(): Int = cursor?.columnCount ?: 0

        override fun getColumnName(index: Int): String = rows().getColumnName(index)

        override fun getDouble(index: Int): Double = rows().getDouble(index)

        override fun getLong(index: Int): Long = rows().getLong(index)

        override fun getText(index: Int): String? = rows().getString(index)

        override fun isNull(index: Int): Boolean = rows().isNull(index)

        // Keeps the bound arguments, so the next step runs the same statement with them again.
        override fun reset() {
            cursor?.close()
            cursor = null
            executed = false
        }

        override fun close() {
            reset()
            args.clear()
        }
    }
}

/** SupportSQLiteDatabase has no deferred begin; the non-exclusive (immediate) one is the nearest. */
fun SupportSQLiteDatabase.beginDeferredTransaction() = beginTransactionNonExclusive()

fun SupportSQLiteDatabase.beginImmediateTransaction() = beginTransactionNonExclusive()

/**
 * beginTransaction opens an exclusive transaction on Android's SQLite.
 */
fun SupportSQLiteDatabase.beginExclusiveTransaction() = beginTransaction()
