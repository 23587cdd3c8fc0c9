package nk;

import javax.net.ssl.SSLSocket;

import okhttp3.Address;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.internal.connection.Exchange;
import okhttp3.internal.connection.RealConnectionPool;

/**
 * All eight methods are abstract, so a concrete subclass must implement every one.
 */
public abstract class a_2 {
    /**
     * Shared static slot that is neither final nor initialised here, so it is null until assigned.
     */
    public static a_2 a;

    public abstract void addLenient(Headers.Builder p0, String p1);

    public abstract void addLenient(Headers.Builder p0, String p1, String p2);

    public abstract void apply(ConnectionSpec p0, SSLSocket p1, boolean p2);

    public abstract int code(Response.Builder p0);

    public abstract boolean equalsNonHost(Address p0, Address p1);

    public abstract Exchange exchange(Response p0);

    public abstract void initExchange(Response.Builder p0, Exchange p1);

    public abstract RealConnectionPool realConnectionPool(ConnectionPool p0);
}
