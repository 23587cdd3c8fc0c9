package ni;

/**
 * Adds a six-argument method t to kotlin.Function.
 */
public interface t_2 extends kotlin.Function {
    Object t(Object p0, Object p1, Object p2, Object p3, Object p4, Object p5);
}
