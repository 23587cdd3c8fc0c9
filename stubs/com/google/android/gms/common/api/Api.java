// Stand-in for Google Play services' API registration (com.google.android.gms.common.api.Api): an API's name, the
// builder that makes its client and the key its client is kept under.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

public final class Api {

    private final String name;
    private final AbstractClientBuilder clientBuilder;
    private final ClientKey clientKey;

    public Api(String name, AbstractClientBuilder clientBuilder, ClientKey clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }

    public AbstractClientBuilder getClientBuilder() {
        return clientBuilder;
    }

    /** Options an API is built with. */
    public interface ApiOptions {
    }

    /** A connection to one API of Google Play services. */
    public interface Client {
        void disconnect();
    }

    /** Identifies the client of one API. */
    public static final class ClientKey {
    }

    /** Makes the client of an API. */
    public abstract static class AbstractClientBuilder {
        public abstract Client buildClient(Context context, Looper looper, ClientSettings settings, Object apiOptions,
                GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failureListener);
    }
}
