/*
 * Holds one integer resource identifier, for the logo, as a static field.
 */
package app.res.ids;

/** Resource identifiers. */
public abstract class RawResIds {

  public static int logoIcon = 2131558778;
}
