package app.version;

/**
 * An interface that associates an object with a textual label.
 */
public interface Labeled {
  /**
   * Implementations supply the text shown for or identifying this object.
   */
  String getLabel();
}
