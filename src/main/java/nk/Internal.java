/*
 * Declares an abstract bridge to OkHttp internals: adding headers leniently, applying TLS
 * connection specs, reading response codes and exchanges, comparing addresses and reaching the
 * real connection pool.
 */
package nk;

import javax.net.ssl.SSLSocket;

import okhttp3.Address;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.internal.connection.Exchange;
import okhttp3.internal.connection.RealConnectionPool;

public abstract class Internal {
    /**
     * This field has no initializer, so a concrete subclass instance must be assigned before any
     * call goes through it.
     */
    public static Internal instance;

    public abstract void addLenient(Headers.Builder builder, String line);

    public abstract void addLenient(Headers.Builder builder, String name, String value);

    public abstract void apply(ConnectionSpec tlsConfiguration, SSLSocket sslSocket, boolean isFallback);

    public abstract int code(Response.Builder responseBuilder);

    public abstract boolean equalsNonHost(Address a, Address b);

    public abstract Exchange exchange(Response response);

    public abstract void initExchange(Response.Builder responseBuilder, Exchange exchange);

    public abstract RealConnectionPool realConnectionPool(ConnectionPool connectionPool);
}
