// Stand-in for Google Play services' sign-in client (com.google.android.gms.signin.internal.SignInClientImpl): this
// machine has no Google Play services, so a sign-in answers SERVICE_MISSING, on the client's looper, to the caller and
// to the failure listener.
package com.google.android.gms.signin.internal;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.ClientSettings;

import java.util.ArrayList;

import auth.signin.SignInClient;

public class SignInClientImpl implements SignInClient {

    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_SCOPES = "scopes";

    private final Handler handler;
    private final GoogleApiClient.OnConnectionFailedListener failureListener;

    public SignInClientImpl(Context context, Looper looper, boolean requireSignIn, ClientSettings settings, Bundle signInOptions,
            GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failureListener) {
        this.handler = new Handler(looper);
        this.failureListener = failureListener;
    }

    /** The request a sign-in sends: the settings' account name and the scopes it asks for. */
    public static Bundle createBundleFromClientSettings(ClientSettings settings) {
        Bundle bundle = new Bundle();
        Account account = settings.getAccount();
        bundle.putString(KEY_ACCOUNT, account == null ? null : account.name);
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : settings.getRequiredScopes()) {
            scopes.add(scope.getScopeUri());
        }
        bundle.putStringArrayList(KEY_SCOPES, scopes);
        return bundle;
    }

    /** Signs in: there is no sign-in service to ask, so the answer is SERVICE_MISSING. */
    @Override
    public void setClient(ISignInCallbacks callbacks) {
        handler.post(() -> {
            ConnectionResult result = new ConnectionResult(ConnectionResult.SERVICE_MISSING);
            callbacks.onSignInComplete(result);
            if (failureListener != null) {
                failureListener.onConnectionFailed(result);
            }
        });
    }

    @Override
    public void disconnect() {
        handler.removeCallbacksAndMessages(null);
    }
}
