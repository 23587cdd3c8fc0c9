package auth.signin;

import android.content.Context;
import android.os.Looper;

public final class SignInClientBuilder extends bd.a_2.a_3
{
    @Override
    public final bd.a_2.f_2 a(final Context context, final Looper looper, final ed.d_2 settings, final Object apiOptions, final bd.f_2.a_2 callbacks, final bd.f_2.b_2 failureListener) {
        // The cast throws ClassCastException when apiOptions is neither null nor a SignInOptions.
        final SignInOptions signInOptions = (SignInOptions) apiOptions;
        return new Ed.a_2(context, looper, true, settings, Ed.a_2.l0(settings), callbacks, failureListener);
    }
}
