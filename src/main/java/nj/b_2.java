package nj;

import oi.t_2;

import uj.n_2;

public final class b_2 implements a_2 {
    public final Iterable a;
    public final uj.b_2 b;

    public b_2(n_2 storageManager, Iterable samWithReceiverResolvers) {
        t_2.h(storageManager, "storageManager");
        t_2.h(samWithReceiverResolvers, "samWithReceiverResolvers");
        // Keeps the same Iterable reference, so later changes to it stay visible here.
        a = samWithReceiverResolvers;
        // g() is called once, at construction.
        b = storageManager.g();
    }
}
