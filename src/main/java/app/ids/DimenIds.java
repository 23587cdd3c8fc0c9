/*
 * Holds five consecutive int literals followed by five values read from R.drawable; every field is
 * non-final.
 */
package app.ids;

public abstract class DimenIds {

    public static int dimenA = 2130968627;
    public static int dimenB = 2130968628;
    public static int dimenC = 2130968629;
    public static int dimenD = 2130968630;
    public static int dimenE = 2130968631;

    /**
     * DimenIds.videoIcon differs from the videoIcon fields in DrawableIds and ViewIds, so qualify
     * it by class.
     */
    public static int imagesIcon = hd.filter.camera.R.drawable.gallery_album_images;
    public static int videoIcon = hd.filter.camera.R.drawable.gallery_album_videos;
    public static int documentIcon = hd.filter.camera.R.drawable.gallery_album_document;
    public static int likeIcon = hd.filter.camera.R.drawable.gallery_favorite;
    public static int locationIcon = hd.filter.camera.R.drawable.gallery_album_location;
}
