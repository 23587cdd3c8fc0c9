/*
 * Declares a sign-in Api client that takes sign-in callbacks and can be disconnected.
 */
package auth.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.signin.internal.ISignInCallbacks;

public interface SignInClient extends Api.Client
{
    void setClient(ISignInCallbacks callbacks);
    
    void disconnect();
}
