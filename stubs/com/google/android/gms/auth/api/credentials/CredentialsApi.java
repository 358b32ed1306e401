// Stand-in for Google Play services Smart Lock: the CredentialsApi type.
package com.google.android.gms.auth.api.credentials;

public interface CredentialsApi {
}
