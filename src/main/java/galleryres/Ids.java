package galleryres;

/** View ids the gallery widgets look up. */
public final class Ids {
    public static int contentLayout = hd.filter.camera.R.id.content_layout;
}
