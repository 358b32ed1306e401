// Stand-in for FirebaseUI Auth: util.GoogleApiUtils.getCredentialsClient (Smart Lock).
package com.firebase.ui.auth.util;

import android.content.Context;

import com.google.android.gms.auth.api.credentials.CredentialsClient;

public final class GoogleApiUtils {
    private GoogleApiUtils() {
    }

    /**
     * The context is ignored here, unlike the library's client.
     */
    public static CredentialsClient getCredentialsClient(Context context) {
        return new CredentialsClient();
    }
}
