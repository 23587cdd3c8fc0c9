package ni;

/**
 * Declares no members of its own beyond Yh.f_2.
 */
public interface f_2 extends kotlin.Function {}
