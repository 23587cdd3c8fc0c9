/*
 * icChecked and icUnchecked follow drawable constants; drawableA and drawableB are fixed literals
 * two apart.
 */
package resources2;

public abstract class DrawableIds {
    public static int icChecked = hd.filter.camera.R.drawable.lock_ic_checked;
    public static int icUnchecked = hd.filter.camera.R.drawable.lock_ic_unchecked;

    public static int drawableA = 2131231271;

    public static int drawableB = 2131231273;
}
