/*
 * Base holding a configuration f_2, a dk.b_2 module and one n_2 created per instance, with a
 * decode from string (a) and an encode to string (b). d is the shared default instance, built with
 * a default f_2 and the module from dk.c_2.a().
 */
package bk;

import ck.G_2;
import ck.K_2;
import ck.O_2;
import ck.n_2;

import oi.k_2;

public abstract class b_2 {
    public static final a_2 d = new a_2(null);
    public final f_2 a;
    public final dk.b_2 b;
    public final n_2 c;

    public static final class a_2 extends b_2 {
        public a_2() {
            super(new f_2(false, false, false, false, false, false, null, false, false, null, false, false, null, false, false, false, null, 131071, null), dk.c_2.a(), null);
        }

        public a_2(k_2 marker) {
            this();
        }
    }

    public b_2(f_2 configuration, dk.b_2 module, k_2 marker) {
        this(configuration, module);
    }

    public final Object a(Wj.a_2 deserializer, String string) {
        ck.a_2 reader = K_2.a(this, string);
        Object result = new G_2(this, O_2.OBJ, reader, deserializer.a(), null).k(deserializer);
        // Runs only after k returns; if decoding throws, reader.v() is skipped and the exception
        // propagates.
        reader.v();
        return result;
    }

    public final String b(Wj.k_2 serializer, Object value) {
        ck.A_2 writer = new ck.A_2();
        try {
            ck.z_2.a(this, writer, serializer, value);
            return writer.toString();
        } finally {
            // Runs after toString has captured the text, and also when encoding throws, so h() is
            // called on every path out.
            writer.h();
        }
    }

    public final f_2 c() {
        return this.a;
    }

    public dk.b_2 d() {
        return this.b;
    }

    public final n_2 e() {
        return this.c;
    }

    public b_2(f_2 configuration, dk.b_2 module) {
        this.a = configuration;
        this.b = module;
        this.c = new n_2();
    }
}
