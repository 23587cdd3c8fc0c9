// Stand-in for Room 2.7's TransactionScope, known here by its shrunk name (room-runtime 2.6.1 on the class path has none).
package androidx.room

import app.sqlite.SqliteStatement

/**
 * What a transaction block (c0_2.b) runs on: statements on the transaction's connection.
 */
interface b0_2 {
    suspend fun <R> a(query: String, block: (SqliteStatement) -> R): R
}
