// Stand-in for Google Play services' signed-in account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    public String email;
    public String idToken;

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }
}
