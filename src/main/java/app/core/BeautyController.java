package app.core;

/**
 * The clock SystemClock implements.
 */
public interface BeautyController {
    long currentTimeMillis();
}
