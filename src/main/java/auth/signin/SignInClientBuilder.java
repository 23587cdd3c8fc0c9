/*
 * Builds the client for the public sign-in Api: buildClient wraps the given context, looper,
 * settings and callbacks in a SignInClientImpl, with an extra bundle derived from the same
 * settings.
 */
package auth.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

public final class SignInClientBuilder extends Api.AbstractClientBuilder
{
    @Override
    public final Api.Client buildClient(final Context context, final Looper looper, final ClientSettings settings, final Object apiOptions, final GoogleApiClient.ConnectionCallbacks callbacks, final GoogleApiClient.OnConnectionFailedListener failureListener) {
        // The cast throws ClassCastException if the options are of any other type; a null value
        // passes through.
        final SignInOptions signInOptions = (SignInOptions) apiOptions;
        return new SignInClientImpl(context, looper, true, settings, SignInClientImpl.createBundleFromClientSettings(settings), callbacks, failureListener);
    }
}
