/*
 * Offers debug, error and log methods whose bodies are empty, so any call with any tag or message
 * does nothing.
 */
package app.gallery;

public final class NoopLogger {
  public static final NoopLogger instance = new NoopLogger();

  // Logging is disabled; messages are discarded.
  public final void debug(final String TAG, final String msg) {
  }

  public final void error(final String TAG, final String msg) {
  }

  public final void log(final String TAG, final String msg) {
  }
}
