/*
 * Serializer for the JsonPrimitive type, going by its descriptor name, with no element
 * descriptors. Decoding reads an element through q_2.d(decoder).g() and accepts only a B_2, while
 * encoding picks one of two serializers by subtype.
 */
package bk;

import Yj.l_2;

import oi.N_2;

public final class C_2 implements Wj.b_2 {
    public static final C_2 a = new C_2();
    public static final Yj.f_2 b = l_2.d("kotlinx.serialization.json.JsonPrimitive", Yj.e_2.i_2.a, new Yj.f_2[0], null, 8, null);

    @Override
    public Yj.f_2 a() {
        return b;
    }

    @Override
    public void c(Zj.f_2 encoder, Object value) {
        g(encoder, (B_2) value);
    }

    @Override
    public B_2 b(Zj.e_2 decoder) {
        h_2 element = q_2.d(decoder).g();
        if (element instanceof B_2) {
            return (B_2) element;
        }
        // Any other element type is rejected with an error built by ck.u_2.e, carrying the
        // element's class name and text.
        throw ck.u_2.e(-1, "Unexpected JSON element, expected JsonPrimitive, had " + N_2.b(element.getClass()), element.toString());
    }

    public void g(Zj.f_2 encoder, B_2 value) {
        q_2.c(encoder);
        if (value instanceof w_2) {
            encoder.l(x_2.a, w_2.INSTANCE);
        } else {
            // Every B_2 that is not a w_2 is cast to s_2, so a value of any other subtype fails
            // here with ClassCastException.
            encoder.l(t_2.a, (s_2) value);
        }
    }
}
