/*
 * A Room Transactor that runs transactions on a single DatabaseConnection. runTransaction begins a
 * transaction of the requested type on delegate.db and runs the block with an inner
 * TransactionScope. It marks the transaction successful only if the block returns, and always ends
 * it. The scope and the runner both hand out the same delegate for connections and prepared
 * statements. Nesting depends on db.inTransaction, and only the outermost call records and clears
 * activeTransaction.
 */
package app.room.transaction

import androidx.room.Transactor
import app.room.connection.ConnectionAccessor
import app.sqlite.SqliteConnection
import app.sqlite.SqliteStatement

/**
 * @Description 用于运行事务的处理器。
 */
class TransactionRunner(val delegate: DatabaseConnection) : Transactor, ConnectionAccessor {
    /**
     * 当前正在运行的事务类型；如果尚无事务，则 null。
     */
    var activeTransaction: Transactor.SQLiteTransactionType? = null

    private suspend fun <R> runTransaction(
        type: Transactor.SQLiteTransactionType, block: suspend androidx.room.TransactionScope.() -> R
    ): R {
        val statement = delegate.db
        // Only the outermost call records its type. A nested call keeps the outer one's, so an
        // inner DEFERRED under an outer IMMEDIATE leaves the value as IMMEDIATE.
        if (!statement.inTransaction()) {
            activeTransaction = type
        }
        when (type) {
            Transactor.SQLiteTransactionType.DEFERRED -> statement.beginDeferredTransaction()
            Transactor.SQLiteTransactionType.IMMEDIATE -> statement.beginImmediateTransaction()
            Transactor.SQLiteTransactionType.EXCLUSIVE -> statement.beginExclusiveTransaction()
        }
        // If the block throws, setTransactionSuccessful is skipped, but the finally still ends the
        // transaction without the success mark.
        try {
            val scope = TransactionScope()
            val result = block(scope)
            statement.setTransactionSuccessful()
            return result
        } finally {
            statement.endTransaction()
            // The value is cleared only after the outermost transaction ends. Inner ends leave the
            // database still in a transaction.
            if (!statement.inTransaction()) {
                activeTransaction = null
            }
        }
    }

    /**
     * Forwards both members to the enclosing runner, so statements in the block run on the same
     * delegate connection.
     */
    inner class TransactionScope : androidx.room.TransactionScope, ConnectionAccessor {
        override suspend fun <R> usePrepared(query: String, block: (SqliteStatement) -> R): R {
            return this@TransactionRunner.usePrepared(query, block)
        }

        override fun connection(): SqliteConnection {
            return this@TransactionRunner.connection()
        }
    }

    override suspend fun <R> usePrepared(sql: String, block: (SqliteStatement) -> R): R {
        // use closes the prepared statement after the block, including when the block throws.
        return delegate.prepare(sql).use(block)
    }

    override fun connection(): SqliteConnection {
        return delegate
    }

    override suspend fun <R> withTransaction(
        type: Transactor.SQLiteTransactionType,
        block: suspend androidx.room.TransactionScope.() -> R
    ): R {
        return runTransaction(type, block)
    }

    override suspend fun inTransaction(): Boolean {
        // Reports the database's own state rather than activeTransaction.
        return delegate.db.inTransaction()
    }
}
