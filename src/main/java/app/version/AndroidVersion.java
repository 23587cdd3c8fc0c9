package app.version;

/** Holds a stored version value and checks against it. */
public abstract class AndroidVersion {

  /**
   * Read by getSdkVersion and so by every check in VersionChecks; it starts at 0, so isVersionZero
   * holds until something assigns it.
   */
  public static int sdkVersion;

  public static final VersionChecks checks = new VersionChecks();

  /** Encapsulates all version-specific checks. */
  public static final class VersionChecks {
    public VersionChecks() {
    }

    /**
     * Returns the stored version value.
     */
    public final int getVersion() {
      return getSdkVersion();
    }

    public final boolean isDisabled() {
      return false;
    }

    public final boolean isCustomSupported() {
      return true;
    }

    /** Checks if the version value is 3 or 6. */
    public final boolean isLegacyOrCustomSupport() {
      // True for exactly two values, 3 and 6.
      return getVersion() == 3 || getVersion() == 6;
    }

    public final boolean isVersionTwo() {
      return getVersion() == 2;
    }

    public final boolean isVersionThree() {
      return getVersion() == 3;
    }

    public final boolean isVersionZero() {
      return getVersion() == 0;
    }

    /** A tablet-sized screen: its smallest width is at least 600dp. */
    public final boolean isLargeScreen() {
      return android.content.res.Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }
  }

  /** A wide window: at least 600dp across in its current orientation. */
  public static boolean isWideScreen() {
    return android.content.res.Resources.getSystem().getConfiguration().screenWidthDp >= 600;
  }

  /** The stored version's grids keep a fixed column count (no pinch zoom). */
  public static boolean isFixedGrid() {
    return checks.isLegacyOrCustomSupport();
  }

  public static final int getSdkVersion() {
    return sdkVersion;
  }
}
