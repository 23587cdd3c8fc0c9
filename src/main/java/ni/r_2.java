package ni;

/**
 * Adds a four-argument method n to kotlin.Function.
 */
public interface r_2 extends kotlin.Function {
    Object n(Object p0, Object p1, Object p2, Object p3);
}
