/*
 * Connection abstraction that prepares SQL text into statements and closes without a checked
 * exception.
 */
package app.sqlite;

public interface SqliteConnection extends AutoCloseable {
    @Override
    void close();

    SqliteStatement prepare(String sql);
}
