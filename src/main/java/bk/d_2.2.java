/*
 * Serializer for the JsonArray type, going by its descriptor name. Both directions pass through
 * q_2 and a composite built from Xj.a_2.g(p_2.a), whose decoded result is cast to List and wrapped
 * in c_2. The nested descriptor a_2 forwards every query to that composite's descriptor except
 * i(), which returns the fixed name. a is the single serializer and b its descriptor.
 */
package bk;

import Yj.m_2;

import java.util.List;

public final class d_2 implements Wj.b_2 {
    public static final d_2 a = new d_2();
    public static final Yj.f_2 b = a_2.b;

    @Override
    public Yj.f_2 a() {
        return b;
    }

    @Override
    public void c(Zj.f_2 encoder, Object value) {
        // Unchecked cast: a value that is not a c_2 fails with ClassCastException before anything
        // is encoded.
        g(encoder, (c_2) value);
    }

    @Override
    public c_2 b(Zj.e_2 decoder) {
        q_2.b(decoder);
        // The composite is rebuilt on each call, and q_2.b(decoder) runs before any elements are
        // read.
        return new c_2((List) Xj.a_2.g(p_2.a).b(decoder));
    }

    public void g(Zj.f_2 encoder, c_2 value) {
        q_2.c(encoder);
        // q_2.c(encoder) runs before the elements are written, mirroring q_2.b in decoding.
        Xj.a_2.g(p_2.a).c(encoder, value);
    }

    public static final class a_2 implements Yj.f_2 {
        public static final d_2.a_2 b = new d_2.a_2();
        public static final String c;
        public final Yj.f_2 a = Xj.a_2.g(p_2.a).a();

        static {
            c = "kotlinx.serialization.json.JsonArray";
        }

        @Override
        public boolean b() {
            return this.a.b();
        }

        @Override
        public int c(String name) {
            return this.a.c(name);
        }

        @Override
        public int d() {
            return this.a.d();
        }

        @Override
        public String e(int i) {
            return this.a.e(i);
        }

        @Override
        public List f(int i) {
            return this.a.f(i);
        }

        @Override
        public Yj.f_2 g(int i) {
            return this.a.g(i);
        }

        @Override
        public List h() {
            return this.a.h();
        }

        @Override
        public String i() {
            return c;
        }

        @Override
        public m_2 j() {
            return this.a.j();
        }

        @Override
        public boolean k(int i) {
            return this.a.k(i);
        }

        @Override
        public boolean p() {
            return this.a.p();
        }
    }
}
