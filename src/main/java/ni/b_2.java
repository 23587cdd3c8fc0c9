package ni;

/**
 * Declares no members of its own beyond Yh.f_2.
 */
public interface b_2 extends kotlin.Function {}
