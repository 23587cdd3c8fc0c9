package auth.signin;

import com.google.android.gms.common.api.Scope;

public abstract class SignInApi
{
    public static final bd.a_2.g_2 signInClientKey = new bd.a_2.g_2();
    public static final bd.a_2.g_2 signInInternalClientKey = new bd.a_2.g_2();
    public static final bd.a_2.a_3 signInClientBuilder = new SignInClientBuilder();
    public static final bd.a_2.a_3 signInInternalClientBuilder = new SignInApiFactory();
    public static final Scope profileScope = new Scope("profile");
    public static final Scope emailScope = new Scope("email");
    /**
     * Each API pairs its own builder with its own key object, so the public and internal clients
     * are registered under separate keys.
     */
    public static final bd.a_2 signInApiClient = new bd.a_2("SignIn.API", SignInApi.signInClientBuilder, SignInApi.signInClientKey);
    public static final bd.a_2 signInInternalApiClient = new bd.a_2("SignIn.INTERNAL_API", SignInApi.signInInternalClientBuilder, SignInApi.signInInternalClientKey);
}
