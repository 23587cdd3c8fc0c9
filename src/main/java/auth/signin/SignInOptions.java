/*
 * Holds sign-in option values passed as Api options. The constructor stores fixed values whatever
 * its arguments are, so every instance carries the same nine field values as DEFAULT. As a result,
 * equals returns true for any two instances and hashCode returns one constant for all of them,
 * which keeps the two methods consistent.
 */
package auth.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

public final class SignInOptions implements Api.ApiOptions
{
    /**
     * Created once, in the static block below.
     */
    public static final SignInOptions DEFAULT;
    public final boolean requestIdToken;
    public final boolean requestEmail;
    public final String serverClientId;
    public final boolean forceCodeExchange;
    public final String accountName;
    public final boolean requestProfile;
    public final String hostedDomain;
    public final Long expirationTime;
    public final Long issuedTime;
    
    static {
        // The final null fills the marker parameter.
        DEFAULT = new SignInOptions(false, false, null, false, null, null, false, null, null, null);
    }
    
    // All options keep their defaults; the arguments are ignored.
    public SignInOptions(final boolean requestIdToken, final boolean requestEmail, final String serverClientId, final boolean forceCodeExchange, final String accountName, final String hostedDomain, final boolean requestProfile, final Long expirationTime, final Long issuedTime, final SignInOptionsMarker marker) {
        this.requestIdToken = false;
        this.requestEmail = false;
        this.serverClientId = null;
        this.forceCodeExchange = false;
        this.requestProfile = false;
        this.accountName = null;
        this.hostedDomain = null;
        this.expirationTime = null;
        this.issuedTime = null;
    }
    
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SignInOptions)) {
            return false;
        }
        final SignInOptions signInOptions = (SignInOptions)o;
        // Booleans are compared directly; the strings and Longs go through Objects.equal, which
        // counts two nulls as equal.
        return this.requestIdToken == signInOptions.requestIdToken && this.requestEmail == signInOptions.requestEmail && Objects.equal(this.serverClientId, signInOptions.serverClientId) && this.forceCodeExchange == signInOptions.forceCodeExchange && this.requestProfile == signInOptions.requestProfile && Objects.equal(this.accountName, signInOptions.accountName) && Objects.equal(this.hostedDomain, signInOptions.hostedDomain) && Objects.equal(this.expirationTime, signInOptions.expirationTime) && Objects.equal(this.issuedTime, signInOptions.issuedTime);
    }
    
    public final int hashCode() {
        // The array lists the constant values in field order, requestIdToken through issuedTime,
        // which are exactly the values every instance holds.
        return Objects.hashCode(new Object[] { false, false, null, false, false, null, null, null, null });
    }
}
