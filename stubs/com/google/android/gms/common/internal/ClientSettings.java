// Stand-in for Google Play services' client settings (com.google.android.gms.common.internal.ClientSettings): the
// account a client signs in with, if any, and the scopes it asks for.
package com.google.android.gms.common.internal;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class ClientSettings {

    private final Account account;
    private final Set<Scope> requiredScopes;

    public ClientSettings(Account account, Set<Scope> requiredScopes) {
        this.account = account;
        this.requiredScopes = requiredScopes;
    }

    public Account getAccount() {
        return account;
    }

    public Set<Scope> getRequiredScopes() {
        return requiredScopes;
    }
}
