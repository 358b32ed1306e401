// Stand-in for Google Sign-In: GoogleSignInClient (no Google account is signed in here).
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleApiClient client = new GoogleApiClient();

    public GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context.getApplicationContext();
    }

    public GoogleApiClient asGoogleApiClient() {
        return client;
    }

    public Context getApplicationContext() {
        return context;
    }

    /** Sign-in mode under the name the app calls; 3 means sign out locally, as there is no remote service here. */
    public int e() {
        return 3;
    }
}
