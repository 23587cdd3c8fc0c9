package gallery.ui;

/**
 * View ids of the places and times page.
 */
public final class FragmentsIds {
    public static int btnMoreCity = hd.filter.camera.R.id.btnMoreCity;
    public static int btnMoreTime = hd.filter.camera.R.id.btnMoreTime;
    public static int fragmentContainer = hd.filter.camera.R.id.fragmentContainer;
}
