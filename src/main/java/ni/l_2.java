package ni;

/**
 * Adds a one-argument method a to Yh.f_2.
 */
public interface l_2 extends kotlin.Function {
    Object a(Object p0);
}
