package app.ids;

/**
 * Dialog themes of the gallery, light and dark.
 */
public abstract class StyleIds {

    public static int dialogDark = hd.filter.camera.R.style.Gallery_Dialog_Dark;
    public static int dialogLight = hd.filter.camera.R.style.Gallery_Dialog_Light;
}
