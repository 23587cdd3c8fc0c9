package app.makeup.res;

/**
 * The XML resource of the built-in looks. Read at run time (not final).
 */
public abstract class LookResources {
    public static int looks = hd.filter.camera.R.xml.looks_makeup;
}
