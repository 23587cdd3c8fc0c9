/*
 * Holds style resource IDs as static int fields, plus the string resource ID for the favorite
 * progress title. None of the fields is final, so any code may reassign them and readers see the
 * current value.
 */
package app.version;

public abstract class ThemeResources {

    public static int styleId1 = 2132017253;
    public static int styleId2 = 2132017254;
    public static int styleId3 = 2132017259;

    public static int styleId4 = 2132017265;
    public static int styleId5 = 2132017266;
    public static int styleId6 = 2132017267;
    public static int styleId7 = 2132017268;
    public static int styleId8 = 2132017269;
    public static int styleId9 = 2132017270;

    public static int styleId10 = 2132017305;
    public static int styleId11  = 2132017338;
    public static int styleId12 = 2132017548;
    public static int styleId13 = 2132018373;

    public static int favoriteProgressTitle = hd.filter.camera.R.string.gallery_favorite_progress;
}
