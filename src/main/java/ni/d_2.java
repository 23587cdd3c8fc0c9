package ni;

/**
 * Declares no members of its own beyond kotlin.Function.
 */
public interface d_2 extends kotlin.Function {}
