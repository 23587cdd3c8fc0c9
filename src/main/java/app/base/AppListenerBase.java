package app.base;

/**
 * Declares no members. It only groups the listed interfaces into one type.
 */
public abstract class AppListenerBase implements Lh.f_2, Sh.a_2 {
}
