package ni;

/**
 * Declares no members of its own beyond kotlin.Function.
 */
public interface b_2 extends kotlin.Function {}
