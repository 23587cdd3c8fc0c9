package ni;

/**
 * Adds a two-argument method H to Yh.f_2.
 */
public interface p_2 extends Yh.f_2 {
    Object H(Object p0, Object p1);
}
