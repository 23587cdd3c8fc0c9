/*
 * Holds integer identifiers for text resources such as button labels and messages, one static
 * field per string.
 */
package app.res.ids;

/** String resource identifiers. */
public abstract class StringResIds {

  /**
   * The fields are not final, so they are not compile-time constants: each read goes through the
   * field at run time, and any code may reassign a value.
   */
  public static int titleText = 2132018230;
  
  public static int subtitleText = 2132018231;
  
  public static int errorText = 2132018232;

  public static int hintText = 2132018237;
  
  public static int okText = 2132018238;
  
  public static int cancelText = 2132018239;

  public static int yesText = 2132018241;
  
  public static int noText = 2132018242;
  
  public static int retryText = 2132018243;
  
  public static int closeText = 2132018244;
  
  public static int saveText = 2132018245;
  
  public static int deleteText = 2132018246;
  
  public static int editText = 2132018247;
  
  public static int shareText = 2132018322;
  
  public static int searchText = 2132018323;
  
  public static int loginText = 2132018324;
  
  public static int logoutText = 2132018325;
  
  public static int signupText = 2132018326;
  
  public static int helpText = 2132018327;
  
  public static int aboutText = 2132018328;
  
  public static int settingsText = 2132018468;
}
