package hd.filter.camera;

/**
 * The path of the photo the editor was opened on; the multi-edit screen shows it while its compare button is held.
 */
public class Mango {
    private static String path;

    public static String getPath() {
        return path;
    }

    public static void setPath(String path) {
        Mango.path = path;
    }
}
