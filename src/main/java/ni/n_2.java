package ni;

/**
 * Declares no members of its own beyond Yh.f_2.
 */
public interface n_2 extends kotlin.Function {}
