/*
 * Defines ten literal int ids, stringA through stringJ, and ten named fields that copy them one to
 * one in order, from app_install_action taking stringA down to share_chooser_title taking stringJ.
 */
package app.common;

public abstract class StringResIds {

    public static int stringA = 2132017709;

    public static int stringB = 2132017710;

    public static int stringC = 2132017711;

    public static int stringD = 2132017714;

    public static int stringE = 2132017715;

    public static int stringF = 2132017716;

    public static int stringG = 2132017717;

    public static int stringH = 2132017718;

    public static int stringI = 2132017719;

    public static int stringJ = 2132017720;
    /**
     * The copies are made at class initialization, and no field is final, so a later write to one
     * name does not reach the other.
     */
    public static int app_install_action = stringA;
    public static int app_not_installed_message = stringB;
    public static int app_not_installed_title = stringC;
    public static int cancelButton = stringD;
    public static int confirmButton = stringE;
    public static int dialogMessage = stringF;
    public static int dialogTitle = stringG;
    public static int doneText = stringH;
    public static int shareText = stringI;
    public static int share_chooser_title = stringJ;
}
