/*
 * Holds one literal id and itemSpacing, which copies it.
 */
package app.common;

public abstract class MiscResIds {

    public static int miscId = 2131165500;
    public static int itemSpacing = miscId;
}
