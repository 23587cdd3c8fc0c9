package resources2;

/**
 * Static, non-final; drawableA and drawableB differ by two, not one.
 */
public abstract class DrawableIds {
    public static int drawableA = 2131231271;

    public static int drawableB = 2131231273;
}
