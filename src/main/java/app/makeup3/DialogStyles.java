package app.makeup3;

/**
 * Dialog themes, read at run time (not final).
 */
public abstract class DialogStyles {
    public static int THEME = hd.filter.camera.R.style.InfraActionDialog;
}
