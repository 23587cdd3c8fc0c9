/*
 * Holds two integer resource identifiers as static fields that can be reassigned.
 */
package app.res.ids;

/** Resource identifiers. */
public abstract class DrawableResIds {

  public static int buttonPadding = 2131362971;
  
  public static int cardSpacing = 2131362972;
}
