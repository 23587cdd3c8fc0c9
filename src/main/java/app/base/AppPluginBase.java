package app.base;

/**
 * Declares no members. It only groups the listed interfaces into one type.
 */
public abstract class AppPluginBase implements Lh.e_2, Ph.c_2.c_3, Sh.a_2 {
}
