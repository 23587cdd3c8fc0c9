package ni;

/**
 * Adds a two-argument method H to kotlin.Function.
 */
public interface p_2 extends kotlin.Function {
    Object H(Object p0, Object p1);
}
