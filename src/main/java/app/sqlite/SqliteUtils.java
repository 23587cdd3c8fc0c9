/*
 * Helpers that run one SQL statement to completion and raise SQLException from an error code and
 * an optional message.
 */
package app.sqlite;

import android.database.SQLException;

import kotlin.jdk7.AutoCloseableKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class SqliteUtils {
    public static final void execute(SqliteConnection sqliteConnection, String sql) {
        Intrinsics.checkNotNullParameter(sqliteConnection, "<this>");
        Intrinsics.checkNotNullParameter(sql, "sql");
        // Prepares the statement, steps it once and closes it; the step result is ignored, so any
        // rows are discarded.
        SqliteStatement statement = sqliteConnection.prepare(sql);
        try {
            statement.step();
        } catch (Throwable th) {
            // On failure the statement is closed and the original throwable propagates;
            // closeFinally attaches any close failure to it as a suppressed exception.
            try {
                throw th;
            } finally {
                AutoCloseableKt.closeFinally(statement, th);
            }
        }
        AutoCloseableKt.closeFinally(statement, null);
    }

    /**
     * Declared to return Void but always throws; the message part is omitted when message is null.
     */
    public static final Void throwError(int code, String message) {
        StringBuilder sb = new StringBuilder();
        sb.append("Error code: " + code);
        if (message != null) {
            sb.append(", message: " + message);
        }
        throw new SQLException(sb.toString());
    }
}
