package ni;

/**
 * Adds a one-argument method a to kotlin.Function.
 */
public interface l_2 extends kotlin.Function {
    Object a(Object p0);
}
