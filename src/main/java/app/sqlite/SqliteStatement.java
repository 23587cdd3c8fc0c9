/*
 * Prepared-statement abstraction with indexed parameter binding, row stepping and typed column
 * reads; its close may throw IOException.
 */
package app.sqlite;

import java.io.IOException;

public interface SqliteStatement extends AutoCloseable {
    void bindDouble(int index, double value);

    void bindLong(int index, long value);

    void bindNull(int index);

    void bindText(int index, String value);

    @Override
    void close() throws IOException;

    int getColumnCount();

    String getColumnName(int index);

    double getDouble(int index);

    long getLong(int index);

    String getText(int index);

    boolean isNull(int index);

    void reset();

    boolean step();

    /**
     * Reads the column as a long, and any non-zero value counts as true.
     */
    default boolean getBoolean(int index) {
        return getLong(index) != 0;
    }
}
