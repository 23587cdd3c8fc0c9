/*
 * Holds integer resource identifiers as mutable static fields; the last one is read from the
 * generated R style table when the class initializes.
 */
package app.checksum;

public abstract class DimenResources {
    public static int dimenA = 2132083072;
    public static int dimenB = 2132083594;
    public static int dimenC = 2132083683;
    public static int dimenD = 2132083684;
    public static int dimenE = 2132083992;
    public static int dimenF = 2132083994;
    public static int dimenG = 2132083996;
    public static int permissionDialogStyle = hd.filter.camera.R.style.PermissionDialog;
}
