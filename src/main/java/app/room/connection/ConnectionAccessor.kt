package app.room.connection

import app.sqlite.SqliteConnection

/**
 * Gives the raw connection a runner or a transaction scope works on.
 */
interface ConnectionAccessor {
    fun connection(): SqliteConnection
}
