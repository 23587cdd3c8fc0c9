package app.base;

/**
 * Declares no members. It only groups the listed interfaces into one type.
 */
public abstract class AppFeaturesBase implements Lh.b_2, Qh.a_2.a_3, Qh.b_2.d_2, Sh.a_2 {
}
