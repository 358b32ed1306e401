// Stand-in for Google Play services Smart Lock: com.google.android.gms.auth.api.Auth.CredentialsApi.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.credentials.CredentialsApi;

public final class Auth {
    public static final CredentialsApi CredentialsApi = new f.g.b.c.h.d.f_2();

    private Auth() {
    }
}
