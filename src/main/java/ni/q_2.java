package ni;

/**
 * Adds a three-argument method E to kotlin.Function.
 */
public interface q_2 extends kotlin.Function {
    Object E(Object p0, Object p1, Object p2);
}
