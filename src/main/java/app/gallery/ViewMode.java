/*
 * Holds a static integer display mode that ModeAccessor reads back through the outer getMode;
 * isCompact is true only when the mode is 3 or 6, which GridLayout.init uses to pick sparse
 * columns.
 */
package app.gallery;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ViewMode {

  public static final ModeAccessor accessor = new ModeAccessor(null);

  public static int mode;

  public static final int getMode() {
    return ViewMode.mode;
  }

  public static final class ModeAccessor {

    public final int getMode() {
      return ViewMode.getMode();
    }

    public final boolean isCompact() {
      return getMode() == 3 || getMode() == 6;
    }

    public ModeAccessor() {
    }

    public ModeAccessor(DefaultConstructorMarker marker) {
      this();
    }
  }
}
