/*
 * Holds public static int ids: five fixed literals, then five fields that copy layout ids from
 * hd.filter.camera.R.layout when the class initializes.
 */
package app.common;

public abstract class ColorResIds {

    public static int colorA = 2131558537;

    public static int colorB = 2131558538;

    public static int colorC = 2131558539;

    public static int colorD = 2131558540;

    public static int colorE = 2131558541;
    /**
     * None of these fields is final, so any of them can be reassigned at runtime.
     */
    public static int frameContainer = hd.filter.camera.R.layout.export_frame_container;
    public static int iconText = hd.filter.camera.R.layout.export_icon_text;
    public static int recyclerPanel = hd.filter.camera.R.layout.export_recycler_panel;
    public static int videoPlayer = hd.filter.camera.R.layout.export_video_player;
    public static int zoomImage = hd.filter.camera.R.layout.export_zoom_image;
}
