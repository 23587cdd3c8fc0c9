package nk;

import javax.net.ssl.SSLSocket;

import mk.j_2;
import mk.k_2;

import okhttp3.Response;
import okhttp3.c_2;

import pk.g_2;

/**
 * All eight methods are abstract, so a concrete subclass must implement every one.
 */
public abstract class a_2 {
    /**
     * Shared static slot that is neither final nor initialised here, so it is null until assigned.
     */
    public static a_2 a;

    public abstract void a(c_2.a_2 p0, String p1);

    public abstract void b(c_2.a_2 p0, String p1, String p2);

    public abstract void c(k_2 p0, SSLSocket p1, boolean p2);

    public abstract int d(Response.a_2 p0);

    public abstract boolean e(mk.a_2 p0, mk.a_2 p1);

    public abstract pk.c_2 f(Response p0);

    public abstract void g(Response.a_2 p0, pk.c_2 p1);

    public abstract g_2 h(j_2 p0);
}
