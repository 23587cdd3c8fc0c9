// Stand-in for Room 2.7's TransactionScope (room-runtime 2.6.1 on the class path has none).
package androidx.room

import app.sqlite.SqliteStatement

/**
 * What a transaction block (Transactor.withTransaction) runs on: statements on the transaction's connection.
 */
interface TransactionScope {
    suspend fun <R> usePrepared(query: String, block: (SqliteStatement) -> R): R
}
