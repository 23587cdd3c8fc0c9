/*
 * Holds integer resource identifiers for dialog colors as static, non-final fields.
 */
package app.res.ids;

/** Resource identifiers. */
public abstract class ColorResIds {

  public static int dialogBackground = 2131230880;
  
  public static int dialogTitle = 2131230881;
  
  public static int dialogButton = 2131230882;
}
