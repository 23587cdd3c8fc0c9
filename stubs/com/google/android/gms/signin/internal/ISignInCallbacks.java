// Stand-in for Google Play services' sign-in callbacks (com.google.android.gms.signin.internal.ISignInCallbacks): how a
// sign-in client hands back its answer.
package com.google.android.gms.signin.internal;

import com.google.android.gms.common.ConnectionResult;

public interface ISignInCallbacks {
    void onSignInComplete(ConnectionResult result);
}
