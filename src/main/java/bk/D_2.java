/*
 * Static helper returning the n_2 that each b_2 creates, read through b_2.e().
 */
package bk;

import ck.n_2;

public abstract class D_2 {
    public static final n_2 a(b_2 json) {
        return json.e();
    }
}
