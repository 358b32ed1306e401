// Stand-in for Google Play services Smart Lock: CredentialsClient.
package com.google.android.gms.auth.api.credentials;

import com.google.android.gms.common.api.GoogleApiClient;

public class CredentialsClient {
    private final GoogleApiClient client = new GoogleApiClient();

    public GoogleApiClient asGoogleApiClient() {
        return client;
    }
}
