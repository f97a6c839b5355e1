// Stand-in for Google Play services' sign-in result.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {
    public GoogleSignInAccount account;

    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
