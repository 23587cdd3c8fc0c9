/*
 * Supplies wall-clock milliseconds from System.currentTimeMillis through a shared instance created
 * on the first getInstance call.
 */
package app.core;

public class SystemClock implements BeautyController {
  public static SystemClock instance = null;

  public static SystemClock getInstance() {
    if (null == instance) {
      instance = new SystemClock();
    }
    return instance;
  }

  @Override
  public long currentTimeMillis() {
    return System.currentTimeMillis();
  }
}
