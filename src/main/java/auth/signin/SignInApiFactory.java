/*
 * Supplies the client builder that SignInApi registers for its internal sign-in Api; its
 * buildClient ignores every argument and returns no client.
 */
package auth.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public final class SignInApiFactory extends Api.AbstractClientBuilder
{
    @Override
    public final Api.Client buildClient(final Context context, final Looper looper, final ClientSettings settings, final Object apiOptions, final GoogleApiClient.ConnectionCallbacks callbacks, final GoogleApiClient.OnConnectionFailedListener failureListener) {
        // Always throws a NullPointerException.
        throw null;
    }
}
