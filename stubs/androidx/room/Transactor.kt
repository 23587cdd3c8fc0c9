// Stand-in for Room 2.7's Transactor (room-runtime 2.6.1 on the class path has none).
package androidx.room

import app.sqlite.SqliteStatement

/**
 * A database connection that runs a statement (usePrepared), a transaction of the given type
 * (withTransaction) and says whether a transaction is open (inTransaction).
 */
interface Transactor {
    suspend fun <R> usePrepared(sql: String, block: (SqliteStatement) -> R): R

    suspend fun <R> withTransaction(type: SQLiteTransactionType, block: suspend TransactionScope.() -> R): R

    suspend fun inTransaction(): Boolean

    /** How a transaction begins: SQLite's DEFERRED, IMMEDIATE or EXCLUSIVE. */
    enum class SQLiteTransactionType {
        DEFERRED,
        IMMEDIATE,
        EXCLUSIVE,
    }
}
