package app.sqlite;

import android.database.SQLException;

import kotlin.jdk7.AutoCloseableKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class SqliteUtils {
    public static final void execute(SqliteConnection sqliteConnection, String str) {
        Intrinsics.checkNotNullParameter(sqliteConnection, "<this>");
        Intrinsics.checkNotNullParameter(str, "sql");
        // The statement is closed on both paths. closeFinally gets the pending throwable on
        // failure and null on success.
        SqliteStatement sqliteStatementPrepare = sqliteConnection.prepare(str);
        try {
            // Only one step is run, and no rows are read.
            sqliteStatementPrepare.step();
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                AutoCloseableKt.closeFinally(sqliteStatementPrepare, th);
            }
        }
        AutoCloseableKt.closeFinally(sqliteStatementPrepare, null);
    }

    /**
     * Declared to return Void but always throws; the message part is omitted when str is null.
     */
    public static final Void throwError(int code, String str) {
        StringBuilder sb = new StringBuilder();
        sb.append("Error code: " + code);
        if (str != null) {
            sb.append(", message: " + str);
        }
        String string = sb.toString();
        throw new SQLException(string);
    }
}
