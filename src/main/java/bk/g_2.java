package bk;

/**
 * Decoder that also exposes its b_2 and reads whole h_2 elements.
 */
public interface g_2 extends Zj.e_2, Zj.c_2 {
    b_2 d();

    h_2 g();
}
