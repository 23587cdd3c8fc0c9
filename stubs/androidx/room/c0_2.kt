// Stand-in for Room 2.7's Transactor, known here by its shrunk name (room-runtime 2.6.1 on the class path has none).
package androidx.room

import app.sqlite.SqliteStatement

/**
 * A database connection that runs a statement (a), a transaction of the given type (b) and says
 * whether a transaction is open (c).
 */
interface c0_2 {
    suspend fun <R> a(sql: String, block: (SqliteStatement) -> R): R

    suspend fun <R> b(type: a_2, block: suspend b0_2.() -> R): R

    suspend fun c(): Boolean

    /** How a transaction begins: SQLite's DEFERRED, IMMEDIATE or EXCLUSIVE. */
    enum class a_2 {
        DEFERRED,
        IMMEDIATE,
        EXCLUSIVE,
    }
}
