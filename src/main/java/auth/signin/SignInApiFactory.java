package auth.signin;

import android.content.Context;
import android.os.Looper;

import androidx.appcompat.app.v_2;

public final class SignInApiFactory extends bd.a_2.a_3
{
    /**
     * This never returns a client; anyone using this builder gets an exception instead.
     */
    @Override
    public final bd.a_2.f_2 a(final Context context, final Looper looper, final ed.d_2 settings, final Object apiOptions, final bd.f_2.a_2 callbacks, final bd.f_2.b_2 failureListener) {
        v_2.a(apiOptions);
        int value = Ed.a_2.M;
        // Always throws a NullPointerException.
        throw null;
    }
}
