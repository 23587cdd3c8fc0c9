package ni;

/**
 * Adds a no-argument method i to Yh.f_2.
 */
public interface a_2 extends kotlin.Function {
    Object i();
}
