package ni;

/**
 * Declares no members of its own beyond kotlin.Function.
 */
public interface j_2 extends kotlin.Function {}
