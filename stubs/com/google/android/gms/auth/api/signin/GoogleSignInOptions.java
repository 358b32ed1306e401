// Stand-in for Google Sign-In: GoogleSignInOptions.DEFAULT_SIGN_IN.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();
}
