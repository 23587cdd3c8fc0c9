package ni;

/**
 * Adds a no-argument method i to kotlin.Function.
 */
public interface a_2 extends kotlin.Function {
    Object i();
}
