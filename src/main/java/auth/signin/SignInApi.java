/*
 * Declares the sign-in Api descriptors as shared constants, pairing each Api name with its own
 * client key and builder, plus the profile and email scopes.
 */
package auth.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public abstract class SignInApi
{
    public static final Api.ClientKey signInClientKey = new Api.ClientKey();
    public static final Api.ClientKey signInInternalClientKey = new Api.ClientKey();
    public static final Api.AbstractClientBuilder signInClientBuilder = new SignInClientBuilder();
    public static final Api.AbstractClientBuilder signInInternalClientBuilder = new SignInApiFactory();
    public static final Scope profileScope = new Scope("profile");
    public static final Scope emailScope = new Scope("email");
    /**
     * Static fields initialize in textual order, so the keys and builders above are already set
     * here; moving these lines above them would pass nulls.
     */
    public static final Api signInApiClient = new Api("SignIn.API", SignInApi.signInClientBuilder, SignInApi.signInClientKey);
    public static final Api signInInternalApiClient = new Api("SignIn.INTERNAL_API", SignInApi.signInInternalClientBuilder, SignInApi.signInInternalClientKey);
}
